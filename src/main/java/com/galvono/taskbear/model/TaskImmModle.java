/*
 * Wraps a list of task income rows. Each row keeps name, reward and time as strings, so reward
 * must be parsed before any summing and time before date formatting.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：任务收入记录（getTaskRecord / getWeChatRecord 的 datas）
 */
public class TaskImmModle {
    private List<JrecordBean> jrecord;

    public List<JrecordBean> getJrecord() {
        return jrecord;
    }

    /**
     * 一条任务收入
     */
    public static class JrecordBean {
        private String name;
        private String reward;
        /** 时间戳（毫秒）的文字 */
        private String time;

        public String getName() {
            return name;
        }

        public String getReward() {
            return reward;
        }

        public String getTime() {
            return time;
        }
    }
}
