/*
 * Serializable bean holding a user id string and two int flags, each read and written through a
 * plain accessor pair; an int flag never set reads as 0, which is neither of the codes listed
 * below.
 */
package com.galvono.taskbear.model;

import java.io.Serializable;

/**
 * 功能：用户信息数据
 */
public class UserRegisterModel implements Serializable {
    //{userid,islogin,isnew:1注册2登录}
    private int islogin;
    private int isnew;
    private String userid;

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }



}
