/*
 * One invite record: avatar, nickname, time and money, all strings with getters only. time must be
 * parsed to a long before it can be formatted as a date.
 */
package com.galvono.taskbear.model;

/**
 * 功能：一条邀请记录（UserBaseDetailsHandler.getInviteRecords 的 datas 数组元素）
 */
public class InvitaionRecordModle {
    private String headimg;
    private String nickname;
    /** 时间戳（毫秒）的文字 */
    private String time;
    private String money;

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
