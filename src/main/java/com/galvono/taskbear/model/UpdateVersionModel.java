/*
 * Holds the server's latest version info as strings. version must be parsed to an int before it
 * can be compared with AppUtils.getVersionCode; for example, "12" against a local 11 means a newer
 * build exists.
 */
package com.galvono.taskbear.model;

/**
 * 功能：版本信息（ClientHandler.getClientVersion 的 datas）
 */
public class UpdateVersionModel {
    /** 最新版本号（整数的文字），和本机 versionCode 比较 */
    private String version;
    /** "1" 表示强制更新 */
    private String isupdate;
    /** 更新说明，各行用逗号隔开 */
    private String desc;
    /** 安装包地址 */
    private String downloadurl;

    public String getVersion() {
        return version;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
