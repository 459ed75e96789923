/*
 * Describes one table column as a name and a SQL type; SQLiteTable writes the type using the enum
 * constant's name.
 */
package cn.ixrevel.libmentality.db;

public class Column {
    public enum DataType {
        TEXT
    }

    private String mColumnName;
    private DataType mDataType;

    public Column(String columnName, DataType dataType) {
        mColumnName = columnName;
        mDataType = dataType;
    }

    public String getColumnName() {
        return mColumnName;
    }

    public DataType getDataType() {
        return mDataType;
    }
}
