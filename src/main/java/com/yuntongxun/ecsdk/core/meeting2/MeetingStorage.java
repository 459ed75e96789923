/*
 * Stores cached meeting records in a SQLite table named meetings, through the DbManager2 passed to
 * the constructor. MeetingTableHelper hands the create statements to whatever builds the schema,
 * so they must run before any other method here. Rows are added one at a time or in one
 * transaction, deleted by type, and a meeting number is found from its meetingNoUnlisten value.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.db.TableSqlProvider;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage2.BaseStorage;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import java.util.List;

public final class MeetingStorage extends BaseStorage {
	
	/**
	 * Both columns carry unique indexes, so a second row repeating either meetingNo or
	 * meetingNoUnlisten makes its insert fail; no method in this class writes reserved1.
	 */
	public static final String[] CREATE_STATEMENTS = new String[] {
		"CREATE TABLE IF NOT EXISTS meetings " +
				"( meetingNo TEXT default ''  PRIMARY KEY , \n "
				+ "meetingNoUnlisten TEXT,  \n "
        		+ "listen  INT,\n "
        		+ "type  INT,\n "
        		+ "reserved1 INT,\n "
        		+ "reserved2 TEXT);",
        		
        "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",

        "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings (meetingNoUnlisten)",
	};
	
	public static final class MeetingTableHelper implements TableSqlProvider {
		@Override
		public final String[] getCreateSql() {
			return CREATE_STATEMENTS;
		}
	}

    private final DbManager2 db;
    
    public MeetingStorage(DbManager2 db) {
        this.db = db;
    }
    
    public final long deleteByType(int meetingtype) {
        String whereClause = "type=?";
        return db.delete("meetings", whereClause, new String[]{String.valueOf(meetingtype)});
    }

    /**
     * A null entry or empty meetingNo returns -1 without touching the database; otherwise the
     * result of db.insert is returned.
     */
    public final long insert(MeetingCacheEntry meeting) {
        if((meeting != null) && !StringHelper2.isNullOrEmpty(meeting.meetingNo)) {
            ContentValues values = new ContentValues();
            values.put("meetingNo", meeting.meetingNo);
            values.put("type", meeting.type);
            values.put("listen", meeting.listen);
            values.put("meetingNoUnlisten", meeting.meetingNoUnlisten);
            values.put("reserved2", meeting.reserved2);
        
            return db.insert("meetings", values);
        }
        
        return -1;
    }
    
    /**
     * The value from beginTransaction must go to both setTransactionSuccessful and endTransaction,
     * and the finally block ends the transaction on every path, including the empty-list return. A
     * null list, or a failing row such as a duplicate key, is logged and returns false before
     * success is marked.
     */
    public final boolean insertAll(List<MeetingCacheEntry> mList) {
        int transactionHashCode = -1;
        try {
            transactionHashCode = db.beginTransaction();
            if(mList.isEmpty()) {
                return false;
            }
            StringBuilder buffer = new StringBuilder();
            buffer.append("INSERT INTO ");
            buffer.append("meetings");
            buffer.append(" (");
            buffer.append("meetingNo ");
            buffer.append(", ");
            buffer.append("type ");
            buffer.append(", ");
            buffer.append("listen ");
            buffer.append(", ");
            buffer.append("meetingNoUnlisten ");
            buffer.append(", ");
            buffer.append("reserved2");
            buffer.append(") VALUES (?,?,?,?,?)");
            
            // One compiled statement serves every row, and each row's binds replace the previous
            // row's values before executeInsert.
            SQLiteStatement stmt = db.compileStatement(buffer.toString());
            for (int i = 0; i < mList.size(); i++) {
                MeetingCacheEntry meeting = mList.get(i);
                stmt.bindString(1,meeting.meetingNo);
                stmt.bindLong(2,meeting.type);
                stmt.bindLong(3,meeting.listen);
                stmt.bindString(4,meeting.meetingNoUnlisten);
                stmt.bindString(5,meeting.reserved2);
                stmt.executeInsert();
            }
            db.setTransactionSuccessful(transactionHashCode);
            return true;
        } catch (Exception e) {
            Logger.errorWithException("ECSDK.MeetingStorage",e,"");
            return false;
        }finally{
            db.endTransaction(transactionHashCode);
        }
    }

	/**
	 * Returns null when no row matches. String.valueOf turns a null argument into the text "null",
	 * which is then compared literally.
	 */
	public final String queryMeetingNoByUnlisten(String unlistenNo) {
        // single quotes are doubled so the value stays inside the SQL literal
        String sqlStr="select meetingNo from meetings where meetingNoUnlisten = '"+String.valueOf(unlistenNo).replace("'", "''")+"'";
		Cursor cursor=this.db.rawQuery(sqlStr);
		String meetingNo = null;
		if(cursor.moveToLast()) {
			meetingNo=cursor.getString(0);
		}
		cursor.close();
		return meetingNo;
	}

}
