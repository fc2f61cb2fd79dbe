/*
 * Creates and migrates the SQLite file syllabus.db at schema version 2. onCreate builds six tables
 * with IF NOT EXISTS, so it is harmless on tables that already exist. onUpgrade drops only
 * courseWeek, courseTime and courseData, rebuilds them through onCreate, then patches courseData's
 * columns. Rows in clockData, weekStatus and weekColor survive an upgrade, and onCreate leaves
 * those tables as they were.
 */
package com.obdera.yuanjian.syllabus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyllabusDbHelper extends SQLiteOpenHelper {
	private static SyllabusDbHelper instance;

	/**
	 * The first caller's context builds the helper, and later contexts are ignored.
	 */
	public static SyllabusDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SyllabusDbHelper(context);
		}
		return instance;
	}

	private SyllabusDbHelper(Context context) {
		// Raising the version number makes onUpgrade run on devices whose file has a lower
		// version.
		super(context, "syllabus.db", null, 2);
	}

	// 当前版本的sql中，自动补齐改动的字段
	private void addMissingCourseColumns(SQLiteDatabase db) {
		Cursor cur = db.rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name in ('courseData')", null);
		if (cur.moveToFirst()) {
			String sql = cur.getString(0);
			if (!sql.toLowerCase().contains("isprepare")) {
				db.execSQL("alter table courseData add column isPrepare TEXT");
			}
			if (!sql.toLowerCase().contains("prepareid")) {
				db.execSQL("alter table courseData add column prepareID TEXT");
			}
			if (!sql.toLowerCase().contains("classname")) {
				db.execSQL("alter table courseData add column className TEXT");
			}
		}
		cur.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// weekOrder is TEXT, so SyllabusDao.insertWeek's int order is stored as text.
		database.execSQL("CREATE TABLE IF NOT EXISTS courseWeek "
				+ "(_id integer primary key autoincrement, "
				+ "weekName TEXT, " + "startTime TEXT, " + "endTime TEXT, "
				+ "uid TEXT, " + "updateTime TEXT, " + "weekOrder TEXT)");
		database.execSQL("CREATE TABLE IF NOT EXISTS courseTime "
				+ "(_id integer primary key autoincrement, "
				+ "lessonID TEXT, " + "lessonNo TEXT, " + "startTime TEXT, "
				+ "endTime TEXT, " + "uid TEXT, " + "updateTime TEXT)");

		database.execSQL("CREATE TABLE IF NOT EXISTS courseData "
				+ "(_id integer primary key autoincrement, "
				+ "imageUrl TEXT, "
				+ "lessonDate DATETIME, "
				+ "lessonID TEXT, "
				+ "lessonNo TEXT, "
				+ "location TEXT, "
				+ "roomID TEXT, "
				+ "roomName TEXT, "
				+ "schoolCourseName TEXT, "
				+ "syllabusID TEXT,"
				+ "teachName TEXT, "
				+ "teachID TEXT, "
				+ "uid TEXT, "
				+ "updateTime TEXT, "
				+ "startTime TEXT,"
				+ "endTime TEXT, "
				+ "schoolCourseID TEXT,"
				+ "teachIconurl TEXT,"
				+ "isPrepare TEXT,"
				+ "prepareID TEXT,"
				+ "className TEXT)");

		// isopen and time are TEXT even though ClockRecord holds them as ints.
		database.execSQL("CREATE TABLE IF NOT EXISTS clockData "
						+ "(_id integer primary key autoincrement, "
						+ "clockTime DATETIME, " + "updateTime DATETIME, "
						+ "uid TEXT, " + "isopen TEXT, " + "lessonDate TEXT, "
						+ "schoolCourseName TEXT, " + "roomName TEXT, "
						+ "teachName TEXT, " + "time TEXT, "
						+ "startTime TEXT, " + "schoolCourseID TEXT, "
						+ "teachIconurl TEXT" + ")");

		database.execSQL("CREATE TABLE IF NOT EXISTS weekStatus "
				+ "(_id integer primary key autoincrement, "
				+ "date DATETIME, " + "status TEXT, " + "updateTime DATETIME, "
				+ "uid TEXT" + ")");

		// There is no unique constraint on uid plus schoolCourseID; SyllabusDao.saveWeekColor
		// keeps the pairs single by updating before it inserts.
		database.execSQL("CREATE TABLE IF NOT EXISTS weekColor "
				+ "(_id integer primary key autoincrement, " + "schoolCourseID TEXT, "
				+ "textColor TEXT," + "backColor TEXT, " + "updateTime DATETIME, "
				+ "uid TEXT" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS courseWeek");
		db.execSQL("DROP TABLE IF EXISTS courseTime");
		db.execSQL("DROP TABLE IF EXISTS courseData");
		onCreate(db);
		// courseData was just recreated with all three columns, so this call finds them and adds
		// nothing here.
		addMissingCourseColumns(db);
	}
}
