/*
 * Shows a web page in a full-screen dialog. setUrl stores the address and returns the dialog so
 * calls can be chained. initView sizes the window and configures the WebView settings. initData
 * and show both clear history and cache before loading the stored URL, and any click that reaches
 * onClick closes the dialog.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.view.WebViewBase;

public class AgreementDialog extends BaseDialog {
    private WebViewBase xh_wbxz;
    /**
     * Loaded as it stands on each show, so setUrl must be called before showing for a different
     * page to appear.
     */
    private String url = "";

    public AgreementDialog(Context context) {
        super(context);
    }

    public AgreementDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),"xh_dialog_agreement");
    }

    @Override
    protected void initView() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCloseVisibility(true);
        int xh_wb_id = ResourcesUtil.getIdId(getContext(),"xh_wb");
        xh_wbxz = findViewById(xh_wb_id);
        WebSettings webSettings = xh_wbxz.getSettings();
        //支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // 设置使用够执行JS脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //支持自动适配
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//设置自适应屏幕，两者合用
        //提升WebView的访问速率
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Each setting below is applied only on API levels that have it; images load automatically
        // from KitKat on and not below it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

    }

    @Override
    protected void initData() {
        goneBack();
        LogUtil.d("WebDialog: "+url);
        xh_wbxz.clearHistory();
        xh_wbxz.clearCache(true);
        xh_wbxz.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog; viewId is recorded first, but no branch here reads it.
        viewId = v.getId();
        dismisDialog();
    }

    @Override
    public void show() {
        // super.show runs first. The WebView is reloaded only after initView has assigned it, then
        // scrolled to the top so each showing starts at the head of the page.
        super.show();
        if(xh_wbxz!=null){
            xh_wbxz.clearHistory();
            xh_wbxz.clearCache(true);
            xh_wbxz.loadUrl(url);
            xh_wbxz.scrollTo(0, 0);
        }
    }

}
