/*
 * Builds and runs a CREATE TABLE IF NOT EXISTS statement for one table, from columns added in
 * order through the chainable addColumn.
 */
package cn.ixrevel.libmentality.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * 建表语句：自增的_id列加上addColumn添加的各列
 */
public class SQLiteTable {
    private String mTableName;
    private ArrayList<Column> mColumnsDefinitions = new ArrayList<>();

    public SQLiteTable(String tableName) {
        mTableName = tableName;
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
        mColumnsDefinitions.add(new Column(columnName, dataType));
        return this;
    }

    /**
     * Table t with columns a and b gives CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, a TEXT, b TEXT); an existing table is left as it is, so columns added later
     * never reach it.
     */
    public void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : mColumnsDefinitions) {
            sql.append(", ").append(column.getColumnName()).append(" ").append(column.getDataType().name());
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }
}
