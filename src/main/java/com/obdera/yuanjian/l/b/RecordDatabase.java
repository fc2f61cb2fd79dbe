/*
 * Gives one shared handle to the record database. openDatabase takes the writable database from
 * RecordDbHelper, then checks the stored schema and adds a cwid column to record_table when it is
 * absent.
 */
package com.obdera.yuanjian.l.b;

import android.database.Cursor;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

/**
 * 历史记录数据库管理类，获取数据库读写对象
 * 
 */
public class RecordDatabase extends SafeDatabase {
	private static RecordDatabase instance;

	/**
	 * Reads the table's CREATE statement from sqlite_master and checks only its first row,
	 * lower-casing it so any spelling of cwid counts. If no row comes back, nothing is added.
	 */
	private void addCwidColumnIfMissing() {
		String sql = "SELECT  sql FROM sqlite_master where tbl_name='RECORD_TABLE' or tbl_name='record_table'";
		Cursor cur = rawQuery(sql, null);
		boolean needadd = false;
		if (cur.moveToFirst()) {
			if (!cur.getString(0).toLowerCase().contains("cwid")) {
				needadd = true;
			}
		}
		cur.close();
		if (needadd) {
			execSql("ALTER TABLE record_table add column cwid TEXT");
		}
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized RecordDatabase getInstance() {
		if (instance == null) {
			instance = new RecordDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = RecordDbHelper.getInstance(BaseApplication.appContext)
				.getWritableDatabase();
		addCwidColumnIfMissing();
	}

}
