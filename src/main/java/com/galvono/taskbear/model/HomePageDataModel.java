/*
 * Carries the home page payload: banner list, balance and task count, new-user bonus fields,
 * red-packet timing and the fixed-reward display settings. Every value except the banner list is a
 * string, so millisecond and redtime must be parsed to numbers before any countdown arithmetic.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：首页数据（HomePageHandler.getHomePage 的 datas）
 */
public class HomePageDataModel {
    /** 轮播图 */
    private List<BannersBean> banners;
    /** 进行中的任务数 */
    private String tcount;
    /** 余额 */
    private String points;
    /** "1" 表示新用户（还没抢新手红包） */
    private String isnew;
    /** 新手红包金额 */
    private String tmoney;
    /** 新用户显示的 +money 元 */
    private String money;
    /** 下一场红包的整点，如 "20" */
    private String time;
    /** 本场红包剩余毫秒，大于 0 表示正在开抢 */
    private String millisecond;
    /** 距下一场红包的毫秒 */
    private String redtime;
    /** 立即赚钱页面每个任务的固定奖励 */
    private String amoney;
    /** "0" 表示按固定奖励显示 */
    private String distype;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public String getTcount() {
        return tcount;
    }

    public String getPoints() {
        return points;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getTmoney() {
        return tmoney;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * time and millisecond are the only fields with setters, so these two can change after the
     * object is filled while everything else stays as received.
     */
    public String getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(String millisecond) {
        this.millisecond = millisecond;
    }

    public String getRedtime() {
        return redtime;
    }

    public String getAmoney() {
        return amoney;
    }

    public String getDistype() {
        return distype;
    }

    /**
     * 一张轮播图：图片地址和点击打开的网页
     */
    public static class BannersBean {
        private String purl;
        private String url;

        public String getPurl() {
            return purl;
        }

        public String getUrl() {
            return url;
        }
    }
}
