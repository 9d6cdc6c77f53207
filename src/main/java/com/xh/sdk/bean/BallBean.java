/*
 * Server response whose data holds three strings: full_img, left_img and right_img.
 */
package com.xh.sdk.bean;

public class BallBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String full_img;
        public String left_img;
        public String right_img;
    }
}
