/*
 * Wraps one SQLiteDatabase opened from a file path and sends inserts, updates, replaces, deletes,
 * queries and raw SQL through it, reporting most of these calls to DbCache along with the current
 * transaction ticket. initDb must run first: it opens the file, runs DbVersionChecker, then
 * checkTables executes the SQL of every helper in the static registry. Transactions are tracked by
 * one static ticket shared by all instances, so only one can be open at a time, and
 * setTransactionSuccessful and endTransaction must be passed the ticket that beginTransaction
 * returned. SQL exceptions are logged and turned into -1, false or null.
 */
package com.yuntongxun.ecsdk.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import java.util.HashMap;

import junit.framework.Assert;

public class DbManager2{

	private static final String TAG = Logger.tagOf(DbManager2.class);
	/**
	 * Registering a second helper with the same priority replaces the first one under that key.
	 */
	private static HashMap<Integer, TableHelper> tableHelpers = new HashMap<Integer, TableHelper>();

	public static void registerTableHelper(TableHelper tableHelper, int priority) {
		tableHelpers.put(priority, tableHelper);
	}

	// 0 means no transaction is open
	private static int transactionTicket = 0;
	
	private SQLiteDatabase database;
	public DbManager2(){
		
	}

	/**
	 * Runs every registered helper's table SQL in one transaction. On the first failing statement
	 * it ends the transaction without marking success and returns false, so the work is rolled
	 * back and the ticket is cleared.
	 */
	private static boolean checkTables(DbManager2 db) {
		int ticket = db.beginTransaction();
		// HashMap iteration does not follow key order, so priority does not decide the order in
		// which helpers run here.
		for(TableHelper tableHelper : tableHelpers.values()) {
			
			String [] table = tableHelper.getTableNames();
			
			for(String sql : table) {
				// The ticket taken above is passed back so endTransaction passes its ticket check.
				if(!db.execSQL(sql)){
					db.endTransaction(ticket);
					return false;
				}
			}
		}

		db.setTransactionSuccessful(ticket);
		db.endTransaction(ticket);
		
		
		return true;
	}

	/**
	 * Marks the open transaction to commit on endTransaction; a ticket other than the current one,
	 * such as a stale value after the transaction ended, is logged and yields -1 without touching
	 * the database.
	 */
	public int setTransactionSuccessful(int ticket) {

		if(ticket != transactionTicket){
			Logger.error(TAG, "ERROR setTransactionSuccessful ticket:"+ticket+" transactionTicket:"+transactionTicket);
			return -1;
		}
		Assert.assertTrue("SQLiteDatabase is null", null != database); 
		
		if(null != database){
			database.setTransactionSuccessful();
			Logger.debug(TAG, "setTransactionSuccessful succ transactionTicket:"+transactionTicket);
		}
		
		return 0;
	}

    public final int update(String table, ContentValues values,
            String whereClause) {
    	DbCache.prepare();
        // junit Assert throws an AssertionFailedError, an Error rather than an Exception, when
        // database is null; it sits outside the try, so it reaches the caller.
        Assert.assertTrue("SQLiteDatabase is null", null != database);
		try
		{
	    	if(null != database){

	    		// whereArgs is null, so whereClause must carry its values inline; the result is
	    		// the affected row count, and -1 means an exception was logged.
	    		int result = database.update(table, values, whereClause, null);
	    		// DbCache receives the table and the current ticket, which is 0 outside a
	    		// transaction.
	    		DbCache.notifyChange(table, null, transactionTicket);
	    		return result;
	    	}
		}catch(Exception e){
			Logger.error(TAG, "update Error :"+e.getMessage());
		}
    	
    	return -1;
    }
    
    public final int delete(String table, String whereClause,String[] whereArgs) {
        Assert.assertTrue("SQLiteDatabase is null", null != database);
    	try{
    		if(null != database){
	    		// Unlike the other writes, delete calls neither DbCache.prepare nor notifyChange.
	    		return database.delete(table, whereClause, whereArgs);
	    	}
    	}catch(Exception e){
    		Logger.error(TAG, "update delete :"+e.getMessage());
    	}
    	return -1;
    }
    
    public final long insert(String table, ContentValues values) {
    	DbCache.prepare();

        Assert.assertTrue("SQLiteDatabase is null", null != database);
    	try{
    		if(null != database){

    			// SQLiteDatabase.insert returns the new row id, or -1 on its own failure, the same
    			// value returned here when an exception is caught.
    			long result = database.insert(table, null, values);
    			DbCache.notifyChange(table, null, transactionTicket);
    			return result;
    		}
    	}catch(Exception e){
    		Logger.error(TAG, "insert Error :"+e.getMessage());
    	}
    	return -1;
    }

    public final long replace(String table,String nullColumnHack,ContentValues values) {
    	DbCache.prepare();

        Assert.assertTrue("SQLiteDatabase is null", null != database);

    	if(null != database){
    		try{

	    		// replace deletes any row that conflicts on a unique key, then inserts values;
	    		// nullColumnHack names a column set to NULL when values is empty.
	    		long result = database.replace(table, nullColumnHack,values);
	    		DbCache.notifyChange(table, null, transactionTicket);
	    		return result;
	    	}catch(Exception e){
	    		Logger.error(TAG, "repalce  Error :"+e.getMessage());
	    	}
    	}
    	return -1;
    }

    public final Cursor query(String table, String selectionClause) {
    	DbCache.prepare();

        Assert.assertTrue("SQLiteDatabase is null", null != database);

    	try{
    		if(null != database){
    			// Selects all columns with no selection args, grouping or ordering; the caller
    			// owns the returned cursor and must close it.
    			Cursor cursor = database.query(table, null, selectionClause, null, null, null, null);
    			// The cursor itself is handed to DbCache together with the table name.
    			DbCache.notifyChange(table, cursor, transactionTicket);
    			return cursor;
	    	}
    	}catch(Exception e){
    		Logger.error(TAG, "query Error :"+e.getMessage());
    	}
    	
    	return null;
    }

    public final void close() {
        if (database == null) {
            return;
        }
        database.close();
        // Nulling the field lets a later close, initDb or finalize see that there is nothing left
        // to close.
        database = null;
    }
    
    public final boolean initDb(String dbCachePath) {
        Assert.assertTrue("create SqliteDB dbCachePath == null ",
                !StringHelper2.isEmpty(dbCachePath));

        // An empty path returns true without opening anything, so later calls find database still
        // unset.
        if (StringHelper2.isEmpty(dbCachePath)) {
            return true;
        }

        Logger.info(TAG, "InitDb :"+dbCachePath);

        // Reinitialising closes the previous handle before opening the new file.
        if (null != database) {
            database.close();
        }

        try {
            database = SQLiteDatabase.openOrCreateDatabase(dbCachePath, null);

            // A failed check returns false but leaves the newly opened database assigned.
            if(!DbVersionChecker.checkVersion(this)){
            	Logger.error(TAG, "check DB version failed");
            	return false;
            }

            if(!checkTables(this)){
            	Logger.error(TAG, "check Tables failed");
            	return false;
            }

        } catch (Exception e) {
            Logger.error(TAG, "createDB failed: " + e.getMessage());
            return false;
        }

        return true;
    }

    public final int beginTransaction() {

    	// Because the ticket is static, a begin while any instance has a transaction open yields
    	// -1 and starts nothing.
    	if(0 != transactionTicket){
    		Logger.error(TAG, "ERROR beginTransaction transactionTicket:"+transactionTicket);
    		return -1;
    	}

		Assert.assertTrue("SQLiteDatabase is null", null != database); 
		if (null != database) {
			database.beginTransaction();
			
			long tmpTicket = StringHelper2.nextTicket();
			transactionTicket = (int)tmpTicket;
			// keep the ticket non-negative
			if(transactionTicket < 0){
				// The long-to-int cast can wrap negative; masking the sign bit turns, for example,
				// -5 into 2147483643.
				transactionTicket = transactionTicket & 0x7fffffff;
			}
			Logger.debug(TAG, "beginTransaction succ ticket:"+transactionTicket);
		}
		
		return transactionTicket;
	}

    public final int endTransaction(int ticket) {
    	// A mismatched ticket leaves the open transaction untouched.
    	if(ticket != transactionTicket){
    		Logger.error(TAG, "ERROR endTransaction ticket:"+ticket+" transactionTicket:"+transactionTicket);
    		return -1;
    	}

        Assert.assertTrue("SQLiteDatabase is null", null != database);
        
        if (null != database) {
            // Without a prior setTransactionSuccessful, this rolls the work back.
            database.endTransaction();
            Logger.debug(TAG, "endTransaction succ transactionTicket:"+transactionTicket);
            // Clearing the ticket lets the next beginTransaction proceed.
            transactionTicket = 0;
        }
        
	    return 0;
    }

    public final Cursor rawQuery(String sql) {
    	DbCache.prepare();

        Assert.assertTrue("SQLiteDatabase is null", null != database);
        
    	try {
            if (null != database) {
            	Cursor cursor = database.rawQuery(sql, null);
            	// The SQL text itself, not a table name, is passed to DbCache as the key.
            	DbCache.notifyChange(sql, cursor, transactionTicket);
            	return cursor;
            }
    	}
    	catch(Exception e){
    		Logger.error(TAG, "startRawQuery Error :"+e.getMessage());
    	}
    	return null;
    }

    public final boolean execSQL(String sql) {
    	DbCache.prepare();

        Assert.assertTrue("SQLiteDatabase is null", null != database);
        
        if (null != database) {
        	try {

				Assert.assertTrue("sql is null", !StringHelper2.isEmpty(sql));

				// An empty string returns false without reaching SQLite.
				if(!StringHelper2.isEmpty(sql)){
					database.execSQL(sql);
					return true;
				}
	    	}
	    	catch(Exception e){
	    		Logger.error(TAG, "execSQL Error :"+e.getMessage());
	    	}
        }
		return false;
    }
    
    
    public final SQLiteStatement compileStatement(String sql){
    	// There is no null check, so calling this before initDb or after close throws
    	// NullPointerException.
    	return database.compileStatement(sql);
    }

    @Override
	protected void finalize() throws Throwable {

        // Closes the handle if the owner never called close.
        if (null != database) {
            database.close();
            database = null;
        }

		super.finalize();
	}
}
