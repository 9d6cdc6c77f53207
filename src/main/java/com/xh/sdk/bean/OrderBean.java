/*
 * Order creation response. PayListDialog loads url in its WebView and keeps my_order_no for the
 * later status check.
 */
package com.xh.sdk.bean;

public class OrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String my_order_no;
        public String url;
    }
}
