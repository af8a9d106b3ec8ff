/*
 * Read-only holder for the invite page: code, invited count, money earned, share image address and
 * share text. All are strings, and each stays null until filled from outside.
 */
package com.galvono.taskbear.model;

/**
 * 功能：邀请页数据（UserBaseDetailsHandler.getInviteConfig 的 datas）
 */
public class InvitaionDataModel {
    /** 邀请码 */
    private String id;
    /** 已邀请人数 */
    private String invitetolal;
    /** 邀请获得的金额 */
    private String invitemoney;
    /** 分享用的二维码图片地址 */
    private String qrcode;
    /** 分享文字 */
    private String content;

    public String getId() {
        return id;
    }

    public String getInvitetolal() {
        return invitetolal;
    }

    public String getInvitemoney() {
        return invitemoney;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getContent() {
        return content;
    }
}
