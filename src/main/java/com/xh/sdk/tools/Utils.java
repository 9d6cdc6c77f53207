/*
 * Opens a URL in whatever app handles ACTION_VIEW, started from the SDK's game activity as a new
 * task; if no app can handle it, the failure is only logged and nothing is shown.
 */
package com.xh.sdk.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.xh.libcommon.tools.LogUtil;
import com.xh.sdk.SDKManager;

public class Utils {

    /**
     * 用浏览器打开链接
     */
    public static void loadUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SDKManager.getInstance().getGameActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("loadUrl: no browser for " + url);
        }
    }
}
