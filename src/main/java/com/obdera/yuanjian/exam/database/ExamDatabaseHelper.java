/*
 * Creates and versions the SQLite file exam.db, which holds exam papers, questions, options,
 * answers, scores and error records. SQLiteOpenHelper calls onCreate when the file does not yet
 * exist and onUpgrade when its stored version is below 4. After opening the file, ExamDatabase
 * adds any missing columns. Every statement uses CREATE TABLE IF NOT EXISTS, so running either
 * method on a database that already has a table leaves that table as it is.
 */
package com.obdera.yuanjian.exam.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExamDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the first helper built; the Context passed on that first call is the one it keeps.
     */
    private static ExamDatabaseHelper instance;

    public ExamDatabaseHelper(Context context) {
        // Version 4 is the number SQLiteOpenHelper compares with the version stored in the file to
        // choose between onCreate and onUpgrade; raising it makes existing installs run onUpgrade
        // on their next open.
        super(context, "exam.db", null, 4);
    }

    /**
     * Returns the same helper on every call after the first, so later Context arguments are
     * ignored and all callers share the database object that helper hands out.
     */
    public static ExamDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ExamDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 考试做题记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_DONE_QUESTION (_id INTEGER PRIMARY KEY, "
                + "paperViewId NUMERIC, " + "questionId NUMERIC, "
                + "result NUMERIC, " + "userAnswer TEXT, "
                + "userID NUMERIC, " + "updateTime TEXT)");
        // 试卷答题记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_QUESTION (_id INTEGER PRIMARY KEY, "
                + "questionID INTEGER, " + "paperScoreID INTEGER, " + "userAnswer TEXT, "
                + "spendTime INTEGER, " + "result NUMERIC, " + "userScore NUMERIC, "
                + "createTime DATETIME)");
        // 解析错题记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_QUESTION_ERROR (synStatus NUMERIC, "
                + "siteCourseID NUMERIC, " + "chapterID INTEGER, " + "_id INTEGER PRIMARY KEY, "
                + "questionID INTEGER, " + "paperViewID INTEGER, " + "userID INTEGER, "
                + "userAnswer TEXT, " + "createTime DATETIME, " + "resolved NUMERIC)");
        // 试卷得分记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_SCORE (paperscoreid NUMERIC, "
                + "synstatus NUMERIC, " + "paperScore NUMERIC, " + "siteCourseID NUMERIC, "
                + "_id INTEGER PRIMARY KEY, " + "paperViewID NUMERIC, " + "userID NUMERIC, "
                + "spendTime NUMERIC, " + "totalScore NUMERIC, " + "createTime DATETIME,"
                + "cwID TEXT, " + "paperID TEXT)");
        // 试卷表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER (paperViewId NUMERIC, paperViewName TEXT, "
                + " paperID TEXT, _id INTEGER PRIMARY KEY,"
                + "siteCourseID NUMERIC, "
                + " contestTimes INTEGER, " + "contestTimeLimit INTEGER, "
                + "cwID TEXT, eduSubjectID TEXT, outChapterID INTEGER,"
                + "totalscore TEXT,submitTimes TEXT)");
        // QZ_PAPER_PART
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_PART (partID NUMERIC, _id INTEGER PRIMARY KEY, "
                + "paperID NUMERIC, partName TEXT, sequence NUMERIC, randomNum NUMERIC, createTime DATETIME)");
        // 试卷问题表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, "
                + "paperID INTEGER, partID INTEGER, parentID INTEGER, limitMinute NUMERIC, score NUMERIC, sequence INTEGER, "
                + "createTime DATETIME)");
        // View试卷表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_VIEW (sequence NUMERIC, paperOpenStatus NUMERIC, "
                + "status NUMERIC, centerID NUMERIC, contestTimeLimit INTEGER, _id INTEGER PRIMARY KEY, paperID INTEGER, "
                + "paperName TEXT, paperType INTEGER, " + "createTime DATETIME)");
        // 题目表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION (status NUMERIC, _id INTEGER PRIMARY KEY, "
                + "parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, "
                + "answer TEXT, analysis TEXT, limitMinute NUMERIC, optNum INTEGER, score NUMERIC,"
                + " createTime DATETIME, splitScore INTEGER)");
        // 题目选项表
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION (_id INTEGER PRIMARY KEY, questionID INTEGER, "
                + "quesOption TEXT, quesValue TEXT, sequence INTEGER,updateTime DATETIME)");
        // 题目大类型
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_TYPE (paperTypeName TEXT, _id INTEGER PRIMARY KEY, "
                + "viewTypeName TEXT, quesTypeID INTEGER, createTime DATETIME)");
        // 试卷做次记录
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_DONETIMES (_id INTEGER PRIMARY KEY, siteCourseID INTEGER,paperID INTEGER,doneTimes INTEGER default 0)");
        // 学科
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_EDUSUBJECT (boardID TEXT, eduSubjectName TEXT, orderNo INTEGER, eduSubjectID TEXT, courseEduID NUMERIC, dispOrder INTEGER, userID TEXT)");
        // Per-question result rows with no _id key. userAnswerResult is included here but not in
        // the onUpgrade version of this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_RECORD_RESULT (sceneTeachUserID TEXT, paperScoreID TEXT, workCurveID TEXT, pointTestID TEXT,questionID TEXT, userAnswer TEXT, userScore INTEGER, spendTime INTEGER, userID TEXT, userAnswerResult INTEGER)");
        
        // Like QZ_STORE_QUESTION and QZ_CW below, this table is also created by onUpgrade, with
        // the same columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_ERROR_RESULT (courseID TEXT,locationDesc TEXT, questionID TEXT, userAnswer TEXT, userID TEXT)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_STORE_QUESTION (courseID TEXT,locationDesc TEXT, questionID TEXT, userAnswer TEXT, userID TEXT, sysnStatus TEXT, cwID TEXT)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CW (_id INTEGER PRIMARY KEY,cwareClassName TEXT,cwID TEXT, cwShowName TEXT, eduSubjectID TEXT, rowunm INTEGER,userID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This layout omits userAnswerResult; ExamDatabase.upgradeRecordResultTable adds it
            // after the database is opened.
            db.execSQL("CREATE TABLE IF NOT EXISTS QZ_RECORD_RESULT (sceneTeachUserID TEXT, paperScoreID TEXT, workCurveID TEXT, pointTestID TEXT,questionID TEXT, userAnswer TEXT, userScore INTEGER, spendTime INTEGER, userID TEXT)");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS QZ_ERROR_RESULT (courseID TEXT,locationDesc TEXT, questionID TEXT, userAnswer TEXT, userID TEXT)");
           
            db.execSQL("CREATE TABLE IF NOT EXISTS QZ_STORE_QUESTION (courseID TEXT,locationDesc TEXT, questionID TEXT, userAnswer TEXT, userID TEXT, sysnStatus TEXT, cwID TEXT)");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CW (_id INTEGER PRIMARY KEY,cwareClassName TEXT,cwID TEXT, cwShowName TEXT, eduSubjectID TEXT, rowunm INTEGER,userID TEXT)");
    }

}
