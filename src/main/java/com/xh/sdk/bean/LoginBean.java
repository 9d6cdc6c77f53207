/*
 * Login response holding access_token, uname, mobile and ball.url. The nested BallBean here holds
 * only a url and is not the top-level BallBean class.
 */
package com.xh.sdk.bean;

public class LoginBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String access_token;
        public String uname;
        public String mobile;
        public BallBean ball;

        /**
         * 悬浮球打开的用户中心
         */
        public static class BallBean {
            public String url;
        }
    }
}
