/*
 * Serializable entity for one ad entry: download address, icon, id, name, package name, points,
 * remaining count, days and seconds to open, and description. Every field is a String that the
 * setters store as given and the getters return untouched, so nothing here checks for null, empty
 * or non-numeric text. Callers needing numbers, such as price, remaining count, day or needsec,
 * must parse them first and handle a failed parse themselves. toString joins all ten fields into
 * one line for logging.
 */
package com.galvono.taskbear.model;

import java.io.Serializable;

/**
 * 易目积分墙的广告实体类
 */
public class YmApkDownloadModel implements Serializable {
    private String addownloadurl;//app下载地址
    private String adicon;//app的图标
    private String adid;//app的id
    private String adname;//app的名称
    private String adpkgname;//app的包名
    /**
     * Kept as text rather than a number, so a value arrives exactly as sent but arithmetic needs a
     * parse first.
     */
    private String adprice;//app的下载积分
    private String adremain;//app的广告剩余数

    private String day;//app需要打开的天数
    private String desc;//app的描述
    private String needsec;//打开的时间

    public String getAddownloadurl() {
        return addownloadurl;
    }

    public void setAddownloadurl(String addownloadurl) {
        this.addownloadurl = addownloadurl;
    }

    public String getAdicon() {
        return adicon;
    }

    public void setAdicon(String adicon) {
        this.adicon = adicon;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdpkgname() {
        return adpkgname;
    }

    public void setAdpkgname(String adpkgname) {
        this.adpkgname = adpkgname;
    }

    public String getAdprice() {
        return adprice;
    }

    public void setAdprice(String adprice) {
        this.adprice = adprice;
    }

    public String getAdremain() {
        return adremain;
    }

    public void setAdremain(String adremain) {
        this.adremain = adremain;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNeedsec() {
        return needsec;
    }

    public void setNeedsec(String needsec) {
        this.needsec = needsec;
    }

    @Override
    public String toString() {
        // A null field prints as adname='null' while an empty one prints as adname='', so the two
        // cases stay distinguishable in logs.
        return "YmApkDownloadModel{" +
                "addownloadurl='" + addownloadurl + '\'' +
                ", adicon='" + adicon + '\'' +
                ", adid='" + adid + '\'' +
                ", adname='" + adname + '\'' +
                ", adpkgname='" + adpkgname + '\'' +
                ", adprice='" + adprice + '\'' +
                ", adremain='" + adremain + '\'' +
                ", day='" + day + '\'' +
                ", desc='" + desc + '\'' +
                ", needsec='" + needsec + '\'' +
                '}';
    }
}
