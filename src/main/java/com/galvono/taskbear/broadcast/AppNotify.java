/*
 * Static entry point for app notifications: callers pass an action and an optional payload, and
 * the installed NotifyHandler delivers them.
 */
package com.galvono.taskbear.broadcast;

import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;

/**
 * 广播 发送方法
 */
public class AppNotify {
    /**
     * Until setNotifyHandler is called, notifications are only logged and then dropped.
     */
    private static NotifyHandler handler = null;

    /**
     * 设置广播发送处理器
     */
    public static void setNotifyHandler(NotifyHandler handler) {
        AppNotify.handler = handler;
    }

    public static void notify(String action) {
        notify(action, (String) null);
    }

    public static void notify(String action, Object param) {
        // GsonUtil turns objects into JSON text before they are sent.
        notify(action, GsonUtil.getInstance().GsonString(param));
    }

    public static void notify(String action, String param) {
        MyLogger.d("广播：", "notify: action=" + action + ", param=" + param);

        if (handler != null) {
            handler.OnNotify(action, param);
        }
    }

    public interface NotifyHandler {
        void OnNotify(String action, String param);
    }
}
