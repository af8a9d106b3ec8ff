/*
 * Carries in-app notifications over LocalBroadcastManager, so they stay inside the app's process.
 * OnNotify, the AppNotify handler, turns an action and a string into a broadcast. The static
 * methods register receivers for a list of actions.
 */
package com.galvono.taskbear.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.utils.MyLogger;

import java.util.List;

public class AndroidNotify implements AppNotify.NotifyHandler {
    /**
     * Built when the class loads, from the BaseApplication instance, so the application must exist
     * before first use.
     */
    private static final LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext());

    public static void registerReceiver(BroadcastReceiver receiver, List<String> list) {
        if (receiver != null) {
            // Always unregisters first, so the receiver's previous filter is fully replaced. A
            // null or empty list leaves it unregistered.
            mgr.unregisterReceiver(receiver);
            if (list != null && list.size() > 0) {
                IntentFilter filter = new IntentFilter();

                for (String action : list) {
                    filter.addAction(action);
                }
                mgr.registerReceiver(receiver, filter);
            }
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            mgr.unregisterReceiver(receiver);
        }
    }

    @Override
    public void OnNotify(String action, String param) {
        Intent intent = new Intent(action);
        // Receivers read the payload from the param extra, which is null when notify was called
        // without one.
        intent.putExtra("param", param);
        MyLogger.d("发送广播了。。。。。。。。。。");
        mgr.sendBroadcast(intent);
    }
}
