/*
 * Server response whose data holds url plus three ints: state, interval and back.
 */
package com.xh.sdk.bean;

public class LoginDialogBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String url;
        public int state;
        public int interval;
        public int back;
    }
}
