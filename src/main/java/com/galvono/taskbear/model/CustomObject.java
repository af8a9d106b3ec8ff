/*
 * Wraps one AppSummaryObject so it can sit in TaskModel's untyped object field and be read back
 * through a typed getter.
 */
package com.galvono.taskbear.model;

import xa.qwe.xz.os.df.AppSummaryObject;

/**
 * 功能：包一层有米 DIY 积分墙的应用摘要对象，放进 TaskModel.object
 */
public class CustomObject {
    private AppSummaryObject appSummaryObject;

    public AppSummaryObject getAppSummaryObject() {
        return appSummaryObject;
    }

    public void setAppSummaryObject(AppSummaryObject appSummaryObject) {
        this.appSummaryObject = appSummaryObject;
    }
}
