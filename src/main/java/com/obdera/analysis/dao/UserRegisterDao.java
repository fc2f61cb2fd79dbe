/*
 * Reads and wipes rows of the USER_REGISTER_INFO table; there is no insert here. queryAll copies
 * the nine columns of each row into an ErrorLog bean, from datatype into stackTrace through
 * deviceid into processName, and clear deletes every row.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.ErrorLog;

import java.util.ArrayList;

/**
 * 用户注册信息记录
 *
 */
public class UserRegisterDao {
    private SQLiteDatabase database;

    public UserRegisterDao(Context context) {
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 清空表
     */
    public void clear() {
        try {
            database.execSQL("delete from USER_REGISTER_INFO "); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     * @return List<ErrorLog> 集合
     */
    public ArrayList<ErrorLog> queryAll() {
        // Column 2 is mobile and goes to setTag; column 6 is appkey and goes to setDeviceId, while
        // the deviceid column is index 8 and goes to setProcessName.
        String sql = "select datatype, userid, mobile,username, registerdate, website, latitude, appkey, deviceid from USER_REGISTER_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<ErrorLog> list = new ArrayList<ErrorLog>();
        // No rows gives an empty list.
        if (cur != null) {
            while (cur.moveToNext()) {
                ErrorLog bean = new ErrorLog();
                bean.setStackTrace(cur.getString(0));
                bean.setMessage(cur.getString(1));
                bean.setTag(cur.getString(2));
                bean.setLevel(cur.getString(3));
                bean.setThreadName(cur.getString(4));
                bean.setTimestampMs(cur.getString(5));
                bean.setDeviceId(cur.getString(6));
                bean.setExceptionType(cur.getString(7));
                bean.setProcessName(cur.getString(8));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
