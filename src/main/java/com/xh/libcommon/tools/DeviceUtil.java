/*
 * Static device lookups: ANDROID_ID and package name come from the Application found through
 * AppGlobals, while brand, model and OS release come from Build constants.
 */
package com.xh.libcommon.tools;

import android.os.Build;
import android.provider.Settings;

import com.xh.libcommon.global.AppGlobals;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static String getDeviceID() {
        return Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName() {
        return AppGlobals.getApplication().getPackageName();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
