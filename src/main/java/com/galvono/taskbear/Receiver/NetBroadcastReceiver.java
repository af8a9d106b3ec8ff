package com.galvono.taskbear.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvono.taskbear.base.BaseActivity;
import com.galvono.taskbear.utils.NetUtil;

/**
 * 网络状态变化广播（在 manifest 中声明 android.net.conn.CONNECTIVITY_CHANGE）。
 * 把新的网络状态(-1 无网络, 0 移动网络, 1 wifi)交给当前的 BaseActivity.evevt。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // manifest 里只登记了 CONNECTIVITY_CHANGE
        if (BaseActivity.evevt != null) {
            BaseActivity.evevt.onNetChange(NetUtil.getNetWrokState(context));
        }
    }

    /**
     * 网络状态回调（BaseActivity 实现）。
     */
    public interface NetEvevt {
        /**
         * @param netMobile -1 没有网络，0 移动网络，1 wifi
         */
        void onNetChange(int netMobile);
    }
}
