/*
 * Returns the process Application by invoking ActivityThread.currentApplication reflectively, so
 * no context is needed; any reflection failure becomes IllegalStateException.
 */
package com.xh.libcommon.global;

import android.app.Application;

/**
 * 全局Application，由 ActivityThread 反射获取
 */
public class AppGlobals {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
