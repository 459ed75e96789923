/*
 * Stores daily goal records in goal_history, keyed by member and ymd, with mode, calorie,
 * distance, step and slimming values. addData inserts a row, insertOrReplace overwrites the row
 * with the same key, delete empties the table and queryData returns a member's most recent goal.
 */
package com.example.aerospace.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.aerospace.step.entry.Goal;

/**
 * 
 * 类: GoalHistoryTable <br>
 * 描述： 目标里程表<br>
 */
public class GoalHistoryTable extends BaseDB {

	SQLiteDatabase db = null;

	public GoalHistoryTable(Context context) {
		super(context);
	}

	/**
	 * 
	 * 方法： addData <br>
	 * 描述：添加数据 <br>
	 * 参数：@param goal <br>
	 */
	public void addData(Goal goal) {
		ContentValues cv = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		cv.put("ymd", goal.getYmd());
		cv.put("member_id", goal.getMember_id());
		cv.put("mode", goal.getMode());
		cv.put("calorie", goal.getCalorie());
		cv.put("distance", goal.getDistance());
		cv.put("step", goal.getStep());
		cv.put("slim_month", goal.getSlim_month());
		cv.put("slim_weight", goal.getSlim_weight());
		// The key is (member_id, ymd); insert returns -1 without throwing on a repeated pair, so
		// an existing goal for that day stays as it was.
		db.insert("goal_history", "ymd", cv);
		db.close();
	}

	/**
	 * 
	 * 方法： insertOrReplace <br>
	 * 描述：插入或者替换数据
	 * 参数：@param goal <br>
	 */
	public void insertOrReplace(Goal goal) {
		ContentValues cv = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		cv.put("ymd", goal.getYmd());
		cv.put("member_id", goal.getMember_id());
		cv.put("mode", goal.getMode());
		cv.put("calorie", goal.getCalorie());
		cv.put("distance", goal.getDistance());
		cv.put("step", goal.getStep());
		cv.put("slim_month", goal.getSlim_month());
		cv.put("slim_weight", goal.getSlim_weight());
		// replace deletes the row with the same (member_id, ymd) and inserts the new one, so
		// calling it twice for one day leaves one row.
		db.replace("goal_history", "ymd", cv);
		db.close(); 
	}

	/**
	 * 
	 * 方法：delete <br>
	 * 描述：清空数据<br>
	 */
	public void delete() {
		db = getDbHelper().getWritableDatabase();
		db.delete("goal_history", null, null);
		db.close();
	}

	/**
	 * 
	 * 方法： queryData <br>
	 * 描述：查询用户数据 <br>
	 * 参数：@param memberId 用户id
	 * 参数：@return <br>
	 */
	public Goal queryData(String memberId) {
		Goal goal;
		db= getDbHelper().getReadableDatabase();
		
		Cursor c =db.query("goal_history", new String[]{"ymd","member_id","mode","calorie",
				"distance","step","slim_month","slim_weight"}, 
				"member_id = ?", new String[]{memberId},null,null,"ymd desc");
		// Built before the check, so a member with no goals gets an empty Goal rather than null.
		goal = new Goal();
		if(c.moveToFirst()){
			goal.setYmd(c.getString(0));
			goal.setMember_id(c.getString(1));
			goal.setMode(c.getString(2));
			goal.setCalorie(c.getInt(3));
			goal.setDistance(c.getFloat(4));
			goal.setStep(c.getInt(5));
			goal.setSlim_month(c.getInt(6));
			goal.setSlim_weight(c.getInt(7));
		}
		c.close();
		db.close();
		return goal;
	}
}
