/*
 * Same shape as GaotongDoubleInfo: the inherited imei and imsi fields plus its own dual-SIM flag,
 * false until set.
 */
package com.galvono.taskbear.model;

/**
 * 功能：MTK双卡信息（由 MultiSimUtility 填写）；不是双卡时标志为 false
 */
public class MtkDoubleInfo extends DoubleSimInfo {
    /** 是否识别为双卡 */
    private boolean mtkDoubleSim;

    public boolean isMtkDoubleSim() {
        return mtkDoubleSim;
    }

    public void setMtkDoubleSim(boolean mtkDoubleSim) {
        this.mtkDoubleSim = mtkDoubleSim;
    }
}
