/*
 * Writes, reads and wipes rows of the VIDEO_INFO table, using DeviceStatus beans to carry the
 * values. insert binds thirteen getters by position to thirteen columns, and queryAll reads the
 * same thirteen columns in the same order into the matching setters. The same bean field therefore
 * serves a column on both paths: cpuModel for datatype, widthPx for latitude, heightPx for appkey
 * and brightness for deviceid.
 */
package com.obdera.analysis.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.model.DeviceStatus;

import java.util.ArrayList;

/**
 * 视频信息表
 *
 */
public class VideoInfoDao {
    private SQLiteDatabase database;

    public VideoInfoDao(Context context) {
        database = AnalysisDatabaseHelper.getInstance(context);
    }

    /**
     * 插入信息
     *
     */

    public void insert(DeviceStatus bean) {
        // Position decides the column: index 4 (getStorageTotal) goes to ischarge, and index 9
        // (getDensity) goes to operdate.
        Object[] bindArgs = new Object[]{bean.getCpuModel(),
                bean.getCpuCores(), bean.getMemoryTotal(),
                bean.getMemoryFree(), bean.getStorageTotal(),
                bean.getStorageFree(), bean.getBatteryLevel(),
                bean.getCharging(), bean.getOrientation(), bean.getDensity(),
                bean.getWidthPx(), bean.getHeightPx(), bean.getBrightness()};
        // Any exception, not just SQLException, is printed and dropped, so a failed insert loses
        // the row without telling the caller.
        try {
            database.execSQL(
                    "insert into VIDEO_INFO(datatype, userid, cwareid, videoid, ischarge, beginningtime, urltype, requestutl,website, operdate, latitude, appkey, deviceid) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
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
            database.execSQL("delete from VIDEO_INFO "); //$NON-NLS-1$
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找信息
     *
     * @return List<DeviceStatus> 集合
     */
    public ArrayList<DeviceStatus> queryAll() {
        // Uses the same column order as the insert, so index n here matches the nth bind argument
        // there.
        String sql = "select datatype, userid, cwareid, videoid, ischarge, beginningtime, urltype, requestutl,website, operdate, latitude, appkey, deviceid from VIDEO_INFO";
        Cursor cur = database.rawQuery(sql, null);
        ArrayList<DeviceStatus> list = new ArrayList<DeviceStatus>();
        if (cur != null) {
            while (cur.moveToNext()) {
                DeviceStatus bean = new DeviceStatus();
                bean.setCpuModel(cur.getString(0));
                bean.setCpuCores(cur.getString(1));
                bean.setMemoryTotal(cur.getString(2));
                bean.setMemoryFree(cur.getString(3));
                bean.setStorageTotal(cur.getString(4));
                bean.setStorageFree(cur.getString(5));
                bean.setBatteryLevel(cur.getString(6));
                bean.setCharging(cur.getString(7));
                bean.setOrientation(cur.getString(8));
                bean.setDensity(cur.getString(9));
                bean.setWidthPx(cur.getString(10));
                bean.setHeightPx(cur.getString(11));
                bean.setBrightness(cur.getString(12));
                list.add(bean);
            }
            cur.close();
        }
        return list;
    }
}
