/*
 * Stores typed settings in the userinfo table as a string plus a type code and caches every
 * looked-up id. getValue turns the string back into the type named by the code. setValue writes,
 * replaces or deletes the row and evicts the cache entry so the next read reloads it.
 */
package com.yuntongxun.ecsdk.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.db.DbManager2;

import java.util.HashMap;

/**
 * [0]id , [1]type , [2]value
 */
public class UserInfoStore extends BaseStore {

    private static final String TAG = Logger.getTag(UserInfoStore.class);

    private DbManager2 database;
    private HashMap<Integer, CacheEntry> cache = new HashMap<Integer, CacheEntry>(100);

    public UserInfoStore(DbManager2 database) {
        this.database = database;
    }

    private static int getValueType(Object value) {
        if (value instanceof Integer) {
            return 1;
        } else if (value instanceof Long) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        } else if (value instanceof Boolean) {
            return 4;
        } else if (value instanceof Float) {
            return 5;
        } else if (value instanceof Double) {
            return 6;
        }
        // Any type other than the six listed is logged and gives -1; a null value would fail at
        // getClass, but setValue never passes one here.
        Logger.error(TAG, "unresolve failed, unknown type=" + value.getClass()
                .toString());
        return -1;
    }

    public final Object getValue(int id, Object defaultValue) {
        CacheEntry entry = cache.get(id);
        if (entry == null) {
            entry = new CacheEntry();
            String sql = "id=" + id;
            // Ids are cached even when no row exists, so a missing id is not queried again until
            // setValue evicts it.
            Cursor cursor = database.query("userinfo", sql);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                entry.type = cursor.getInt(1);
                entry.value = cursor.getString(2);
            }
            cursor.close();
            cache.put(id, entry);
        }
        // An entry typed -1 yields defaultValue, which is not cached. Example: row (7, 1, "42")
        // returns Integer 42. A code outside 1 to 6 returns null, and a malformed numeric string
        // throws NumberFormatException.
        if (entry.type != -1) {
            int type = entry.type;
            String value = entry.value;
            switch (type) {
                case 1:
                    return Integer.valueOf(value);
                case 2:
                    return Long.valueOf(value);
                case 3:
                    return value;
                case 4:
                    return Boolean.valueOf(value);
                case 5:
                    return Float.valueOf(value);
                case 6:
                    return Double.valueOf(value);
            }
            return null;
        } else {
            return defaultValue;
        }
    }

    public final void setValue(int id, Object value) {
        // Reading first loads the old value for comparison; the cache entry is then evicted
        // whichever branch follows.
        Object oldValue = getValue(id, null);
        cache.remove(id);
        if (value == null && oldValue != null) {
            String sql = "id=" + id;
            database.delete("userinfo", sql, null);
            notifyChanged(String.valueOf(id));
        } else if (!(value == null && oldValue == null
                || oldValue != null && oldValue.toString()
                .equals(value)
                && getValueType(oldValue) == getValueType(value))) {
            // Reached only when the value differs in string form or type code. Old Integer 5 and
            // new Integer 5 skip the write, while old Integer 5 and new String "5" rewrite the row
            // with code 3.
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(id));
            int type = getValueType(value);
            // An unsupported type is dropped after being logged, leaving any old row in place.
            if (type != -1) {
                values.put("type", type);
                values.put("value", value.toString());
                // replace overwrites any existing row for the same id.
                database.replace("userinfo", "id", values);
                notifyChanged(String.valueOf(id));
            }
        }

    }
}
