/*
 * Holds one offline message row, filled from a cache cursor by readFrom or from a sync answer by
 * MessageParser. The second group of fields mirrors the first.
 */
package com.yuntongxun.ecsdk.core;

import android.database.Cursor;

/**
 * One row of the offline message cache: "select msgver, content, isGet, syncNum, crc".
 */
public class OfflineMessage {

    public int msgVer;
    public String content;
    public int isGet;
    public int syncNum;
    public int crc;

    /** the cached push json, the same as content */
    public String payload;
    /** row id, the same as msgVer */
    public int id;
    /** version requested by a sync, the same as msgVer */
    public int version;
    /** 1 once the content is fetched */
    public int status;
    /** sync attempts */
    public int syncCount;

    public final void readFrom(Cursor cursor) {
        // Reads by column index, so the query must select msgver, content, isGet, syncNum and crc
        // in that order.
        msgVer = cursor.getInt(0);
        content = cursor.getString(1);
        isGet = cursor.getInt(2);
        syncNum = cursor.getInt(3);
        crc = cursor.getInt(4);
        // The twin fields are copied only once, here; changing one field later does not update its
        // twin.
        payload = content;
        id = msgVer;
        version = msgVer;
        status = isGet;
        syncCount = syncNum;
    }
}
