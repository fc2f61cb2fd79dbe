/*
 * Reads and clears the USER_ANSWER_INFO table of the shared analysis database, converting each
 * row's thirteen columns by position into a DeviceReport; no rows are written here.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.DeviceReport;

import java.util.ArrayList;

public class UserAnswerDao {
	private SQLiteDatabase database;

	public UserAnswerDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
	}

	public void deleteAll() {
		try {
			// Empties the whole table in one statement; failures are printed, not thrown.
			String sql = "delete from USER_ANSWER_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<DeviceReport> queryAll() {
		// Index i of getString below is the i-th column here; for example, index 7 floor feeds
		// setLatitude and index 12 deviceid feeds setErrorMessage.
		String sql = "select datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid, floor, operdate, website, latitude, appkey, deviceid from USER_ANSWER_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<DeviceReport> recordList = new ArrayList<DeviceReport>();

		// A table with no rows returns an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DeviceReport record = new DeviceReport();
				record.setUserId(cursor.getString(0));
				record.setUserName(cursor.getString(1));
				record.setDeviceModel(cursor.getString(2));
				record.setDeviceOs(cursor.getString(3));
				record.setAppVersion(cursor.getString(4));
				record.setNetworkType(cursor.getString(5));
				record.setIpAddress(cursor.getString(6));
				record.setLatitude(cursor.getString(7));
				record.setLongitude(cursor.getString(8));
				record.setProvince(cursor.getString(9));
				record.setCity(cursor.getString(10));
				record.setErrorCode(cursor.getString(11));
				record.setErrorMessage(cursor.getString(12));
				recordList.add(record);
			}
			cursor.close();
		}
		return recordList;
	}

}
