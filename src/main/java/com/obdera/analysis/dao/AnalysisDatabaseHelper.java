/*
 * Owns the SQLite file analysis.db, which holds fourteen tables of usage records such as runtime,
 * login, video, note and purchase events. Outside callers reach it only through getInstance,
 * because the constructor is private. getInstance builds one helper on first use and caches one
 * writable database in static fields, so each DAO shown here shares the same connection. The first
 * time that database is opened, SQLiteOpenHelper calls onCreate, which runs each CREATE TABLE
 * statement held in the instance fields.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AnalysisDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Lazily created singleton, built from the Context of the first getInstance call; contexts
	 * passed on later calls are not used.
	 */
	private static AnalysisDatabaseHelper instance;
	/**
	 * Cached writable handle handed to every caller; this class sets it once and never reopens or
	 * replaces it.
	 */
	private static SQLiteDatabase database;

	/**
	 * Each *TableSql field is a CREATE TABLE IF NOT EXISTS statement. Its _id is an INTEGER
	 * PRIMARY KEY, so SQLite assigns it whenever an insert leaves it out, as every DAO insert here
	 * does.
	 */
	private String runtimeInfoTableSql = "CREATE TABLE IF NOT EXISTS APP_RUNTIME_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, uid NUMERIC, runTime DATETIME, appkey VARCHAR, netType VARCHAR, mobileSystem VARCHAR, mobileModel VARCHAR, systemVersion VARCHAR, appversion VARCHAR, operator VARCHAR, deviceId NUMERIC, resolution VARCHAR)";

	private String userRegisterTableSql = "CREATE TABLE IF NOT EXISTS USER_REGISTER_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, mobile NUMERIC, username TEXT, registerdate DATETIME, website VARCHAR, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String userLoginTableSql = "CREATE TABLE IF NOT EXISTS USER_LOGIN_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, username TEXT, logindate DATETIME,website VARCHAR, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String preventUserTableSql = "CREATE TABLE IF NOT EXISTS PREVENT_USER_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, username TEXT, appkey VARCHAR ,netType VARCHAR, system VARCHAR, model VARCHAR, systemversion VARCHAR, appversion VARCHAR, operator VARCHAR, latitude VARCHAR, deviceid VARCHAR, operatedate DATETIME)";

	private String videoInfoTableSql = "CREATE TABLE IF NOT EXISTS VIDEO_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, cwareid NUMERIC, videoid NUMERIC, ischarge VARCHAR, beginningtime DATETIME, urltype VARCHAR,requestutl VARCHAR, website VARCHAR, operdate DATETIME, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String videoPlayTableSql = "CREATE TABLE IF NOT EXISTS VIDEO_PLAY_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, cwareid NUMERIC, videoid NUMERIC, endtime DATETIME, playlen VARCHAR,requestutl VARCHAR, website VARCHAR, operdate DATETIME, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String noteInfoTableSql = "CREATE TABLE IF NOT EXISTS NOTE_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, cwareid NUMERIC, videoid NUMERIC, playposition DATETIME, notecontent TEXT, jyid NUMERIC,requestutl VARCHAR, website VARCHAR, operdate DATETIME, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String operatInfoTableSql = "CREATE TABLE IF NOT EXISTS OPERAT_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, cwareid NUMERIC, videoid NUMERIC, operatetype VARCHAR, beforetime DATETIME, aftertime DATETIME, speednum VARCHAR, effect VARCHAR, lighter VARCHAR, contrast VARCHAR, saturation VARCHAR, requestutl VARCHAR, website VARCHAR, operdate DATETIME, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String deleteVideoTableSql = "CREATE TABLE IF NOT EXISTS DELETE_VIDEO_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, cwareid NUMERIC, videoid NUMERIC, deldate DATETIME, website VARCHAR, operdate DATETIME, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String downloadVideoTableSql = "CREATE TABLE IF NOT EXISTS DOWNLOAD_VIDEO_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, cwareid NUMERIC, videoid NUMERIC, downdate DATETIME, website VARCHAR, operdate DATETIME, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String userDoProblemTableSql = "CREATE TABLE IF NOT EXISTS USER_DO_PROBLEM_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, courseid NUMERIC, paperid NUMERIC, pointid NUMERIC, unitid NUMERIC, questionid NUMERIC, favid NUMERIC, examdate DATETIME, operdate DATETIME, website VARCHAR, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String userAnswerTableSql = "CREATE TABLE IF NOT EXISTS USER_ANSWER_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, contenttype VARCHAR, chapterid NUMERIC, pageid NUMERIC, themeid NUMERIC, sitecourseid NUMERIC, floor NUMERIC, operdate DATETIME, website VARCHAR, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String userBuyClassTableSql = "CREATE TABLE IF NOT EXISTS USER_BUY_CLASS_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, subjectid NUMERIC, courseid NUMERIC, paydate DATETIME, operdate DATETIME, website VARCHAR, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	private String userBuyBookTableSql = "CREATE TABLE IF NOT EXISTS USER_BUY_BOOK_INFO ( _id INTEGER PRIMARY KEY, datatype VARCHAR, userid NUMERIC, bookid NUMERIC, paydate DATETIME, operdate DATETIME, website VARCHAR, latitude VARCHAR, appkey VARCHAR, deviceid NUMERIC)";

	/**
	 * The version is fixed at 1, so onUpgrade never runs for an existing file. Edits to the
	 * statements above reach only newly created databases unless this number is raised.
	 */
	private AnalysisDatabaseHelper(Context context) {
		super(context, "analysis.db", null, 1);
	}

	/**
	 * 创建表
	 */
	private void createTables(SQLiteDatabase db) {

		// One try wraps all fourteen statements, so an SQLException from one leaves the tables
		// after it uncreated and is only printed. onCreate still returns normally, so opening the
		// database goes ahead without those tables.
		try {
			// 创建 RuntimeInfo表
			db.execSQL(runtimeInfoTableSql);
			// 创建 UserRegister表
			db.execSQL(userRegisterTableSql);
			// 创建 UserLogin表
			db.execSQL(userLoginTableSql);
			// 创建 PreventUser表
			db.execSQL(preventUserTableSql);
			// 创建 Video表
			db.execSQL(videoInfoTableSql);
			// 创建 VideoPlay表
			db.execSQL(videoPlayTableSql);
			// 创建 Note表
			db.execSQL(noteInfoTableSql);
			// 创建 OperatInfo表
			db.execSQL(operatInfoTableSql);
			// 创建 deleteVideo表
			db.execSQL(deleteVideoTableSql);
			// 创建 downloadVideo表
			db.execSQL(downloadVideoTableSql);
			// 创建 UserDoProblem表
			db.execSQL(userDoProblemTableSql);
			// 创建 UserAnswer表
			db.execSQL(userAnswerTableSql);
			// 创建 UserBuyClass表
			db.execSQL(userBuyClassTableSql);
			// 创建 UserBuyBook表
			db.execSQL(userBuyBookTableSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the shared writable database. On the first call it creates the helper and opens the
	 * database, and getWritableDatabase may create the file and run onCreate at that point.
	 */
	public static SQLiteDatabase getInstance(Context context) {
		if (null == instance) {
			instance = new AnalysisDatabaseHelper(context);
		}
		if (null == database) {
			database = instance.getWritableDatabase();
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when analysis.db does not yet exist; IF NOT EXISTS
		// keeps the statements harmless for tables already present.
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
