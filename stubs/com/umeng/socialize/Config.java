// Stand-in for the Umeng share SDK's config switches.
package com.umeng.socialize;

public class Config {

    public static boolean IsToastTip = false;
}
