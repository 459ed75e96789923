/*
 * Stores contacts in the per-account contacts table and reads them back as ECContacts. Single
 * inserts check for an existing row first and then either skip it or overwrite it. The friend list
 * is written in one transaction that updates rows in place and inserts only missing ones.
 * Friendship is just the friend_status column, so clearing friends keeps the contact rows and
 * their profile data.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 联系人存储
 */
public class ContactSqlManager extends AbstractSQLManager {

    /**
     * Maps every stored column except the autoincrement id; callers may remove keys to leave those
     * columns untouched.
     */
    private static ContentValues buildValues(ECContacts contact) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getContactid());
        values.put("nickname", contact.getNickname());
        values.put("remark", contact.getRemarkName());
        values.put("head", contact.getHead());
        values.put("phone", contact.getPhoneNumber());
        values.put("app_user_id", contact.getAppUserId());
        values.put("initial", contact.getInitial());
        values.put("sex", contact.getSex());
        values.put("friend_status", contact.getFriendStatus());
        return values;
    }

    /**
     * Inverse of buildValues; the cursor must sit on a row and include all of these columns.
     */
    private static ECContacts fromCursor(Cursor cursor) {
        ECContacts contact = new ECContacts(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
        contact.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
        contact.setRemarkName(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
        contact.setHead(cursor.getString(cursor.getColumnIndexOrThrow("head")));
        contact.setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        contact.setAppUserId(cursor.getInt(cursor.getColumnIndexOrThrow("app_user_id")));
        contact.setInitial(cursor.getString(cursor.getColumnIndexOrThrow("initial")));
        contact.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
        contact.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friend_status")));
        return contact;
    }

    /**
     * 已有的联系人保持不变
     */
    public static long insertContact(ECContacts contact) {
        if (contact == null) {
            return -1;
        }
        // Uses the contact's own sex and never overwrites, so a contact already stored returns -1.
        return insertContact(contact, contact.getSex(), false);
    }

    /**
     * @param update 已有该联系人时用新资料覆盖，否则保持不变
     * @return 行号，未写入时 -1
     */
    public static long insertContact(ECContacts contact, int sex, boolean update) {
        if (contact == null || contact.getContactid() == null) {
            return -1;
        }
        // The given sex is also written into the passed object, so the caller sees the change.
        contact.setSex(sex);
        SQLiteDatabase db = getDb();
        ContentValues values = buildValues(contact);
        // Checked before writing because contact_id is UNIQUE and inserting a known id would fail.
        if (hasContact(contact.getContactid())) {
            if (!update) {
                return -1;
            }
            // Returns the number of rows changed, not a row id.
            return db.update(TABLES_NAME_CONTACT, values, "contact_id = ?", new String[]{contact.getContactid()});
        }
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert(TABLES_NAME_CONTACT, null, values);
    }

    /**
     * 写入好友列表，已有的联系人更新资料并置为好友
     *
     * @return 本地原来没有的联系人
     */
    public static ArrayList<ECContacts> insertFriend(ArrayList<ECContacts> friends) {
        ArrayList<ECContacts> added = new ArrayList<>();
        if (friends == null) {
            return added;
        }
        SQLiteDatabase db = getDb();
        // One transaction for the whole list, so many rows are written faster and a failure
        // partway rolls all of them back, because setTransactionSuccessful is never reached.
        db.beginTransaction();
        try {
            for (ECContacts contact : friends) {
                if (contact == null || contact.getContactid() == null) {
                    continue;
                }
                // Marks the passed object too, so the returned contacts already carry FRIEND.
                contact.setFriendStatus(ECContacts.FRIEND);
                ContentValues values = buildValues(contact);
                // Without sex, an update keeps the stored value and a new row takes the column
                // default 0.
                values.remove("sex");
                // update returns 0 only when no row has this id, and only that case inserts and
                // counts as added. Example: for [A already stored, B new], A is updated, B is
                // inserted and the result is [B].
                if (db.update(TABLES_NAME_CONTACT, values, "contact_id = ?", new String[]{contact.getContactid()}) == 0) {
                    db.insert(TABLES_NAME_CONTACT, null, values);
                    added.add(contact);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    public static boolean hasContact(String contactId) {
        Cursor cursor = getDb().rawQuery("SELECT 1 FROM " + TABLES_NAME_CONTACT + " WHERE contact_id = ?", new String[]{contactId});
        try {
            // True when at least one row matches; no column is read.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static boolean isMyFriend(String contactId) {
        Cursor cursor = getDb().rawQuery("SELECT 1 FROM " + TABLES_NAME_CONTACT + " WHERE contact_id = ? AND friend_status = ?",
                new String[]{contactId, String.valueOf(ECContacts.FRIEND)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static ECContacts getContact(String contactId) {
        Cursor cursor = getDb().query(TABLES_NAME_CONTACT, null, "contact_id = ?", new String[]{contactId}, null, null, null);
        try {
            // Null when the id is unknown.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 所有好友，按首字母排列
     */
    public static ArrayList<ECContacts> getContactsFriend() {
        // Sorted by initial ignoring case, so "A" and "b" come out as A then b.
        return query("friend_status = ?", new String[]{String.valueOf(ECContacts.FRIEND)});
    }

    private static ArrayList<ECContacts> query(String selection, String[] args) {
        ArrayList<ECContacts> list = new ArrayList<>();
        // A null selection returns every contact.
        Cursor cursor = getDb().query(TABLES_NAME_CONTACT, null, selection, args, null, null, "initial COLLATE NOCASE");
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 所有联系人都置为非好友
     */
    public static int updateFriendState() {
        ContentValues values = new ContentValues();
        values.put("friend_status", 0);
        // A null where clause touches every row; the return is the count changed.
        return getDb().update(TABLES_NAME_CONTACT, values, null, null);
    }

    /**
     * 该联系人置为非好友
     */
    public static int updateFriendState(String contactId) {
        ContentValues values = new ContentValues();
        values.put("friend_status", 0);
        // Returns 0 when the id is not stored.
        return getDb().update(TABLES_NAME_CONTACT, values, "contact_id = ?", new String[]{contactId});
    }
}
