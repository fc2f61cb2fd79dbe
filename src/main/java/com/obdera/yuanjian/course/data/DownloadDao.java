/*
 * Updates size fields of download rows matched by cwareID and videoID together; a pair with no
 * matching row leaves the table unchanged.
 */
package com.obdera.yuanjian.course.data;

/**
 * 类说明：与下载相关的数据库操作
 */
public class DownloadDao {

    /**
     * 下载完成后，将已下载大小更新为文件大小，并标记为已下载
     */
    public static void markDownloadComplete(String cwareID, String videoId) {
        Object[] params = new Object[]{cwareID, videoId};
        // downloadSize is copied from the same row's size column, so the file size has to be
        // stored first (for example by updateFileSize) for the two to read equal afterwards.
        String sql = "update download set downloadSize = size,isDownload = 1 where cwareID = ? and videoID = ?";
        CourseDatabase.getInstance().execSqlWithArgs(sql, params);
    }

    /**
     * 更新单个视频的下载大小
     */
    public static void updateDownloadSize(int mSize, String cwareID, String videoId) {
        Object[] params = new Object[]{mSize, cwareID, videoId};
        String sql = "update download set downloadSize = ? where cwareID = ? and videoID = ?";
        CourseDatabase.getInstance().execSqlWithArgs(sql, params);
    }

    /**
     * 更新单个视频的文件大小
     */
    public static void updateFileSize(int mSize, String cwareID, String videoId) {
        Object[] params = new Object[]{mSize, cwareID, videoId};
        String sql = "update download set size = ? where cwareID = ? and videoID = ?";
        CourseDatabase.getInstance().execSqlWithArgs(sql, params);
    }

}
