/*
 * Stores, lists and clears login-prevention records in the PREVENT_USER_INFO table of the shared
 * analysis database. Each PreventLoginRecord field maps onto the like-named column, in one
 * thirteen-column order used by both insert and queryAll. Rows can only be removed all at once,
 * through deleteAll.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.PreventLoginRecord;

import java.util.ArrayList;

public class PreventUserDao {
	private SQLiteDatabase database;

	public PreventUserDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
	}

	public void deleteAll() {
		try {
			String sql = "delete from PREVENT_USER_INFO";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<PreventLoginRecord> queryAll() {
		// The indexes below follow this list, from 0 datatype through 12 operatedate, so change
		// both together.
		String sql = "select datatype, userid, username, appkey, netType, system, model, systemversion, appversion, operator, latitude, deviceid, operatedate from PREVENT_USER_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<PreventLoginRecord> recordList = new ArrayList<PreventLoginRecord>();

		// Each row becomes a new record, and an empty table returns an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PreventLoginRecord record = new PreventLoginRecord();
				record.setDataType(cursor.getString(0));
				record.setUserId(cursor.getString(1));
				record.setUsername(cursor.getString(2));
				record.setAppKey(cursor.getString(3));
				record.setNetType(cursor.getString(4));
				record.setSystem(cursor.getString(5));
				record.setModel(cursor.getString(6));
				record.setSystemVersion(cursor.getString(7));
				record.setAppVersion(cursor.getString(8));
				record.setOperator(cursor.getString(9));
				record.setLatitude(cursor.getString(10));
				record.setDeviceId(cursor.getString(11));
				record.setOperateDate(cursor.getString(12));
				recordList.add(record);
			}
			cursor.close();
		}
		return recordList;
	}

	public void insert(PreventLoginRecord record) {
		// The array is built outside the try, so a null record throws NullPointerException to the
		// caller instead of being printed.
		Object[] paramsArray = new Object[] { record.getDataType(),
				record.getUserId(), record.getUsername(), record.getAppKey(),
				record.getNetType(), record.getSystem(), record.getModel(),
				record.getSystemVersion(), record.getAppVersion(),
				record.getOperator(), record.getLatitude(),
				record.getDeviceId(), record.getOperateDate() };

		// Other failures during the insert are caught and printed.
		try {
			String sql = "insert into PREVENT_USER_INFO(datatype, userid, username, appkey, netType, system, model, systemversion, appversion, operator, latitude, deviceid, operatedate) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

			database.execSQL(sql, paramsArray);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
