/*
 * Serializable bean holding two strings, an earned-points value and a next-claim time, each stored
 * and returned unchanged by its getter and setter, with no parsing or checks.
 */
package com.galvono.taskbear.model;

import java.io.Serializable;

/**
 * 功能：渠道任务数据
 */
public class ChannelTasksStatusModel implements Serializable{
    private String getpoints;//获得的积分

    public String getGetpoints() {
        return getpoints;
    }

    public void setGetpoints(String getpoints) {
        this.getpoints = getpoints;
    }

    public String getTasknatearnmes() {
        return tasknatearnmes;
    }

    public void setTasknatearnmes(String tasknatearnmes) {
        this.tasknatearnmes = tasknatearnmes;
    }

    private String tasknatearnmes;//此源下次能领取积分的 时间

}
