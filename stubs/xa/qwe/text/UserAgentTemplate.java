// Stand-in for the offer-wall SDK's User-Agent template that HttpConnector fills in
// (OS release, brand, model, build id).
package xa.qwe.text;

public class UserAgentTemplate {

    public static String getTemplate() {
        return "Mozilla/5.0 (Linux; U; Android %s; zh-cn; %s %s Build/%s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
    }
}
