/*
 * Describes one task-wall entry in a shape shared by all channels: display fields, ids, the
 * package name and the channel's own raw object. Because object is typed Object, code reading it
 * must cast back to the channel's class. A wrong cast throws ClassCastException at run time. Every
 * field starts null and has both a getter and a setter, so an entry is built by setting fields one
 * at a time.
 */
package com.galvono.taskbear.model;

/**
 * 功能：任务墙里的一个任务（由 ChannelMessage 从各渠道数据拼出来，不经过 JSON）
 */
public class TaskModel {
    /** 渠道类型，如 action_channel_dianle_task、action_channel_tb_depth */
    private String type;
    /** 任务名称 */
    private String tName;
    /** 奖励（以分为单位的数字文字） */
    private String tPrice;
    /** 图标地址 */
    private String tUrl;
    /** 任务说明（可以是 html） */
    private String tdese;
    private String task_id;
    private String task_type;
    /** 应用包名 */
    private String pkgName;
    /** 渠道自己的原始数据对象 */
    private Object object;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettPrice() {
        return tPrice;
    }

    /**
     * The price is cents held as text: "150" means 1.50 yuan. Parse it before any arithmetic.
     */
    public void settPrice(String tPrice) {
        this.tPrice = tPrice;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getTdese() {
        return tdese;
    }

    public void setTdese(String tdese) {
        this.tdese = tdese;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
