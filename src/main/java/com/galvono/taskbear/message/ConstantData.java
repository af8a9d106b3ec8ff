/*
 * Holds constants for the gdt ad SDK, two numeric settings and the server value. The static block
 * sets SERVER when the class loads, from getTypeKey(0) in DEBUG builds and from getTypeKey(1)
 * otherwise.
 */
package com.galvono.taskbear.message;

import com.galvono.taskbear.base.AppConfig;
import com.galvono.taskbear.utils.JniHelps;

public class ConstantData {

    public static final String GDTAPPID="YOUR_GDT_APP_ID";//gdt 参数
    public static final String GDTSplashPosID="YOUR_GDT_SPLASH_POS_ID";
    public static final String BannerPosID="YOUR_GDT_BANNER_POS_ID";
    public static String SERVER;
    public static final int TUI_A_PAGE_RIGHT = 1519;//广点通推啊 推广权限
    public static final int CHANNEL_SIZE=30;// 第三方通道个数
    static{//服务器生产
        if(AppConfig.getInstance().DEBUG){
            SERVER = JniHelps.getinstant().getTypeKey(0);
        }else{
            SERVER = JniHelps.getinstant().getTypeKey(1);
        }
    }
}
