/*
 * Wraps the list of audit task records. Each ErecordBean keeps every value as a string, including
 * time, type code, status code and money. Getters only, so a missing list reads as null.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：审核任务记录（ChannelTasksHandler.getAuditTasksRecords 的 datas）
 */
public class ExamineRecordModle {
    private List<ErecordBean> erecord;

    public List<ErecordBean> getErecord() {
        return erecord;
    }

    /**
     * 一条审核任务记录
     */
    public static class ErecordBean {
        private String adid;
        private String adicon;
        private String name;
        /** 时间戳（毫秒）的文字 */
        private String time;
        /** 类型代码 "1".."5" */
        private String type;
        /** 状态代码 "0".."5" */
        private String status;
        /** 未通过的原因 */
        private String desc;
        private String money;

        public String getAdid() {
            return adid;
        }

        public String getAdicon() {
            return adicon;
        }

        public String getName() {
            return name;
        }

        /**
         * time is milliseconds held as text, so showing a date needs a parse to long first. A
         * non-numeric value makes that parse throw.
         */
        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public String getMoney() {
            return money;
        }
    }
}
