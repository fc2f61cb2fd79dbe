/*
 * Holds rows of the USER_DO_PROBLEM_INFO table, which are read as ClientEnvironment beans and
 * removed either all at once or by question id. queryAll puts the questionid column into the
 * bean's networkOperator field, and deleteProblems reads that same field back as its key. A list
 * returned by queryAll can therefore be passed straight to deleteProblems to remove the rows with
 * those question ids.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.ClientEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户做题操作表
 *
 */
public class UserDoProblemDao {
    private SQLiteDatabase database;
    private Context context;

    public UserDoProblemDao(Context context) {
        this.context = context;
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 清空表
     */
    public void clear() {
        try {
            database.execSQL("delete from USER_DO_PROBLEM_INFO "); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的题目
     *
     */
    public void deleteProblems(List<ClientEnvironment> data) {
        try {
            // Runs one delete per bean, and each delete removes every row with that questionid,
            // not just one. A repeated id matches nothing the second time. An SQLException stops
            // the loop, so beans after the failing one are not deleted. A null list throws
            // NullPointerException, which is not caught here.
            for (ClientEnvironment bean : data) {
                database.execSQL("delete from user_do_problem_info where questionid = ?",
                        new Object[]{bean.getNetworkOperator()}); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     * @return List<ClientEnvironment> 集合
     */
    public ArrayList<ClientEnvironment> queryAll() {
        // questionid is index 6 of the fourteen selected columns; moving it in this list without
        // changing the setter index breaks the key that deleteProblems relies on.
        String sql = "select datatype, userid, courseid, paperid, pointid, unitid, questionid, favid, examdate, operdate, website, latitude, appkey, deviceid from USER_DO_PROBLEM_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<ClientEnvironment> list = new ArrayList<ClientEnvironment>();
        if (cur != null) {
            while (cur.moveToNext()) {
                ClientEnvironment bean = new ClientEnvironment();
                bean.setUserAgent(cur.getString(0));
                bean.setOsName(cur.getString(1));
                bean.setOsVersion(cur.getString(2));
                bean.setDeviceBrand(cur.getString(3));
                bean.setDeviceModel(cur.getString(4));
                bean.setScreenResolution(cur.getString(5));
                bean.setNetworkOperator(cur.getString(6));
                bean.setNetworkType(cur.getString(7));
                bean.setIpAddress(cur.getString(8));
                bean.setMacAddress(cur.getString(9));
                bean.setImei(cur.getString(10));
                bean.setLanguage(cur.getString(11));
                bean.setTimezone(cur.getString(12));
                bean.setCountry(cur.getString(13));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
