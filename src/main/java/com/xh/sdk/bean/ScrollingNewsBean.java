/*
 * Server response that keeps only BaseBean's code and msg.
 */
package com.xh.sdk.bean;

public class ScrollingNewsBean extends BaseBean {
}
