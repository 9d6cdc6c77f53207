/*
 * Keeps checking the status of orders that weren't confirmed paid. addOrder queues an order
 * number. star schedules run on SDKManager's main handler after CHECK_INTERVAL, and run queries
 * each queued order and then schedules itself again, so the loop keeps going until stop is called.
 * A paid order is reported to the pay listener once and removed from the queue.
 */
package com.xh.sdk.tools;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.tools.LogUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.constants.SDKConstants;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 补单：定时查询未完成的订单，支付成功的只通知一次并移除
 */
public class FailedOrderManagement implements Runnable {

    /**
     * 查询间隔（毫秒）
     */
    public static final long CHECK_INTERVAL = 30 * 1000;

    private static FailedOrderManagement failedOrderManagement;

    /**
     * A LinkedHashSet drops duplicate order numbers and keeps them in the order they were added.
     */
    private final Set<String> orders = new LinkedHashSet<>();

    /**
     * Lazy, synchronized singleton, so the queue is shared by every caller.
     */
    public static synchronized FailedOrderManagement getInstance() {
        if (failedOrderManagement == null) {
            failedOrderManagement = new FailedOrderManagement();
        }
        return failedOrderManagement;
    }

    public void addOrder(String orderNo) {
        orders.add(orderNo);
    }

    public void star() {
        // Removes any pending run first, so calling star twice never leaves two loops running.
        stop();
        SDKManager.getInstance().getMainHandler().postDelayed(this, CHECK_INTERVAL);
    }

    public void stop() {
        SDKManager.getInstance().getMainHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        // Iterates over a copy because the callbacks remove paid orders from the set.
        for (final String orderNo : new ArrayList<>(orders)) {
            HttpApi.checkOrder(new CallBack<CheckOrderBean>() {
                @Override
                public void onSuccess(CheckOrderBean response) {
                    // orders.remove returns true only for the first removal, so if two checks of
                    // the same order both answer paid, only one success is reported.
                    if (response != null && response.code == SDKConstants.Codes.success
                            && response.data.status == CheckOrderBean.STATUS_PAID && orders.remove(orderNo)) {
                        IPayListener payListener = SDKManager.getInstance().getPayListener();
                        if (payListener != null) {
                            payListener.onPaySuccess(orderNo);
                        }
                    }
                }

                @Override
                public void onError(String response) {
                    LogUtil.d("checkOrder " + orderNo + ": " + response);
                }
            }, orderNo);
        }
        // Reschedules right after sending the checks, without waiting for their replies.
        SDKManager.getInstance().getMainHandler().postDelayed(this, CHECK_INTERVAL);
    }
}
