/*
 * Reads and wipes rows of the USER_BUY_BOOK_INFO SQLite table; there is no insert here, only
 * queryAll, which copies every row into a PlayerConfig bean, and clear, which deletes all rows.
 * Both use the SQLiteDatabase that the constructor obtains from AnalysisDatabaseHelper.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.PlayerConfig;

import java.util.ArrayList;

/**
 * 用户购买教辅
 *
 */
public class UserBuyBookDao {
    private SQLiteDatabase database;

    public UserBuyBookDao(Context context) {
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 清空表
     */
    public void clear() {
        try {
            database.execSQL("delete from USER_BUY_BOOK_INFO "); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     * @return List<PlayerConfig> 集合
     */
    public ArrayList<PlayerConfig> queryAll() {
        // The order of this select list fixes the cursor indexes used below: datatype is index 0
        // and goes to setPlayerVersion, and deviceid is index 8 and goes to setCdnHost.
        String sql = "select datatype, userid, bookid, paydate, operdate, website, latitude, appkey, deviceid from USER_BUY_BOOK_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<PlayerConfig> list = new ArrayList<PlayerConfig>();
        // An empty table gives an empty list, never null.
        if (cur != null) {
            while (cur.moveToNext()) {
                PlayerConfig bean = new PlayerConfig();
                bean.setPlayerVersion(cur.getString(0));
                bean.setPlayerType(cur.getString(1));
                bean.setScreenWidth(cur.getString(2));
                bean.setScreenHeight(cur.getString(3));
                bean.setBitrate(cur.getString(4));
                bean.setFps(cur.getString(5));
                bean.setCodec(cur.getString(6));
                bean.setStreamUrl(cur.getString(7));
                bean.setCdnHost(cur.getString(8));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
