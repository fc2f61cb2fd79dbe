/*
 * Stores, reads and removes video-deletion events in the DELETE_VIDEO_INFO table of the shared
 * analysis database, mapping each row's ten columns by position onto an EventParams object. insert
 * and queryAll use the same column order, so an EventParams written as a row reads back into the
 * same getters.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.EventParams;

import java.util.ArrayList;
import java.util.List;

public class DeleteVideoDao {

	private SQLiteDatabase database;

	public DeleteVideoDao(Context ctx) {
		database = AnalysisDatabaseHelper.getInstance(ctx);
	}

	public void deleteAll() {
		try {
			String sql = "delete from DELETE_VIDEO_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row whose videoid equals an item's getTimestamp value, which queryAll fills
	 * from videoid. All rows sharing that videoid go, and an SQLException stops the loop while
	 * earlier deletes stay done.
	 */
	public void deleteVideos(List<EventParams> paramsList) {
		try {
			for (EventParams params : paramsList) {
				String sql = "delete from delete_video_info where videoid = ?";
				database.execSQL(sql, new Object[] { params.getTimestamp() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<EventParams> queryAll() {
		String sql = "select datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid from DELETE_VIDEO_INFO";

		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<EventParams> paramsList = new ArrayList<EventParams>();
		// An empty table yields an empty list, not null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				EventParams params = new EventParams();
				params.setUserName(cursor.getString(0));
				params.setCourseId(cursor.getString(1));
				params.setLessonId(cursor.getString(2));
				params.setTimestamp(cursor.getString(3));
				params.setEventType(cursor.getString(4));
				params.setDuration(cursor.getString(5));
				params.setSource(cursor.getString(6));
				params.setPosition(cursor.getString(7));
				params.setExtra(cursor.getString(8));
				params.setRemark(cursor.getString(9));
				paramsList.add(params);
			}
			cursor.close();
		}
		return paramsList;
	}

	public void insert(EventParams params) {
		Object[] paramsArray = new Object[] { params.getUserName(),
				params.getCourseId(), params.getLessonId(),
				params.getTimestamp(), params.getEventType(),
				params.getDuration(), params.getSource(), params.getPosition(),
				params.getExtra(), params.getRemark() };

		// Any exception is printed and swallowed, so a caller gets no signal that the row was not
		// stored.
		try {
			// 删除视频信息表
			String sql = "insert into DELETE_VIDEO_INFO(datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?)";

			database.execSQL(sql, paramsArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
