/*
 * Base for the storage classes. It gives them one shared SQLite connection for the current account
 * and opens a separate database file per user id. Each getDb call compares the logged-in id with
 * the one the helper was opened for, and on a change closes the old helper and opens the new file.
 * Subclasses therefore fetch the database through getDb every time instead of keeping it. The four
 * tables are created on the first open of each file.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;

/**
 * IM 本地数据库：联系人、会话、消息、群组，每个登录账号一个库
 */
public abstract class AbstractSQLManager {

    /**
     * Schema version handed to SQLiteOpenHelper for every per-account file.
     */
    private static final int VERSION = 1;

    public static final String TABLES_NAME_CONTACT = "contacts";
    public static final String TABLES_NAME_IM_SESSION = "im_thread";
    public static final String TABLES_NAME_IM_MESSAGE = "im_message";
    public static final String TABLES_NAME_GROUPS = "im_groups";

    /**
     * The open helper and the user id it was opened for; both change together under the class
     * lock.
     */
    private static DatabaseHelper sHelper;
    private static String sUserId;

    /**
     * 当前账号的数据库，切换账号后打开新账号的库
     */
    protected static synchronized SQLiteDatabase getDb() {
        ClientUser user = CCPAppManager.getClientUser();
        // A null user maps to an empty id, so equals never runs on a null receiver.
        String userId = user == null ? "" : user.getUserId();
        if (sHelper == null || !userId.equals(sUserId)) {
            closeDb();
            // One file per account, e.g. user "1001" opens "ecdemo_1001.db".
            sHelper = new DatabaseHelper(CCPAppManager.getContext(), "ecdemo_" + userId + ".db");
            sUserId = userId;
        }
        // The first getWritableDatabase on a new file creates it and runs onCreate.
        return sHelper.getWritableDatabase();
    }

    public static synchronized void closeDb() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
            // Clearing the id as well makes the next getDb open a fresh helper.
            sUserId = null;
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // contact_id is UNIQUE, one row per contact, so the storage classes check or update
            // before inserting.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_CONTACT + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT UNIQUE, nickname TEXT, remark TEXT, "
                    + "head TEXT, phone TEXT, app_user_id INTEGER, initial TEXT, sex INTEGER DEFAULT 0, "
                    + "friend_status INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_SESSION + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT UNIQUE, username TEXT, "
                    + "unread_count INTEGER DEFAULT 0, snippet TEXT, date_time INTEGER DEFAULT 0)");
            // msg_id is UNIQUE, so the same message cannot be stored twice.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_MESSAGE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT UNIQUE, session_id TEXT, sender TEXT, "
                    + "nickname TEXT, box_type INTEGER, msg_type INTEGER, text TEXT, user_data TEXT, "
                    + "send_status INTEGER, server_time INTEGER, is_read INTEGER DEFAULT 0)");
            // Rows written without them get is_notice on and is_join off.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_GROUPS + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT UNIQUE, name TEXT, owner TEXT, "
                    + "declared TEXT, type INTEGER, permission INTEGER, member_count INTEGER, date_created TEXT, "
                    + "is_notice INTEGER DEFAULT 1, is_join INTEGER DEFAULT 0, is_discuss INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
