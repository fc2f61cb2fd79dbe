/*
 * Reads and writes per-user playback history rows in CourseDatabase's history table, each keyed by
 * videoID, cwareID and uid. A caller can check hasHistory, then seed a row at position 1 with
 * insertHistory or store a newer position with updateHistory, and read it back with
 * getLastPlayPosition. Errors are printed and swallowed, so callers get default results rather
 * than exceptions.
 */
package com.obdera.yuanjian.course.data;

import android.database.Cursor;

import com.obdera.simplelib.cache.DateUtil;

import java.util.Date;

/**
 * Describe: 课程播放历史记录增删改查
 */
public class CourseHistoryDao {
    /**
     * 获取最后一个播放位置
     */
    public static int getLastPlayPosition(String videoID, String cwareID, String uid) {
        // Stays 0 when no row matches or the query fails; with several matching rows only the
        // first row's value is read.
        int position = 0;
        String[] selectionArgs = new String[]{videoID, cwareID, uid};
        String sql = "select lastPlayPosition from history where videoID = ? and cwareID = ? and uid = ?";
        try {
            Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                position = cursor.getInt(cursor.getColumnIndex("lastPlayPosition"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * 插入一条历史记录
     */
    public static void insertHistory(String videoID, String uid, String cwareID) {
        String sqlStr;
        try {
            // The parameters take uid before cwareID, unlike the other methods here. The row
            // starts at position 1 with synStatus 0 and the current time formatted by
            // DateUtil.formatDateTime.
            String[] bindArgs = new String[]{videoID, uid, cwareID, DateUtil.formatDateTime(new Date()), "1", "0"};
            sqlStr = "insert into history(videoID,uid,cwareID,historyTime,lastPlayPosition,synStatus) values (?,?,?,?,?,?)";
            CourseDatabase.getInstance().execSqlWithArgs(sqlStr, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断历史记录是否存在存在返回true ,反之false
     */
    public static boolean hasHistory(String videoID, String cwareID, String uid) {
        String[] selectionArgs = new String[]{videoID, cwareID, uid};
        String sql = "select videoID from history where videoID = ? and cwareID = ? and uid = ?";
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = CourseDatabase.getInstance().rawQuery(sql, selectionArgs);

            // Any matching row counts; a failed query leaves false, and the finally block closes
            // the cursor either way.
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 更换视频观看位置
     *
     * @param cwareID          课程id
     * @param lastPlayPosition 最后播放位置
     */
    public static void updateHistory(String videoID, String cwareID, int lastPlayPosition, String uid) {
        // 位置为1时不更新记录
        if (lastPlayPosition == 1) {
            // A position of 1 leaves the row untouched, historyTime included.
            return;
        }
        try {
            // Bind values follow the placeholders: time, position, then the three keys. Every
            // update also resets synStatus to 0, and if no row matches nothing is written.
            Object[] bindArgs = new Object[]{DateUtil.formatDateTime(new Date()), lastPlayPosition, videoID, cwareID, uid};
            String updateSQL = "update history set historyTime= ? ,lastPlayPosition= ?,synStatus= 0 where videoID= ? and cwareID= ? and uid = ?";
            CourseDatabase.getInstance().execSqlWithArgs(updateSQL, bindArgs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
