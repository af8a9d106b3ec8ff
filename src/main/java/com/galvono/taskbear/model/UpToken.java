package com.galvono.taskbear.model;

/**
 * 功能：七牛上传凭证（QiniuHandler.getFamilyHeadimgUptoken 的 datas）
 */
public class UpToken {
    private String uptoken;
    /** 图片 ID，上传时作为 x:picid 带上 */
    private String imgid;

    public String getUptoken() {
        return uptoken;
    }

    public String getImgid() {
        return imgid;
    }
}
