/*
 * Reads and writes per-thread download progress in the download_temp table. Each row holds a task
 * key as downpath, a thread id and the bytes done. DownloadTask deletes and inserts a full set of
 * rows when a download starts, updates single rows as threads write, and reads them back to
 * resume.
 */
package com.obdera.res.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 进度
 */
public class ProgressDao {
    private ProgressDbHelper helper;
    private SQLiteDatabase database;

    /**
     * Uses the process-wide ProgressDbHelper and keeps one writable database open until close().
     */
    public ProgressDao(Context context) {
        helper = ProgressDbHelper.getInstance(context);
        database = helper.getWritableDatabase();
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * 通过下载地址删除记录
     */
    public void deleteByPath(String path) {
        // Errors are printed and swallowed, so a failed delete leaves old rows in place without
        // the caller knowing.
        try {
            database.execSQL("delete from download_temp where downpath=?", new Object[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询某个下载地址下所有线程的下载进度
     *
     * @param path 下载路径
     * @return HashMap 每条线程已经下载的数据长度
     */
    public Map<Integer, Integer> queryProgress(String path) {
        // Returns an empty map when there are no rows or the query fails. For the same thread id,
        // a later row overwrites an earlier one.
        Map<Integer, Integer> data = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select threadid, downlength from download_temp where downpath=?",
                    new String[]{path});
            while (cursor.moveToNext()) {
                data.put(cursor.getInt(0), cursor.getInt(1));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 批量插入下载信息 说明：若为多线程读写数据，为了避免重复写入，应手动调用 SQLiteDatabase.beginTransaction
     * 和 SQLiteDatabase.endTransaction
     *
     * @param path     下载地址
     * @param progress Map 每条线程已经下载的数据长度
     */
    public void insertProgress(String path, Map<Integer, Integer> progress) {
        // All rows go in within one transaction, so either the whole set is stored or, on an
        // exception, none of them.
        database.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : progress.entrySet()) {
                database.execSQL("insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
                        new Object[]{path, entry.getKey(), entry.getValue()});
            }
            // 设置一个事务成功的标志，如果在进行事务提交（即调用endTransaction）之前设置了事务
            // 成功的标志，则提交事务；否则，回滚事务。
            // 若一个事务成功结束，并不意味着数据一定写入数据库，因为在最终提交事务期间会出现异常，
            // 从而导致事务提交失败，事务回滚。
            database.setTransactionSuccessful();
        } finally {
            // 在关闭事务时，如果检测到已经设置了事务成功的标志，则提交事务；否则，回滚事务
            database.endTransaction();
        }
    }

    /**
     * 更新某条线程的下载进度
     *
     * @param path     下载地址
     * @param threadId 线程id
     * @param progress 最新的进度
     */
    public void updateProgress(String path, int threadId, int progress) {
        // Changes only an existing row. If no row matches the path and thread id, nothing is
        // written and no error is raised.
        try {
            database.execSQL("update download_temp set downlength=? where downpath=? and threadid=?",
                    new Object[]{progress, path, threadId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
