/*
 * Reads and writes mistake rows and history rows through the shared RecordDatabase instance. Reads
 * filter by user id, and history reads also filter by record type. Each row is copied into a bean.
 * Saves work as upserts: they update the row matching a key and insert a new row only when no row
 * was changed.
 */
package com.obdera.yuanjian.l.d;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.l.b.RecordDatabase;
import com.obdera.yuanjian.l.c.MistakeBean;
import com.obdera.yuanjian.l.c.RecordBean;

import java.util.ArrayList;

public class RecordDao {
	/**
	 * 获取错题，参数是用户登陆时的userid
	 */
	public static ArrayList<MistakeBean> getMistakes(String userId) {
		// courseID and cwID are read as integers and then turned into strings, while the other
		// columns are read as text.
		ArrayList<MistakeBean> mistakes = new ArrayList<MistakeBean>();
		Cursor cursor = RecordDatabase.getInstance()
				.rawQuery(
						"select * from MISTAKE_TABLE where userID = ?",
						new String[] { userId });
		// The query has no ORDER BY, so rows come back in whatever order SQLite yields.
		while (cursor.moveToNext()) {
			MistakeBean mistakeBean = new MistakeBean();
			mistakeBean.setCourseId(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("courseID"))));
			mistakeBean.setCwId(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("cwID"))));
			mistakeBean.setErrorNum(cursor.getString(cursor.getColumnIndex("errorNum")));
			mistakeBean.setSiteCwName(cursor.getString(cursor.getColumnIndex("siteCwName")));
			mistakeBean.setSiteCourseId(cursor.getString(cursor
					.getColumnIndex("siteCourseID")));
			mistakes.add(mistakeBean);
		}
		cursor.close();
		return mistakes;

	}

	/**
	 * 获得历史记录，参数是userid和记录的类型
	 */
	public static ArrayList<RecordBean> getRecords(String userId, String type) {
		ArrayList<RecordBean> records = new ArrayList<RecordBean>();

		// Sorted by createTime descending, so the newest record comes first when createTime values
		// sort chronologically.
		Cursor cursor = RecordDatabase
				.getInstance()
				.rawQuery(
						"select * from record_table where userID = ? and recordType = ? order by createTime  desc",
						new String[] { userId, type });
		while (cursor.moveToNext()) {
			RecordBean recordBean = new RecordBean();
			recordBean.setRecordId(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("recordID"))));
			recordBean.setTitle(cursor.getString(cursor
					.getColumnIndex("titleName")));
			recordBean.setScore(cursor.getString(cursor
					.getColumnIndex("userScore")));
			recordBean.setCount(String.valueOf(cursor.getString(cursor
					.getColumnIndex("count"))));
			recordBean.setAccuracy(cursor.getString(cursor
					.getColumnIndex("accuracy")));
			recordBean.setCreateTime(cursor.getString(cursor
					.getColumnIndex("createTime")));
			recordBean.setPaperViewId(cursor.getString(cursor
					.getColumnIndex("paperViewID")));
			recordBean.setPointFlag(cursor.getString(cursor
					.getColumnIndex("pointFlag")));
			// Goes through setSpendTime, so a blank stored value comes back as "0".
			recordBean.setSpendTime(cursor.getString(cursor
					.getColumnIndex("spendTime")));
			recordBean.setRecordType(cursor.getString(cursor
					.getColumnIndex("recordType")));
			recordBean.setSiteCourseId(cursor.getString(cursor
					.getColumnIndex("siteCourseID")));
			// The column exists because RecordDatabase.openDatabase adds it if it is missing.
			recordBean.setCwId(cursor.getString(cursor.getColumnIndex("cwid")));
			records.add(recordBean);
		}
		cursor.close();
		return records;
	}

	/**
	 * 保存获取的错题
	 */
	public static void saveMistake(String userId, MistakeBean mistakeBean) {
		// The key is user id plus cwID. Example: saving cwID "5" twice for one user inserts the
		// row the first time and overwrites its errorNum the second time.
		String[] whereArgs = new String[] { userId, mistakeBean.getCwId() };
		ContentValues values = new ContentValues();
		values.put("errorNum", mistakeBean.getErrorNum());
		values.put("siteCwName", mistakeBean.getSiteCwName());
		values.put("cwID", mistakeBean.getCwId());
		values.put("courseID", mistakeBean.getCourseId());
		values.put("siteCourseID", mistakeBean.getSiteCourseId());
		values.put("userID", userId);
		// update returns the number of rows it changed. Zero means no row matched the key, so a
		// new row is inserted.
		if (RecordDatabase.getInstance().update("MISTAKE_TABLE", values,
				"userID= ? and cwID = ?", whereArgs) <= 0) {
			RecordDatabase.getInstance().insert("MISTAKE_TABLE", null, values);
		}
	}

	/**
	 * 保存获取的历史记录
	 */
	public static void saveRecord(String userId, RecordBean recordBean) {
		// The key is user id plus recordID plus recordType, so the same recordID saved under two
		// types becomes two separate rows.
		String[] whereArgs = new String[] { userId, recordBean.getRecordId(),
				recordBean.getRecordType() };
		ContentValues values = new ContentValues();
		values.put("recordID", recordBean.getRecordId());
		values.put("titleName", recordBean.getTitle());
		values.put("userScore", recordBean.getScore());
		values.put("count", recordBean.getCount());
		values.put("accuracy", recordBean.getAccuracy());
		values.put("paperViewID", recordBean.getPaperViewId());
		// The getter turns a blank spend time into "0" before it is written.
		values.put("spendTime", recordBean.getSpendTime());
		values.put("pointFlag", recordBean.getPointFlag());
		values.put("createTime", recordBean.getCreateTime());
		values.put("recordType", recordBean.getRecordType());
		values.put("siteCourseID", recordBean.getSiteCourseId());
		// SQLite column names ignore case, so this writes the same cwid column that getRecords
		// reads.
		values.put("cwID", recordBean.getCwId());
		values.put("userID", userId);
		// When no row matches, a new row is inserted. paperUse and taskId are never written.
		if (RecordDatabase.getInstance().update("record_table", values,
				"userID= ? and recordID = ? and recordType=?", whereArgs) <= 0) {
			RecordDatabase.getInstance().insert("record_table", null, values);
		}

	}

}
