/*
 * Typed access to one private SharedPreferences file: putValue picks the editor method from the
 * value's runtime type and getValue picks the getter from the default's type, so a read must pass
 * a default of the same type that was written.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.libcommon.global.AppGlobals;

/**
 * SDK的本地键值存储，取值类型跟随默认值
 */
public class SpUtils {

    private static final String FILE_NAME = "xh_sdk_sp";

    private static SharedPreferences getSp() {
        return AppGlobals.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and all other types, e.g. a Double 3.5, are stored as text ("3.5"); a null
            // value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any default other than the four boxed types must be a String or null to pass this cast;
        // a key written as an Integer and read with a Long default throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
