/*
 * Static helpers over the course database: download records go through CourseDataDao and
 * DownloadDao, history through CourseDataDao and a raw query on the history table.
 */
package com.obdera.yuanjian.course.data;

import android.database.Cursor;

import com.obdera.yuanjian.course.entity.StudyRecord;

import java.util.ArrayList;
import java.util.Map;

/**
 * Study and download records of the course list page, over the course database (CourseDataDao,
 * DownloadDao).
 */
public class StudyDataHelper {

    /** restores the record of a video found downloaded on the storage */
    public static void insertDownload(String cwareID, String videoID, int mediaType, String uid, int state,
                                      String path, long size, long downloadSize) {
        // Adds the record, then sets its total and downloaded sizes; state 1 also marks it
        // complete, and other states leave that step out.
        CourseDataDao.addDownload(cwareID, videoID, mediaType, uid, path);
        // The long sizes are narrowed to int, so a size above Integer.MAX_VALUE, e.g.
        // 3,000,000,000 bytes, is stored as a negative number.
        DownloadDao.updateFileSize((int) size, cwareID, videoID);
        DownloadDao.updateDownloadSize((int) downloadSize, cwareID, videoID);
        if (state == 1) {
            DownloadDao.markDownloadComplete(cwareID, videoID);
        }
    }

    /** chapters and videos of the courseware, with their download state */
    public static ArrayList getVideoList(String cwareID, String downloadPath, String uid) {
        ArrayList list = CourseDataDao.getDownloadedChapters(cwareID, "", uid);
        // A null result from the DAO becomes an empty list.
        return list == null ? new ArrayList() : list;
    }

    public static int getVideoIndex(ArrayList videos, String videoID) {
        return CourseDataDao.indexOfVideo(videos, videoID);
    }

    /** -1 when the video was never downloaded, else its download state */
    public static int getDownloadStatus(String cwareID, String videoID) {
        Map<String, Object> info = CourseDataDao.getDownloadInfo(cwareID, videoID);
        // No record, or a record without isDownload, both give -1.
        if (info == null || info.get("isDownload") == null) {
            return -1;
        }
        return (Integer) info.get("isDownload");
    }

    /** position in milliseconds */
    public static void saveStudyHistory(String uid, String cwareID, String videoID, int position, String studyDate) {
        CourseDataDao.saveHistory(uid, cwareID, videoID, position, studyDate);
    }

    /** the video the user watched last, or null */
    public static StudyRecord getLastStudyRecord(String uid) {
        // Rows are newest first by historyTime, so the first row is the latest video; uid is bound
        // as a query argument.
        Cursor cursor = CourseDatabase.getInstance().rawQuery(
                "select cwareID, videoID from history where uid = ? order by historyTime desc", new String[]{uid});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                StudyRecord record = new StudyRecord();
                record.setCwareID(cursor.getString(0));
                record.setVideoID(cursor.getString(1));
                // cwID and the courseware URL are looked up separately by the cwareID from the
                // row.
                record.setCwID(CourseDataDao.getCwID(record.getCwareID()));
                record.setCwareUrl(CourseDataDao.getCwareUrl(record.getCwareID()));
                return record;
            }
        } finally {
            // The cursor is closed in finally, also when the record is returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
