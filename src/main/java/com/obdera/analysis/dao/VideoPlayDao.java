/*
 * Writes, reads and deletes rows of the VIDEO_PLAY_INFO table, using ProgressRecord beans to carry
 * the values. insert and queryAll use the same twelve columns in the same order, and queryAll
 * stores operdate in firstWatchTime, which deleteByOperDate uses as its match key. A list returned
 * by queryAll can be passed to deleteByOperDate to remove every row whose operdate matches one in
 * the list. clear removes every row, including rows inserted after the read.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.ProgressRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放信息表
 *
 */
public class VideoPlayDao {
    private SQLiteDatabase database;

    public VideoPlayDao(Context context) {
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 插入信息
     *
     */

    public void insert(ProgressRecord bean) {
        // Index 8, getFirstWatchTime, fills operdate, which is the column deleteByOperDate later
        // matches on.
        Object[] bindArgs = new Object[]{bean.getLessonName(),
                bean.getChapterName(), bean.getCourseName(),
                bean.getWatchedSeconds(), bean.getTotalSeconds(),
                bean.getProgressPercent(), bean.getFinished(),
                bean.getLastWatchTime(), bean.getFirstWatchTime(),
                bean.getPlayCount(), bean.getStudentName(), bean.getStudyDays()};
        try {
            database.execSQL(
                    "insert into VIDEO_PLAY_INFO(datatype, userid, cwareid, videoid, endtime, playlen, requestutl,website, operdate, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表
     */
    public void clear() {
        try {
            database.execSQL("delete from VIDEO_PLAY_INFO"); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按操作时间删除指定的播放记录
     *
     */
    public void deleteByOperDate(List<ProgressRecord> data) {
        // Runs one delete per bean; an SQLException ends the loop and leaves the rest of the list
        // undeleted, and a null list throws NullPointerException, which is not caught.
        try {
            for (ProgressRecord bean : data) {
                // datetime(operdate) turns the stored text into SQLite's YYYY-MM-DD HH:MM:SS form
                // before comparing, and yields NULL for text it cannot parse. A row matches only
                // if that normalized value equals the bound string exactly, and every row with
                // that time is removed.
                database.execSQL("delete from video_play_info where datetime(operdate) = ?",
                        new Object[]{bean.getFirstWatchTime()}); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     */
    public ArrayList<ProgressRecord> queryAll() {
        String sql = "select datatype, userid, cwareid, videoid, endtime, playlen, requestutl,website, operdate, latitude, appkey, deviceid from VIDEO_PLAY_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<ProgressRecord> list = new ArrayList<ProgressRecord>();
        if (cur != null) {
            while (cur.moveToNext()) {
                ProgressRecord bean = new ProgressRecord();
                bean.setLessonName(cur.getString(0));
                bean.setChapterName(cur.getString(1));
                bean.setCourseName(cur.getString(2));
                bean.setWatchedSeconds(cur.getString(3));
                bean.setTotalSeconds(cur.getString(4));
                bean.setProgressPercent(cur.getString(5));
                bean.setFinished(cur.getString(6));
                bean.setLastWatchTime(cur.getString(7));
                bean.setFirstWatchTime(cur.getString(8));
                bean.setPlayCount(cur.getString(9));
                bean.setStudentName(cur.getString(10));
                bean.setStudyDays(cur.getString(11));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
