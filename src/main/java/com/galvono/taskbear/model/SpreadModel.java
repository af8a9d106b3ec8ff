/*
 * Like the other dual-SIM subclasses, adds one detection flag to the inherited imei and imsi
 * fields. The flag reads false until set.
 */
package com.galvono.taskbear.model;

/**
 * 功能：展讯双卡信息（由 MultiSimUtility 填写）；不是双卡时标志为 false
 */
public class SpreadModel extends DoubleSimInfo {
    /** 是否识别为双卡 */
    private boolean spreadDoubleSim;

    public boolean isSpreadDoubleSim() {
        return spreadDoubleSim;
    }

    public void setSpreadDoubleSim(boolean spreadDoubleSim) {
        this.spreadDoubleSim = spreadDoubleSim;
    }
}
