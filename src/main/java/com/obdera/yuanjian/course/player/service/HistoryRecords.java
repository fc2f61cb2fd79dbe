/*
 * Reads and flags the locally stored play history that still needs uploading. getRecentHistory
 * joins one user's unsynced history rows from the last 7 days with their courseware URL.
 * markHistorySynced later sets synStatus to 1 on that user's recent rows, so they no longer appear
 * in the query.
 */
package com.obdera.yuanjian.course.player.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.course.data.CourseDatabase;
import com.obdera.yuanjian.course.model.RecordKey;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecords {
    /**
     * Returns null, not an empty list, for a blank uid, so callers must handle both.
     */
    public static List<RecordKey> getRecentHistory(String uid) {
        if (StringUtil.isBlank(uid)) {
            return null;
        }

        // 最近7天内未同步的播放历史
        String sql = "select a.videoID,a.cwareID,a.uid,a.historyTime,a.lastPlayPosition,b.cwareUrl" +
                " from history as a inner join cware as b " +
                "on a.cwareID = b.cwareID" +
                " where a.synStatus <>1 and " +
                " a.uid = ?" +
                " and julianday(datetime('now','localtime'))-julianday(a.historyTime) <7 order by "
                + "a.cwareID,a.historyTime desc";

        String[] params = {uid};

        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, params);
        List<RecordKey> historyProgressList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String cwareId = cursor.getString(1);
            RecordKey progress = new RecordKey();
            progress.setVideoId(cursor.getString(0));
            progress.setCwareId(cwareId);
            progress.setUid(cursor.getString(2));
            progress.setHistoryTime(cursor.getString(3));
            // The stored position is divided by 1000 using integer division, so 65432 becomes
            // "65".
            progress.setLastPlayPosition((cursor.getInt(4) / 1000) + "");
            progress.setCwareUrl(cursor.getString(5));
            // contains relies on RecordKey.equals to detect duplicates. Rows arrive sorted by
            // cwareID and then newest historyTime first, so the first matching entry kept is the
            // newest.
            if (!historyProgressList.contains(progress)) {
                historyProgressList.add(progress);
            }

        }
        cursor.close();
        return historyProgressList;
    }

    /**
     * time must be in a form that SQLite's julianday can parse; otherwise julianday yields NULL
     * and no row is updated.
     */
    public static void markHistorySynced(String uid, String time) {
        ContentValues values = new ContentValues();
        values.put("synStatus", 1);
        // Marks this user's rows from the last 7 days that were saved before the batch was built
        // at time; other users' rows and rows saved since stay unsynced.
        String[] params = {uid, time};
        CourseDatabase.getInstance().update("history", values, "uid = ? and julianday(HistoryTime) < julianday(?) and julianday(datetime('now','localtime'))-julianday(HistoryTime) <7", params);
    }
}
