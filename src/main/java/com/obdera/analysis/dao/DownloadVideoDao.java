/*
 * Stores, reads and removes video-download events in the DOWNLOAD_VIDEO_INFO table of the shared
 * analysis database, mapping its ten columns by position onto StudentInfo fields. insert and
 * queryAll list the columns in one order, so a StudentInfo makes a round trip through a row
 * unchanged.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadVideoDao {

	private SQLiteDatabase database;

	public DownloadVideoDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
	}

	public void deleteAll() {

		try {
			// 下载视频信息表
			String sql = "delete from DOWNLOAD_VIDEO_INFO ";

			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes by videoid using each item's getSchoolName value, which queryAll fills from the
	 * videoid column, so a list from queryAll can be passed straight back. Every row with that
	 * videoid is removed, and an SQLException ends the loop with earlier deletes kept.
	 */
	public void deleteVideos(List<StudentInfo> infoList) {
		try {
			for (StudentInfo info : infoList) {
				String sql = "delete from download_video_info where videoid = ?";
				database.execSQL(sql, new Object[] { info.getSchoolName() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<StudentInfo> queryAll() {
		// The selected column order fixes the getString indexes below: index 3 is videoid and
		// index 4 is downdate.
		String sql = "select datatype, userid, cwareid, videoid, downdate,website, operdate, latitude, appkey, deviceid from DOWNLOAD_VIDEO_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<StudentInfo> studentList = new ArrayList<StudentInfo>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				StudentInfo student = new StudentInfo();
				student.setLoginName(cursor.getString(0));
				student.setRealName(cursor.getString(1));
				student.setStudentId(cursor.getString(2));
				student.setSchoolName(cursor.getString(3));
				student.setClassName(cursor.getString(4));
				student.setGradeName(cursor.getString(5));
				student.setProvince(cursor.getString(6));
				student.setCity(cursor.getString(7));
				student.setEmail(cursor.getString(8));
				student.setPhone(cursor.getString(9));

				studentList.add(student);
			}
			cursor.close();
		}
		return studentList;
	}

	public void insert(StudentInfo info) {
		Object[] objects = new Object[] { info.getLoginName(),
				info.getRealName(), info.getStudentId(), info.getSchoolName(),
				info.getClassName(), info.getGradeName(), info.getProvince(),
				info.getCity(), info.getEmail(), info.getPhone() };

		// Catches any exception, so a failed insert is only printed.
		try {
			String sql = "insert into DOWNLOAD_VIDEO_INFO(datatype, userid, cwareid, videoid, downdate, website, operdate, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?)";

			database.execSQL(sql, objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
