/*
 * Server response with no fields beyond BaseBean's code and msg.
 */
package com.xh.sdk.bean;

public class InitDialogBean extends BaseBean {
}
