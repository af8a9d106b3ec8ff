/*
 * Wraps the list of people who claimed a red packet, with getters only.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：红包领取名单（HomePageHandler.getRedPacketUserTmp 的 datas）
 */
public class RedPacketUserTmpModle {
    private List<JusertmpBean> jusertmp;

    public List<JusertmpBean> getJusertmp() {
        return jusertmp;
    }

    /**
     * 一个领取人
     */
    public static class JusertmpBean {
        private String headimg;
        private String nickname;
        /** 时间戳（毫秒） */
        private long time;
        /** 领到的金额，单位分 */
        private int monney;

        public String getHeadimg() {
            return headimg;
        }

        public String getNickname() {
            return nickname;
        }

        public long getTime() {
            return time;
        }

        /**
         * The amount is an int in cents, so display in yuan divides by 100; for example, 150 shows
         * as 1.50. An absent value reads 0.
         */
        public int getMonney() {
            return monney;
        }
    }
}
