/*
 * Describes one audit task's detail page: identity, reward, remaining count, deadline, status and
 * a share flag, plus three fields that hold nested JSON as raw text. Those three strings decode
 * into a TstepBean list, a TstintBean and a TaskDetailModel, so a caller must parse them in a
 * second step after this object is filled. Numbers and timestamps arrive as text, except rnum,
 * which is an int. Only getters exist, so every field stays at its default unless written from
 * outside.
 */
package com.galvono.taskbear.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：审核任务详情（ChannelTasksHandler.getAuditTasksDetail 的 datas）。
 * tstep、tstint、tdetail 三个字段是 JSON 文字，由页面再解析。
 */
public class ExamineDetailsModle {
    private String adid;
    private String name;
    /** 剩余次数 */
    private int rnum;
    /** 类型名称：注册/开卡/电商/充值/其他 */
    private String type;
    private String money;
    private String desc;
    /** 注意事项 */
    private String tnote;
    /** 截止时间（毫秒）的文字 */
    private String endtime;
    /** "0" 未领取，"1" 进行中 */
    private String status;
    /** 剩余毫秒的文字 */
    private String time;
    /** 任务网页 */
    private String url;
    /** "0" 表示分享有奖励 */
    private String isshow;
    /** 步骤列表（TstepBean 数组）的 JSON 文字 */
    private String tstep;
    /** 任务限制（TstintBean）的 JSON 文字 */
    private String tstint;
    /** 提交内容（TaskDetailModel）的 JSON 文字 */
    private String tdetail;

    public String getAdid() {
        return adid;
    }

    public String getName() {
        return name;
    }

    /**
     * An int cannot be null, so this returns 0 both when no uses remain and when the field was
     * never set.
     */
    public int getRnum() {
        return rnum;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getDesc() {
        return desc;
    }

    public String getTnote() {
        return tnote;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getTstep() {
        return tstep;
    }

    public String getTstint() {
        return tstint;
    }

    public String getTdetail() {
        return tdetail;
    }

    /**
     * 一个步骤：序号、说明、示例图（作为 Intent extra 传给相册页面）
     */
    public static class TstepBean implements Serializable {
        /**
         * TstepBean and its nested ImgsBean both implement Serializable and hold only Strings and
         * a list of ImgsBean. The whole step graph therefore serializes, provided the list object
         * itself is serializable. A new field of a non-serializable type would make serialization
         * fail.
         */
        private String step;
        private String desc;
        private List<ImgsBean> imgs;

        public String getStep() {
            return step;
        }

        public String getDesc() {
            return desc;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        /**
         * 一张示例图
         */
        public static class ImgsBean implements Serializable {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }
    }

    /**
     * 任务限制
     */
    public static class TstintBean {
        /**
         * Every limit is plain text. Unlike TstepBean, TstintBean is not Serializable, so it
         * cannot go into an Intent extra as it stands.
         */
        private String totalnum;
        private String audittime;
        private String stint;
        private String sexstint;
        private String career;
        private String degree;
        private String location;

        public String getTotalnum() {
            return totalnum;
        }

        public String getAudittime() {
            return audittime;
        }

        public String getStint() {
            return stint;
        }

        public String getSexstint() {
            return sexstint;
        }

        public String getCareer() {
            return career;
        }

        public String getDegree() {
            return degree;
        }

        public String getLocation() {
            return location;
        }
    }
}
