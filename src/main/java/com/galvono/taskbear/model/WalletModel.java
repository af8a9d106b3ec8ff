/*
 * Holds the balance, today's income and total income as strings, plus a list of income rows. In
 * each row, time is a primitive long, so a missing value reads 0 (the epoch), while reward stays
 * text. The totals and the rows therefore need different parsing.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：钱包数据（UserBaseDetailsHandler.getWalletRecord 的 datas）
 */
public class WalletModel {
    /** 余额 */
    private String points;
    /** 今日收入 */
    private String tearn;
    /** 累计收入 */
    private String tpoints;
    /** 收入记录 */
    private List<JrecordBean> jrecord;

    public String getPoints() {
        return points;
    }

    public String getTearn() {
        return tearn;
    }

    public String getTpoints() {
        return tpoints;
    }

    public List<JrecordBean> getJrecord() {
        return jrecord;
    }

    /**
     * 一条收入记录
     */
    public static class JrecordBean {
        private String name;
        /** 时间戳（毫秒） */
        private long time;
        private String reward;

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public String getReward() {
            return reward;
        }
    }
}
