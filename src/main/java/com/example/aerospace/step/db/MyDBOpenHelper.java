/*
 * Defines the schema of the per-user step database and creates it through SQLiteOpenHelper. The
 * file name is the caller's id followed by healthStep.db, and onCreate runs the seven create
 * statements for the summary, action list, detail, step, goal history, alarm and per-minute step
 * tables. Every statement uses "if not exists", so running them again only adds tables that are
 * absent.
 */
package com.example.aerospace.step.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 类: MyDBOpenHelper <br>
 * 描述：创建数据库文件<br>
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {

	public final static String USER_DATABASE_NAME = "healthStep.db"; // 数据库名称
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an older file is opened.
	 */
	public static final int DATABASE_VERSION = 2; // 数据库版本
	public final static String ACTION_SUMMARY_SQL = "create table if not exists action_summary(member_id varchar(11) primary key not null,"+
			"rank integer not null,"+
			"score integer not null,"+
			"experience integer not null,"+
			"honor_num integer not null,"+
			"honor_action_times varchar(32) not null,"+
			"honor_action_distance varchar(32) not null,"+
			"distance float not null,"+
			"seconds integer not null,"+
			"calorie integer not null,"+
			"step integer not null,"+
			"times integer not null,"+
			"voice char(1) not null)";
	
	public final static String ACTION_LST_SQL = "create table if not exists action_lst(action_id varchar(64) primary key not null,"+
			 "member_id varchar(11) not null,"+
			 "action_type char(1) not null,"+
			 "test_method char(1) not null,"+
			 "distance float not null,"+
			 "seconds integer not null,"+
			 "calorie integer not null,"+
			 "step integer not null,"+
			 "start_time datetime not null,"+
			 "score integer not null,"+
			 "upload char(1) not null)";
	
	/**
	 * The composite key allows one row per record number within each action.
	 */
	public final static String ACTION_DETAIL_SQL = "create table if not exists action_detail(action_id varchar(64)  not null,"+
			"record_no integer not null,"+
			"record_time datetime not null,"+
			"lon double not null,"+
			"lat double not null,"+
			"primary key(record_no,action_id))";
	
	public final static String ACTION_STEP_SQL = "create table if not exists action_step(action_id varchar(64)  not null,"+
			"record_no integer not null,"+
			"record_time datetime not null,"+
			"step integer not null,"+
			"primary key(record_no,action_id))";
	
	public final static String GOAL_HISTORY_SQL ="create table if not exists goal_history(ymd char(10) not null,"+
			"member_id varchar(11) not null,"+
			"mode char(1) not null,"+
			"calorie integer not null,"+
			"distance float not null,"+
			"step integer not null,"+
			"slim_month integer not null,"+
			"slim_weight integer not null,"+
			"primary key(member_id,ymd))";
	
	/**
	 * alarm_id is autoincrement, so SQLite assigns a new id to each inserted alarm and does not
	 * reuse the ids of deleted rows.
	 */
	public final static String ALARM_LST_SQL ="create table if not exists alarm_lst(alarm_id integer primary key autoincrement not null,"+
			"member_id varchar(11) not null,"+
			"label varchar(20) not null,"+
			"repeat char(7) not null,"+
			"time char(4) not null,"+
			"status char(1) not null)";
	
	/**
	 * action_id alone is the primary key, so each action has at most one row; addStepData's
	 * "insert or ignore" depends on this.
	 */
	public final static String ACTION_MINUTE_STEP_SQL = "create table if not exists action_minute_step(action_id varchar(64)   not null,"+
			"record_time String not null,"+
			"step_all_day String not null,"+
			"distance float not null,"+
			"seconds integer not null,"+
			"calorie integer not null,"+
			"upload integer not null,"+
			"primary key(action_id))";
	
	
	public MyDBOpenHelper(Context context,String id) {
		// The id is put in front of the name, so id 42 opens the file 42healthStep.db and
		// different users get different files.
		super(context, id+MyDBOpenHelper.USER_DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ACTION_SUMMARY_SQL);
		db.execSQL(ACTION_LST_SQL);
		db.execSQL(ACTION_DETAIL_SQL);
		db.execSQL(ACTION_STEP_SQL);
		db.execSQL(GOAL_HISTORY_SQL);
		db.execSQL(ALARM_LST_SQL);
		db.execSQL(ACTION_MINUTE_STEP_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Re-running onCreate only creates missing tables; tables that already exist keep their
		// columns and rows unchanged.
		onCreate(db);
	}
}
