/*
 * Creates and migrates the local course SQLite file at schema version 8, behind one shared helper
 * instance. onCreate builds all eight tables from scratch; onUpgrade instead runs a series of
 * checks that read each table's stored CREATE text from sqlite_master and add a column only when
 * its name is absent, then creates the new study-record and exam tables if missing. Because every
 * step checks before it alters, the same upgrade can run from any older version, or run again,
 * without adding a column twice.
 */
package com.obdera.yuanjian.course.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseDbHelper extends SQLiteOpenHelper {

    private static CourseDbHelper instance;

    private CourseDbHelper(Context context) {
        // The file name and the version are passed here; raising the version is what makes
        // SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, "course.db", null, 8);
    }

    /**
     * 创建学习记录表和章节测试相关的表
     */
    private void createExamTables(SQLiteDatabase db) {
        // 建表，用户学习记录
        String studyActionTable = "CREATE TABLE IF NOT EXISTS user_study_action_new"
                + "(_id integer primary key autoincrement, cwareID TEXT,"
                + "videoID TEXT,studyTime TEXT, lastPoint TEXT, startPoint TEXT, "
                + "endPoint TEXT, speed TEXT, uid TEXT,updateTime TEXT)";
        // IF NOT EXISTS leaves an existing table and its rows untouched, so calling this on a
        // database that already has the table does nothing.
        db.execSQL(studyActionTable);

        // 建表，章节测试相关表
        String examTable = "CREATE TABLE IF NOT EXISTS player_point_exam"
                + "(_id integer primary key autoincrement, cwareID TEXT,"
                + "videoID TEXT,pointName TEXT, testID TEXT, pointOpenType TEXT, "
                + "pointTestStartTime TEXT, backTime TEXT, cwareConfig TEXT)";
        db.execSQL(examTable);
    }

    /**
     * Keeps the helper built from the first context passed in; later calls return it and ignore
     * their argument.
     */
    public static CourseDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDbHelper(context);
        }
        return instance;
    }

    /**
     * 添加字段 更新所有的用户学习记录表
     */
    private void upgradeStudyActionTables(SQLiteDatabase db) {
        // sqlite_master stores each table's CREATE statement as text, so searching it for the
        // column name tells whether onCreate or an earlier upgrade already added the column.
        Cursor cursor = db
                .rawQuery(
                        "SELECT sql FROM sqlite_master where tbl_name in ('user_study_action_new')",
                        null);
        // moveToFirst is false when the table does not exist, and then no column is added.
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // The match is a lowercase substring test, so updateTime declared in any letter case
            // counts; for example the CREATE text from onCreate already contains it, so no ALTER
            // runs.
            if (!sql.toLowerCase().contains("updatetime")) {
                // 修改表结构：添加一个字段
                db.execSQL("alter table user_study_action_new add column updateTime TEXT");
            }
        }
        // The cursor is closed before the variable is reused for the older user_study_action
        // table, which gets the same check.
        cursor.close();
        cursor = db.rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name in ('user_study_action')", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            if (!sql.toLowerCase().contains("updatetime")) {
                // 修改表结构：添加一个字段
                db.execSQL("alter table user_study_action add column updateTime TEXT");
            }
        }
        cursor.close();
    }

    /**
     * 更新章节表
     */
    private void upgradeChapterTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name in ('chapter')", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // A chapter table created by the current onCreate already lists openStart, so only
            // tables from older schemas are altered.
            if (!sql.toLowerCase().contains("openstart")) {
                // 修改表结构：添加一个字段
                db.execSQL("alter table chapter add column openStart TEXT");
            }
        }
        cursor.close();
    }

    /**
     * 更新课件表
     */
    private void upgradeCwareTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name in ('cware')", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // Tables created by the current onCreate already include eduSubjectName, so this ALTER
            // runs only on older tables.
            if (!sql.toLowerCase().contains("edusubjectname")) {
                // 修改表结构：添加一个字段
                db.execSQL("alter table cware add column eduSubjectName TEXT");
            }
        }
        cursor.close();
    }

    /**
     * 更新历史表
     */
    private void upgradeHistoryTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name in ('history')", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // Both history columns are tested against the same CREATE text read once, so either,
            // both or neither may be added in one pass.
            if (!sql.toLowerCase().contains("learnprogress")) {
                // 修改表结构：添加一个字段
                db.execSQL("alter table history add column learnProgress TEXT");
            }
            if (!sql.toLowerCase().contains("timebasetrack")) {
                // 修改表结构：添加一个字段
                db.execSQL("alter table history add column timebaseTrack TEXT");
            }
        }
        cursor.close();
    }

    /**
     * Runs only when the database is first created; it executes the eight CREATE statements in
     * order, each with IF NOT EXISTS. Its column lists already contain every column the upgrade
     * steps would add.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 课件
        String sql = "CREATE TABLE IF NOT EXISTS cware "
                + "(_id integer primary key autoincrement, downloadOpen TEXT, endDate TEXT, studyProgress TEXT, "
                + "uid TEXT, sequence TEXT, cwareUrl TEXT, mobileOpen TEXT, "
                + "imgUrl TEXT, year TEXT, courseName TEXT, teacherName TEXT, "
                + "cwareName TEXT, cwID TEXT, cwareID TEXT, boardID TEXT, updateTime TEXT,eduSubjectName TEXT)";
        // 视频
        String video = "CREATE TABLE IF NOT EXISTS video "
                + "(_id integer primary key autoincrement, videoHDUrl TEXT, videoType TEXT, updateTime TEXT, "
                + "length TEXT, cwareID TEXT, videoID TEXT, videoUrl TEXT, audioUrl TEXT, "
                + "videoName TEXT, chapterID TEXT, chapterName TEXT, zipVideoHDUrl TEXT, "
                + "zipVideoUrl TEXT, zipAudioUrl TEXT, videoOrder NUMERIC)";
        // 章节
        String chapter = "CREATE TABLE IF NOT EXISTS chapter "
                + "(_id integer primary key autoincrement, cwareID TEXT, "
                + "chapterID TEXT, chapterName TEXT,openStart TEXT)";
        // 下载
        String download = "CREATE TABLE IF NOT EXISTS download "
                + "(_id integer primary key autoincrement, mediaType TEXT, isDownload TEXT, "
                + "updateTime TEXT, cwareID TEXT, videoID TEXT, downloadSize TEXT, "
                + "size TEXT, uid TEXT, path TEXT)";
        // 历史
        String history = "CREATE TABLE IF NOT EXISTS history "
                + "(_id integer primary key autoincrement, videoID TEXT, uid TEXT, "
                + "cwareID TEXT, historyTime DATETIME, lastPlayPosition TEXT, "
                + "synStatus TEXT,learnProgress TEXT,timebaseTrack TEXT)";
        // 建表，用户学习记录
        String studyAction = "CREATE TABLE IF NOT EXISTS user_study_action"
                + "(_id integer primary key autoincrement, cwareID TEXT,"
                + "studyTime TEXT, videoPlayposition TEXT, duration TEXT, videoID TEXT, jyID TEXT, uid TEXT,updateTime TEXT)";
        // 建表，用户学习记录(新的视频学习记录表)
        String studyActionNew = "CREATE TABLE IF NOT EXISTS user_study_action_new"
                + "(_id integer primary key autoincrement, cwareID TEXT,"
                + "videoID TEXT,studyTime TEXT, lastPoint TEXT, startPoint TEXT, endPoint TEXT, "
                + "speed TEXT, uid TEXT,updateTime TEXT)";
        // 建表，章节测试相关表
        String examTable = "CREATE TABLE IF NOT EXISTS player_point_exam"
                + "(_id integer primary key autoincrement, cwareID TEXT,"
                + "videoID TEXT,pointName TEXT, testID TEXT, pointOpenType TEXT, "
                + "pointTestStartTime TEXT, backTime TEXT, cwareConfig TEXT)";

        db.execSQL(sql);
        db.execSQL(video);
        db.execSQL(chapter);
        db.execSQL(download);
        db.execSQL(history);
        db.execSQL(studyAction);
        db.execSQL(studyActionNew);
        db.execSQL(examTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs in a fixed order whatever the version numbers. createExamTables runs after
        // upgradeStudyActionTables, so a study table it creates in this same pass carries
        // updateTime in its own CREATE statement.
        upgradeChapterTable(db);
        upgradeCwareTable(db);
        upgradeHistoryTable(db);
        upgradeStudyActionTables(db);
        createExamTables(db);
    }
}
