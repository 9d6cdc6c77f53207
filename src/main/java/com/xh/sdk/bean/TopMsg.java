/*
 * Server response with nothing beyond the inherited code and msg.
 */
package com.xh.sdk.bean;

public class TopMsg extends BaseBean {
}
