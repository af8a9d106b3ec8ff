// Stand-in for the Umeng share SDK's platform keys: the stand-in sign-in needs no keys, so nothing is kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
