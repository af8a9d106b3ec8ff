/*
 * One row of the audit task list, with getters only. rnum is an int that reads 0 when absent,
 * while money, type and status stay strings; status is compared with "0" as text.
 */
package com.galvono.taskbear.model;

/**
 * 功能：一个审核返任务（ChannelTasksHandler.getAuditTasks 的 datas 数组元素）
 */
public class PageExamineModel {
    private String adid;
    private String adicon;
    private String name;
    /** 剩余次数 */
    private int rnum;
    private String money;
    /** 类型名称：注册/开卡/电商/充值/其他 */
    private String type;
    /** "0" 表示可以抢单 */
    private String status;

    public String getAdid() {
        return adid;
    }

    public String getAdicon() {
        return adicon;
    }

    public String getName() {
        return name;
    }

    public int getRnum() {
        return rnum;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
