/*
 * Records playback-operation events in the OPERAT_INFO table of the shared analysis database,
 * mapping each row's eighteen columns by position onto VideoInfo fields. insert and queryAll share
 * one column order. deleteOperats keys on the two fields that queryAll fills from operatetype and
 * operdate, so records read by queryAll can be handed back to delete their rows.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class OperatInfoDao {

	private SQLiteDatabase database;

	public OperatInfoDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
	}

	public void deleteAll() {
		try {
			String sql = "delete from OPERAT_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes rows whose operatetype equals getCourseId and whose operdate equals getQuality as
	 * given, after SQLite's datetime() normalizes operdate to YYYY-MM-DD HH:MM:SS. A value in any
	 * other form, or an operdate that datetime() cannot parse, matches nothing and deletes
	 * nothing.
	 */
	public void deleteOperats(List<VideoInfo> recordList) {

		try {
			for (VideoInfo record : recordList) {
				String sql = "delete from operat_info where operatetype = ? and datetime(operdate) = ?";

				database.execSQL(sql, new Object[] { record.getCourseId(),
						record.getQuality() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<VideoInfo> queryAll() {
		// Column names are case-insensitive in SQLite, so Beforetime reads the beforetime column.
		// Index 4 is operatetype and index 14 is operdate.
		String sql = "select datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime, speednum, effect, lighter, contrast,saturation, requestutl,website, operdate, latitude, appkey, deviceid from OPERAT_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<VideoInfo> inforList = new ArrayList<VideoInfo>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				VideoInfo record = new VideoInfo();
				record.setVideoId(cursor.getString(0));
				record.setVideoName(cursor.getString(1));
				record.setChapterId(cursor.getString(2));
				record.setChapterName(cursor.getString(3));
				record.setCourseId(cursor.getString(4));
				record.setCourseName(cursor.getString(5));
				record.setTeacherName(cursor.getString(6));
				record.setTeacherId(cursor.getString(7));
				record.setVideoUrl(cursor.getString(8));
				record.setDuration(cursor.getString(9));
				record.setStartTime(cursor.getString(10));
				record.setEndTime(cursor.getString(11));
				record.setPlayCount(cursor.getString(12));
				record.setWatchCount(cursor.getString(13));
				record.setQuality(cursor.getString(14));
				record.setSpeed(cursor.getString(15));
				record.setSubtitle(cursor.getString(16));
				record.setCoverUrl(cursor.getString(17));
				inforList.add(record);
			}
			cursor.close();
		}
		return inforList;
	}

	public void insert(VideoInfo record) {
		Object[] paramsArray = new Object[] { record.getVideoId(),
				record.getVideoName(), record.getChapterId(),
				record.getChapterName(), record.getCourseId(),
				record.getCourseName(), record.getTeacherName(),
				record.getTeacherId(), record.getVideoUrl(),
				record.getDuration(), record.getStartTime(),
				record.getEndTime(), record.getPlayCount(),
				record.getWatchCount(), record.getQuality(),
				record.getSpeed(), record.getSubtitle(), record.getCoverUrl() };

		// Eighteen placeholders are bound in array order; any exception is printed and the row is
		// simply not stored.
		try {
			String sql = "insert into OPERAT_INFO(datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime, speednum, effect, lighter, contrast,saturation, requestutl,website, operdate, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			database.execSQL(sql, paramsArray);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
