/*
 * Logs under the fixed tag XHSDK: d at debug level, openLog at info level.
 */
package com.xh.libcommon.tools;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "XHSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 对接方可见的日志
     */
    public static void openLog(String msg) {
        Log.i(TAG, msg);
    }
}
