/*
 * Mutable account row with one public field per sdk_user column.
 */
package com.xh.libcommon.tools.database;

/**
 * 本地保存的登录账号
 */
public class SdkUser {
    public String loginName;
    public String password;
    public String phone;
    public String token;
}
