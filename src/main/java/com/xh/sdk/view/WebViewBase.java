/*
 * Sets up a WebView subclass with fixed settings when it is built. It also offers an optional
 * switch to software rendering and a static helper that empties the app's cache. Every constructor
 * calls init. init applies the settings either directly or by method name through ReflectionUtil,
 * and it points database and app-cache storage at app-private folders. onDraw reads the isUseGPU
 * flag set by setEnableHardwareAccelerated before each frame. clearWebviewCache needs only a
 * Context, not an instance.
 */
package com.xh.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xh.sdk.tools.ReflectionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

public class WebViewBase extends WebView {

    /**
     * Starts as true, so onDraw leaves the rendering mode alone until
     * setEnableHardwareAccelerated(false) is called.
     */
    private boolean isUseGPU = true;

    public WebViewBase(Context context) {
        super(context);
        // Only this constructor tags the view with WebView.class; views built with an AttributeSet
        // go through the other constructors and get no tag.
        setTag(WebView.class);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // A scale of 0 leaves the starting zoom to the WebView's own default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);


        WebSettings webSettings = getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(true);

        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        // This setting, and each later ReflectionUtil call, is invoked by method name through
        // ReflectionUtil rather than called directly on WebSettings.
        ReflectionUtil.invoke(webSettings, "setPluginsEnabled", new Object[]{true});
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        //打开文件权限比如file:///android_asset/xxx
        webSettings.setAllowFileAccess(true);
        ReflectionUtil.invoke(webSettings, "setDomStorageEnabled", new Object[]{Boolean.TRUE});


        // Applied only before Honeycomb (API 11); the page-cache capacity below is set only before
        // Jelly Bean (API 16).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ReflectionUtil.invoke(webSettings, "setNavDump", new Object[]{Boolean.TRUE});
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ReflectionUtil.invoke(webSettings, "setPageCacheCapacity", new Object[]{20});
        }
        ReflectionUtil.invoke(webSettings, "setDatabaseEnabled", new Object[]{Boolean.TRUE});
        ReflectionUtil.invoke(webSettings, "setDatabasePath", new Object[]{this.getDataBasePath()});

        // 启用AppCache
        ReflectionUtil.invoke(webSettings, "setAppCacheMaxSize", new Object[]{8388608L});
        ReflectionUtil.invoke(webSettings, "setAppCacheEnabled", new Object[]{Boolean.TRUE});

        // The app cache goes in the application's cache directory, which is the same folder
        // clearWebviewCache empties.
        ReflectionUtil.invoke(webSettings, "setAppCachePath", new Object[]{this.getAppCachePath()});

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, reflection sets WebView's private mDefaultScale to 1.0; any
                // exception, such as the field being absent, is ignored.
                if (hasFocus) {
                    try {
                        Field defaultScale = WebView.class.getDeclaredField("mDefaultScale");
                        defaultScale.setAccessible(true);
                        defaultScale.setFloat(WebViewBase.this, 1.0F);
                    } catch (Exception ignored) {
                    }
                }

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checked before each draw, so a change to isUseGPU is acted on at the next frame.
        if (!isUseGPU)
            disableGPU(canvas);
        super.onDraw(canvas);
    }

    /**
     * 设置是否使用GPU加速
     *
     * @param isEnable 是否启用
     */
    public void setEnableHardwareAccelerated(boolean isEnable) {
        if (isUseGPU != isEnable)
            isUseGPU = isEnable;
    }

    public static void clearWebviewCache(Context context) {
        // days = 0 makes clearCacheFolder delete each entry last modified before now, recursing
        // into subfolders. The two WebView database files are then removed by name.
        clearCacheFolder(context.getCacheDir(), 0);
        System.out.println("cache = " + context.getCacheDir());
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    //-------------------------- 私有函数 ----------------------------------------


    /**
     * 关闭GPU加速
     *
     * @param canvas 渲染画布
     */
    private void disableGPU(Canvas canvas) {
        // isHardwareAccelerated and setLayerType exist only from Honeycomb on, so older releases
        // skip this; the layer switch runs only while the canvas is still accelerated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (canvas.isHardwareAccelerated())
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // 获取应用程序缓存路径
    private String getAppCachePath() {
        return this.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    //获取数据库路径
    private String getDataBasePath() {
        // getDir creates this private folder if it does not exist yet.
        return this.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    private static int clearCacheFolder(File dir, int days) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            File[] children = dir.listFiles();
            // listFiles returns null on an I/O error; both that case and an empty folder report
            // zero deletions.
            if (children == null || children.length == 0) {
                return 0;
            }

            try {
                long now = (new Date()).getTime();
                int count = children.length;
                for (int index = 0; index < count; ++index) {
                    File child = children[index];
                    if (child.isDirectory()) {
                        // A subfolder is emptied first so that it can be deleted below;
                        // File.delete fails on a non-empty folder, and a failed delete is not
                        // counted.
                        deletedFiles += clearCacheFolder(child, days);
                    }

                    // The cutoff is days in milliseconds: days = 1 gives now − 86,400,000, and
                    // days = 0 gives now. The long cast keeps the product from overflowing int.
                    if (child.lastModified() < now - (long) days * 24 * 60 * 60 * 1000) {
                        if (child.delete()) {
                            ++deletedFiles;
                        }
                    }
                }
            } catch (Exception exception) {
                // An exception ends the loop, but the count gathered so far is still returned.
                exception.printStackTrace();
            }
        }

        return deletedFiles;
    }

}
