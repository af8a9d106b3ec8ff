/*
 * Write-only holder for device registration fields: it has setters and no getters. Its values
 * leave the object only when the JSON conversion reads the fields directly. Every field is a
 * String, type and version included, and anything not set stays null.
 */
package com.galvono.taskbear.model;

/**
 * 功能：设备注册时提交的数据，转成 JSON 作为 data 发送
 */
public class RegistBean {
    private String deviceid;
    /** 机型 */
    private String deviceinfo;
    private String imei;
    private String imsi;
    private String ssid;
    private String mac;
    private String type;
    /** 系统版本号 */
    private String version;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
