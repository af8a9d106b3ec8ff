/*
 * Serializable bean with two strings, needshare and sharemoney, passed through unchanged by plain
 * getters and setters; both stay null until set, and no conversion to numbers happens here.
 */
package com.galvono.taskbear.model;

import java.io.Serializable;

/**
 * 功能：分享
 */
public class ShareCallbackModel implements Serializable{
    private String needshare;
    private String sharemoney;

    public String getNeedshare() {
        return needshare;
    }

    public void setNeedshare(String needshare) {
        this.needshare = needshare;
    }

    public String getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(String sharemoney) {
        this.sharemoney = sharemoney;
    }
}
