/*
 * Runs one payment. initData creates an order with HttpApi.payOrder, keeps its order number and
 * loads the returned cashier page in a WebView; a failed order is reported to the pay listener and
 * the dialog closes. The close view dismisses the dialog and, once an order exists, queries its
 * status. A paid order reports success to the pay listener. Any other answer reports failure and
 * hands the number to FailedOrderManagement for later checks. Without an order number, closing is
 * reported as a cancelled payment.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.FailedOrderManagement;
import com.xh.sdk.tools.HttpApi;

/**
 * 支付：下单后在网页收银台支付，关闭时查询订单结果
 */
public class PayListDialog extends BaseDialog {

    private WebView wb_pay;
    /**
     * Null until payOrder succeeds; the close handler uses it to tell a cancelled payment from an
     * unfinished one.
     */
    private String orderNo;

    public PayListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_pay_list");
    }

    @Override
    protected void initView() {
        // Not cancelable, so the back key and outside touches don't close it; only the close view
        // leads to the order check.
        setCancelable(false);
        goneBack();
        setTitle("支付");
        wb_pay = findViewById(ResourcesUtil.getIdId(getContext(), "wb_pay"));
        wb_pay.getSettings().setJavaScriptEnabled(true);
        wb_pay.setWebViewClient(new FloatDialogContent.MyWebViewClient());
        // Replaces the listener the base class set on this same view, so closing runs the order
        // check here rather than a plain dismiss.
        findViewById(ResourcesUtil.getIdId(getContext(), "xh_close")).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HttpApi.payOrder(new CallBack<OrderBean>() {
            @Override
            public void onSuccess(OrderBean response) {
                if (response != null && response.code == SDKConstants.Codes.success) {
                    orderNo = response.data.my_order_no;
                    wb_pay.loadUrl(response.data.url);
                } else {
                    // A null response gives the listener an empty message.
                    payFailed(response != null ? response.getMsg() : "");
                    dismisDialog();
                }
            }

            @Override
            public void onError(String response) {
                networkConnectionFailed();
                payFailed(response);
                dismisDialog();
            }
        });
    }

    /**
     * 关闭收银台：查询订单，未支付的交给补单
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismisDialog();
        if (orderNo == null) {
            payFailed("支付已取消");
            return;
        }
        // Copied into a final local so the callback keeps the number it checked.
        final String checkedOrderNo = orderNo;
        HttpApi.checkOrder(new CallBack<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean response) {
                // Reads response.data only after the success code, and counts the order as paid
                // only when its status is STATUS_PAID.
                if (response != null && response.code == SDKConstants.Codes.success && response.data.status == CheckOrderBean.STATUS_PAID) {
                    IPayListener payListener = SDKManager.getInstance().getPayListener();
                    if (payListener != null) {
                        payListener.onPaySuccess(checkedOrderNo);
                    }
                } else {
                    // Any answer other than paid queues the order for repeated checks before
                    // reporting failure.
                    FailedOrderManagement.getInstance().addOrder(checkedOrderNo);
                    payFailed("支付未完成");
                }
            }

            @Override
            public void onError(String response) {
                // A failed query is queued the same way, and the error text goes to the listener.
                FailedOrderManagement.getInstance().addOrder(checkedOrderNo);
                payFailed(response);
            }
        }, checkedOrderNo);
    }

    private void payFailed(String msg) {
        IPayListener payListener = SDKManager.getInstance().getPayListener();
        if (payListener != null) {
            payListener.onPayFailed(msg);
        }
    }
}
