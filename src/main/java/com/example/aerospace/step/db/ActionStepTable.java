/*
 * Stores and reads per-action step records in the action_step table of the current user's
 * database. addData writes a batch in one transaction, queryData() finds the action_id of the
 * newest record, queryData(String) returns one action's records in record_no order, and
 * deleteAllData empties the table. Each method takes its own connection from the inherited helper.
 */
package com.example.aerospace.step.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.aerospace.step.entry.ActionStep;

import java.util.ArrayList;

/**
 * 
 * 类: ActionStepTable <br>
 * 描述： 运动步数表<br>
 */
public class ActionStepTable extends BaseDB {

	SQLiteDatabase db = null;

	public ActionStepTable(Context context) {
		super(context);
	}

	public void addData(ArrayList<ActionStep> listActionStep) {
		db = getDbHelper().getWritableDatabase();
		// One transaction covers the whole list: if any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row of the batch.
		db.beginTransaction();
		try {
			for (int i = 0; i < listActionStep.size(); i++) {
				db.execSQL(
						"insert into action_step(action_id, record_no, record_time, step) values(?,?,?,?)",
						new Object[] {
								listActionStep.get(i).getAction_id(),
								listActionStep.get(i).getRecord_no(),
								listActionStep.get(i).getRecord_time(),
								listActionStep.get(i).getStep()
						});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public String queryData() {
		String action_id = null;
		db = getDbHelper().getReadableDatabase();

		Cursor c = db.query("action_step", new String[] { "action_id",
				"record_no", "record_time", "step" }, null, null, null, null,
				"record_time desc");
		// Rows are sorted by record_time descending, so the first row is the latest record and
		// column 0 is its action_id; the table must hold at least one row here.
		c.moveToFirst();
		action_id = c.getString(0);
		c.close();
		db.close();
		return action_id;
	}

	public ArrayList<ActionStep> queryData(String action_id) {
		ArrayList<ActionStep> listActionStep = null;
		ActionStep actionStep;
		db = getDbHelper().getReadableDatabase();
		Cursor c = db.query("action_step", new String[] { "action_id",
				"record_no", "record_time", "step" }, "action_id = ?",
				new String[] { action_id }, null, null, "record_no asc");
		listActionStep = new ArrayList<ActionStep>();
		// An empty result skips both reads and returns an empty list, never null.
		if (c.moveToFirst()) {
			actionStep = new ActionStep();
			actionStep.setAction_id(c.getString(0));
			actionStep.setRecord_no(c.getInt(1));
			actionStep.setRecord_time(c.getString(2));
			actionStep.setStep(c.getInt(3));
			listActionStep.add(actionStep);
			while (c.moveToNext()) {
				actionStep = new ActionStep();
				actionStep.setAction_id(c.getString(0));
				actionStep.setRecord_no(c.getInt(1));
				actionStep.setRecord_time(c.getString(2));
				actionStep.setStep(c.getInt(3));
				listActionStep.add(actionStep);
			}
		}
		c.close();
		db.close();
		return listActionStep;
	}

	public int deleteAllData() {
		db = getDbHelper().getWritableDatabase();
		int result = -1;
		db.beginTransaction();
		try {
			// A null where clause removes every row and returns how many were deleted; -1 comes
			// back only if the delete throws.
			result = db.delete("action_step", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
}
