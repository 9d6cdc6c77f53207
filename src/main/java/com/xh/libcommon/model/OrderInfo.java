package com.xh.libcommon.model;

/**
 * 游戏下单信息
 */
public class OrderInfo {
    /**
     * 游戏订单号
     */
    public String cpOrderId;
    /**
     * 透传参数
     */
    public String extraParams;
    /**
     * 金额
     */
    public String price;
    /**
     * 商品名
     */
    public String goodsName;
}
