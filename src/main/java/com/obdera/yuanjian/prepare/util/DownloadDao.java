/*
 * Stores per-thread download progress in the pdf_download_temp table, keyed by download path, so
 * an interrupted download can resume. Each row holds (downpath, threadid, downlength).
 * loadProgress reads the rows into a map, saveProgressList inserts them in one transaction,
 * updateProgress rewrites one thread's length and deleteProgress drops every row for a path.
 * Inserts never replace rows, so FileDownloader deletes before it saves to keep one row per
 * thread.
 */
package com.obdera.yuanjian.prepare.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载数据持久化信息DAO操作类
 */
public class DownloadDao {

    /**
     * 查询下载线程与其已下载大小
     *
     * @param downPath
     * @return
     */
    public static Map<Integer, Integer> loadProgress(String downPath) {
        // Maps thread id to bytes done. If a thread has duplicate rows, the last row read
        // overwrites the earlier ones.
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();// 存放各个线程的id 还有 各自下载的文件长度
        Cursor cursor = null;
        try {
            cursor = PdfDbManager.getInstance()
                    .rawQuery(
                            "select threadid, downlength from pdf_download_temp where downpath = ?",
                            new String[]{downPath});
            while (cursor.moveToNext()) {
                data.put(cursor.getInt(0), cursor.getInt(1));
            }// 把线程id和该线程已下载的长度设置进data
        } catch (Exception e) {
            // On a query failure the map read so far is returned; an empty map means there is no
            // saved progress.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return data;
    }

    /**
     * 保存各个线程与其已下载大小
     *
     * @param downPath
     * @param threadMap
     */
    public static void saveProgressList(String downPath, Map<Integer, Integer> threadMap) {// 是否可以优化成保存单个？
        // All inserts share one transaction, so the thread rows are committed together or not at
        // all.
        PdfDbManager.getInstance().beginTransaction();// 手动设置开始事务
        try {
            for (Map.Entry<Integer, Integer> entry : threadMap.entrySet()) {// 遍历map
                PdfDbManager
                        .getInstance()
                        .execSqlWithArgs(
                                "insert into pdf_download_temp(downpath, threadid, downlength) values(?,?,?)",
                                new Object[]{downPath, entry.getKey(),
                                        entry.getValue()});
            }
            // If an insert throws, this line is skipped and endTransaction rolls back; the
            // exception then reaches the caller, because there is no catch here.
            PdfDbManager.getInstance().markTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            PdfDbManager.getInstance().endTransaction();// 处理完成
        }
    }

    /**
     * 更新某条线程的下载进度
     *
     * @param downPath
     * @param threadid
     * @param downlength
     */
    public static void updateProgress(String downPath, int threadid,
                                      int downlength) {
        try {
            // Changes only an existing row; if no row matches the path and thread, nothing is
            // written. Errors are printed, not thrown.
            PdfDbManager.getInstance().execSqlWithArgs(
                    "update pdf_download_temp set downlength=? where downpath=? and threadid=?",
                    new Object[]{downlength, downPath, threadid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载进度记录
     *
     * @param download_path 下载文件标识
     */
    public static void deleteProgress(String download_path) {
        try {
            // Removes every thread's row for this path in one statement.
            PdfDbManager.getInstance().execSqlWithArgs(
                    "delete from pdf_download_temp where downpath=?",
                    new Object[]{download_path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
