/*
 * Server response carrying only the code and msg from BaseBean.
 */
package com.xh.sdk.bean;

public class IdAuthPping extends BaseBean {
}
