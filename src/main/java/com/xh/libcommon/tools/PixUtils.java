/*
 * Screen size and dp conversion from the Application's display metrics, which are read again on
 * every call.
 */
package com.xh.libcommon.tools;

import android.util.DisplayMetrics;

import com.xh.libcommon.global.AppGlobals;

public class PixUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative dp: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
