/*
 * One row of a study-progress table: a user's position range within a video of a courseware, plus
 * speed and last point. It is built from a Cursor row or through setters, and turned back into
 * ContentValues under the same column names for writing.
 */
package com.obdera.yuanjian.course.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;

import java.util.Date;

public class StudyRecord {

    private String TAG = "StudyRecord";

    /**
     * These are empty strings, not null, until set; a null cursor leaves all of them empty.
     */
    private String cwareId = "";
    private String videoId = "";
    private String studyTime = "";
    private String startPoint = "";
    private String endPoint = "";
    private String speed = "";
    private String uid = "";
    private String lastPoint = "";

    public StudyRecord() {

    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor to a valid
     * position.
     */
    public StudyRecord(Cursor cursor) {
        if (cursor == null)
            return;
        try {
            uid = cursor.getString(cursor.getColumnIndex("uid"));
            cwareId = cursor.getString(cursor.getColumnIndex("cwareID"));
            lastPoint = cursor.getString(cursor.getColumnIndex("lastPoint"));
            videoId = cursor.getString(cursor.getColumnIndex("videoID"));
            startPoint = cursor.getString(cursor.getColumnIndex("startPoint"));
            endPoint = cursor.getString(cursor.getColumnIndex("endPoint"));
            speed = cursor.getString(cursor.getColumnIndex("speed"));
            studyTime = cursor.getString(cursor.getColumnIndex("studyTime"));
        } catch (Exception e) {
            Logger2.e(TAG, e.toString());
        }

    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // These column names must match the ones read in the Cursor constructor, including the
        // capitalised cwareID and videoID.
        contentValues.put("uid", uid);
        contentValues.put("cwareID", cwareId);
        contentValues.put("lastPoint", lastPoint);
        contentValues.put("videoID", videoId);
        contentValues.put("startPoint", startPoint);
        contentValues.put("endPoint", endPoint);
        contentValues.put("speed", speed);
        contentValues.put("studyTime", studyTime);
        // updateTime is not a field: each call stamps the current time, so two calls can give
        // different values.
        contentValues.put("updateTime", DateUtils.formatDateTime(new Date()));
        return contentValues;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareID) {
        this.cwareId = cwareID;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoID) {
        this.videoId = videoID;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setLastPoint(String lastPoint) {
        this.lastPoint = lastPoint;
    }

    public String getLastPoint() {
        return lastPoint;
    }

    public void setUid(String uID) {
        this.uid = uID;
    }
}
