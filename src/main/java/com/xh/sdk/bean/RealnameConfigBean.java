/*
 * Server response whose data holds a need_auth flag and an int delay.
 */
package com.xh.sdk.bean;

public class RealnameConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean need_auth;
        public int delay;
    }
}
