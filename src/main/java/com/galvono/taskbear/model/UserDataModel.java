/*
 * Read-only profile record with one getter per field and no setters. Every field is a String, so
 * the object serializes through String's own serialization. A field of a non-serializable type
 * added here would make passing the object in an Intent extra fail.
 */
package com.galvono.taskbear.model;

import java.io.Serializable;

/**
 * 功能：用户详细资料（UserBaseDetailsHandler.details 的 datas）。
 * 作为 Intent extra 传给完善资料页面，所以实现 Serializable；所有字段都是文字。
 */
public class UserDataModel implements Serializable {
    /** 用户 ID */
    private String id;
    private String nickname;
    /** 头像地址 */
    private String headimg;
    /** "1" 男，"0" 女 */
    private String sex;
    /** "0" 表示还没有完善过资料 */
    private String isfirst;
    /** 真实姓名 */
    private String name;
    private String phone;
    /** 学历 */
    private String degree;
    /** 兴趣 */
    private String hobby;
    /** 职业 */
    private String career;
    /**
     * province, city and location describe the address from broad to narrow. Nothing here ties
     * them together, so each may be null on its own.
     */
    private String province;
    private String city;
    /** 区县 */
    private String location;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getSex() {
        return sex;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDegree() {
        return degree;
    }

    public String getHobby() {
        return hobby;
    }

    public String getCareer() {
        return career;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }
}
