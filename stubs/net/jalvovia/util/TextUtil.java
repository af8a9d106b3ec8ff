// Stand-in for the offer-wall SDK's text helper that HttpConnector uses.
package net.jalvovia.util;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
