/*
 * Manages the action_summary table, which holds one totals row per member keyed by member_id, with
 * rank, score, experience, honor, distance, time, calorie, step, count and voice values. addData
 * inserts a member's row, and updateData rewrites it except for member_id and voice, which
 * updateVoice changes alone. queryData, queryVoice and queryDataExist read a member's row, its
 * voice text and its row count. deleteAllData clears this table and three other action tables in
 * one transaction.
 */
package com.example.aerospace.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.aerospace.step.entry.Summary;

/**
 * 
 * 类: ActionSummaryTable <br>
 * 描述： 运动汇总表<br>
 */
public class ActionSummaryTable extends BaseDB {

	SQLiteDatabase db = null;

	public ActionSummaryTable(Context context) {
		super(context);
	}

	/**
	 * 
	 * 方法： addData <br>
	 * 描述：添加数据 <br>
	 * 参数：@param summary 数据
	 */
	public void addData(Summary summary) {
		ContentValues cv = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		cv.put("member_id", summary.getMember_id());
		cv.put("rank", summary.getRank());
		cv.put("score", summary.getScore());
		cv.put("experience", summary.getExperience());
		cv.put("honor_num", summary.getHonor_num());
		cv.put("honor_action_times", summary.getHonor_action_times());
		cv.put("honor_action_distance", summary.getHonor_action_distance());
		cv.put("distance", summary.getDistance());
		cv.put("seconds", summary.getSeconds());
		cv.put("calorie", summary.getCalorie());
		cv.put("step", summary.getStep());
		cv.put("times", summary.getTimes());
		cv.put("voice", summary.getVoice());
		// member_id is the primary key and insert returns -1 instead of throwing on a conflict, so
		// a second addData for the same member leaves the first row as it was; queryDataExist
		// gives the count that tells the two cases apart.
		db.insert("action_summary", "member_id", cv);
		db.close();
	}

	/**
	 * 
	 * 方法：delete <br>
	 * 描述：清空数据<br>
	 */
	public void delete() {
		db = getDbHelper().getWritableDatabase();
		// Removes every member's row, not only one member's.
		db.delete("action_summary", null, null);
		db.close();
	}

	/**
	 * 
	 * 方法：updateVoice <br>
	 * 描述： 修改声音<br>
	 * 参数：@param memberId
	 * 参数：@param text
	 */
	public void updateVoice(String memberId,String text) {
		db = getDbHelper().getWritableDatabase();
		ContentValues cv =new ContentValues();
		cv.put("voice", text);
		// Matches on member_id, so at most one row changes.
		db.update("action_summary", cv, "member_id = ?", new String[]{memberId});
		db.close();
	}
	
	/**
	 * 
	 * 方法： updateData <br>
	 * 描述：修改 <br>
	 * 参数：@param summary
	 */
	public void updateData(Summary summary) {
		db = getDbHelper().getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("rank", summary.getRank());
		cv.put("score", summary.getScore());
		cv.put("experience", summary.getExperience());
		cv.put("honor_num", summary.getHonor_num());
		cv.put("honor_action_times", summary.getHonor_action_times());
		cv.put("honor_action_distance", summary.getHonor_action_distance());
		cv.put("distance", summary.getDistance());
		cv.put("seconds", summary.getSeconds());
		cv.put("calorie", summary.getCalorie());
		cv.put("step", summary.getStep());
		cv.put("times", summary.getTimes());
		// Voice is not in the values, so it keeps what addData or updateVoice last wrote; if no
		// row matches member_id, nothing changes.
		db.update("action_summary", cv, "member_id = ?",
				new String[] { summary.getMember_id() });
		db.close();
	}

	/**
	 * 
	 * 方法： queryData <br>
	 * 描述：查询 <br>
	 * 参数：@param memeberId
	 * 参数：@return <br>
	 * 返回： Summary
	 */
	public Summary queryData(String memeberId) {
		Summary summary = null;
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.query("action_summary", new String[] { "member_id",
				"rank", "score", "experience", "honor_num",
				"honor_action_times", "honor_action_distance",
				"distance","seconds","calorie","step", "times", "voice" }, "member_id = ?",
				new String[] { memeberId }, null, null, null);
		// The Summary is built before the check, so a member with no row gets an empty Summary
		// rather than null.
		summary =new Summary();
		if (c.moveToFirst()) {
			summary.setMember_id(c.getString(0));
			summary.setRank(c.getInt(1));
			summary.setScore(c.getInt(2));
			summary.setExperience(c.getInt(3));
			summary.setHonor_num(c.getInt(4));
			summary.setHonor_action_times(c.getString(5));
			summary.setHonor_action_distance(c.getString(6));
			summary.setDistance(c.getFloat(7));
			summary.setSeconds(c.getInt(8));
			summary.setCalorie(c.getInt(9));
			summary.setStep(c.getInt(10));
			summary.setTimes(c.getInt(11));
			summary.setVoice(c.getString(12));
		}
		c.close();
		db.close();
		return summary;
	}
	
	/**
	 * 方法： queryVoice <br>
	 * 描述：查询声音 <br>
	 * 参数：@return <br>
	 */
	public String queryVoice(String memeberId) {
		String text = null;
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.query("action_summary", new String[] {"voice" }, "member_id = ?",
				new String[] { memeberId }, null, null, null);
		// Returns null when the member has no row.
		if(c.moveToFirst()){
			text = c.getString(0);
		}
		c.close();
		db.close();
		return text;
	}

	/**
	 * 
	 * 方法： queryDataExist <br>
	 * 描述：查询数据是否存在 <br>
	 * 参数： memberID <br>
	 * 返回： 该用户的记录数
	 */
	public int queryDataExist(String memberId) {
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.rawQuery(
				"select count(*) as num from action_summary where member_id = ?",
				new String[] { memberId });
		// count(*) always yields exactly one row, so moveToFirst succeeds; with member_id as
		// primary key the count is 0 or 1.
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		db.close();
		return count;
	}
	
	/**
	 * 
	 * 方法： deleteAllData <br>
	 * 描述：删除所有信息 <br>
	 * 返回： int
	 */
	public int deleteAllData(){
		db = getDbHelper().getWritableDatabase();
		int result = -1;
		db.beginTransaction();
		try {
			// All four deletes share the transaction, so if one throws, none is committed. Each
			// assignment overwrites result, so the returned number is only the count of
			// action_summary rows removed.
			result = db.delete("action_detail", null, null);
			result = db.delete("action_lst", null, null);
			result = db.delete("action_step", null, null);
			result = db.delete("action_summary", null, null);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
		return result;
	}
}
