/*
 * Name-based resource lookups in the context's own package: each typed getter passes its resource
 * type to getId, which returns 0 when no such resource exists.
 */
package com.xh.libcommon.tools;

import android.content.Context;

/**
 * 按名字查找宿主包内的资源id
 */
public class ResourcesUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * Throws Resources.NotFoundException for id 0, so check the lookup result first, as
     * XHSDKConfig does.
     */
    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
