/*
 * Server response whose data holds a uname and password pair.
 */
package com.xh.sdk.bean;

public class RandomAccounBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String uname;
        public String password;
    }
}
