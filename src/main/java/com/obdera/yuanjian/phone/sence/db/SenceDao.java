/*
 * Reads and writes scene data behind the SenceProvider content provider. In both deleteByType and
 * insert, the integer type picks the table: 0 syllabus, 1 urge, 3 notice, 5 remind, 6 subject; any
 * other value does nothing. insert goes through insertByType, which takes its columns from
 * buildValues according to the model's class. The syllabus queries compare today's formatted date
 * and clock-time strings against lessonDate, startTime and endTime. Every read catches exceptions,
 * logging or dropping them, and falls back to null, true or an empty list.
 */
package com.obdera.yuanjian.phone.sence.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.yuanjian.db2.NoticeItem;
import com.obdera.yuanjian.db2.SceneEvent;
import com.obdera.yuanjian.db2.SenceCourse;
import com.obdera.yuanjian.db2.SenceRecord;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SenceDao {

	/**
	 * Clears one table chosen by the type code; a null context or an unmapped type does nothing.
	 * Only the syllabus delete is wrapped in a try, so a provider exception for the other tables
	 * reaches the caller.
	 */
	public static void deleteByType(final Context context, final int type) {
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			String path;
			switch (type) {
			case 0:
				path = "content://com.obdera.yuanjian.SenceProvider/syllabus";
				if (!TextUtils.isEmpty(path)) {
					try {
						// A null selection deletes every syllabus row; any exception is dropped.
						cr.delete(Uri.parse(path), null, null);
					} catch (Exception e) {
					}
				} else {
					Logger2.warn("sence", "can not find SENCE_SYLLABUS_URI at property");
				}
				break;
			case 1:
				path = "content://com.obdera.yuanjian.SenceProvider/urge";
				if (!TextUtils.isEmpty(path))
					cr.delete(Uri.parse(path), null, null);
				else {
					Logger2.warn("sence", "can not find SENCE_URGE_URI at property");
				}
				break;
			case 3:
				path = "content://com.obdera.yuanjian.SenceProvider/notice";
				if (!TextUtils.isEmpty(path))
					cr.delete(Uri.parse(path), null, null);
				else {
					Logger2.warn("sence", "can not find SENCE_NOTICE_URI at property");
				}
				break;
			case 6:
				path = "content://com.obdera.yuanjian.SenceProvider/subject";
				if (!TextUtils.isEmpty(path))
					cr.delete(Uri.parse(path), null, null);
				else {
					Logger2.warn("sence", "can not find SENCE_SUBJECT_URI at property");
				}
				break;
			case 5:
				path = "content://com.obdera.yuanjian.SenceProvider/remind";
				if (!TextUtils.isEmpty(path)) {
					// removes reminds older than a week or already marked with state 1
					long longtime = new Date().getTime() - 7 * 24 * 60 * 60 * 1000l;
					String date = DateUtils.formatDateTime(new Date(longtime));
					// A row matches if its currentDate string sorts before the formatted cutoff,
					// or if its state is 1 regardless of age.
					cr.delete(Uri.parse(path), //
							"currentDate <? or state = ?",//
							new String[] { date, "1" });
				} else {
					Logger2.warn("sence", "can not find SENCE_REMIND_URI at property");
				}
				break;
			}
		}
	}

	// today's lesson that starts within the next ten minutes
	public static SyllabusInfo getUpcomingSyllabus(Context context) {
		ContentResolver cr = context.getContentResolver();
		// Both window bounds go through the same formatTime call, so at a clock time of 08:00 the
		// window runs from 08:00 to 08:10 inclusive, on rows whose lessonDate equals today's
		// formatted day.
		String toDay = DateUtil.formatDay(new Date());
		String sdf = DateUtil.formatTime(new Date());
		String sdf1 = DateUtil.formatTime(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
		SyllabusInfo info = null;
		Cursor cursor = null;
		try {
			cursor = cr.query(Uri.parse("content://com.obdera.yuanjian.SenceProvider/syllabus"), null,
					"lessonDate = ? and startTime >= ? and startTime <= ?", new String[] { toDay, sdf, sdf1 }, null);
			// Only the first matching row is read, in provider order; with no match, info stays
			// null.
			if (cursor != null && cursor.moveToNext()) {
				info = new SyllabusInfo();
				info.setSyllabusID(cursor.getString(cursor.getColumnIndex("syllabusID")));
				info.setCourse(cursor.getString(cursor.getColumnIndex("schoolCourseName")));
				info.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
				info.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
				info.setTeacher(cursor.getString(cursor.getColumnIndex("teachName")));
			}
		} catch (Exception e) {
			// A failure is logged and null is returned, which the caller cannot tell apart from no
			// upcoming lesson.
			Logger2.error("sence", e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return info;
	}

	/**
	 * Finds the lesson in progress today, one that started at or before now and ends strictly
	 * after now. It fills more fields than getUpcomingSyllabus and also saves the course name and
	 * syllabus id to AppPreferences.
	 */
	public static SyllabusInfo getCurrentSyllabus(Context context) {
		ContentResolver cr = context.getContentResolver();
		String toDay = DateUtil.formatDay(new Date());
		String sdf = DateUtil.formatTime(new Date());
		SyllabusInfo info = null;
		Cursor cursor = null;
		try {
			cursor = cr.query(Uri.parse("content://com.obdera.yuanjian.SenceProvider/syllabus"), null,
					"lessonDate = ? and startTime <= ? and endTime > ?", new String[] { toDay, sdf, sdf }, null);
			if (cursor != null && cursor.moveToNext()) {
				info = new SyllabusInfo();
				info.setSyllabusID(cursor.getString(cursor.getColumnIndex("syllabusID")));
				info.setCourse(cursor.getString(cursor.getColumnIndex("schoolCourseName")));
				info.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
				info.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
				info.setTeacher(cursor.getString(cursor.getColumnIndex("teachName")));
				info.setLessonDate(cursor.getString(cursor.getColumnIndex("lessonDate")));
				info.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
				info.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
				info.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
				// The preferences are written only when a current lesson is found, so they keep
				// the last lesson seen after it has ended.
				AppPreferences.getInstance3().putString("extra-last-course_name",
						cursor.getString(cursor.getColumnIndex("schoolCourseName")));
				AppPreferences.getInstance3().putString("extra-last-course",
						cursor.getString(cursor.getColumnIndex("syllabusID")));
			}
		} catch (Exception e) {
			Logger2.error("sence", e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return info;
	}

	/**
	 * Returns the id of a lesson that is in progress or starts within ten minutes (startTime
	 * before now plus ten minutes, endTime after now). At 08:00, lessons from 08:05 to 08:50 and
	 * from 07:30 to 08:20 both match, but one starting at 08:10 does not, because the upper bound
	 * is strict.
	 */
	public static String getCurrentSyllabusId(Context context) {
		ContentResolver cr = context.getContentResolver();
		String toDay = DateUtil.formatDay(new Date());
		String sdf = DateUtil.formatTime(new Date());
		String sdf1 = DateUtil.formatTime(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
		Cursor cursor = null;
		String id = null;
		try {
			cursor = cr.query(Uri.parse("content://com.obdera.yuanjian.SenceProvider/syllabus"), null,
					"lessonDate = ? and startTime <? and endTime > ?", new String[] { toDay, sdf1, sdf }, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("syllabusID"));
			}
			// The finally block still closes the cursor after this return; an exception falls
			// through to return whatever id was set, normally null.
			return id;
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return id;
	}

	/**
	 * Collects the startTime of every syllabus row, for any date, in provider order. A null
	 * context gives null; no rows or a failed query give an empty list; a failure partway through
	 * keeps the rows already read.
	 */
	public static List<String> getStartTimes(Context context) {
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			List<String> list = new ArrayList<String>();
			Cursor cursor = null;
			String path = "content://com.obdera.yuanjian.SenceProvider/syllabus";
			if (!TextUtils.isEmpty(path)) {
				try {
					cursor = cr.query(Uri.parse(path), null, null, null, null);
					while (cursor != null && cursor.moveToNext()) {
						list.add(cursor.getString(cursor.getColumnIndex("startTime")));
					}
				} catch (Exception e) {
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Values come from the model's class, not from type, so the caller must pair them, for example
	 * a SyllabusInfo with type 0. An unmapped type builds the values but inserts nothing.
	 */
	private static void insertByType(final Context context, final Object model, final int type) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = buildValues(context, model);
		String path;
		switch (type) {
		case 0:
			path = "content://com.obdera.yuanjian.SenceProvider/syllabus";
			if (!TextUtils.isEmpty(path)) {
				cr.insert(Uri.parse(path), values);
				Log.e("sence", "插入数据库syllabusUri =" + path);
			}
			break;
		case 1:
			path = "content://com.obdera.yuanjian.SenceProvider/urge";
			if (!TextUtils.isEmpty(path)) {
				cr.insert(Uri.parse(path), values);
				Log.e("sence", "插入数据库urgeUri =" + path);
			}
			break;
		case 3:
			path = "content://com.obdera.yuanjian.SenceProvider/notice";
			if (!TextUtils.isEmpty(path)) {
				cr.insert(Uri.parse(path), values);
				Log.e("sence", "插入数据库noticeUri =" + path);
			}
			break;
		case 6:
			path = "content://com.obdera.yuanjian.SenceProvider/subject";
			if (!TextUtils.isEmpty(path)) {
				cr.insert(Uri.parse(path), values);
				Log.e("sence", "插入数据库subjectUri =" + path);
			}
			break;
		case 5:
			path = "content://com.obdera.yuanjian.SenceProvider/remind";
			if (!TextUtils.isEmpty(path)) {
				cr.insert(Uri.parse(path), values);
				Log.e("sence", "插入数据库remindUri =" + path);
			}
			break;
		}
	}

	/**
	 * Maps each known model class to the column names of its table in SenceDbHelper; any other
	 * class yields an empty ContentValues. The context parameter is not read.
	 */
	private static ContentValues buildValues(final Context context, final Object model) {
		ContentValues values = new ContentValues();
		if (model instanceof SyllabusInfo) {
			SyllabusInfo syllabusInfo = (SyllabusInfo) model;
			values.put("syllabusID", syllabusInfo.getSyllabusID());
			values.put("schoolCourseName", syllabusInfo.getCourse());
			values.put("lessonDate", syllabusInfo.getLessonDate());
			values.put("startTime", syllabusInfo.getStartTime());
			values.put("endTime", syllabusInfo.getEndTime());
			// teachName stores the teacher with title, and the syllabus reads pass it back into
			// setTeacher.
			values.put("teachName", syllabusInfo.getTeacherWithTitle());
			values.put("roomName", syllabusInfo.getRoomName());
			values.put("roomID", syllabusInfo.getRoomID());
			values.put("courseID", syllabusInfo.getCourseID());
		}
		else if (model instanceof SenceRecord) {
			SenceRecord senceBar = (SenceRecord) model;
			values.put("content", senceBar.getContent());
			values.put("style", senceBar.getStyle());
			values.put("flag", senceBar.getFlag());
			// currentDate is the minute when the values are built, not a model value; deleteByType
			// type 5 and getFirstUnreadRemind use it for age and ordering.
			values.put("currentDate", DateUtil.getCurrentMinute());
			// The flag goes into the bit state column as 1 or 0; state 1 rows are skipped by
			// getFirstUnreadRemind and removed by deleteByType type 5.
			boolean enabled = senceBar.isEnabled();
			if (enabled)
				values.put("state", 1);
			else
				values.put("state", 0);
			values.put("updateDate", senceBar.getCurrentTime());
		}
		else if (model instanceof SceneEvent) {
			// SceneEvent fills the subject table (type 6) and leaves its currentDate column unset.
			SceneEvent sceneEvent = (SceneEvent) model;
			values.put("action", sceneEvent.getAction());
			values.put("sceneTeachID", sceneEvent.getSceneTeachID());
			values.put("siteCourseID", sceneEvent.getSiteCourseID());
			values.put("content", sceneEvent.getContent());
			values.put("time", sceneEvent.getTime());
		}
		else if (model instanceof NoticeItem) {
			// NoticeItem columns match the notice table (type 3).
			NoticeItem noticeItem = (NoticeItem) model;
			values.put("noticeID", noticeItem.getNoticeID());
			values.put("action", noticeItem.getAction());
			values.put("content", noticeItem.getContent());
			values.put("currentDate", noticeItem.getCurrentDate());
			boolean noticeItemstate = noticeItem.isState();
			if (noticeItemstate)
				values.put("state", 1);
			else
				values.put("state", 0);
		}
		else if (model instanceof SenceCourse) {
			// SenceCourse columns match the urge table (type 1).
			SenceCourse urgeCourse = (SenceCourse) model;
			values.put("CwareID", urgeCourse.getCwareID());
			values.put("CwID", urgeCourse.getCwID());
			values.put("CwUrl", urgeCourse.getCwUrl());
			values.put("teacherName", urgeCourse.getTeacherName());
			values.put("CwShowName", urgeCourse.getCwShowName());
			values.put("action", urgeCourse.getAction());
			values.put("content", urgeCourse.getContent());
			values.put("currentDate", urgeCourse.getCurrentDate());
			boolean urgeCourseState = urgeCourse.isState();
			if (urgeCourseState)
				values.put("state", 1);
			else
				values.put("state", 0);
		}
		return values;
	}

	/**
	 * True unless some syllabus row for today ends after now; no lessons today, a null cursor or a
	 * failed query also give true.
	 */
	public static boolean isFinishedToday(Context context) {
		ContentResolver cr = context.getContentResolver();
		String toDay = DateUtil.formatDay(new Date());
		String sdf = DateUtil.formatTime(new Date());
		boolean isFinished = true;
		Cursor cursor = null;
		try {
			cursor = cr.query(Uri.parse("content://com.obdera.yuanjian.SenceProvider/syllabus"), null,
					"lessonDate=? and endTime>?", new String[] { toDay, sdf }, null);
			// Any row flips the result; the loop reads no columns.
			while (cursor != null && cursor.moveToNext()) {
				isFinished = false;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return isFinished;
	}

	/**
	 * Returns the unread remind (state 0) with the lowest flag, using the earliest currentDate to
	 * break ties. A null context, no match or a failure gives null.
	 */
	public static SenceRecord getFirstUnreadRemind(Context context) {
		SenceRecord senceRemind = null;
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = null;
			try {
				String path = "content://com.obdera.yuanjian.SenceProvider/remind";
				if (!TextUtils.isEmpty(path)) {
					// the ordering is appended to the selection
					cursor = cr.query(Uri.parse(path), null, "state =?  order by flag asc , currentDate",
							new String[] { "0" }, null);
					while (cursor != null && cursor.moveToNext()) {
						senceRemind = new SenceRecord();
						senceRemind.setContent(cursor.getString(cursor.getColumnIndex("content")));
						senceRemind.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
						senceRemind.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
						// currentDate comes back through tip, and the row's _id through level.
						senceRemind.setTip(cursor.getString(cursor.getColumnIndex("currentDate")));
						senceRemind.setLevel(cursor.getInt(cursor.getColumnIndex("_id")));
						// The break keeps only the first row of the ordered result.
						break;
					}
				} else {
					senceRemind = null;
				}

			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return senceRemind;
	}

	/**
	 * Entry point for writes; a null context or a null model is ignored without any log.
	 */
	public static void insert(final Context context, final Object model, final int type) {
		if (context != null && model != null)
			insertByType(context, model, type);
	}
}
