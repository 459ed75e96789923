/*
 * Stores one row per exercise session in the action_lst table and answers the queries built on it.
 * Every method gets its own database from getDbHelper, keeps it in the db field, and closes it
 * before returning, so no connection outlives a call. List queries share queryList and read, which
 * turn each row into an ActionLst, newest start_time first, while totals use raw SQL. Time ranges
 * compare start_time as text, which works because stored times use the fixed-width yyyy-MM-dd
 * HH:mm:ss form.
 */
package com.example.aerospace.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.aerospace.step.entry.ActionLst;

import java.util.ArrayList;

/**
 * 
 * 类: ActionLstTable <br>
 * 描述： 运动记录表，每次运动一条，action_id为开始时间的毫秒数<br>
 */
public class ActionLstTable extends BaseDB {

	/**
	 * Column order here fixes the indexes that read uses, so add or move a column in both places
	 * together.
	 */
	private static final String[] COLUMNS = new String[] { "action_id", "member_id", "action_type", "test_method",
			"distance", "seconds", "calorie", "step", "start_time", "score", "upload" };

	SQLiteDatabase db = null;

	public ActionLstTable(Context context) {
		super(context);
	}

	/**
	 * 添加一条运动记录，action_id已存在时不插入
	 */
	public void addData(ActionLst actionLst) {
		ContentValues cv = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		cv.put("action_id", actionLst.getAction_id());
		cv.put("member_id", actionLst.getMember_id());
		cv.put("action_type", actionLst.getAction_type());
		cv.put("test_method", actionLst.getTest_method());
		cv.put("distance", actionLst.getDistance());
		cv.put("seconds", actionLst.getSeconds());
		cv.put("calorie", actionLst.getCalorie());
		cv.put("step", actionLst.getStep());
		cv.put("start_time", actionLst.getStart_time());
		cv.put("score", actionLst.getScore());
		cv.put("upload", actionLst.getUpload());
		db.insert("action_lst", null, cv);
		db.close();
	}

	private ActionLst read(Cursor c) {
		ActionLst actionLst = new ActionLst();
		actionLst.setAction_id(c.getString(0));
		actionLst.setMember_id(c.getString(1));
		actionLst.setAction_type(c.getString(2));
		actionLst.setTest_method(c.getString(3));
		actionLst.setDistance(c.getFloat(4));
		actionLst.setSeconds(c.getInt(5));
		actionLst.setCalorie(c.getInt(6));
		actionLst.setStep(c.getInt(7));
		actionLst.setStart_time(c.getString(8));
		actionLst.setScore(c.getInt(9));
		actionLst.setUpload(c.getString(10));
		return actionLst;
	}

	private ArrayList<ActionLst> queryList(String selection, String[] args) {
		ArrayList<ActionLst> list = new ArrayList<ActionLst>();
		db = getDbHelper().getReadableDatabase();
		// Descending start_time puts the most recent session first, so queryData takes the newest
		// match.
		Cursor c = db.query("action_lst", COLUMNS, selection, args, null, null, "start_time desc");
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * 查询一次运动记录，没有时返回空的ActionLst
	 */
	public ActionLst queryData(String member_id, String action_id) {
		ArrayList<ActionLst> list = queryList("member_id = ? and action_id = ?", new String[] { member_id, action_id });
		// An unmatched query gives a fresh ActionLst whose fields are null or zero, never null
		// itself; check getAction_id to tell the two cases apart.
		return list.size() > 0 ? list.get(0) : new ActionLst();
	}

	public ArrayList<ActionLst> queryAllData(String member_id) {
		return queryList("member_id = ?", new String[] { member_id });
	}

	/**
	 * 查询日期区间(yyyy-MM-dd，含两端)内的运动记录
	 */
	public ArrayList<ActionLst> queryThisMonth(String member_id, String startDate, String endDate) {
		// Padding the day bounds to full timestamps makes both end days inclusive: an end date D
		// becomes 'D 23:59:59', which still sorts at or after any time on D as text.
		return queryList("member_id = ? and start_time >= ? and start_time <= ?",
				new String[] { member_id, startDate + " 00:00:00", endDate + " 23:59:59" });
	}

	/**
	 * 某天(yyyy-MM-dd)已运动的公里数
	 */
	public float queryTodayDistance(String member_id, String date) {
		float distance = 0;
		db = getDbHelper().getReadableDatabase();
		// LIKE with date + '%' matches every start_time that begins with that day, whatever its
		// hour.
		Cursor c = db.rawQuery("select sum(distance) from action_lst where member_id = ? and start_time like ?",
				new String[] { member_id, date + "%" });
		if (c.moveToFirst()) {
			distance = c.getFloat(0);
		}
		c.close();
		db.close();
		return distance;
	}

	/**
	 * 时间区间(yyyy-MM-dd HH:mm:ss)内的总步数，没有记录时返回-1
	 */
	public int queryActionSteps(String startTime, String endTime) {
		int steps = -1;
		db = getDbHelper().getReadableDatabase();
		// count(*) is fetched beside sum(step) because sum over no rows is NULL; the count tells
		// an empty range apart from one whose steps add up to 0.
		Cursor c = db.rawQuery("select count(*), sum(step) from action_lst where start_time >= ? and start_time <= ?",
				new String[] { startTime, endTime });
		// With no rows in the range the result stays -1, so 0 means sessions were found but held
		// no steps.
		if (c.moveToFirst() && c.getInt(0) > 0) {
			steps = c.getInt(1);
		}
		c.close();
		db.close();
		return steps;
	}

	/**
	 * 本地运动记录条数
	 */
	public int queryTimes(String member_id) {
		int count = 0;
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.rawQuery("select count(*) from action_lst where member_id = ?", new String[] { member_id });
		if (c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();
		db.close();
		return count;
	}

	/**
	 * 未上传(upload为0)的运动记录id
	 */
	public ArrayList<String> queryUploadActionID(String member_id) {
		// A null limit places no cap on how many ids come back.
		return queryUploadActionID(member_id, null);
	}

	/**
	 * 最近5条未上传的运动记录id
	 */
	public ArrayList<String> queryUploadActionID5items(String member_id) {
		// The limit is passed as text because SQLiteDatabase.query takes it as a String.
		return queryUploadActionID(member_id, "5");
	}

	private ArrayList<String> queryUploadActionID(String member_id, String limit) {
		ArrayList<String> list = new ArrayList<String>();
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.query("action_lst", new String[] { "action_id" }, "member_id = ? and upload = ?",
				new String[] { member_id, "0" }, null, null, "start_time desc", limit);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		db.close();
		return list;
	}

	public void updateUpload(String action_id, String upload) {
		ContentValues cv = new ContentValues();
		cv.put("upload", upload);
		db = getDbHelper().getWritableDatabase();
		// Matches by action_id alone, so every row with that id takes the new upload value.
		db.update("action_lst", cv, "action_id = ?", new String[] { action_id });
		db.close();
	}
}
