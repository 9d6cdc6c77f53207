/*
 * A web-page notice dialog shown around login and driven by a LoginDialogBean. show decides
 * whether to display it now, later through the main handler, or not at all. initData loads the
 * bean's URL, and onBackPressed may refuse to close it.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.LoginDialogBean;

public class LoginDialogTips extends BaseDialog implements Runnable {

    public WebView xh_wb;
    public LoginDialogBean loginDialogBean;

    public LoginDialogTips(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_logintips");
    }

    @Override
    protected void initView() {
        int xh_wb_id = ResourcesUtil.getIdId(getContext(), "xh_wb");
        xh_wb = findViewById(xh_wb_id);
    }

    @Override
    protected void initData() {
        xh_wb.loadUrl(loginDialogBean.data.url);
    }

    /**
     * A null bean or a state of 0 shows nothing, and an interval of 0 shows at once. A positive
     * interval is in minutes, e.g. 3 gives a delay of 3*60*1000 = 180000 ms before run shows it. A
     * negative interval shows nothing.
     */
    public void show(LoginDialogBean loginDialogBean) {
        if (loginDialogBean == null) {
            return;
        }
        if (loginDialogBean.data.state == 0) {
            return;
        }
        this.loginDialogBean = loginDialogBean;
        if (loginDialogBean.data.interval == 0) {
            super.show();
        } else if (loginDialogBean.data.interval > 0) {
            SDKManager.getInstance().getMainHandler().postDelayed(this, loginDialogBean.data.interval * 60 * 1000);
        }
    }

    @Override
    public void run() {
        super.show();
    }

    /**
     * When back is 0 the back key is ignored; with no bean set, or any other value, it behaves
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (loginDialogBean != null) {
            if (loginDialogBean.data.back == 0) {
                return;
            }
        }
        super.onBackPressed();
    }

}
