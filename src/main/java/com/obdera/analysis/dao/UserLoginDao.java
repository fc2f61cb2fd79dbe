/*
 * Writes, reads and wipes rows of the USER_LOGIN_INFO table, using PageView beans to carry the
 * values. insert binds eight getters to the eight columns, and queryAll fills the matching eight
 * setters from the same columns in the same order. On both paths pageName carries datatype and
 * pageUrl carries userid, and so on through pageTitle, which carries deviceid.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.PageView;

import java.util.ArrayList;

/**
 * 用户登录情况表
 *
 */
public class UserLoginDao {
    private SQLiteDatabase database;

    public UserLoginDao(Context context) {
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 插入信息
     *
     */

    public void insert(PageView bean) {
        // Position in this array decides the column: the first value goes to datatype and the
        // eighth to deviceid. Reordering either the getters or the column list without the other
        // shifts every value.
        Object[] bindArgs = new Object[]{bean.getPageName(), bean.getPageUrl(),
                bean.getReferrer(), bean.getStartTime(), bean.getEndTime(),
                bean.getDurationMs(), bean.getPageType(), bean.getPageTitle()};
        // A failure of any kind, not only SQLException, is printed and dropped, so the caller gets
        // no signal that the row was not written.
        try {
            database.execSQL(
                    "insert into USER_LOGIN_INFO(datatype, userid,username, logindate, website, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?)",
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
            database.execSQL("delete from USER_LOGIN_INFO "); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     * @return List<PageView> 集合
     */
    public ArrayList<PageView> queryAll() {
        String sql = "select datatype, userid,username, logindate, website, latitude, appkey, deviceid from USER_LOGIN_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<PageView> list = new ArrayList<PageView>();
        if (cur != null) {
            while (cur.moveToNext()) {
                PageView bean = new PageView();
                bean.setPageName(cur.getString(0));
                bean.setPageUrl(cur.getString(1));
                bean.setReferrer(cur.getString(2));
                bean.setStartTime(cur.getString(3));
                bean.setEndTime(cur.getString(4));
                bean.setDurationMs(cur.getString(5));
                bean.setPageType(cur.getString(6));
                bean.setPageTitle(cur.getString(7));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
