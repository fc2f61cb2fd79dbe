/*
 * Defines the SQLite database sence.db at schema version 3, with five tables (syllabus, remind,
 * subject, urge, notice) whose columns match those SenceDao writes. getDatabase opens a writable
 * database once and keeps it in a static field, so every helper instance then returns that same
 * first handle.
 */
package com.obdera.yuanjian.phone.sence.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SenceDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes existing databases run onUpgrade the next time they are opened.
	 */
	private static final int DATABASE_VERSION = 3;
	private static SQLiteDatabase instance;

	public SenceDbHelper(Context context) {
		super(context, "sence.db", null, DATABASE_VERSION);
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (instance == null) {
			instance = getWritableDatabase();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each _id integer primary key aliases the rowid, so inserts that omit it get an id
		// assigned; the bit state columns receive 0 or 1.
		db.execSQL("create table syllabus (_id integer primary key,syllabusID text,schoolCourseName text,teachName text,roomName text,roomID text,lessonDate DATETIME,startTime DATETIME,endTime DATETIME, courseID text)");
		db.execSQL("create table remind (_id integer primary key,style integer,flag integer,state bit,currentDate DATETIME,updateDate DATETIME,content text)");
		db.execSQL("create table subject (_id integer primary key,sceneTeachID text,siteCourseID text,time DATETIME,action text,currentDate DATETIME,content text)");
		db.execSQL("create table urge (_id integer primary key,state bit,CwID text,CwareID text,CwShowName text,CwUrl text,content text,action text,currentDate DATETIME,teacherName text)");
		db.execSQL("create table notice (_id integer primary key,state bit,noticeID text,content text,currentDate DATETIME,action text)");
	}

	// only the syllabus table is recreated on upgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change deletes every syllabus row, and this create statement must stay
		// identical to the one in onCreate.
		db.execSQL("DROP TABLE IF EXISTS syllabus");
		db.execSQL("create table syllabus (_id integer primary key,syllabusID text,schoolCourseName text,teachName text,roomName text,roomID text,lessonDate DATETIME,startTime DATETIME,endTime DATETIME, courseID text)");
	}

}
