/*
 * A TableHelper whose getTableNames returns getCreateStatements by default, so an implementer
 * supplies only those statements.
 */
package com.yuntongxun.ecsdk.core.db;

/**
 * Schema of a table of the account database.
 */
public interface TableSchema extends TableHelper {

    String[] getCreateStatements();

    @Override
    default String[] getTableNames() {
        return getCreateStatements();
    }
}
