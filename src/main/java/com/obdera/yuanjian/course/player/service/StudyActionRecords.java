/*
 * Stores study actions in two local SQLite tables and turns them into JSON upload payloads.
 * user_study_action keeps one accumulating row per uid and jyID: saveStudyAction looks the pair up
 * through findExistingAction, then either sums durations through updateStudyAction or inserts a
 * new row. user_study_action_new takes StudyRecord rows as they are, and buildVideoStudyJson and
 * buildRecentVideoJson group them per courseware and video. After a successful upload the trim
 * methods delete the batch the builders selected, so each builder and its trim query must order
 * and limit rows the same way.
 */
package com.obdera.yuanjian.course.player.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.classroom.cdelplayer.paper.PlayRecord;
import com.obdera.classroom.cdelplayer.paper.StudyAction;
import com.obdera.log.Logger2;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.util.DateUtils;
import com.obdera.yuanjian.course.data.CourseDatabase;
import com.obdera.yuanjian.course.model.StudyRecord;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyActionRecords {
	
	/**
	 * Adds the new duration to the stored one, so stored "30" plus new "15" writes "45". If either
	 * value is not an integer, the sum stays 0 and "0" is written. Every other column takes the
	 * new entity's value, updateTime is reset to now, and when no row matches uid and jyID the
	 * entity is inserted instead.
	 */
	public static void updateStudyAction(StudyAction updateEntity, StudyAction newEntity) {
        String[] key = {newEntity.uid, newEntity.jyID};
        ContentValues values = new ContentValues();
        values.put("cwareID", newEntity.cwareID);
        int newCost = 0;
        try {
            newCost = Integer.parseInt(newEntity.duration) + Integer.parseInt(updateEntity.duration);
        } catch (Exception e) {
            Logger2.error("UserActionService", "NumberFormatException");
        }
        values.put("duration", newCost + "");
        values.put("jyID", newEntity.jyID);
        values.put("studyTime", newEntity.studyTime);
        values.put("uid", newEntity.uid);
        values.put("videoID", newEntity.videoID);
        values.put("videoPlayposition", newEntity.videoPlayposition);
        values.put("updateTime", DateUtils.formatDateTime(new Date()));
        int rows = CourseDatabase.getInstance().update("user_study_action", values, "uid = ? and jyID = ?", key);
        if (rows <= 0) {
            insertStudyAction(newEntity);
        }
    }

    public static void trimUserStudyActions(String uid) {
        if (!EmptyChecker.isNotEmpty(uid)) {
            return;
        }
        try {
            // The subquery filters, orders and limits like buildKcjyStudyJson, so it selects the
            // rows that were sent; the outer uid filter limits deletion to this user.
            String sql = "delete from user_study_action where uid = ? and studyTime in (select studyTime from user_study_action where uid = ? order by cwareID, studyTime DESC limit 100)";
            // The uid is bound twice: once for the outer delete and once for the subquery.
            Object[] params = {uid, uid};
            CourseDatabase.getInstance().execSqlWithArgs(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same order and limit as the buildVideoStudyJson query (cwareID, videoID, studyTime
     * DESC, 100 rows), so it removes the rows that upload sent. An empty uid deletes nothing, and
     * exceptions are printed rather than thrown.
     */
    public static void trimNewUserStudyActions(String uid) {
        if (!EmptyChecker.isNotEmpty(uid)) {
            return;
        }
        try {
            String sql = "delete from user_study_action_new where uid = ? and studyTime in (select studyTime from user_study_action_new where uid = ? order by cwareID, videoID, studyTime DESC limit 100)";
            Object[] params = {uid, uid};
            CourseDatabase.getInstance().execSqlWithArgs(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a fresh row with updateTime set to now. Because duration is concatenated with "", a
     * null duration is stored as the text "null".
     */
    public static void insertStudyAction(StudyAction entity) {
        if (entity == null) {
            return;
        }
        try {
            String sql = "insert into user_study_action(cwareID,studyTime,videoPlayposition,duration,videoID,jyID,uid,updateTime) values (?,?,?,?,?,?,?,?)";
            String[] keys = {entity.cwareID, entity.studyTime, entity.videoPlayposition, entity.duration + "", entity.videoID, entity.jyID, entity.uid, DateUtils.formatDateTime(new Date())};
            CourseDatabase.getInstance().execSqlWithArgs(sql, keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertNewStudyAction(StudyRecord studyRecord) {
        if (studyRecord == null) {
            return;
        }
        try {
            CourseDatabase.getInstance().insert("user_study_action_new", null, studyRecord.toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a play record of the handout player as a study action: the part (divId) is the
     * jyID, the seconds played the duration.
     */
    public static void insertPaperRecord(PlayRecord record) {
        StudyAction action = new StudyAction();
        action.cwareID = record.cwareId;
        action.videoID = record.videoId;
        action.jyID = record.divId;
        action.videoPlayposition = record.index;
        action.duration = record.playTime;
        action.studyTime = record.updateTime;
        action.uid = record.userId;
        // Goes through saveStudyAction, so repeated records for the same user and divId add up
        // their playTime.
        saveStudyAction(action);
    }

    /**
     * Upsert keyed on uid and jyID: findExistingAction supplies the stored duration and
     * updateStudyAction adds the new one to it. A null entity is ignored.
     */
    public static void saveStudyAction(StudyAction entity) {
        if (entity == null) {
            return;
        }
        StudyAction exist = findExistingAction(entity);
        if (exist != null) {
            updateStudyAction(exist, entity);
        } else {
            insertStudyAction(entity);
        }
    }
    
    /**
     * Groups up to 100 rows of user_study_action into one object per cwareID under kcjyStr. Rows
     * are sorted by cwareID, so a change of cwareID closes the current object, and each group's
     * first row, the one with the highest studyTime, also fills lastVideoID, laststudyTime and
     * lastPlayPosition. Returns "" for an empty uid, when there are no rows, or on any exception.
     */
    public static String buildKcjyStudyJson(String uid, String deviceId) {
		String deviceCode;
		if (EmptyChecker.isEmpty(uid)) {
			return "";
		}

		JSONObject result = new JSONObject();
		// 设备号以1开头，补足10位
		if (EmptyChecker.isNotEmpty(deviceId)) {
			// Example: deviceId "ABC" gives "1ABC000000000", which is cut to "1ABC000000". A
			// 15-character ID keeps only its first 9 characters.
			deviceCode = ("1" + deviceId + "000000000").substring(0, 10);
		}else{
			deviceCode = "1" + "000000000";
		}

		try {
			String sql = "select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,uid from user_study_action where uid = ? order by cwareID, studyTime DESC limit 0,100";
			String[] values = { uid };
			Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, values);
			if (cursor.getCount() > 0) {
				String lastCwareID = "";
				JSONArray kcjyStr = new JSONArray();
				JSONArray studyKcjyTime = null;
				JSONObject cwareObj = null;
				while (cursor.moveToNext()) {
					String cwareID = cursor.getString(0);
					// Rows with an empty cwareID are skipped; they neither open nor close a group.
					if (EmptyChecker.isNotEmpty(cwareID)) {
						if (!cwareID.equals(lastCwareID)) {
							if (cwareObj != null) {
								kcjyStr.put(cwareObj);
							}
							cwareObj = new JSONObject();
							studyKcjyTime = new JSONArray();
							JSONObject dataObj = new JSONObject();

							cwareObj.put("deviceID", deviceCode);
							cwareObj.put("cwareID", cwareID);
							cwareObj.put("lastVideoID", cursor.getString(4));
							cwareObj.put("laststudyTime", cursor.getString(1));
							cwareObj.put("lastPlayPosition", cursor.getString(2));
							cwareObj.put("studyKcjyTime", studyKcjyTime);

							// dataObj is added to the array before it is filled; the array holds
							// the reference, so the later puts still appear in the output.
							studyKcjyTime.put(dataObj);
							dataObj.put("jyID", cursor.getString(5));
							dataObj.put("videoID", cursor.getString(4));
							dataObj.put("studyTime", cursor.getString(1));
							dataObj.put("videoPlayposition", cursor.getString(2));
							// The parseInt round trip turns "007" into "7". A non-numeric duration
							// throws, which aborts the whole build and returns "".
							dataObj.put("thisStudyTime", "" + Integer.parseInt(cursor.getString(3)));
							lastCwareID = cwareID;
						}else {
							if (studyKcjyTime != null) {
								JSONObject dataObj2 = new JSONObject();
								studyKcjyTime.put(dataObj2);
								dataObj2.put("jyID", cursor.getString(5));
								dataObj2.put("videoID", cursor.getString(4));
								dataObj2.put("studyTime", cursor.getString(1));
								dataObj2.put("videoPlayposition", cursor.getString(2));
								dataObj2.put("thisStudyTime", "" + Integer.parseInt(cursor.getString(3)));
							}
						}
					}
				}
				// 如果拼接json之后obj还有一个值，就将当前的obj添加到kcjyStr后面
				if (cwareObj != null) {
					kcjyStr.put(cwareObj);
				}
				result.put("kcjyStr", kcjyStr);
				cursor.close();
				return result.toString();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    
    /**
     * Builds a bare JSON array with one entry per courseware and video, taken from the first row
     * in cwareID, videoID, studyTime DESC order. That row gives the last play position and the
     * study date. Unlike the other builders, it has no wrapping object and no device ID.
     */
    public static String buildRecentVideoJson(String uid){
    	if (EmptyChecker.isEmpty(uid)) {
			return "";
		}
    	
    	JSONArray videoArray = new JSONArray();
    	try {
			String sql = "select *  from user_study_action_new where uid = ? order by cwareID, videoID, studyTime DESC limit 0,100";
			String[] values = { uid };
			Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, values);
			if (cursor.getCount() > 0) {
				String lastCwareID = "";
				String lastVideoID = "";
				JSONObject videoObj = null;
				while (cursor.moveToNext()) {
					StudyRecord record = new StudyRecord(cursor);
					String cwareID = record.getCwareId();
					String videoID = record.getVideoId();

					if (EmptyChecker.isNotEmpty(cwareID)) {
						// Only adjacent rows are compared; the sort keeps each video's rows
						// together, so each video appears once.
						if (cwareID.equals(lastCwareID) && videoID.equals(lastVideoID)) {
							continue;
						}
						if (videoObj != null) {
							videoArray.put(videoObj);
						}
						videoObj = new JSONObject();
						
						videoObj.put("videoID", record.getVideoId());
						videoObj.put("cwareID", record.getCwareId());
						videoObj.put("lastPlayPosition", record.getLastPoint());
						videoObj.put("studyDate", record.getStudyTime());

						lastCwareID = cwareID;
						lastVideoID = videoID;
					}
				}
				if (videoObj != null) {
					videoArray.put(videoObj);
				}
			
				cursor.close();
				return videoArray.toString();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return "";
    }
    
    /**
     * Groups the same 100 rows that buildRecentVideoJson reads into videoStr entries, one per
     * courseware and video. The first row of a video sets lastPosition, and every row, including
     * the first, adds a timebase segment with p1, p2, sp and t. Returns "" for an empty uid, when
     * there are no rows, or on any exception.
     */
    public static String buildVideoStudyJson(String uid, String deviceId) {
		if (EmptyChecker.isEmpty(uid)) {
			return "";
		}

		JSONObject result = new JSONObject();
		String deviceCode = "";
		// 设备号以1开头，补足10位
		if (EmptyChecker.isNotEmpty(deviceId)) {
			deviceCode = ("1" + deviceId + "000000000").substring(0, 10);
		}else{
			deviceCode = "1" + "000000000";
		}

		try {
			String sql = "select *  from user_study_action_new where uid = ? order by cwareID, videoID, studyTime DESC limit 0,100";
			String[] values = { uid };
			Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, values);
			if (cursor.getCount() > 0) {
				String lastCwareID = "";
				String lastVideoID = "";
				JSONArray videoStr = new JSONArray();
				JSONArray timebase = null;
				JSONObject videoObj = null;
				while (cursor.moveToNext()) {
					StudyRecord record = new StudyRecord(cursor);
					String cwareID = record.getCwareId();
					String videoID = record.getVideoId();

					if (EmptyChecker.isNotEmpty(cwareID)) {
						// A row continues the current video only if both IDs equal the previous
						// group's. Otherwise it closes videoObj and opens a new entry.
						if (cwareID.equals(lastCwareID) && videoID.equals(lastVideoID)) {
							if (timebase != null) {
								JSONObject timeObj = new JSONObject();
								timebase.put(timeObj);
								timeObj.put("p1", record.getStartPoint());
								timeObj.put("p2", record.getEndPoint());
								timeObj.put("sp", record.getSpeed());
								timeObj.put("t", record.getStudyTime());
							}
						}else {
							if (videoObj != null) {
								videoStr.put(videoObj);
							}
							videoObj = new JSONObject();
							timebase = new JSONArray();
							JSONObject timeObj = new JSONObject();
							
							videoObj.put("videoID", record.getVideoId());
							videoObj.put("cwareID", record.getCwareId());
							videoObj.put("deviceID", deviceCode);
							videoObj.put("lastPosition", record.getLastPoint());
							videoObj.put("timebase", timebase);
							
							timebase.put(timeObj);
							timeObj.put("p1", record.getStartPoint());
							timeObj.put("p2", record.getEndPoint());
							timeObj.put("sp", record.getSpeed());
							timeObj.put("t", record.getStudyTime());
							
							lastCwareID = cwareID;
							lastVideoID = videoID;
						}
					}
				}
				if (videoObj != null) {
					videoStr.put(videoObj);
				}
				result.put("videoStr", videoStr);
				cursor.close();
				return result.toString();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    
    /**
     * Takes the uid from PageExtra rather than a parameter. Only the row count is used, so the
     * ordering and limit do not change the result; returns false on an empty uid or an exception.
     */
    public static boolean hasStudyRecords(){
    	String uid = PageExtra.getUid();
    	if (EmptyChecker.isEmpty(uid)) {
			return false;
		}
    	
    	try {
			String sql = "select *  from user_study_action_new where uid = ? order by cwareID, studyTime DESC limit 0,100";
			String[] values = { uid };
			Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, values);
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }

    /**
     * Returns a copy of the given entity whose duration is replaced by the stored duration of the
     * first row matching uid and jyID. Returns null when the entity is null, no row matches, or
     * the query fails. updateStudyAction reads only that duration.
     */
    public static StudyAction findExistingAction(StudyAction entity) {
        if (entity == null) {
            return null;
        }
        StudyAction existingAction = null;

        try {
            String query = "select duration from user_study_action where uid = ? and jyID = ?";
            String[] args = {entity.uid, entity.jyID};
            Cursor cursor = CourseDatabase.getInstance().rawQuery(query, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    existingAction = new StudyAction();
                    existingAction.cwareID = entity.cwareID;
                    existingAction.duration = cursor.getString(0);
                    existingAction.jyID = entity.jyID;
                    existingAction.studyTime = entity.studyTime;
                    existingAction.uid = entity.uid;
                    existingAction.videoID = entity.videoID;
                    existingAction.videoPlayposition = entity.videoPlayposition;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return existingAction;
    }
    
    /**
     * Appends "start,end;" for each row of one video, highest studyTime first, so rows (10,40) and
     * (0,10) give "10,40;0,10;". A null column is appended as the text null. Returns "" for an
     * empty uid, when there are no rows, or on an exception.
     */
    public static String loadPlayPoints(String uid, String cwareId, String videoId){
    	if (EmptyChecker.isEmpty(uid)) {
			return "";
		}
    	
    	StringBuffer points = new StringBuffer();
    	try {
			String sql = "select startPoint, endPoint from user_study_action_new where uid = ? and cwareID=? and videoID=? order by cwareID, studyTime DESC limit 0,100";
			String[] values = { uid, cwareId, videoId };
			Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, values);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					points.append(cursor.getString(0) + "," + cursor.getString(1) + ";");
				}
				
				cursor.close();
				return points.toString();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
    }
}
