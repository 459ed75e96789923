/*
 * Stores contact profiles in the contacts table keyed by userid and answers existence and nickname
 * questions, checking memory before the database. A read fills the cache only when a row is found,
 * so absent users are queried again on every call. Every cache fill also fires notifyChanged for
 * that user id.
 */
package com.yuntongxun.ecsdk.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.cache.KeyValueCache;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.ContactValues;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.db.TableSchema;

/**
 * Contact table with an in-memory userid-to-nickname cache, filled on a stored insert and on
 * database lookup.
 */
public class ContactStore extends BaseStore {

    private static final String TAG = Logger.getTag(ContactStore.class);

    private final DbManager2 database;

    /**
     * 缓存NickName
     */
    private KeyValueCache<String, String> nickNameCache = new KeyValueCache<String, String>();

    public ContactStore(DbManager2 database) {
        this.database = database;
    }

    /**
     * userid is both the primary key and a unique index, so a second insert for the same user
     * conflicts in the database.
     */
    public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS contacts (userid TEXT default ''  PRIMARY KEY , nickname TEXT , birth TEXT , sign ,TEXT , sex INTEGER , version  INTEGER , providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n", "CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n", "CREATE INDEX IF NOT EXISTS nickNameIndex ON contacts (nickname);\n", "CREATE INDEX IF NOT EXISTS versionIndex ON contacts (version);"};

    public static final class ContactSchema implements TableSchema {

        @Override
        public final String[] getCreateStatements() {
            return CREATE_TABLE_SQL;
        }
    }

    /**
     * This also fires notifyChanged, so even a plain read through queryNickName notifies observers
     * of that id.
     */
    private void cacheNickName(String accountId, String nickName) {
        this.nickNameCache.put(accountId, nickName);
        notifyChanged(accountId);
    }

    private String queryNickName(String userId) {
        String nickName = null;

        // sqlEscapeString quotes and escapes the id; String.valueOf turns a null id into the text
        // "null".
        String sql = "select nickname from contacts where userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
        Cursor cursor = database.rawQuery(sql);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            nickName = StringHelper2.normalize(cursor.getString(0));
            cacheNickName(userId, nickName);
        }

        if(cursor != null) {
            cursor.close();
        }
        return nickName;
    }

    /**
     * 保存 PersonInfo
     */
    public final long insertContact(PersonInfo account, String providerContent) {
        // A null account, or one without a user id, is logged and rejected with -1.
        if((account == null) || (StringHelper2.isEmpty(account.getUserId())) ) {
            Logger.error(TAG, "insert new contacts fail , %s ", account);
            return -1;
        }

        ContentValues values = ContactValues.build(account, providerContent);
        long newId = this.database.insert("contacts", values);

        // Only a positive row id counts as stored, and only then is the cache updated.
        if (newId > 0L) {
            cacheNickName(account.getUserId(), account.getNickName());
            notifyChanged(account.getUserId());
        }

        return newId;
    }

    /**
     * 判断用户是否存在
     */
    public final boolean containsContact(String userId) {
        if(this.nickNameCache.containsKey(userId)) {
            Logger.debug(TAG, "Contact db contains userId %s", userId);
            return true;
        } else {
            String nickName = queryNickName(userId);
            // On a cache miss the database decides; a found row is cached, so the next call is
            // answered from memory.
            return nickName != null;
        }
    }

    /**
     * 获取 NickName
     */
    public final String getNickName(String userId) {
        // A cache hit returns the stored value directly; a miss queries the database and returns
        // null when no row exists.
        return this.nickNameCache.containsKey(userId) ? this.nickNameCache.get(userId) : this.queryNickName(userId);
    }

}
