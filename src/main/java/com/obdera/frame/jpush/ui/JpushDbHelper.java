/*
 * Opens the SQLite file jpush.db, which holds one push history table, at whatever schema version
 * the caller passes. Any version change drops the table and recreates it empty, so all stored
 * history is lost on upgrade.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送历史数据库
 */
public class JpushDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "jpush.db";
	public JpushDbHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table jpush_history (_id INTEGER PRIMARY KEY,package TEXT,state bit,action text,data text,title text,"
				+ "message text,uid text,url text,pushID text,pushCategory text,pushDate text,categoryName text,pushStyle text,"
				+ "publisher text,msg_id text,date long" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS jpush_history");
		onCreate(db);
	}
}
