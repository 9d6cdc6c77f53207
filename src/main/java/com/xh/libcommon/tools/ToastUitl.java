/*
 * Short toast on the Application context; call from a Looper thread, normally the main one.
 */
package com.xh.libcommon.tools;

import android.widget.Toast;

import com.xh.libcommon.global.AppGlobals;

public class ToastUitl {

    public static void showShort(String msg) {
        Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
