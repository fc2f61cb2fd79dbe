/*
 * Opens progress.db and creates the download_temp table that ProgressDao uses to store per-thread
 * progress.
 */
package com.obdera.res.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 资源-进度
 */
public class ProgressDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static ProgressDbHelper instance;

    /**
     * Returns one shared helper for the process. It is built from the first context passed in, and
     * later contexts are ignored.
     */
    public static ProgressDbHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new ProgressDbHelper(mContext);
        }
        return instance;
    }

    /**
     * 数据库初始化
     */
    private ProgressDbHelper(Context context) {
        super(context, "progress.db", null, VERSION);
    }

    /**
     * 数据库被创建
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // downpath holds DownloadTask's task key; threadid is 1-based.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_temp "
                + "(_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
    }

    /**
     * 数据库更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all saved progress is lost and downloads start
        // over.
        db.execSQL("DROP TABLE IF EXISTS download_temp");
        onCreate(db);
    }

}
