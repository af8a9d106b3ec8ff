/*
 * Wraps the withdrawal record list. In each JrecordBean, time and status are primitives, so an
 * absent time reads as 0 (the epoch). An absent status also reads 0, the same code as under
 * review. type stays a string code.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：提现记录（ExchangeHandler.getExchangeReport 的 datas）
 */
public class PresentRecordModel {
    private List<JrecordBean> jrecord;

    public List<JrecordBean> getJrecord() {
        return jrecord;
    }

    /**
     * 一条提现记录
     */
    public static class JrecordBean {
        /** "1" 支付宝，"2" Q币，"3" 话费 */
        private String type;
        private String money;
        /** 时间戳（毫秒） */
        private long time;
        /** 0 审核中，1 已完成，2 未通过 */
        private int status;
        /** 未通过的原因 */
        private String failurecause;

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public long getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }

        public String getFailurecause() {
            return failurecause;
        }
    }
}
