package com.yuntongxun.ecsdk.core.db;

import android.database.Cursor;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Stamps a new database with the schema version and refuses one written by a newer SDK.
 */
final class DbVersionChecker {

    static final int DB_VERSION = 1;

    private static final String TAG = Logger.tagOf(DbVersionChecker.class);

    private DbVersionChecker() {
    }

    static boolean checkVersion(DbManager2 db) {
        Cursor cursor = db.rawQuery("PRAGMA user_version");
        if (cursor == null) {
            return false;
        }
        // An empty result counts as version 0, which is what SQLite reports for a fresh database.
        int version = 0;
        if (cursor.moveToFirst()) {
            version = cursor.getInt(0);
        }
        // Closed before any branch returns, so no path leaves the cursor open.
        cursor.close();
        if (version > DB_VERSION) {
            Logger.error(TAG, "db version %d newer than %d", version, DB_VERSION);
            return false;
        }
        // A new file reads 0, so user_version is set to 1 and the result is whether that statement
        // succeeded; a file at 2 has already returned false, unchanged.
        if (version < DB_VERSION) {
            return db.execSQL("PRAGMA user_version = " + DB_VERSION);
        }
        return true;
    }
}
