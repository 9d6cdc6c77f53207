/*
 * Holds the code and msg fields shared by the response beans here. toString prints both after the
 * runtime class name.
 */
package com.xh.sdk.bean;

/**
 * 服务器响应的公共部分
 */
public class BaseBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, a CheckOrderBean with code 0 and msg "ok" prints CheckOrderBean{code=0,
        // msg='ok'}.
        return getClass().getSimpleName() + "{code=" + code + ", msg='" + msg + "'}";
    }
}
