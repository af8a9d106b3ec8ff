/*
 * Write-only holder for third-party login fields: it has setters and no getters. Its values leave
 * the object only when its fields are read directly, as a field-based JSON conversion does. Any
 * field left unset stays null.
 */
package com.galvono.taskbear.model;

/**
 * 功能：第三方（微信）登录时提交的数据，转成 JSON 作为 data 发送
 */
public class LoginqqOrWechatModel {
    /**
     * Every field is a String, sex and typeid included, so callers pass codes as text, for example
     * "1" rather than 1.
     */
    private String userid;
    private String nickname;
    private String sex;
    private String city;
    private String headimg;
    private String province;
    /** "1" 微信 */
    private String typeid;
    private String unionid;
    private String imei;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
