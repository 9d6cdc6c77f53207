/*
 * Server response defining no fields of its own beyond BaseBean.
 */
package com.xh.sdk.bean;

public class UserInfoBean extends BaseBean {
}
