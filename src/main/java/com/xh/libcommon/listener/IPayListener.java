/*
 * Payment result callback: the order number on success, a message on failure.
 */
package com.xh.libcommon.listener;

public interface IPayListener {

    void onPaySuccess(String orderNo);

    void onPayFailed(String msg);
}
