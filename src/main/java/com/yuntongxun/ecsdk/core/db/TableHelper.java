/*
 * Common type whose getTableNames returns a table's SQL statements.
 */
package com.yuntongxun.ecsdk.core.db;

/**
 * Statements that create a table and its indexes; DbManager2 runs them when a database opens.
 */
public interface TableHelper {
    String[] getTableNames();
}
