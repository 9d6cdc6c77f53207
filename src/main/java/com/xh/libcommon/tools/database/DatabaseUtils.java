/*
 * Keeps one SQLiteOpenHelper for the account database; initHelper must run before getDatabase is
 * used.
 */
package com.xh.libcommon.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号数据库
 */
public class DatabaseUtils {

    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper helper;

    public static void initHelper(Context context, String dbName) {
        if (helper != null) {
            // Re-initialising closes the previous helper first, so switching database names
            // doesn't leave the old one open.
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created; onUpgrade is empty because
                // the version constant stays 1.
                db.execSQL(SdkUserTable.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
