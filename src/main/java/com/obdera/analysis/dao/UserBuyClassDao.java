/*
 * Reads and wipes rows of the USER_BUY_CLASS_INFO table through the database handle that the
 * constructor obtains once. queryAll maps the ten columns of each row, in select order, onto an
 * ExamRecord, and clear deletes every row; the class has no insert and no per-row delete.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.ExamRecord;

import java.util.ArrayList;

/**
 * 用户购买课程
 *
 */
public class UserBuyClassDao {
    private SQLiteDatabase database;

    public UserBuyClassDao(Context context) {
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 清空表
     */
    public void clear() {
        try {
            // Any SQLException is printed and swallowed, so a failed delete leaves the rows in
            // place and the caller is not told.
            database.execSQL("delete from USER_BUY_CLASS_INFO "); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     * @return List<ExamRecord> 集合
     */
    public ArrayList<ExamRecord> queryAll() {
        // The select list order is the index order used below: datatype (0) fills setExamId,
        // paydate (4) fills setQuestionCount and deviceid (9) fills setSubmittedAt.
        String sql = "select datatype, userid, subjectid, courseid, paydate, operdate, website, latitude, appkey, deviceid from USER_BUY_CLASS_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<ExamRecord> list = new ArrayList<ExamRecord>();
        if (cur != null) {
            while (cur.moveToNext()) {
                ExamRecord bean = new ExamRecord();
                bean.setExamId(cur.getString(0));
                bean.setExamName(cur.getString(1));
                bean.setPaperId(cur.getString(2));
                bean.setPaperName(cur.getString(3));
                bean.setQuestionCount(cur.getString(4));
                bean.setScore(cur.getString(5));
                bean.setPassScore(cur.getString(6));
                bean.setTimeLimit(cur.getString(7));
                bean.setStartedAt(cur.getString(8));
                bean.setSubmittedAt(cur.getString(9));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
