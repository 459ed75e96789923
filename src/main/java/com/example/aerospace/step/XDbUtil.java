/*
 * Opens the per-user xUtils database at version 1 and enables write-ahead logging on the
 * underlying SQLite database each time it is opened. Every call builds a fresh DaoConfig from the
 * current user.
 */
package com.example.aerospace.step;

import com.example.aerospace.utils.SpUtils;

import org.xutils.DbManager;
import org.xutils.x;

public class XDbUtil {
    public static DbManager getDbManager() {
        // The user ID is prefixed to the file name, so each signed-in user gets a separate file;
        // for example, user 42 gets "42runStep.db".
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(SpUtils.getUserInfo().getUserId() + "runStep.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        return x.getDb(config);
    }
}
