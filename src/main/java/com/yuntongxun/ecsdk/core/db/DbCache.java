/*
 * Provides static logging helpers for database access: prepare logs a verbose line when it is
 * called on the main thread, and notifyChange logs a table write with its ticket, but only when no
 * cursor is passed.
 */
package com.yuntongxun.ecsdk.core.db;

import android.database.Cursor;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Traces the work done on the account database: database calls made on the main thread, and
 * every write with the transaction ticket it ran under.
 */
final class DbCache {

    private static final String TAG = Logger.tagOf(DbCache.class);

    private DbCache() {
    }

    static void prepare() {
        // Compares loopers, so a worker thread without a looper (myLooper returns null) is never
        // flagged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.verbose(TAG, "database access on main thread");
        }
    }

    /**
     * A null cursor marks a write to the table; a query passes its cursor.
     */
    static void notifyChange(String table, Cursor cursor, int ticket) {
        if (cursor == null) {
            Logger.verbose(TAG, "table %s changed , ticket %d", table, ticket);
        }
    }
}
