/*
 * Real-name result response with auth flags, an access token, error text and heartbeat settings.
 * heartbeat.step arrives as a string, so a reader must parse it into a number before using it as
 * an interval.
 */
package com.xh.sdk.bean;

public class RealnameInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean is_auth;
        public boolean enter_game;
        /**
         * 认证结果：0、2 失败；1、3 通过
         */
        public int auth_result;
        public HeartbeatBean heartbeat;
        public String access_token;
        public String error_msg;
    }

    public static class HeartbeatBean {
        /**
         * 时长上报间隔（秒）
         */
        public String step;
    }
}
