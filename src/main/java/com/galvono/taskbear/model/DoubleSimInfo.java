/*
 * Base holder for the imei and imsi strings of two slots. GaotongDoubleInfo, MtkDoubleInfo and
 * SpreadModel extend it, and each adds its own detection flag. Every field starts null until its
 * setter runs.
 */
package com.galvono.taskbear.model;

/**
 * 功能：双卡手机两张卡的 imei 和 imsi（高通、MTK、展讯三种双卡信息共用）
 */
public class DoubleSimInfo {
    private String imei_1;
    private String imei_2;
    private String imsi_1;
    private String imsi_2;

    public String getImei_1() {
        return imei_1;
    }

    public void setImei_1(String imei_1) {
        this.imei_1 = imei_1;
    }

    public String getImei_2() {
        return imei_2;
    }

    public void setImei_2(String imei_2) {
        this.imei_2 = imei_2;
    }

    public String getImsi_1() {
        return imsi_1;
    }

    public void setImsi_1(String imsi_1) {
        this.imsi_1 = imsi_1;
    }

    public String getImsi_2() {
        return imsi_2;
    }

    public void setImsi_2(String imsi_2) {
        this.imsi_2 = imsi_2;
    }
}
