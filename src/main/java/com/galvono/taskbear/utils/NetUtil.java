/*
 * Classifies the active connection as none, mobile or other, and opens the system wireless
 * settings. isConnected reuses the same classification.
 */
package com.galvono.taskbear.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态
 */
public class NetUtil {

    /** 没有网络 */
    public static final int NETWORK_NONE = -1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 0;
    /** 无线网络（有线等其它已连接的网络也算在这里） */
    public static final int NETWORK_WIFI = 1;

    private NetUtil() {
    }

    /**
     * @return -1 没有网络，0 移动网络，1 wifi
     */
    public static int getNetWrokState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as having no active network rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but still connecting, or already disconnected, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Every connected type other than TYPE_MOBILE, for example Ethernet or Bluetooth, returns
        // the wifi value.
        return NETWORK_WIFI;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isConnected(Context context) {
        return getNetWrokState(context) != NETWORK_NONE;
    }

    /**
     * 打开系统的网络设置页
     */
    public static void openNetworkSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
