/*
 * Opens the SQLite file phone_user.db at schema version 2. When the file is new, it creates both
 * the User table and the user_vertify_code table.
 */
package com.obdera.yuanjian.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户信息表
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

	/* 定义数据表信息 */
	private String tableName = "User";

	public UserDatabaseHelper(Context context) {
		// Version 2 means a file created at version 1 goes through onUpgrade instead of onCreate.
		super(context, "phone_user.db", null, 2);
	}

	/* initial SQLiteDatabase.使用 CREATE TABLE 创建 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE " + tableName
						+ " (_id INTEGER PRIMARY KEY, UserName TEXT, "
						+ "UserPsw TEXT, LastLoginTime DATETIME)");

		db.execSQL("CREATE TABLE  user_vertify_code "
				+ " (_id INTEGER PRIMARY KEY, phoneNumber TEXT, vertifycode TEXT,time TEXT)");
	}

	/* 升级时只补建验证码表 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// IF NOT EXISTS keeps the upgrade from failing when the table is already present; the User
		// table is left as it was.
		db.execSQL("CREATE TABLE if not exists  user_vertify_code "
				+ " (_id INTEGER PRIMARY KEY, phoneNumber TEXT, vertifycode TEXT,time TEXT)");
	}
}
