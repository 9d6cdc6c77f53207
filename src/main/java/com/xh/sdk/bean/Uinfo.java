/*
 * Plain holder for an account's uname, password and mobile, filled through setters. toJson turns
 * the object into a JSON string with fastjson.
 */
package com.xh.sdk.bean;

import com.alibaba.fastjson.JSON;

/**
 * 加密上送的用户信息，也作为最近登录用户保存
 */
public class Uinfo {
    public String uname;
    public String password;
    public String mobile;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
