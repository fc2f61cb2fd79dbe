/*
 * Creates the local homework.db SQLite database at schema version 1 and hands out one shared
 * helper for it. onCreate builds every table that the homework and chapter-practice features use,
 * and onUpgrade has no steps. HomeworkDbManager gets its writable database through getInstance.
 */
package com.obdera.yuanjian.homework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HomeworkDbHelper extends SQLiteOpenHelper {

    /**
     * The shared helper is created on the first getInstance call; later calls return it and ignore
     * the context they pass.
     */
    private static HomeworkDbHelper instance;

    public HomeworkDbHelper(Context mContext) {
        // A null cursor factory makes queries return the default cursor type.
        super(mContext, "homework.db", null, 1);
    }

    public static HomeworkDbHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new HomeworkDbHelper(mContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the database file is first created, and IF NOT
        // EXISTS skips any table that is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_DONE_QUESTION (_id INTEGER PRIMARY KEY, paperViewId NUMERIC, questionId NUMERIC, result NUMERIC, userAnswer TEXT, userID NUMERIC, updateTime TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_CHAPTER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperScoreID INTEGER, userAnswer TEXT, spendTime INTEGER, result NUMERIC, userScore NUMERIC, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_CHAPTER_SCORE (paperscoreid NUMERIC, synstatus NUMERIC, paperScore NUMERIC, siteCourseID NUMERIC, _id INTEGER PRIMARY KEY, paperViewID NUMERIC, userID NUMERIC, spendTime NUMERIC, totalScore NUMERIC, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_QUESTION_ERROR (synStatus NUMERIC, siteCourseID NUMERIC, chapterID INTEGER, _id INTEGER PRIMARY KEY, questionID INTEGER, paperViewID INTEGER, userID INTEGER, userAnswer TEXT, createTime DATETIME, resolved NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CHAPTER (paperViewId NUMERIC, paperViewName TEXT, quesNum NUMERIC, paperOpenStatus NUMERIC, sequence NUMERIC, paperId NUMERIC, centerID NUMERIC, chapterID NUMERIC, status NUMERIC, _id INTEGER PRIMARY KEY, paperCatID INTEGER, paperYear NUMERIC, paperName TEXT, totalScore NUMERIC, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CHAPTER_PART (partID NUMERIC, _id INTEGER PRIMARY KEY, paperID NUMERIC, partName TEXT, sequence NUMERIC, randomNum NUMERIC, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CHAPTER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperID INTEGER, partID INTEGER, parentID INTEGER, limitMinute NUMERIC, score NUMERIC, sequence INTEGER, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CHAPTER_VIEW (sequence NUMERIC, paperOpenStatus NUMERIC, status NUMERIC, centerID NUMERIC, contestTimeLimit INTEGER, _id INTEGER PRIMARY KEY, paperID INTEGER, paperName TEXT, paperType INTEGER, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION (status NUMERIC, _id INTEGER PRIMARY KEY, parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, answer TEXT, analysis TEXT, limitMinute NUMERIC, optNum INTEGER, score NUMERIC, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION (_id INTEGER PRIMARY KEY, questionID INTEGER, quesOption TEXT, quesValue TEXT, sequence INTEGER,updateTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_TYPE (paperTypeName TEXT, _id INTEGER PRIMARY KEY, viewTypeName TEXT, quesTypeID INTEGER, createTime DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CHAPTER_DONETIMES (_id INTEGER PRIMARY KEY, centerID INTEGER,paperID INTEGER,doneTimes INTEGER default 0)");
        // HomeworkDao binds every value as text; SQLite's column affinity stores numeric-looking
        // text in the INTEGER and NUMERIC columns here as numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_HOMEWORK_COURSE (_id INTEGER PRIMARY KEY,cwName TEXT, cwareID INTEGER, masterDegree TEXT, userID NUMERIC, cwID TEXT )");
        // This table is created without an openstart column; HomeworkDbManager adds one with ALTER
        // TABLE when it finds the column absent, and listChapters and saveChapter both use it.
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_HOMEWORK_CHAPTER (_id INTEGER PRIMARY KEY, cwareID INTEGER, chapterID INTEGER, chapterName TEXT, chapterorder INTEGER, outchapterID INTEGER, userID NUMERIC,orderfield INTEGER)");
    }

    /**
     * With the version fixed at 1, there are no migration steps to run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
