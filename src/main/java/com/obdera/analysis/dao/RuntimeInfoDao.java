/*
 * Logs app launches in APP_RUNTIME_INFO. insert writes one row from an AppRunInfo snapshot built
 * at construction, and the update methods later patch rows by matching their runTime value. The
 * database handle and the snapshot live in static fields, so each constructor call replaces them
 * for all instances, and updates always match against the most recently built snapshot.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.Analytics;
import com.obdera.analysis.model.AppRunInfo;
import com.obdera.analysis.model.ClientType;

import java.util.ArrayList;

public class RuntimeInfoDao {

	private static SQLiteDatabase database;
	/**
	 * Built from Analytics.appContext and Analytics.deviceType rather than the ctx argument; its
	 * getUserId value fills the runTime column.
	 */
	private static AppRunInfo infoBuilder;

	public RuntimeInfoDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
		infoBuilder = AppRunInfo.createInstance(Analytics.appContext,
				Analytics.deviceType);
	}

	public void deleteAll() {
		try {
			String sql = "delete from APP_RUNTIME_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AppRunInfo> queryAll() {
		String sql = "select uid, runTime, appkey, netType, mobileSystem, mobileModel, systemVersion, appversion, operator, deviceid, resolution from APP_RUNTIME_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<AppRunInfo> infoList = new ArrayList<AppRunInfo>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AppRunInfo tempInfo = new AppRunInfo();
				tempInfo.setSessionId(cursor.getString(0));
				tempInfo.setUserId(cursor.getString(1));
				tempInfo.setDeviceId(cursor.getString(2));
				tempInfo.setNetworkType(cursor.getString(3));
				tempInfo.setPlatformId(cursor.getString(4));
				tempInfo.setProductId(cursor.getString(5));
				tempInfo.setModel(cursor.getString(6));
				tempInfo.setAppVersion(cursor.getString(7));
				tempInfo.setOsVersion(cursor.getString(8));
				tempInfo.setChannel(cursor.getString(9));
				tempInfo.setScreenSize(cursor.getString(10));
				infoList.add(tempInfo);
			}
			cursor.close();
		}
		return infoList;
	}

	public void insert() {
		// Values are bound by position, so getSessionId goes to uid and getUserId to runTime;
		// queryAll reads them back into the same setters.
		Object[] params = new Object[] { infoBuilder.getSessionId(),
				infoBuilder.getUserId(), infoBuilder.getDeviceId(),
				infoBuilder.getNetworkType(), infoBuilder.getPlatformId(),
				infoBuilder.getProductId(), infoBuilder.getModel(),
				infoBuilder.getAppVersion(), infoBuilder.getOsVersion(),
				infoBuilder.getChannel(), infoBuilder.getScreenSize() };

		try {
			String sql = "insert into APP_RUNTIME_INFO(uid, runTime, appKey, netType, mobileSystem,mobileModel, systemVersion,appVersion, operator, deviceId, resolution) values (?,?,?,?,?,?,?,?,?,?,?)";

			database.execSQL(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateMobileSystem(ClientType product) {
		// datetime(runTime) yields YYYY-MM-DD HH:MM:SS, so the bound value must be in that form to
		// match; with no match, the update changes nothing and raises no error.
		String sql = "update APP_RUNTIME_INFO set mobileSystem = ? where datetime(runTime) = ?";
		// product.getCode() runs before the try, so a null product throws to the caller.
		Object[] params = new Object[] { product.getCode(),
				infoBuilder.getUserId() };

		try {
			database.execSQL(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateUid(String uid) {
		String sql = "update APP_RUNTIME_INFO set uid = ? where datetime(runTime) = ?";
		Object[] params = new Object[] { uid, infoBuilder.getUserId() };

		try {
			database.execSQL(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
