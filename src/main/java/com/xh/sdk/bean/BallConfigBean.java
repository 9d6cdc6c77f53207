/*
 * Server response that adds nothing to BaseBean's code and msg.
 */
package com.xh.sdk.bean;

public class BallConfigBean extends BaseBean {
}
