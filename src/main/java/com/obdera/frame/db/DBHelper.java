/*
 * Lazily created, process-wide instance of CourseDatabase; query forwards SQL and bind arguments
 * to rawQuery and hands the returned cursor to the caller.
 */
package com.obdera.frame.db;

import android.database.Cursor;

import com.obdera.yuanjian.course.data.CourseDatabase;

/**
 * 课程数据库 (下载, 历史等表) 的查询, 见 CourseDatabase
 */
public class DBHelper extends CourseDatabase {

	private static DBHelper instance;

	public static synchronized DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}

	public Cursor query(String sql, String[] args) {
		return rawQuery(sql, args);
	}
}
