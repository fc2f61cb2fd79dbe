/*
 * Reads and writes the course tables (history, chapter, video, download, player_point_exam, cware)
 * through the CourseDatabase singleton, using only static methods that hold no state of their own.
 * The chapter, point-test and video save methods first try an update keyed on course and item ids
 * and insert only when no row changed, so repeated saves act as upserts; addDownload and
 * saveHistory instead check for an existing row first through hasDownload and hasHistory. Video
 * URL columns pass through AesCipher with the caller's number string, so getVideos and
 * getVideosWithHistory must be given the same number that saveVideo was given.
 * getDownloadedChapters builds the mixed chapter and video list by combining getChapters,
 * getVideosWithHistory or getVideos, getDownloadInfo and getDownloadPath.
 */
package com.obdera.yuanjian.course.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.j.crypto.AesCipher;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程数据库操作类
 */
public class CourseDataDao {


	/**
	 * 更新历史记录
	 */
	public static void updateLearnProgress(String uid,String cwareID,
										   String videoID, String learnProgress, String timebaseTrack){

		// Only changes an existing history row and never inserts one, so nothing is written until
		// saveHistory has created the row for this user, course and video.
		String sql = "update history set learnProgress = ?, timebaseTrack = ? where uid= ? and cwareID= ? and videoID = ?";
		try {
			// The order of args must follow the placeholders: the two new values first, then the
			// three key columns.
			String args[] = new String[] {learnProgress,timebaseTrack,uid,cwareID,videoID };
			CourseDatabase.getInstance().execSqlWithArgs(sql, args);
		} catch (Exception e) {
			// Failures are printed and swallowed, so the caller cannot tell whether the row
			// changed.
			e.printStackTrace();
		}

	}
	
	
	// 删除章节
	public static void deleteChapters(String courseId) {
		// A null or empty course id skips the delete entirely.
		if(StringUtil.isNotEmptyOrNull(courseId)){
			try{
				String sql = "delete from chapter where cwareID = ?";
				String agrs[] = new String[] {courseId};
				CourseDatabase.getInstance().execSqlWithArgs(sql, agrs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

	}

	// 删除下载记录
	public static void deleteDownload(String courseId, String videoId) {

		try {
			// The filter has no uid, so the record is removed for every user who has this course
			// and video.
			String sql = "delete from download where cwareID =? and videoID = ?";
			String agrs[] = new String[] { courseId, videoId };
			CourseDatabase.getInstance().execSqlWithArgs(sql, agrs);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 删除视频
	public static void deleteVideos(String courseId) {
		if(StringUtil.isNotEmptyOrNull(courseId)){
			try {
				String sql = "delete from video where cwareID = ?";
				String[] agrs = new String[] { courseId };
				CourseDatabase.getInstance().execSqlWithArgs(sql, agrs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 根据视频和课程id，从download数据库中查询已下载的路径
	 */

	public static String getDownloadPath(String courseId,
			String videoId) {
		// Only rows with isDownload = 1 count, so a record inserted by addDownload with isDownload
		// "0" yields null here until something marks it as downloaded.
		String sql = "select path from download where cwareID = ? and videoID = ? and isDownload = 1";
		String agrs[] = new String[] { courseId, videoId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		String path = null;
		// If several rows match, only the first row's path is read.
		if (c.getCount() > 0 && c.moveToFirst()) {
			path = c.getString(0);
		}
		c.close();
		return path;
	}

	// 根据数字视频ID在列表中返回位置，找不到返回0

	public static int indexOfVideo(ArrayList list, String name) {
		// A null list gives 0, the same result as a match at index 0 or no match at all.
		if (list == null) {
			return 0;
		}
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			// Items that are not Video objects, such as chapters in a mixed list, are skipped but
			// still take up index positions.
			if (item instanceof Video) {
				Video v = (Video) item;
				try {
					String s = v.getCwareName();
					// Only purely numeric cware names can match; for example, with a list of
					// [chapter, video "0003"] and name "0003", the result is 1, while for name
					// "12" the result is 0.
					if (s.matches("[0-9]+")) {
						if (s.equals(name)) {
							return i;
						}
					}
				} catch (Exception e) {
					// An exception here, for example from a null cware name, is printed, and the
					// loop moves on to the next item.
					e.printStackTrace();
				}

			}
		}
		return 0;
	}

	// 根据课程id得到最后一次播放的视频id
	public static String getLatestVideoId(String courseId, String uid) {
		// Rows come newest historyTime first, so the first row is the video last played by this
		// user in this course.
		String sql = "select videoID from history where cwareID = ? and uid = ? order by historyTime desc";
		String agrs[] = new String[] { courseId ,uid};
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		if (c.getCount() > 0 && c.moveToFirst()) {
			String videoID = c.getString(0);
			c.close();
			return videoID;
		}
		c.close();
		// Returns an empty string rather than null when there is no history; getVideosWithHistory
		// passes this value straight to padTo4Digits.
		return "";
	}

	/**
	 * 判断是否有下载记录
	 */
	public static boolean hasDownload(String courseId, String videoId) {
		boolean result;
		// Any download record counts, whether finished or not.
		String sql = "select * from download where cwareID = ? and videoID = ?";
		String agrs[] = new String[] { courseId, videoId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		result = c.getCount() > 0;
		c.close();
		return result;
	}

	/**
	 * 判断是否有历史记录
	 */
	public static boolean hasHistory(String uid, String courseId, String videoId) {
		boolean result;
		String sql = "select * from history where uid= ? and cwareID= ? and videoID = ?";
		String agrs[] = new String[] {uid, courseId, videoId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		result = c.getCount() > 0;
		c.close();
		return result;
	}

	// 保存章节信息
	public static void saveChapter(String courseId, VideoChapter chapter) {
		// The where arguments are in clause order: course id, then chapter id, which together
		// identify a chapter row.
		String args[] = new String[] { courseId, chapter.getChapterId() };
		ContentValues values = new ContentValues();
		values.put("cwareID", courseId);
		values.put("chapterID", chapter.getChapterId());
		values.put("chapterName", chapter.getChapterName());
		values.put("openStart", chapter.getOpenStart());
		// update reports the number of rows changed; zero means no row exists yet, so the same
		// values are inserted as a new row.
		int affectedRow = CourseDatabase.getInstance().update("chapter", values, "cwareID= ? and chapterID = ?", args);
		if (affectedRow <= 0) {
			values.put("cwareID", courseId);
			values.put("chapterID", chapter.getChapterId());
			values.put("chapterName", chapter.getChapterName());
			values.put("openStart", chapter.getOpenStart());
			CourseDatabase.getInstance().insert("chapter", null, values);
		}
	}

	// 保存下载任务，已有记录时不做处理

	public static void addDownload(String courseId, String videoId,
			int mediaType, String uid, String currentDownloadPath) {
		// An existing record of any state is left as it is, including its path and uid.
		if (!hasDownload(courseId, videoId)) {
			ContentValues values = new ContentValues();
			values.put("cwareID", courseId);
			values.put("videoID", videoId);
			values.put("uid", uid);
			values.put("mediaType", mediaType);
			values.put("path", currentDownloadPath);
			values.put("updateTime", DateUtils.formatDateTime(new Date()));
			// New records start unfinished; getDownloadPath, getDownloadMediaType and
			// getDownloadedChapters treat isDownload 0 differently from 1.
			values.put("isDownload", "0");
			CourseDatabase.getInstance().insert("download", null, values);
		}
	}

	// 保存测验

	public static void savePointTest(String courseId, PointTestInfo _info) {
		// The course id, video id and test id together form the row key used by the update below.
		String[] args = new String[] { courseId, _info.getVideoId(),
				_info.getTestId() };
		ContentValues values = new ContentValues();
		values.put("cwareID", courseId);
		values.put("videoID", _info.getVideoId());
		values.put("testID", _info.getTestId());
		values.put("pointName", _info.getPointName());
		values.put("pointOpenType", _info.getPointOpenType());
		values.put("pointTestStartTime", _info.getPointTestStartTime());
		values.put("backTime", _info.getBackTime());
		values.put("cwareConfig", _info.getCwareConfig());
		// If no row has this key, the same values are inserted as a new row.
		int affectedRow = CourseDatabase.getInstance().update("player_point_exam", values, "cwareID= ? and videoID = ? and testID=?", args);
		if (affectedRow <= 0) {
			values.put("cwareID", courseId);
			values.put("videoID", _info.getVideoId());
			values.put("testID", _info.getTestId());
			values.put("pointName", _info.getPointName());
			values.put("pointOpenType", _info.getPointOpenType());
			values.put("pointTestStartTime", _info.getPointTestStartTime());
			values.put("backTime", _info.getBackTime());
			values.put("cwareConfig", _info.getCwareConfig());
			CourseDatabase.getInstance().insert("player_point_exam", null, values);
		}
	}

	// 保存历史记录

	public static void saveHistory(String uid,String courseId, String videoId,
			int y, String historyTime) {
		// 若已经存在 则更新y
		if (hasHistory(uid,courseId, videoId)) {
			// updateHistory changes the row only when the stored historyTime compares less than
			// the new one, so a call with an equal or older time leaves the position unchanged.
			updateHistory(uid, courseId, videoId, y, historyTime);
		} else {
			// 不存在则插入
			ContentValues values = new ContentValues();
			values.put("uid",uid);
			values.put("historyTime", historyTime);
			values.put("cwareID", courseId);
			values.put("videoID", videoId);
			values.put("lastPlayPosition", y);
			// New rows start with learnProgress "0" and synStatus 1; timebaseTrack stays unset
			// until updateLearnProgress writes it.
			values.put("learnProgress","0");
			values.put("synStatus", 1);

		    CourseDatabase.getInstance().insert("history", null, values);

		}

	}

	// 保存视频

	public static void saveVideo(String courseId, Video v, String number) {
		// 若已经存在 则更新
		String dateTime = DateUtils.formatDateTime(new Date());
		// The video's cware name is stored as the videoID column and, together with the course id,
		// forms the key for the update.
		String args[] = new String[] { v.getCwareName(), courseId };
		ContentValues values = new ContentValues();
		values.put("videoID", v.getCwareName());
		values.put("cwareID", courseId);
		values.put("videoOrder", v.getVideoOrder());
		values.put("videoName", v.getVideoName());
		values.put("length", v.getLength());
		values.put("videoType", v.getVideoType());
		values.put("updateTime",dateTime);
		values.put("chapterID", v.getChapterId());

		// Columns whose source field is empty, or whose encryption throws, are left out of values,
		// so an update keeps their previously stored content.
		if (!TextUtils.isEmpty(v.getLocalPath())) {
			try {
				// The getters map to columns as written: getLocalPath to audioUrl, getVideoId to
				// videoUrl, getCwareUrl to videoHDUrl, getCwid to zipAudioUrl, getPathUrl to
				// zipVideoUrl and getVideoUrl to zipVideoHDUrl; the read methods map these columns
				// back to setters in the same order.
				values.put("audioUrl",
						AesCipher.encryptString(number, v.getLocalPath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(v.getVideoId())) {
			try {
				values.put("videoUrl",
						AesCipher.encryptString(number, v.getVideoId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(v.getCwareUrl())) {
			try {
				values.put("videoHDUrl",
						AesCipher.encryptString(number, v.getCwareUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(v.getCwid())) {
			try {
				values.put("zipAudioUrl",
						AesCipher.encryptString(number, v.getCwid()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(v.getPathUrl())) {
			try {
				values.put("zipVideoUrl",
						AesCipher.encryptString(number, v.getPathUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(v.getVideoUrl())) {
			try {
				values.put("zipVideoHDUrl",
						AesCipher.encryptString(number, v.getVideoUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Zero changed rows means this video is new for the course, so the values are inserted
		// instead.
		int affectedRow = CourseDatabase.getInstance().update("video", values,
				"videoID= ? and cwareID = ?", args);
		if (affectedRow <= 0) {

			if (!TextUtils.isEmpty(v.getLocalPath())) {
				try {
					values.put("audioUrl",
							AesCipher.encryptString(number, v.getLocalPath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(v.getVideoId())) {
				try {
					values.put("videoUrl",
							AesCipher.encryptString(number, v.getVideoId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(v.getCwareUrl())) {
				try {
					values.put("videoHDUrl",
							AesCipher.encryptString(number, v.getCwareUrl()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(v.getCwid())) {
				try {
					values.put("zipAudioUrl",
							AesCipher.encryptString(number, v.getCwid()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(v.getPathUrl())) {
				try {
					values.put("zipVideoUrl",
							AesCipher.encryptString(number, v.getPathUrl()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(v.getVideoUrl())) {
				try {
					values.put("zipVideoHDUrl",
							AesCipher.encryptString(number, v.getVideoUrl()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The insert uses the same values object, including the fixed fields put before the
			// update.
			CourseDatabase.getInstance().insert("video", null, values);
		}
	}

	/**
	 * 根据课程和视频ID判断是否存在下载记录
	 */
	public static boolean hasDownloadRecord(String courseId, String cwareId) {
		// Performs the same check as hasDownload, but selects only _id and tests existence with
		// moveToNext instead of counting rows.
		String sql = "select _id from download where cwareID = ? and videoID = ?";
		String agrs[] = new String[] { courseId, cwareId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		boolean b = c.moveToNext();
		c.close();
		return b;
	}

	// 判断是否下载
	public static boolean isDownloaded(String courseId, String cwareId) {
		boolean result = false;
		String sql = "select isDownload from download where cwareID = ? and videoID = ?";
		String agrs[] = new String[] { courseId, cwareId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		if (c.moveToNext()) {
			String _isDownload = c.getString(0);
			// The stored value is compared as text, so only "1" gives true; "0", null or any other
			// value gives false, as does a missing row.
			if ("1".equals(_isDownload)) {
				result = true;
			}
		}
		c.close();
		return result;
	}

	// 查询章节

	public static List<VideoChapter> getChapters(String cwareID) {
		// Stays null when there are no chapters or the query throws, rather than becoming an empty
		// list; getDownloadedChapters uses null to fall back to the flat video list.
		ArrayList<VideoChapter> list = null;

		String sql = "select cwareID,chapterID,chapterName,openStart from chapter where cwareID = ?";
		String agrs[] = new String[] { cwareID };
		Cursor c = null;

		try {
			c = CourseDatabase.getInstance().rawQuery(sql, agrs);
			// moveToFirst has already placed the cursor on the first row, so a do/while reads that
			// row before advancing.
			if (c.getCount() > 0 && c.moveToFirst()) {
				list = new ArrayList<VideoChapter>();
				do {
					VideoChapter chapter = new VideoChapter();
					chapter.setCwareId(c.getString(c.getColumnIndex("cwareID")));
					chapter.setChapterId(c.getString(c.getColumnIndex("chapterID")));
					chapter.setChapterName(c.getString(c.getColumnIndex("chapterName")));
					chapter.setOpenStart(c.getString(c.getColumnIndex("openStart")));
					list.add(chapter);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/*
	 * 根据课程id和视频id在download表中得到mediatype
	 */

	public static int getDownloadMediaType(String courseId, String videoId) {

		String sql = "select mediaType from download where cwareID = ? and videoID = ? and isDownload = 1";
		String agrs[] = new String[] { courseId, videoId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		if (c.getCount() > 0 && c.moveToFirst()) {
			int mediaType = c.getInt(0);
			c.close();
			return mediaType;
		}
		c.close();
		return -1;
	}

	/**
	 * If several cware rows match, the loop keeps the value from the last row; with no rows, the
	 * result is null.
	 */
	public static String getCwID(String cwareId) {
		String sql = "select cwID from cware where cwareID = ?";
		String agrs[] = new String[] { cwareId };
		String cwID = null;
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		while (c.moveToNext()) {
			cwID = c.getString(0);
		}
		c.close();
		return cwID;
	}

	/**
	 * Like getCwID: the last matching row wins, and the result is null when none match.
	 */
	public static String getCwareUrl(String cwareId) {
		String sql = "select cwareUrl from cware where cwareID = ?";
		String cwareUrl = null;
		String agrs[] = new String[] { cwareId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		while (c.moveToNext()) {
			cwareUrl = c.getString(0);
		}
		c.close();
		return cwareUrl;
	}



	/*
	 * 根据课程id和视频id得到下载记录
	 */

	public static Map<String, Object> getDownloadInfo(String courseId,
			String videoId) {
		Map<String, Object> map = null;
		// The map values below are read by column position, so the order of the select list must
		// stay as written.
		String sql = "select downloadSize,size,mediaType,isDownload,path from download where cwareID = ? and videoID = ?";
		String agrs[] = new String[] { courseId, videoId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		try {
			if (c.getCount() > 0 && c.moveToFirst()) {
				map = new HashMap<String, Object>();
				map.put("downloadSize", c.getInt(0));
				map.put("size", c.getInt(1));
				map.put("mediaType", c.getInt(2));
				map.put("isDownload", c.getInt(3));
				map.put("path", c.getString(4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return map;
	}

	// 得到章节和视频列表，视频带有下载信息
	public static ArrayList getDownloadedChapters(String courseId, String number,
			String uid) {
		// The result mixes VideoChapter and Video objects in display order, with each open chapter
		// followed by its videos.
		ArrayList chapterList = new ArrayList();
		List<VideoChapter> chapters = getChapters(courseId);
		if (chapters != null) {
			int n = chapters.size();
			if (n < 1) {
				return null;
			}
			ArrayList<Video> videos = null;

			for (int i = 0; i < n; i++) {
				VideoChapter chapter = chapters.get(i);
				String id = chapter.getChapterId();
				// Only chapters whose openStart is "1" are expanded with their videos; other
				// chapters are added alone.
				if ("1".equals(chapter.getOpenStart())) {
					try {
						videos = getVideosWithHistory(courseId, id, number, uid);
					} catch (IllegalStateException e) {

						// An IllegalStateException from the query is printed, and the loop goes on
						// with the current value of videos.
						e.printStackTrace();
					}

					if (videos != null) {
						int m = videos.size();
						// An open chapter is added only when it has at least one video.
						if (m > 0) {
							chapterList.add(chapter);
						}
						for (int j = 0; j < m; j++) {
							Map<String, Object> map = getDownloadInfo(courseId,
									videos.get(j).getCwareName());
							// Videos with no download record are still listed, but without play
							// type, sizes or state.
							if (map != null) {
								videos.get(j).setPlayType(
										(Integer) map.get("mediaType"));
								videos.get(j).setDownloadSize(
										(Integer) map.get("downloadSize"));
								videos.get(j)
										.setTotalSize((Integer) map.get("size"));
								videos.get(j).setFilePath(
										getDownloadPath(courseId, videos.get(j)
												.getCwareName()));

								// An isDownload of 0 becomes state 4, while other values pass
								// through; for example, 1 stays 1.
								int state = (Integer) map.get("isDownload");
								if (state == 0) {
									videos.get(j).setState(4);
								} else {
									videos.get(j).setState(state);
								}
								// This replaces the path from getDownloadPath with the download
								// row's path; String.valueOf gives the text "null" when that
								// column is null.
								videos.get(j).setFilePath(
										String.valueOf(map.get("path")));
								
							}

							chapterList.add(videos.get(j));

						}

					}

				} else {
					chapterList.add(chapter);
				}

			}

		} else {
			//没有章节
			ArrayList<Video> videos = getVideos(courseId, number);
			if (videos != null) {
				int m = videos.size();
				for (int j = 0; j < m; j++) {

					Map<String, Object> map = getDownloadInfo(courseId, videos
							.get(j).getCwareName());
					
					if (map != null) {
						videos.get(j).setPlayType(
								(Integer) map.get("mediaType"));
						videos.get(j).setDownloadSize(
								(Integer) map.get("downloadSize"));
						videos.get(j).setTotalSize((Integer) map.get("size"));
						videos.get(j).setFilePath(
								getDownloadPath(courseId, videos.get(j)
										.getCwareName()));

						int state = (Integer) map.get("isDownload");
						if (state == 0) {
							videos.get(j).setState(4);
						} else {
							videos.get(j).setState(state);
						}

						videos.get(j).setFilePath(
								String.valueOf(map.get("path")));

					}
					chapterList.add(videos.get(j));

				}

			}
		}
		return chapterList;

	}

	/**
	 * Returns null rather than an empty list when the video has no point tests; the video id is
	 * copied from the argument, not read from the row.
	 */
	public static ArrayList<PointTestInfo> getPointTests(String courseId,
			String videoId) {
		// 查询测验
		String sql = "select testID,pointName,pointOpenType,pointTestStartTime,backTime,cwareConfig from player_point_exam where cwareID = ? and videoID = ?";
		String agrs[] = new String[] { courseId, videoId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		ArrayList<PointTestInfo> list = null;
		if (c.getCount() > 0 && c.moveToFirst()) {
			list = new ArrayList<PointTestInfo>();
			do {
				PointTestInfo info = new PointTestInfo();
				info.setVideoId(videoId);
				info.setTestId(c.getString(0));
				info.setPointName(c.getString(1));
				info.setPointOpenType(c.getString(2));
				info.setPointTestStartTime(c.getInt(3));
				info.setBackTime(c.getInt(4));
				info.setCwareConfig(c.getString(5));
				list.add(info);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/*
	 * 得到课程对应的视频ID列表
	 */
	public static ArrayList<Video> getVideos(String courseId, String number) {
		// 查询视频
		String sql = "select videoID,videoName,length,audioUrl,videoUrl,videoHDUrl,zipAudioUrl,zipVideoUrl,zipVideoHDUrl from video where cwareID = ? order by videoOrder,videoID asc";
		// Sorting on videoID after videoOrder fixes the order of videos that share the same
		// videoOrder.
		String agrs[] = new String[] { courseId };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);
		ArrayList<Video> list = null;
		if (c.getCount() > 0 && c.moveToFirst()) {
			list = new ArrayList<Video>();
			do {
				Video video = new Video();
				video.setCourseId2(courseId);
				video.setCwareName(c.getString(0));
				video.setVideoName(c.getString(1));
				video.setLength(c.getInt(2));

				// The first three decryptions share one try, so a failure on one column skips the
				// remaining columns in that block, and the row is still added.
				try {
					if (StringUtil.isNotEmptyOrNull(c.getString(3))) {
						video.setLocalPath(
								AesCipher.decryptString(
										number, c.getString(3)));
					}
					if (StringUtil.isNotEmptyOrNull(c.getString(4))) {
						video.setVideoId(
								AesCipher.decryptString(
										number, c.getString(4)));
					}
					if (StringUtil.isNotEmptyOrNull(c.getString(5))) {
						video.setCwareUrl(
								AesCipher.decryptString(
										number, c.getString(5)));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (StringUtil.isNotEmptyOrNull(c.getString(6))) {
						video.setZipAudioUrl(
								AesCipher.decryptString(
										number, c.getString(6)));
					}
					if (StringUtil.isNotEmptyOrNull(c.getString(7))) {
						video.setZipVideoUrl(
								AesCipher.decryptString(
										number, c.getString(7)));
					}

					if (StringUtil.isNotEmptyOrNull(c.getString(8))) {
						video.setVideoUrl(
								AesCipher.decryptString(
										number, c.getString(8)));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				list.add(video);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/*
	 * 得到指定章节下面的视频ID列表
	 */
	public static ArrayList<Video> getVideosWithHistory(String courseId,
			String chapterID, String number, String uid) {
		// 查询视频
		String sql = "select distinct a.videoID,a.videoName,a.length,a.audioUrl,a.videoUrl,a.videoHDUrl,a.zipAudioUrl,a.zipVideoUrl,a.zipVideoHDUrl,b.path,b.isDownload,c.lastPlayPosition,c.learnProgress,c.timebaseTrack"
				+ " from video as a left join download as b on a.cwareID = b.cwareID and a.videoID = b.videoID"
				+ " left join history as c on a.cwareID = c.cwareID and a.videoID = c.videoID and c.uid = ?"
				+ " where a.cwareID = ? and a.chapterID = ?"
				+ " order by a.videoOrder asc";
		// uid comes first because the history join's placeholder appears in the SQL before the
		// where clause.
		String agrs[] = new String[] { uid, courseId,
				chapterID };
		Cursor c = CourseDatabase.getInstance().rawQuery(sql, agrs);

		ArrayList<Video> list = null;
		// The last-played id and each row id pass through the same padTo4Digits call, so the
		// equality test below compares them in the same form.
		String lastVdioId = StringUtil
				.padTo4Digits(getLatestVideoId(courseId,uid));
		if (c.getCount() > 0 && c.moveToFirst()) {
			list = new ArrayList<Video>();
			do {
				Video video = new Video();
				String videoId = StringUtil.padTo4Digits(c.getString(0));
				video.setCwareName(videoId);
				video.setCourseId2(courseId);
				// 标记是否是上次播放的视频
				if (lastVdioId.equals(videoId)) {
					video.setLastPlay(true);
				} else {
					video.setLastPlay(false);
				}

				// 视频名称
				video.setVideoName(c.getString(1));
				video.setLength(c.getInt(2));

				try {
					// Unlike getVideos, missing URL columns are set to empty strings instead of
					// being left unset.
					if (StringUtil.isNotEmptyOrNull(c.getString(3))) {
						video.setLocalPath(
								AesCipher.decryptString(
										number, c.getString(3)));
					} else {
						video.setLocalPath("");
					}

					if (StringUtil.isNotEmptyOrNull(c.getString(4))) {
						video.setVideoId(
								AesCipher.decryptString(
										number, c.getString(4)));
					} else {
						video.setVideoId("");
					}

					if (StringUtil.isNotEmptyOrNull(c.getString(5))) {
						video.setCwareUrl(
								AesCipher.decryptString(
										number, c.getString(5)));
					} else {
						video.setCwareUrl("");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (StringUtil.isNotEmptyOrNull(c.getString(6))) {
						video.setZipAudioUrl(
								AesCipher.decryptString(
										number, c.getString(6)));
					} else {
						video.setZipAudioUrl("");
					}

					if (StringUtil.isNotEmptyOrNull(c.getString(7))) {
						video.setZipVideoUrl(
								AesCipher.decryptString(
										number, c.getString(7)));
					} else {
						video.setZipVideoUrl("");
					}

					if (StringUtil.isNotEmptyOrNull(c.getString(8))) {
						video.setVideoUrl(
								AesCipher.decryptString(
										number, c.getString(8)));
					} else {
						video.setVideoUrl("");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// state和path
				video.setState(c.getInt(10));
				if (video.getState() == 1) {
					if (!c.isNull(9)) {
						video.setFilePath(c.getString(9));
					}
				}
				// 有播放记录时设置播放位置y
				if (!c.isNull(11)) {
					video.setY(c.getInt(11));
					video.setHasPlay(true);
				}

				if (!c.isNull(12)) {
					video.setLearnProgress(c.getString(12));
				}

				if (!c.isNull(13)) {
					video.setTimebaseTrack(c.getString(13));
				}

				list.add(video);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

    /**
     * 更新下载路径
     */
    public static void updateDownloadPath(String cwareID, String videoID, String userName, String absolutePath) {
        // Arguments follow the placeholders: the new path first, then course id, video id and the
        // user name matched against the uid column.
        String args[] = new String[] { absolutePath, cwareID, videoID,userName };
        try {
        CourseDatabase.getInstance().execSqlWithArgs("update download set path = ? where cwareID=? and videoID = ? and uid = ?", args);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
	 * 更新历史记录
	 */
	public static void updateHistory(String uid,String cwareID,
			String videoID, int y, String historyTime){

		// The trailing historyTime < ? guard makes this write ordered: a call carrying a time that
		// is not greater than the stored one changes nothing.
		String sql = "update history set lastPlayPosition = ?,historyTime = ? where uid= ? and cwareID= ? and videoID = ? and historyTime < ?";
		try {
			// historyTime is passed twice, once as the new value and once for the guard.
			Object args[] = new Object[] {y,historyTime,uid,cwareID,videoID,historyTime };
			CourseDatabase.getInstance().execSqlWithArgs(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



}
