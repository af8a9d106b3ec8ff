/*
 * Holds the action strings for app broadcasts: two for download progress and status, which
 * DownloadBroadcastReceiver matches, plus a task action and a depth action for each of four
 * channels. Receivers match these strings exactly, so editing one changes which registrations see
 * the broadcast.
 */
package com.galvono.taskbear.broadcast;

/**
 * 广播参数
 */

public class APPNotifyParam {
    // 进度通知
    public static final String PROGRESS_ACTION = "com.galvono.taskbear.action_app_download_progress";
    // 状态通知
    public static final String STATUS_ACTION = "com.galvono.taskbear.action.action_download_status";
    //渠道一的
    public static final String CHANNEL_YIMU_TASK_ACTION = "action_channel_tb_task";
    //渠道二的
    public static final String CHANNEL_DIANLE_TASK_ACTION = "action_channel_dianle_task";
    //渠道三的
    public static final String CHANNEL_DOW_TASK_ACTION = "action_channel_dow_task";
    //渠道四
    public static final String CHANNEL_YOUMI_TASK_ACTION = "action_channel_youmi_task";


    //二级渠道

    public static final String CHANNEL_YIMU_DEPTH_ACTION = "action_channel_tb_depth";

    public static final String CHANNEL_DIANLE_DEPTH_ACTION = "action_channel_dianle_depth";

    public static final String CHANNEL_DOW_DEPTH_ACTION = "action_channel_dow_depth";

    public static final String CHANNEL_YOUMI_DEPTH_ACTION = "action_channel_youmi_depth";
}
