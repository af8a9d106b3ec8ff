/*
 * Lazily creates one Handler bound to the main looper. Synchronization makes concurrent first
 * calls from worker threads share the same instance.
 */
package com.galvono.taskbear.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler（下载进度等子线程回调用它回到主线程）
 */
public class UIHandler {

    private static Handler handler;

    private UIHandler() {
    }

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
