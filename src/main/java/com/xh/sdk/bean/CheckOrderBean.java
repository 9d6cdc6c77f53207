/*
 * Order status response; callers treat data.status equal to STATUS_PAID (1) as paid.
 */
package com.xh.sdk.bean;

public class CheckOrderBean extends BaseBean {
    /**
     * 订单状态
     */
    public static final int STATUS_PAID = 1;

    public DataBean data;

    public static class DataBean {
        public int status;
    }
}
