/*
 * Reads and clears the NOTE_INFO table in the shared analysis database, turning each of its
 * thirteen selected columns into an ActionRecord field by position; no method here writes rows.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.ActionRecord;

import java.util.ArrayList;

public class NoteInfoDao {

	private SQLiteDatabase database;

	public NoteInfoDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
	}

	public void deleteAll() {
		try {
			String sql = "delete from NOTE_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ActionRecord> queryAll() {
		// This column list's order is the contract for indexes 0 to 12 read below; adding or
		// reordering a column shifts every later setter.
		String sql = "select datatype, userid, cwareid, videoid, playposition, notecontent, jyid, requestutl,website, operdate, latitude, appkey, deviceid from NOTE_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<ActionRecord> recordList = new ArrayList<ActionRecord>();

		// Rows are read until moveToNext returns false, so an empty table gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ActionRecord record = new ActionRecord();
				record.setResourceId(cursor.getString(0));
				record.setResourceName(cursor.getString(1));
				record.setCourseId(cursor.getString(2));
				record.setCourseName(cursor.getString(3));
				record.setChapterId(cursor.getString(4));
				record.setChapterName(cursor.getString(5));
				record.setPageId(cursor.getString(6));
				record.setPageName(cursor.getString(7));
				record.setExtraId(cursor.getString(8));
				record.setExtraName(cursor.getString(9));
				record.setSourceId(cursor.getString(10));
				record.setSourceName(cursor.getString(11));
				record.setStatus(cursor.getString(12));
				recordList.add(record);
			}
			cursor.close();
		}
		return recordList;
	}
}
