/*
 * Read-only holder for the share image address and share text. Both stay null until filled from
 * outside.
 */
package com.galvono.taskbear.model;

/**
 * 功能：分享配置（ShareHandler.getShareConfig 的 datas）
 */
public class ShareModle {
    /** 分享图片地址 */
    private String qrcode;
    /** 分享文字 */
    private String content;

    public String getQrcode() {
        return qrcode;
    }

    public String getContent() {
        return content;
    }
}
