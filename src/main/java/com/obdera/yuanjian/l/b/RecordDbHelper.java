/*
 * Creates and upgrades the local SQLite file record.db, which holds a record table, a mistake
 * table and a store table. One helper instance is shared. RecordDatabase opens the database
 * through it and adds the cwid column afterwards.
 */
package com.obdera.yuanjian.l.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录数据库的创建和更新
 * 
 */
public class RecordDbHelper extends SQLiteOpenHelper {
	private String tableName = "record_table";
	private static final String DB_NAME = "record.db";
	private static RecordDbHelper instance;

	public RecordDbHelper(Context context) {
		// Schema version 2. Opening a file stored at version 1 runs onUpgrade instead of onCreate.
		super(context, DB_NAME, null, 2);
	}

	/**
	 * The context passed on the first call is kept. Contexts passed on later calls are ignored.
	 */
	public static RecordDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new RecordDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// record_table is created here without a cwid column. RecordDatabase.openDatabase adds
		// that column right after opening.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (_id INTEGER PRIMARY KEY, userID NUMERIC,"
				+ "siteCourseID NUMERIC,recordID INTEGER, "
				+ "recordType NUMERIC, titleName TEXT,count INTEGER, userScore NUMERIC,"
				+ "accuracy NUMERIC,paperViewID NUMERIC,"
				+ "spendTime DATETIME,"
				+ "pointFlag NUMERIC,createTime DATETIME"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS MISTAKE_TABLE(_id INTEGER PRIMARY KEY,"
				+ " userID NUMERIC,siteCourseID NUMERIC,errorNum NUMERIC,siteCwName TEXT,cwID NUMERIC,"
				+ "courseID NUMERIC)");
		db.execSQL("CREATE TABLE IF NOT EXISTS STORE_TABLE(_id INTEGER PRIMARY KEY,"
				+ " userID TEXT,siteCourseID TEXT,storeNum NUMERIC,siteCwName TEXT,cwID TEXT,"
				+ "courseID TEXT)");
	}

	/**
	 * Only ensures STORE_TABLE exists. IF NOT EXISTS makes this safe to run on a file that already
	 * has it, and the other tables are left unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("CREATE TABLE IF NOT EXISTS STORE_TABLE(_id INTEGER PRIMARY KEY,"
				+ " userID TEXT,siteCourseID TEXT,storeNum NUMERIC,siteCwName TEXT,cwID TEXT,"
				+ "courseID TEXT)");
	}
}
