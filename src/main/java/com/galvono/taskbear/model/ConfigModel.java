/*
 * Holds the shared configuration block: reward amounts, invite rule text, an activity-area switch
 * with its rows, three withdrawal amounts and per-channel switches. Every value is a string,
 * amounts and switch flags included, so callers compare with text such as "0" rather than with
 * numbers. The class and its nested beans have getters only, so nothing here sets a field. Each
 * field keeps its default unless written from outside, which means a missing list reads as null
 * rather than empty. The nested beans carry no behaviour; they only give the block's arrays and
 * objects a typed shape.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：公共配置（CommonHandler.getCommonConfig 的 datas）。
 * UserMessage 原样保存这段 JSON，需要时再解析成本类。
 */
public class ConfigModel {
    /** 首次完善资料奖励（元），"0" 或空表示没有 */
    private String firstfill;
    /** 审核任务分享奖励（元） */
    private String sharemoney;
    /** 邀请规则说明文字 */
    private String inviterule;
    /** 每日分享朋友圈奖励（元） */
    private String dailymoney;
    /** 活动区开关，"0" 表示显示 */
    private String shopswitch;
    /** 活动区条目 */
    private List<ShoparrayBean> shoparray;
    /** 提现档位 */
    private ErecordBean erecord;
    /** 渠道开关：name 为 dm/ym/dl，status "0" 表示开启 */
    private List<JrecordBean> jrecord;

    public String getFirstfill() {
        return firstfill;
    }

    public String getSharemoney() {
        return sharemoney;
    }

    public String getInviterule() {
        return inviterule;
    }

    public String getDailymoney() {
        return dailymoney;
    }

    public String getShopswitch() {
        return shopswitch;
    }

    public List<ShoparrayBean> getShoparray() {
        return shoparray;
    }

    public ErecordBean getErecord() {
        return erecord;
    }

    public List<JrecordBean> getJrecord() {
        return jrecord;
    }

    /**
     * 活动区一行：开关、名称、图标地址、点击打开的网页
     */
    public static class ShoparrayBean {
        /** "0" 表示显示这一行 */
        private String shopswitch;
        private String name;
        private String adicon;
        private String url;

        public String getShopswitch() {
            return shopswitch;
        }

        public String getName() {
            return name;
        }

        public String getAdicon() {
            return adicon;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 提现三个档位的金额（提现页面按钮上的数字）
     */
    public static class ErecordBean {
        /**
         * The tiers are three separate fields rather than a list, so adding a fourth tier needs a
         * new field and getter.
         */
        private String money1;
        private String money2;
        private String money3;

        public String getMoney1() {
            return money1;
        }

        public String getMoney2() {
            return money2;
        }

        public String getMoney3() {
            return money3;
        }
    }

    /**
     * 一个任务渠道的开关
     */
    public static class JrecordBean {
        private String name;
        private String status;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }
}
