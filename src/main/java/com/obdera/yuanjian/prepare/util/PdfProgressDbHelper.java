/*
 * Creates and versions the SQLite database pdfprogress.db (version 2). It holds the
 * pdf_download_temp progress table used by DownloadDao and a paf_local table for local PDFs.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类描述：PDF 下载进度数据库(两张表：下载进度表和本地PDF表)
 */

public class PdfProgressDbHelper extends SQLiteOpenHelper {
	private static PdfProgressDbHelper instance = null;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 正在下载的PDF信息
		db.execSQL("CREATE TABLE IF NOT EXISTS pdf_download_temp ("
				+ "_id integer primary key autoincrement, "
				+ "downpath varchar(100), "
				+ "threadid INTEGER, "
				+ "downlength INTEGER)");

		// 已经下载到本地的PDF信息
		db.execSQL("CREATE TABLE if not exists paf_local(_id integer primary key autoincrement,"
				+ "pdfname TEXT,"
				+ "pdf_file_path TEXT" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops only the progress table; paf_local keeps its rows because onCreate uses
		// IF NOT EXISTS.
		db.execSQL("DROP TABLE IF EXISTS pdf_download_temp");
		onCreate(db);
	}

	private PdfProgressDbHelper(Context context) {
		super(context, "pdfprogress.db", null, 2);
	}

	/**
	 * Creates one instance on first use and keeps the context given on that first call.
	 */
	public static PdfProgressDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PdfProgressDbHelper(context);
		}
		return instance;
	}
}
