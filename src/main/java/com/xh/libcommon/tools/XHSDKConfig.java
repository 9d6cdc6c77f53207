/*
 * Static holder for the game's ids and key; loadConfig fills all five fields from string resources
 * of those names, and every getter returns null until loadConfig has run.
 */
package com.xh.libcommon.tools;

import android.app.Application;

import com.xh.libcommon.global.AppGlobals;

/**
 * 宿主游戏的SDK参数，取自宿主的字符串资源
 */
public class XHSDKConfig {

    /**
     * Fixed library version string, independent of the loaded values.
     */
    public static final String SDK_VERSION = "1.0.0";

    private static String xhPid;
    private static String xhGid;
    private static String xhGameKey;
    private static String xhMid;
    private static String xhPMid;

    /**
     * Calling it again reloads all five fields, replacing the earlier values.
     */
    public static void loadConfig() {
        Application application = AppGlobals.getApplication();
        xhPid = readString(application, "pid");
        xhGid = readString(application, "gid");
        xhGameKey = readString(application, "game_key");
        xhMid = readString(application, "mid");
        xhPMid = readString(application, "p_mid");
    }

    /**
     * An absent resource reads as an empty value.
     */
    private static String readString(Application application, String name) {
        int id = ResourcesUtil.getStringId(application, name);
        // getIdentifier yields 0 for an unknown name, and reading id 0 would throw, hence the
        // check.
        return id == 0 ? "" : ResourcesUtil.getString(application, id);
    }

    public static String getXhPid() {
        return xhPid;
    }

    public static String getXhGid() {
        return xhGid;
    }

    public static String getXhGameKey() {
        return xhGameKey;
    }

    public static String getXhMid() {
        return xhMid;
    }

    public static String getXhPMid() {
        return xhPMid;
    }
}
