/*
 * One follow task with getters only. reward is an int in cents, so 50 shows as 0.50 yuan, and an
 * absent reward reads 0.
 */
package com.galvono.taskbear.model;

/**
 * 功能：一个微信公众号关注任务（WeChatHandler.getWXGZList 的 datas 数组元素）
 */
public class weChatAttentionModel {
    /** 邀请码 */
    private String id;
    private String icon;
    /** 公众号名称 */
    private String title;
    private String desc;
    /** 公众号微信号 */
    private String wechat;
    /** 奖励，单位分 */
    private int reward;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getWechat() {
        return wechat;
    }

    public int getReward() {
        return reward;
    }
}
