/*
 * Hosts the floating-ball user-center web page in a transparent dialog. In landscape the dialog is
 * anchored to the left side; in portrait it sits at the bottom as a panel 300 dp high. addDatas
 * must supply the ball bean before the first show, because onCreate builds the WebView and
 * initData casts that object and loads its url. The page calls back through a JavaScript bridge
 * named xhWebUtils: closing dismisses the dialog, while a password change or account switch
 * triggers logout when a logout listener is registered. Links that are not http(s) are handed to
 * other apps through a view intent.
 */
package com.xh.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PixUtils;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUitl;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.openapi.BasePluginLogic;
import com.xh.sdk.view.WebViewBase;

public class FloatDialogContent extends Dialog {
    private WebViewBase wb_floating;
    /**
     * Untyped payload; initData requires it to be a LoginBean.DataBean.BallBean carrying a url.
     */
    private Object datas;

    private LoginBean.DataBean.BallBean ballBean;
    private RelativeLayout rl_root;

    public FloatDialogContent(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "Transparent_test2"));
    }

    public FloatDialogContent addDatas(Object object) {
        datas = object;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCancelable(true);
        Window window = getWindow();

        // Orientation is read once here and drives both the window gravity and the panel height
        // chosen in initView.
        boolean isScreenChange = isScreenChange();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(isScreenChange ? Gravity.LEFT : Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        initView(isScreenChange);
        initData();
    }

    /**
     * 当前是否为横屏
     */
    public boolean isScreenChange() {
        Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Only landscape counts; portrait and any other orientation value return false, which
        // gives the bottom panel.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }


    private WebView initView(boolean isScreenChange) {
        setContentView(ResourcesUtil.getLayoutId(getContext(), "xh_dialog_floating"));

        int rl_root_id = ResourcesUtil.getIdId(getContext(), "rl_root");
        rl_root = findViewById(rl_root_id);

        // Landscape fills the parent height; portrait uses a fixed 300 dp, converted to pixels by
        // PixUtils.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isScreenChange ? ViewGroup.LayoutParams.MATCH_PARENT : PixUtils.dp2px(300));
        rl_root.setLayoutParams(llp);

        int wb_floating_id = ResourcesUtil.getIdId(getContext(), "wb_floating");
        wb_floating = findViewById(wb_floating_id);

        // Replaces the whole default user agent string rather than appending to it.
        wb_floating.getSettings().setUserAgentString("Android XHWebView");
        wb_floating.setEnableHardwareAccelerated(false);
        //设置WebViewClient，处理网络请求和加载行为
        wb_floating.setWebViewClient(new MyWebViewClient());
        //设置与JavaScript的交互
        wb_floating.addJavascriptInterface(new JSInterface(), "xhWebUtils");

        // The name is appended with no separator, so a files dir of ".../files" yields
        // ".../filesUserCenter", a sibling of the files dir rather than a folder inside it.
        String mCacheDir = SDKManager.getInstance().getGameActivity().getFilesDir().getAbsolutePath() + "UserCenter";
        wb_floating.getSettings().setDatabasePath(mCacheDir);
        WebSettings webSetting = wb_floating.getSettings();
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptEnabled(true);
        // 让js可以自动打开windows
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用或禁用WebView访问文件数据
        webSetting.setAllowFileAccess(true);
        // WebSettings.LOAD_CACHE_ELSE_NETWORK只要本地有,无论是否过期,或者no-cache,都使用缓存中的数据。
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用或禁用DOM缓存
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // A wide viewport with overview mode lets the page lay out at its own width and then zoom
        // out to fit the panel.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBuiltInZoomControls(false);
        //允许从内容提供者中访问数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSetting.setAllowContentAccess(true);
        }
        //4.1以上的版本file协议下不允许执行JS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        return wb_floating;
    }

    private void initData() {
        // A payload of another type throws ClassCastException here, and a missing payload throws
        // NullPointerException on the url read.
        ballBean = (LoginBean.DataBean.BallBean) datas;
        wb_floating.loadUrl(ballBean.url);
    }


    // 内部类
    static final class MyWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the url itself; http and https links fall
         * through to the default handling and load inside the panel.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("shouldOverrideUrlLoading : " + url);
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {

                    // 另外一个应用程序
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector keeps the intent implicit, so it
                    // resolves only to apps that declared the browsable category for that scheme.
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent is started from the game activity held by SDKManager, not from
                    // the dialog's context.
                    Context mContext = SDKManager.getInstance().getGameActivity();
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // When no app handles the scheme, startActivity throws; the error is caught, a
                    // short toast asks the user to install the app, and the url is still reported
                    // as handled.
                    e.printStackTrace();
                    ToastUitl.showShort("请先安装微信/支付宝APP");
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Exposed to the page as xhWebUtils. Bridge methods run on a WebView background thread, so
     * each posts its work to the game activity's UI thread before touching the dialog. The class
     * is non-static so that it can call dismiss.
     */
    public class JSInterface {
        // 关闭弹窗
        @JavascriptInterface
        public void enClose() {
            SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        // 绑定手机
        @JavascriptInterface
        public void bindMobile(String bindCodeData) {
            SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        //  修改绑定手机
        @JavascriptInterface
        public void changeMobile(String bindCodeData) {
            SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        // 修改密码
        @JavascriptInterface
        public void modifyPassWord(String editCodeData) {
            SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 登出回掉监听
                    ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
                    // Logout is requested only when the game registered a logout listener; the
                    // dialog closes either way.
                    if (logoutListener != null) {
                        BasePluginLogic.logout();
                    }
                    dismiss();
                }
            });
        }

        // 切换账号
        @JavascriptInterface
        public void switchAccount() {
            SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 登出回掉监听
                    ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
                    // Same flow as the password change: log out only when a listener is
                    // registered, then close.
                    if (logoutListener != null) {
                        BasePluginLogic.logout();
                    }
                    dismiss();
                }
            });
        }


    }


}
