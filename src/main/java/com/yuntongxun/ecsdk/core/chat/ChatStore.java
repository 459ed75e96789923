/*
 * Declares the chats table, with one row per sessionId holding the last message id, an unread
 * count that defaults to 0 and a timestamp, and exposes its creation statement through ChatSchema;
 * the store keeps the DbManager2 it is given.
 */
package com.yuntongxun.ecsdk.core.chat;

import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.db.TableSchema;

/**
 * Sessions of the account: the last message and the number of unread ones.
 */
public class ChatStore {

    /**
     * IF NOT EXISTS lets this statement run against an existing table without failing.
     */
    public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS chats ( sessionId TEXT PRIMARY KEY, lastMsgId TEXT, unreadCount INT default 0, dateTime INTEGER )"};

    public static final class ChatSchema implements TableSchema {

        @Override
        public final String[] getCreateStatements() {
            return CREATE_TABLE_SQL;
        }
    }

    private final DbManager2 database;

    public ChatStore(DbManager2 database) {
        this.database = database;
    }
}
