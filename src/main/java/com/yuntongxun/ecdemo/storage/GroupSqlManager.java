/*
 * Caches groups and discussion groups in the im_groups table. insertGroup writes an ECGroup,
 * creating or updating the row by group_id, and decides whether the joined flag is written. The
 * readers rebuild ECGroup objects or answer joined and notify questions from a single column.
 * Permission is stored as its enum ordinal, so the enum order must stay fixed for stored rows to
 * read back correctly.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;

/**
 * 群组存储
 */
public class GroupSqlManager extends AbstractSQLManager {

    /**
     * 写入或更新一个群组
     *
     * @param join       是否已加入
     * @param ignoreJoin true 时已有的群组保持原来的加入状态
     * @param isDiscuss  是否讨论组
     */
    public static long insertGroup(ECGroup group, boolean join, boolean ignoreJoin, boolean isDiscuss) {
        // Without a group id there is nothing to key on, so -1 is returned.
        if (group == null || TextUtils.isEmpty(group.getGroupId())) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("group_id", group.getGroupId());
        values.put("name", group.getName());
        values.put("owner", group.getOwner());
        values.put("declared", group.getDeclare());
        values.put("type", group.getGroupType());
        // Stored as an ordinal; null becomes 0, which reads back as the first Permission constant.
        values.put("permission", group.getPermission() == null ? 0 : group.getPermission().ordinal());
        values.put("member_count", group.getCount());
        values.put("date_created", group.getDateCreated());
        values.put("is_notice", group.isNotice() ? 1 : 0);
        values.put("is_discuss", isDiscuss ? 1 : 0);
        SQLiteDatabase db = getDb();
        // Existence is read before writing because group_id is UNIQUE and a second insert would
        // fail.
        boolean exists = getECGroup(group.getGroupId()) != null;
        // is_join is always written for new groups, but for existing ones only when ignoreJoin is
        // false. Example: with is_join 1 stored, a call with join false and ignoreJoin true keeps
        // 1, while ignoreJoin false sets 0.
        if (!exists || !ignoreJoin) {
            values.put("is_join", join ? 1 : 0);
        }
        if (exists) {
            // Returns the number of rows changed, not a row id.
            return db.update(TABLES_NAME_GROUPS, values, "group_id = ?", new String[]{group.getGroupId()});
        }
        return db.insert(TABLES_NAME_GROUPS, null, values);
    }

    /**
     * is_join is not copied into the ECGroup; getJoinState reads it.
     */
    private static ECGroup fromCursor(Cursor cursor) {
        ECGroup group = new ECGroup();
        group.setGroupId(cursor.getString(cursor.getColumnIndexOrThrow("group_id")));
        group.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        group.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
        group.setDeclare(cursor.getString(cursor.getColumnIndexOrThrow("declared")));
        group.setGroupType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        // Indexes Permission.values() by the ordinal written in insertGroup.
        group.setPermission(ECGroup.Permission.values()[cursor.getInt(cursor.getColumnIndexOrThrow("permission"))]);
        group.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("member_count")));
        group.setDateCreated(cursor.getString(cursor.getColumnIndexOrThrow("date_created")));
        group.setIsNotice(cursor.getInt(cursor.getColumnIndexOrThrow("is_notice")) == 1);
        group.setIsDiscuss(cursor.getInt(cursor.getColumnIndexOrThrow("is_discuss")) == 1);
        return group;
    }

    public static ECGroup getECGroup(String groupId) {
        Cursor cursor = getDb().query(TABLES_NAME_GROUPS, null, "group_id = ?", new String[]{groupId}, null, null, null);
        try {
            // Null when the group is unknown.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 已加入的群组
     *
     * @param filter 群名包含的文字，空则全部
     */
    public static ArrayList<ECGroup> getJoinGroups(String filter) {
        String selection = "is_join = 1";
        String[] args = null;
        if (!TextUtils.isEmpty(filter)) {
            // The name filter is a contains match added to the joined condition.
            selection += " AND name LIKE ?";
            args = new String[]{"%" + filter + "%"};
        }
        ArrayList<ECGroup> list = new ArrayList<>();
        // id only grows and updates keep it, so id DESC lists the most recently inserted groups
        // first.
        Cursor cursor = getDb().query(TABLES_NAME_GROUPS, null, selection, args, null, null, "id DESC");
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
     * 是否仍在该群中
     */
    public static boolean getJoinState(String groupId) {
        return queryFlag(groupId, "is_join");
    }

    /**
     * 该群的新消息是否提醒
     */
    public static boolean isGroupNotify(String groupId) {
        return queryFlag(groupId, "is_notice");
    }

    private static boolean queryFlag(String groupId, String column) {
        Cursor cursor = getDb().query(TABLES_NAME_GROUPS, new String[]{column}, "group_id = ?", new String[]{groupId}, null, null, null);
        try {
            // An unknown group, or any stored value other than 1, gives false.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    public static int updateGroupNotify(String groupId, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("is_notice", notify ? 1 : 0);
        // Returns 0 when the group is not stored; no row is created.
        return getDb().update(TABLES_NAME_GROUPS, values, "group_id = ?", new String[]{groupId});
    }
}
