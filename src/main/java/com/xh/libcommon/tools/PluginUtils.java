/*
 * Lazily built process singleton that owns the plug-in instance and the optional statistics
 * plug-in; these two getters are how other code reaches them.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.base.IStatistics;

/**
 * 插件加载：SDK插件类由反射创建，公共库不依赖SDK包
 */
public class PluginUtils {

    private static final String PLUGIN_LOGIC_CLASS = "com.xh.sdk.openapi.XhSdkPluginLogic";

    private static PluginUtils pluginUtils;

    private IPluginLogic iPluginLogic;

    private IStatistics iStatistics;

    public static synchronized PluginUtils getInstance() {
        if (pluginUtils == null) {
            pluginUtils = new PluginUtils();
        }
        return pluginUtils;
    }

    /**
     * Creates the plug-in once; later calls return the same instance.
     */
    public synchronized IPluginLogic getiPluginLogic() {
        if (iPluginLogic == null) {
            try {
                // A missing class, a missing no-arg constructor or a throwing constructor all
                // surface as IllegalStateException; a class that doesn't implement IPluginLogic
                // fails the cast with ClassCastException instead.
                iPluginLogic = (IPluginLogic) Class.forName(PLUGIN_LOGIC_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("插件加载失败: " + PLUGIN_LOGIC_CLASS, e);
            }
        }
        return iPluginLogic;
    }

    /**
     * Null when the host registered no statistics plug-in.
     */
    public IStatistics getiStatistics() {
        return iStatistics;
    }
}
