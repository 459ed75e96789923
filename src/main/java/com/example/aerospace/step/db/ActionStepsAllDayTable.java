/*
 * Keeps one summary row per action in action_minute_step, with its per-minute step list stored as
 * JSON text next to distance, seconds, calorie and an upload flag. addStepData serializes the list
 * with Gson and inserts the row; queryUploadActionID returns the rows whose flag is 0 and
 * queryAllData returns every row, both turning the JSON back into StepAllDay lists through
 * GsonTools. updateUpload and updateUnupload set the flag to 1 or 0 on every row, with no filter.
 */
package com.example.aerospace.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.aerospace.bean.StepAllDay;
import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.utils.GsonTools;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 
 * 类: ActionStepsAllDayTable <br>
 * 描述：每分钟运动步数表<br>
 */
public class ActionStepsAllDayTable extends BaseDB {

	SQLiteDatabase db = null;

	public ActionStepsAllDayTable(Context context) {
		super(context);
	}

	public void addStepData(UpLoadActionSteps up) {
		db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// 把对象转换成Json 然后在存入数据库
			Gson gs = new Gson();
			// Only the step list becomes JSON; the other fields go in as their own columns.
			String sresult = gs.toJson(up.getSteps());

			// action_id is the primary key, so "insert or ignore" keeps the first row stored for
			// an action and silently drops later ones with the same id.
			db.execSQL(
					"insert  or ignore  into  action_minute_step(action_id, record_time,step_all_day,distance,seconds,calorie,upload) values(?,?,?,?,?,?,?)",
					new Object[] { up.getActionId(), up.getDate(), sresult,
							up.getDistance(), up.getSeconds(), up.getCalorie(),
							up.isUpload });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public ArrayList<UpLoadActionSteps> queryUploadActionID() {
		ArrayList<UpLoadActionSteps> listUplaodSteps = null;
		UpLoadActionSteps upStep;
		db = getDbHelper().getReadableDatabase();
		Cursor c = db
				.query("action_minute_step", new String[] { "action_id",
						"record_time", "step_all_day", "upload", "distance",
						"seconds", "calorie" }, "upload = ?",
						new String[] { 0 + "" }, null, null, null);

		listUplaodSteps = new ArrayList<UpLoadActionSteps>();
		ArrayList<StepAllDay> listsad;
		// The projection fixes the column order read below: upload is index 3, then distance,
		// seconds and calorie.
		if (c.moveToFirst()) {
			upStep = new UpLoadActionSteps();
			listsad = new ArrayList<StepAllDay>();
			upStep.setActionId(c.getLong(0));
			upStep.setDate(c.getString(1));
			String sSteps = c.getString(2);
			// 把json解析成ArrayList<StepAllDay>
			try {
				listsad = GsonTools.fromJsonArray(sSteps, StepAllDay.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			upStep.setSteps(listsad);
			upStep.setIsUpload(c.getInt(3));
			upStep.setDistance(c.getFloat(4));
			upStep.setSeconds(c.getInt(5));
			upStep.setCalorie(c.getInt(6));
			listUplaodSteps.add(upStep);
			while (c.moveToNext()) {
				upStep = new UpLoadActionSteps();
				upStep.setActionId(c.getLong(0));
				upStep.setDate(c.getString(1));
				String sSteps1 = c.getString(2);
				try {
					listsad = GsonTools.fromJsonArray(sSteps1,
							StepAllDay.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				upStep.setSteps(listsad);
				upStep.setIsUpload(c.getInt(3));
				upStep.setDistance(c.getFloat(4));
				upStep.setSeconds(c.getInt(5));
				upStep.setCalorie(c.getInt(6));
				listUplaodSteps.add(upStep);
			}
		}
		c.close();
		db.close();
		return listUplaodSteps;
	}

	public ArrayList<UpLoadActionSteps> queryAllData() {
		ArrayList<UpLoadActionSteps> listUplaodSteps = null;
		UpLoadActionSteps upStep;
		ArrayList<StepAllDay> listsad;
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.query("action_minute_step", null, null, null, null, null,
				null);

		listUplaodSteps = new ArrayList<UpLoadActionSteps>();
		listsad = new ArrayList<StepAllDay>();
		// A null projection returns columns in table order (action_id, record_time, step_all_day,
		// distance, seconds, calorie, upload), which is why these indexes differ from
		// queryUploadActionID.
		while (c.moveToNext()) {
			upStep = new UpLoadActionSteps();
			upStep.setActionId(c.getLong(0));
			upStep.setDate(c.getString(1));
			String sSteps = c.getString(2);
			// 把json解析成ArrayList<StepAllDay>
			try {
				listsad = GsonTools.fromJsonArray(sSteps, StepAllDay.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			upStep.setSteps(listsad);
			upStep.setDistance(c.getFloat(3));
			upStep.setSeconds(c.getInt(4));
			upStep.setCalorie(c.getInt(5));
			upStep.setIsUpload(c.getInt(6));
			listUplaodSteps.add(upStep);
		}
		c.close();
		db.close();
		return listUplaodSteps;
	}

	public void updateUpload() {
		db = getDbHelper().getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("upload", 1);
		// A null where clause updates every row, marking all stored actions as uploaded.
		db.update("action_minute_step", cv, null, null);
		db.close();

	}

	public void updateUnupload() {
		db = getDbHelper().getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("upload", 0);
		// Resets every row to 0, so queryUploadActionID will return all of them again.
		db.update("action_minute_step", cv, null, null);
		db.close();

	}

}
