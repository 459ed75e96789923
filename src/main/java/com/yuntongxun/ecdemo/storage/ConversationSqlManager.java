/*
 * Keeps one row per chat session with its display name, last message snippet, time and unread
 * count. updateSession updates or creates the row for each new message and can bump the count.
 * setChattingSessionRead clears the count and marks the session's messages read in the message
 * table. Lists come back newest first, optionally filtered by text.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

import java.util.ArrayList;

/**
 * 会话存储：每个会话的名字、最后一条消息和未读数
 */
public class ConversationSqlManager extends AbstractSQLManager {

    /**
     * 所有会话的未读消息总数
     */
    public static int qureyAllSessionUnreadCount() {
        // An aggregate with no GROUP BY always returns one row, so moveToFirst succeeds even with
        // no sessions.
        Cursor cursor = getDb().rawQuery("SELECT SUM(unread_count) FROM " + TABLES_NAME_IM_SESSION, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int getUnreadCount(String sessionId) {
        Cursor cursor = getDb().rawQuery("SELECT unread_count FROM " + TABLES_NAME_IM_SESSION + " WHERE session_id = ?",
                new String[]{sessionId});
        try {
            // An unknown session counts as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 会话列表，新的在前
     *
     * @param filter 名字或账号包含的文字，空则全部
     */
    public static ArrayList<Conversation> getConversations(String filter) {
        String selection = null;
        String[] args = null;
        if (!TextUtils.isEmpty(filter)) {
            selection = "username LIKE ? OR session_id LIKE ?";
            // The filter is wrapped in % for a contains match on either the name or the id; any %
            // or _ in it act as wildcards.
            args = new String[]{"%" + filter + "%", "%" + filter + "%"};
        }
        ArrayList<Conversation> list = new ArrayList<>();
        // Newest date_time first; with no filter every session is listed.
        Cursor cursor = getDb().query(TABLES_NAME_IM_SESSION, null, selection, args, null, null, "date_time DESC");
        try {
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("session_id")));
                conversation.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                conversation.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow("unread_count")));
                conversation.setContent(cursor.getString(cursor.getColumnIndexOrThrow("snippet")));
                conversation.setDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("date_time")));
                list.add(conversation);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 新消息写入会话，没有该会话时新建
     *
     * @param username 会话名字，空则保持原名
     * @param unread   true 未读数加一
     */
    public static void updateSession(String sessionId, String username, String snippet, long time, boolean unread) {
        SQLiteDatabase db = getDb();
        ContentValues values = new ContentValues();
        values.put("snippet", snippet);
        values.put("date_time", time);
        // An empty name is left out, so an update keeps the stored name.
        if (!TextUtils.isEmpty(username)) {
            values.put("username", username);
        }
        // Updates first; 0 rows changed means the session is new and gets inserted.
        if (db.update(TABLES_NAME_IM_SESSION, values, "session_id = ?", new String[]{sessionId}) == 0) {
            values.put("session_id", sessionId);
            if (!values.containsKey("username")) {
                // A new session with no name uses its id as the name.
                values.put("username", sessionId);
            }
            db.insert(TABLES_NAME_IM_SESSION, null, values);
        }
        // Runs after any insert, so a new session goes from the default 0 to 1. Example: the first
        // unread message creates the row with 0 and this makes it 1; a second message makes it 2.
        if (unread) {
            // Incremented inside SQL, so reading and writing the count is one statement.
            db.execSQL("UPDATE " + TABLES_NAME_IM_SESSION + " SET unread_count = unread_count + 1 WHERE session_id = ?",
                    new Object[]{sessionId});
        }
    }

    /**
     * 进入会话后清除未读数
     */
    public static void setChattingSessionRead(String sessionId) {
        // Clears the session's count first, then marks every message of the session read, then
        // notifies.
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        getDb().update(TABLES_NAME_IM_SESSION, values, "session_id = ?", new String[]{sessionId});
        values = new ContentValues();
        values.put("is_read", 1);
        getDb().update(TABLES_NAME_IM_MESSAGE, values, "session_id = ?", new String[]{sessionId});
        // Listeners are told only after both tables are written.
        IMessageSqlManager.notifyMsgChanged(sessionId);
    }

    public static void delSession(String sessionId) {
        // Only the session row is deleted; its messages in im_message stay.
        getDb().delete(TABLES_NAME_IM_SESSION, "session_id = ?", new String[]{sessionId});
    }
}
