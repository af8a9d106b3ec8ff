/*
 * Pairs one channel's name with the TaskModel list loaded from it. Both fields start null and are
 * filled only through the setters.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：一个渠道加载出来的任务列表
 */
public class ChannellModel {
    private String channelname;
    private List<TaskModel> list;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public List<TaskModel> getList() {
        return list;
    }

    public void setList(List<TaskModel> list) {
        this.list = list;
    }
}
