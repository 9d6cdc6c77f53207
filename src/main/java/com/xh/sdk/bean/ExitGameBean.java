/*
 * Server response whose data holds a single url string.
 */
package com.xh.sdk.bean;

public class ExitGameBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
