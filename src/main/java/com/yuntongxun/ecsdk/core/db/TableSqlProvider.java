/*
 * Works like TableSchema, except that the default getTableNames returns the statements from
 * getCreateSql.
 */
package com.yuntongxun.ecsdk.core.db;

/**
 * Schema of a table that its storage creates itself.
 */
public interface TableSqlProvider extends TableHelper {

    String[] getCreateSql();

    @Override
    default String[] getTableNames() {
        return getCreateSql();
    }
}
