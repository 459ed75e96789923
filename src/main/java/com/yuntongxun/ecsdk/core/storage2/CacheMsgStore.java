/*
 * Tracks pushed messages per version in the CacheMsginfo table through flag states. createMsgVer
 * adds placeholder rows with isGet 0, and getPendingMsgs lists placeholders still worth fetching.
 * updateSync writes back content and counters, and getNotifyMsgs returns fetched rows not yet
 * announced. markNotified sets notify to 1, and deleteNotifiedUpTo prunes announced rows.
 * insertMsg skips the placeholder step and stores a pushed message as already fetched, and every
 * list-returning read stops at the first gap in msgver.
 */
package com.yuntongxun.ecsdk.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.db.TableSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CacheMsgStore extends BaseStore {

    private final DbManager2 database;
    /**
     * msgver is the primary key, so each version has at most one row; a plain insert leaves
     * syncNum, notify and isGet at 0 and content and crc null.
     */
    public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS CacheMsginfo ( msgver INTEGER PRIMARY KEY, crc INT, syncNum INT default 0 , notify INT default 0, content TEXT , isGet int default 0)"};

    public CacheMsgStore(DbManager2 database) {
        this.database = database;
    }

    public static final class CacheMsgSchema implements TableSchema {

        @Override
        public final String[] getCreateStatements() {
            return CacheMsgStore.CREATE_TABLE_SQL;
        }
    }

    /**
     * 缓存推送消息
     */
    public final long insertMsg(PushMessage message) {
        // A null message is rejected with -1 before the database is touched.
        if(message == null) {
            return -1L;
        } else {
            ContentValues values = new ContentValues();
            values.put("msgver", message.msgVer);
            values.put("crc", message.crc);
            // A pushed message arrives with its content, so it is stored as fetched (isGet 1) with
            // one sync counted and not yet announced (notify 0).
            values.put("syncNum", 1);
            values.put("notify", 0);
            values.put("content", message.content);
            values.put("isGet", 1);
            return this.database.insert("CacheMsginfo", values);
        }
    }

    /**
     * 判断是否有未同步消息
     */
    public final boolean hasSyncPending(int ver) {
        // Looks only at the lowest version above ver. Example: with rows 5 (syncNum 3) and 6
        // (syncNum 0), ver 4 reads row 5 and returns true, and ver 5 reads row 6 and returns
        // false. No row above ver also gives false.
        String sql = "select syncNum from CacheMsginfo where msgver > " + ver + " order by msgver asc LIMIT 1";
        Cursor cursor = database.rawQuery(sql);
        boolean need = false;

        if (cursor != null) {
            int count = cursor.getCount();

            if(count > 0) {
                cursor.moveToFirst();
                int syncNum = cursor.getInt(0);
                if(syncNum >= 2) {
                    need = true;
                }
            }
            cursor.close();
        }

        return need;
    }

    /**
     * 创建指定范围的消息版本
     */
    public final boolean createMsgVer(int fromVer, int toVer) {
        // Starts at -1 so the finally block has a value to pass even if beginTransaction throws.
        int transaction = -1;

        try {
            transaction = this.database.beginTransaction();
            // If fromVer is 0 or below, or above toVer, the method returns false and the
            // transaction ends without being marked successful.
            if(fromVer > 0 && fromVer <= toVer) {
                SQLiteStatement statement = this.database.compileStatement("INSERT INTO CacheMsginfo (msgver) VALUES (?)");

                // fromVer doubles as the loop counter. Example: createMsgVer(3, 5) inserts
                // placeholders 3, 4 and 5 in one transaction. A version that already exists makes
                // executeInsert throw; that is logged, false is returned and the batch is never
                // marked successful.
                while(fromVer <= toVer) {
                    statement.bindLong(1, fromVer);
                    statement.executeInsert();
                    ++fromVer;
                }

                this.database.setTransactionSuccessful(transaction);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.error("ECSDK.Storage", e, "get Exception on createMsgVer");
            return false;
        } finally {
            this.database.endTransaction(transaction);
        }
    }

    /**
     * Returns true unless a row for msgVer exists and its stored content parses to a message with
     * the same crc, so a missing row counts as changed.
     */
    public final boolean isContentChanged(int msgVer, long crc) {
        String sql = "select content from CacheMsginfo where msgver = " + msgVer;
        Cursor cursor = this.database.rawQuery(sql);
        boolean changed = true;
        if(cursor != null) {
            int count = cursor.getCount();
            if(count > 0) {
                cursor.moveToFirst();
                String content = cursor.getString(0);

                PushMessage message = MessageParser.parse(content);
                if(message != null && message.crc == crc) {
                    changed = false;
                }
            }
            cursor.close();
        }
        return changed;
    }

    /**
     * 更新到到CacheMsginfo
     */
    public final boolean updateSync(List<OfflineMessage> messages) {
        // Null or empty input returns false without opening a transaction.
        if (messages == null || messages.isEmpty()) {
            return false;
        }

        int transaction = -1;

        try {
            transaction = this.database.beginTransaction();
            // Each message updates the row matching its msgVer; no row is inserted here, so a
            // message whose version has no row changes nothing.
            for (OfflineMessage message : messages) {
                DbManager2 db = this.database;
                ContentValues values = new ContentValues();
                values.put("isGet", Integer.valueOf(message.isGet));
                values.put("content", message.content);
                values.put("syncNum", Integer.valueOf(message.syncNum));
                values.put("crc", Integer.valueOf(message.crc));
                String where = "msgver=" + message.msgVer;
                db.update("CacheMsginfo", values, where);
            }

            // Listeners are notified only after the whole batch is marked successful; any
            // exception skips both steps and returns false.
            this.database.setTransactionSuccessful(transaction);
            this.notifyChanged();
            return true;
        } catch (Exception e) {
            Logger.error("ECSDK.CacheMsgStorage", e, "get Exception on updateSync");
            return false;
        } finally {
            this.database.endTransaction(transaction);
        }
    }

    /**
     * 重置所有同步消息状态
     */
    public final long resetSyncNum() {
        ContentValues values = new ContentValues();
        // Clears the counter on every row; the string "0" is stored as an integer because the
        // column has INT affinity.
        values.put("syncNum", "0");
        return this.database.update("CacheMsginfo", values, null);
    }

    /**
     * 删除消息版本
     */
    public final long deleteMsgVers(String vers) {
        // vers is placed verbatim inside IN (...), so it must already be a comma-separated list
        // such as "3,4,7"; null or empty returns -1 without a query.
        return StringHelper2.isEmpty(vers) ? -1L : this.database.delete("CacheMsginfo", "msgver IN (" + vers + ")", (String[])null);
    }

    private List<OfflineMessage> getUnsyncedMsgs(int fromVer, int toVer) {
        // The range is above fromVer and at most toVer; only fetched, unannounced rows match.
        String sql = "select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 1 and notify = 0 and msgver > " + fromVer + " and msgver <=" + toVer;
        Cursor cursor = this.database.rawQuery(sql);
        List<OfflineMessage> offlineMessages = null;

        if (cursor != null) {
            int count = cursor.getCount();
            if(count > 0) {
                offlineMessages = new ArrayList<OfflineMessage>();
                OfflineMessage msg = null;

                while(cursor.moveToNext()) {
                    OfflineMessage message = new OfflineMessage();
                    message.readFrom(cursor);
                    // Stops at the first gap: rows 4, 5 and 7 with fromVer 3 and toVer 9 give [4,
                    // 5], leaving 7 for a later call. When nothing matches, the result stays null
                    // rather than an empty list.
                    if(msg != null && message.msgVer - msg.msgVer > 1) {
                        break;
                    }
                    offlineMessages.add(message);
                    msg = message;
                }
            }
            cursor.close();
        }

        return offlineMessages;
    }

    /**
     * 获取待同步的消息
     */
    public final List<OfflineMessage> getPendingMsgs(int fromVer) {
        // Returns placeholders not yet fetched (isGet 0) and tried fewer than three times, at most
        // ten per call, cut at the first gap; the result is null when none match.
        String sql = "select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 0 and syncNum < 3 and msgver > " + fromVer + " LIMIT 10";
        Cursor cursor = this.database.rawQuery(sql);

        List<OfflineMessage> offlineMessages = null;
        if (cursor != null) {
            int offline = cursor.getCount();
            if(offline > 0) {
                offlineMessages = new ArrayList<OfflineMessage>();
                OfflineMessage msg = null;

                while(cursor.moveToNext()) {
                    OfflineMessage message = new OfflineMessage();
                    message.readFrom(cursor);
                    if(msg != null && message.msgVer - msg.msgVer > 1) {
                        break;
                    }

                    offlineMessages.add(message);
                    msg = message;
                }
            }

            cursor.close();
        }

        return offlineMessages;
    }

    /**
     * 获取消息
     */
    public final List<OfflineMessage> getNotifyMsgs(int startVer, int endVer) {
        // An endVer at or below startVer means no upper bound. getNotifyMsgs(10, 10) scans every
        // fetched, unannounced row above 10, while getNotifyMsgs(10, 15) delegates with the range
        // up to 15. Both stop at the first gap and return null when nothing matches.
        if(startVer >= endVer) {
            String sql = "select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 1 and notify = 0 and msgver > " + startVer;
            Cursor cursor = this.database.rawQuery(sql);
            List<OfflineMessage> offlineMsgs = null;

            if(cursor != null) {
                int count = cursor.getCount();
                if(count > 0) {
                    offlineMsgs = new ArrayList<OfflineMessage>();
                    OfflineMessage offlineMessage = null;

                    while(cursor.moveToNext()) {
                        OfflineMessage message = new OfflineMessage();
                        message.readFrom(cursor);
                        if(offlineMessage != null && message.msgVer - offlineMessage.msgVer > 1) {
                            break;
                        }

                        offlineMsgs.add(message);
                        offlineMessage = message;
                    }
                }

                cursor.close();
            }

            return offlineMsgs;
        } else {
            return this.getUnsyncedMsgs(startVer, endVer);
        }
    }

    /**
     * 通知标注离线通知
     */
    public final void markNotified(List<OfflineMessage> msgs) {
        if(msgs != null && !msgs.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("msgver IN (");
            // Records where the version list starts, so a comma is written only after a version
            // has been appended; null entries are skipped. Example: versions 3, null, 5 give
            // "msgver IN (3,5)".
            int prefixLength = builder.length();
            Iterator<OfflineMessage> iterator = msgs.iterator();

            while(iterator.hasNext()) {
                OfflineMessage msg = iterator.next();
                if(msg != null) {
                    if(builder.length() > prefixLength) {
                        builder.append(",");
                    }

                    builder.append(msg.msgVer);
                }
            }

            StringBuilder where = builder.append(")");
            ContentValues values = new ContentValues();
            values.put("notify", Integer.valueOf(1));
            this.database.update("CacheMsginfo", values, where.toString());
        }
    }

    /**
     * 获取当前CacheMsginfo最大消息版本
     */
    public final int getMaxVersion() {
        // Returns 0 when the query yields no row.
        int version = 0;
        String sql = "select max(msgver) as maxVersion from CacheMsginfo";
        Cursor cursor = this.database.rawQuery(sql);

        if (cursor != null) {
            int getCount = cursor.getCount();
            if (getCount > 0 && cursor.moveToFirst()) {
                version = cursor.getInt(cursor.getColumnIndex("maxVersion"));
            }

            cursor.close();
        }

        return version;
    }

    public final boolean hasUnreadMsg(int ver) {
        // Examines a single row above ver that has fewer than three sync attempts, and reports
        // true only if that row was already fetched (isGet 1).
        String sql = "select syncNum ,isGet from CacheMsginfo where syncNum <3 and msgver > " + ver + " limit 1";
        Cursor cursor = this.database.rawQuery(sql);
        boolean unread = false;

        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                int isGet = cursor.getInt(1);
                if(isGet == 1) {
                    unread = true;
                }
            }

            cursor.close();
        }
        return unread;
    }

    /**
     * 统计未处理消息总数
     */
    public final int countUnread(int ver) {
        // Counts fetched versions above ver that have not been announced yet.
        String sql = "select count(msgver) from CacheMsginfo where isGet = 1 and notify = 0 and msgver > " + ver;
        Cursor cursor = this.database.rawQuery(sql);

        int unread = 0;
        if(cursor != null) {
            int count = cursor.getCount();
            if(count > 0) {
                cursor.moveToFirst();
                unread = cursor.getInt(0);
            }
            cursor.close();
        }
        return unread;
    }

    /**
     * 清除已通知标识
     */
    public final void clearNotify() {
        ContentValues values = new ContentValues();
        values.put("notify", Integer.valueOf(0));
        // Resets notify on every fetched row, so getNotifyMsgs and countUnread report those rows
        // again.
        this.database.update("CacheMsginfo", values, " isGet = 1");
    }

    /**
     * 删除已通知过的消息
     */
    public final long deleteNotifiedUpTo(int version) {
        // Removes only rows at or below version that are marked notified; unannounced rows in that
        // range, placeholders included, stay.
        return this.database.delete("CacheMsginfo", "msgver<=? and notify=?", new String[]{String.valueOf(version), "1"});
    }

    /**
     * 删除当前及以后的离线数据
     */
    public final long deleteFrom(int version) {
        // Removes version itself and every row above it, whatever their flags.
        return this.database.delete("CacheMsginfo", "msgver >= " + version, (String[])null);
    }

}
