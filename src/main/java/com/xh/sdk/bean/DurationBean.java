/*
 * Duration report response; when enter_game is false, callers show error_msg as a tip.
 */
package com.xh.sdk.bean;

public class DurationBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean enter_game;
        public String error_msg;
    }
}
