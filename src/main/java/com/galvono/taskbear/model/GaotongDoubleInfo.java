/*
 * Adds a dual-SIM detection flag to the inherited imei and imsi fields. The flag is a primitive
 * and reads false until set.
 */
package com.galvono.taskbear.model;

/**
 * 功能：高通双卡信息（由 MultiSimUtility 填写）；不是双卡时标志为 false
 */
public class GaotongDoubleInfo extends DoubleSimInfo {
    /** 是否识别为双卡 */
    private boolean gaotongDoubleSim;

    public boolean isGaotongDoubleSim() {
        return gaotongDoubleSim;
    }

    public void setGaotongDoubleSim(boolean gaotongDoubleSim) {
        this.gaotongDoubleSim = gaotongDoubleSim;
    }
}
