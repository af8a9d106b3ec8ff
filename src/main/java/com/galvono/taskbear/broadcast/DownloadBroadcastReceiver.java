/*
 * Listens for download broadcasts. Progress broadcasts are passed on through AppNotify under the
 * same action, with progress and package name joined into one comma-separated string; for example,
 * 40 and a.b become 40,a.b. Status broadcasts are only printed.
 */
package com.galvono.taskbear.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvono.taskbear.utils.MyLogger;

/**
 * 广播监听
 */

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    public DownloadBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLogger.d("收到广播"+intent.getAction());
        if (intent.getAction().equals(APPNotifyParam.PROGRESS_ACTION)) {
            // Missing extras give progress 0 and a null package name, which appears as null in the
            // joined string.
            int progress = intent.getIntExtra("progress", 0);
            String pack_name = intent.getStringExtra("pack_name");
            MyLogger.d("点乐进度广播：progress=" + progress + ",pack_name=" + pack_name);
            AppNotify.notify(APPNotifyParam.PROGRESS_ACTION, progress + "," + pack_name);

        }else if (intent.getAction().equals(APPNotifyParam.STATUS_ACTION)) {
            // The default of -2 marks a broadcast that has no status extra.
            int status = intent.getIntExtra("status", -2);
            String ad_id = intent.getStringExtra("ad_id");
            String pack_name = intent.getStringExtra("pack_name");
            System.out.println("status=" + status + ",pack_name=" + pack_name + ",ad_id=" + ad_id);

        }
    }
}
