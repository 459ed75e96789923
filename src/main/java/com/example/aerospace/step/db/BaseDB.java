/*
 * Gives each table class a helper for a database file named after the current user's id, so each
 * user's step data lives in a separate file.
 */
package com.example.aerospace.step.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.aerospace.utils.SpUtils;

/**
 * 
 * 类: BaseDB <br>
 * 描述： 指定数据库 逻辑操作<br>
 */
public class BaseDB {

	public SQLiteOpenHelper dbHelper;

	public BaseDB(Context context) {
		String id = SpUtils.getUserInfo().getUserId()+"";
		dbHelper = new MyDBOpenHelper(context,id);
	}

	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}
}
