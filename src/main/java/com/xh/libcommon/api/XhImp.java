/*
 * Lazily created singleton facade; logout looks up the shared plug-in through PluginUtils on each
 * call, creating it by reflection if it doesn't exist yet.
 */
package com.xh.libcommon.api;

import android.content.Context;

import com.xh.libcommon.tools.PluginUtils;

/**
 * 公共库对外入口，转发到SDK插件
 */
public class XhImp {

    private static XhImp xhImp;

    public static synchronized XhImp getInstance() {
        if (xhImp == null) {
            xhImp = new XhImp();
        }
        return xhImp;
    }

    public void logout(Context context) {
        PluginUtils.getInstance().getiPluginLogic().logout(context);
    }
}
