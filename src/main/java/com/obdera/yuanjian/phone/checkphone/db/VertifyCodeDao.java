/*
 * Stores, deletes and reads verification-code rows in the user_vertify_code table through the
 * shared UserDatabaseManager instance, with phoneNumber as the lookup key. saveVertifyCode makes
 * no check for existing rows of the same phone, so any replacing is left to deleteByPhone.
 * findByPhone turns every matching row back into a VertifyCode object.
 */
package com.obdera.yuanjian.phone.checkphone.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.yuanjian.database.UserDatabaseManager;

import java.util.ArrayList;

public class VertifyCodeDao {

	/**
	 * 根据电话号码删除验证码信息
	 * 
	 * @param phone
	 */
	public static void deleteByPhone(String phone) {
		// An empty phone skips the delete entirely. Any exception from the database is printed and
		// swallowed, so the caller cannot tell whether rows were removed.
		if (EmptyChecker.isNotEmpty(phone)) {
			try {
				UserDatabaseManager db = UserDatabaseManager.getInstance();
				db.execSqlWithArgs("delete from user_vertify_code where phoneNumber = ?",
						new String[] { phone });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加验证码信息
	 * 
	 * @param vertifyCode
	 */
	public static void saveVertifyCode(VertifyCode vertifyCode) {
		// The keys must match the column names the select in findByPhone reads: phoneNumber,
		// vertifycode and time.
		ContentValues values = new ContentValues();
		values.put("phoneNumber", vertifyCode.getPhoneNumber());
		values.put("vertifycode", vertifyCode.getVertifyCode());
		values.put("time", vertifyCode.getTime());
		UserDatabaseManager db = UserDatabaseManager.getInstance();
		db.insert("user_vertify_code", null, values);
	}

	/**
	 * Returns null rather than an empty list when no row matches, so callers must null-check
	 * before iterating.
	 */
	public static ArrayList<VertifyCode> findByPhone(String phone) {
		UserDatabaseManager db = UserDatabaseManager.getInstance();
		Cursor cur = db.rawQuery(
				"select vertifycode,phoneNumber,time from user_vertify_code where phoneNumber = ?",
				new String[] { phone });
		ArrayList<VertifyCode> vertifyCodeList = null;
		// The getCount check and moveToFirst together guard the do-while, which would otherwise
		// read a row from an empty cursor.
		if (cur.getCount() > 0 && cur.moveToFirst()) {
			vertifyCodeList = new ArrayList<VertifyCode>();
			do {
				VertifyCode vertifyCode = new VertifyCode();
				// Columns are read by position in the order of the select clause: 0 is
				// vertifycode, 1 is phoneNumber and 2 is time. Reordering the select without
				// changing these indexes would swap the fields.
				vertifyCode.setVertifyCode(cur.getString(0));
				vertifyCode.setPhoneNumber(cur.getString(1));
				vertifyCode.setTime(cur.getString(2));
				vertifyCodeList.add(vertifyCode);
			} while (cur.moveToNext());
		}
		cur.close();
		return vertifyCodeList;
	}

}
