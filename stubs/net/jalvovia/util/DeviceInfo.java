// Stand-in for the offer-wall SDK's device helper that HttpConnector uses: the device brand.
package net.jalvovia.util;

import android.os.Build;

public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }
}
