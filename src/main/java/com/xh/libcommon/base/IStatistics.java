/*
 * One-method contract for a statistics plug-in; PluginUtils hands it out, possibly null.
 */
package com.xh.libcommon.base;

import android.content.Context;

/**
 * 统计插件接口：设备信息上报成功后回调
 */
public interface IStatistics {

    void onDeviceSuccessfully(Context context);
}
