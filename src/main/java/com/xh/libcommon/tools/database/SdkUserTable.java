/*
 * Data access for the sdk_user table through the database DatabaseUtils opens, so
 * DatabaseUtils.initHelper must have run first. update writes a whole account keyed by login name,
 * getAllSDKUsers reads every row newest first, and delete removes one name.
 */
package com.xh.libcommon.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号表：按登录名唯一，最近保存的排在最前
 */
public class SdkUserTable {

    private static final String TABLE = "sdk_user";
    /**
     * Package-visible so DatabaseUtils can create the table; loginName as primary key is what
     * turns a second save of the same name into a replace.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (loginName TEXT PRIMARY KEY, password TEXT, phone TEXT, token TEXT)";

    private static SdkUserTable sdkUserTable;

    public static synchronized SdkUserTable getInstance(Context context) {
        if (sdkUserTable == null) {
            sdkUserTable = new SdkUserTable();
        }
        return sdkUserTable;
    }

    /**
     * Insert or replace by login name; a replaced row gets a new rowid, so it becomes the newest.
     */
    public void update(SdkUser sdkUser) {
        ContentValues values = new ContentValues();
        values.put("loginName", sdkUser.loginName);
        values.put("password", sdkUser.password);
        values.put("phone", sdkUser.phone);
        values.put("token", sdkUser.token);
        // REPLACE deletes the conflicting row and inserts a new one, so every column is
        // overwritten, including with null fields of sdkUser.
        DatabaseUtils.getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<SdkUser> getAllSDKUsers() {
        ArrayList<SdkUser> users = new ArrayList<>();
        // rowid DESC puts the latest insert first: saving a, b, then a again lists a, b. The
        // cursor is closed by try-with-resources.
        try (Cursor cursor = DatabaseUtils.getDatabase().query(TABLE, null, null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                SdkUser user = new SdkUser();
                user.loginName = cursor.getString(cursor.getColumnIndexOrThrow("loginName"));
                user.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                user.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                user.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                users.add(user);
            }
        }
        return users;
    }

    public void delete(String loginName) {
        // Deleting an unknown name changes nothing and raises no error.
        DatabaseUtils.getDatabase().delete(TABLE, "loginName = ?", new String[]{loginName});
    }
}
