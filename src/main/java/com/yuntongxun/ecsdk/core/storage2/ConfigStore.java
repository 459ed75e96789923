/*
 * Account settings keyed by an int id and stored in the userinfo table. get and set delegate to
 * UserInfoStore, and ConfigSchema supplies the table's create statement.
 */
package com.yuntongxun.ecsdk.core.storage2;

import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.db.TableSchema;

/**
 * Settings of the account, by number, in the userinfo table.
 */
public class ConfigStore extends UserInfoStore {

    /**
     * IF NOT EXISTS makes running this statement again on an existing database harmless.
     */
    public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )"};

    public static final class ConfigSchema implements TableSchema {

        @Override
        public final String[] getCreateStatements() {
            return CREATE_TABLE_SQL;
        }
    }

    public ConfigStore(DbManager2 database) {
        super(database);
    }

    public final Object get(int id) {
        // null is the default passed for an id that has no row.
        return getValue(id, null);
    }

    public final void set(int id, Object value) {
        setValue(id, value);
    }
}
