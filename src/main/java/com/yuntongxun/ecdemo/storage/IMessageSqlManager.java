package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息存储，消息变化时通知观察者（主线程）
 */
public class IMessageSqlManager extends AbstractSQLManager {

    /**
     * 收到的消息
     */
    public static final int BOX_TYPE_IN = 1;
    /**
     * 发出的消息
     */
    public static final int BOX_TYPE_OUT = 2;

    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_RECEIVED = 4;

    private static final List<OnMessageChange> sObservers = new ArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void registerMsgObserver(OnMessageChange observer) {
        synchronized (sObservers) {
            if (observer != null && !sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }

    public static void notifyMsgChanged(final String session) {
        final List<OnMessageChange> observers;
        synchronized (sObservers) {
            observers = new ArrayList<>(sObservers);
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMessageChange observer : observers) {
                    observer.onChanged(session);
                }
            }
        });
    }

    /**
     * 写入一条消息并更新它的会话；收到的消息计入未读
     *
     * @param username 会话名字，空则保持原名
     * @return 行号，已有同一 msgId 的消息时 -1
     */
    public static long insertMessage(String msgId, String sessionId, String username, String sender, String nickname,
                                     int boxType, String text, String userData, int status, long time) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("session_id", sessionId);
        values.put("sender", sender);
        values.put("nickname", nickname);
        values.put("box_type", boxType);
        values.put("text", text);
        values.put("user_data", userData);
        values.put("send_status", status);
        values.put("server_time", time);
        values.put("is_read", boxType == BOX_TYPE_OUT ? 1 : 0);
        long row = getDb().insert(TABLES_NAME_IM_MESSAGE, null, values);
        if (row != -1) {
            ConversationSqlManager.updateSession(sessionId, username, text, time, boxType == BOX_TYPE_IN);
            notifyMsgChanged(sessionId);
        }
        return row;
    }

    public static int setIMessageSendStatus(String msgId, int status) {
        ContentValues values = new ContentValues();
        values.put("send_status", status);
        Cursor cursor = getDb().rawQuery("SELECT session_id FROM " + TABLES_NAME_IM_MESSAGE + " WHERE msg_id = ?", new String[]{msgId});
        String session = "";
        try {
            if (cursor.moveToFirst()) {
                session = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        int count = getDb().update(TABLES_NAME_IM_MESSAGE, values, "msg_id = ?", new String[]{msgId});
        notifyMsgChanged(session);
        return count;
    }

    /**
     * 会话的消息，旧的在前；行号列名为 _id
     */
    public static Cursor getMessageCursor(String sessionId) {
        return getDb().rawQuery("SELECT id AS _id, msg_id, sender, nickname, box_type, text, user_data, send_status, server_time FROM "
                + TABLES_NAME_IM_MESSAGE + " WHERE session_id = ? ORDER BY server_time, id", new String[]{sessionId});
    }

    /**
     * 删除会话的全部消息和该会话
     */
    public static void deleteChattingMessage(String sessionId) {
        getDb().delete(TABLES_NAME_IM_MESSAGE, "session_id = ?", new String[]{sessionId});
        ConversationSqlManager.delSession(sessionId);
        notifyMsgChanged(sessionId);
    }
}
