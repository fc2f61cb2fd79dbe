/*
 * Static helpers that read and write collected courses and collected questions across two
 * databases. Course entries live in STORE_TABLE of RecordDatabase: saveCourse writes them,
 * queryCourses reads them back column by column, and deleteByUser clears them per user. Collected
 * questions live in QZ_STORE_QUESTION of ExamDatabase, joined to qz_question for the full question
 * text. Most question queries filter by the uid from PageExtra.getUid(). Every Question2 that is
 * built triggers a second lookup through queryUserAnswer. Every query closes its cursor before
 * returning.
 */
package com.obdera.yuanjian.collect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.obdera.yuanjian.result.model.QuestionNote;
import com.obdera.yuanjian.result.model.ResourceItem;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.newexam.data.entity.SimpleQuestion;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.l.b.RecordDatabase;

import java.util.ArrayList;

public class CollectDao {

    /**
     * Returns without touching the database when uid is null or empty. execSql takes no argument
     * array here, so the uid is quoted with sqlEscapeString and goes into the statement as a
     * literal. A uid that contains a quote therefore cannot end the string early.
     */
    public static void deleteByUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String sql = "delete from STORE_TABLE where userID = " + DatabaseUtils.sqlEscapeString(uid);
        RecordDatabase.getInstance().execSql(sql);
    }

    /**
     * Removes every collection row for this course and question pair, whatever the userID. The
     * values are passed as bound arguments, so no escaping is needed.
     */
    public static void deleteCollectQuestion(String courseId, String questionId) {
        String sql = "delete from QZ_STORE_QUESTION where courseID = ? and questionID = ?";
        String[] args = new String[]{courseId, questionId};

        ExamDatabase.getInstance().execSqlWithArgs(sql, args);
    }

    /**
     * The select * join returns the qz_question columns before the QZ_STORE_QUESTION columns, so
     * indexes 0 to 16 below follow the column order of qz_question. The result is an empty list,
     * never null, when nothing matches the current user, course and location.
     */
    public static ArrayList<Question2> queryByCourseAndLocation(String courseId, String locationDesc) {
        String sql = "select * from qz_question as a inner join QZ_STORE_QUESTION as b on a._id = b.questionID where b.courseID = ? and b.locationDesc = ? and b.userID = ?";
        String[] args = new String[]{courseId, locationDesc, PageExtra.getUid()};
        ArrayList<Question2> questionList = new ArrayList<>();
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Question2 question = new Question2();
                // These reads are positional, so adding or reordering a qz_question column shifts
                // every field below. Index 15 is skipped.
                question.setStatus(cursor.getString(0));
                question.setId(cursor.getString(1));
                question.setParentId(cursor.getString(2));
                question.setQuesTypeId(cursor.getInt(3));
                question.setQuesViewType(cursor.getString(4));
                question.setContent(cursor.getString(5));
                question.setAnswer(cursor.getString(6));
                question.setAnalysis(cursor.getString(7));
                question.setLimitMinute(cursor.getString(8));
                question.setOptNum(cursor.getString(9));
                question.setScore(cursor.getFloat(10));
                question.setCreateTime(cursor.getString(11));
                question.setSplitScore(cursor.getFloat(12));
                question.setViewTypeName(cursor.getString(13));
                question.setQuesRight(cursor.getString(14));
                question.setQuesCount(cursor.getString(16));
                // Column 1 is the question id. Each row costs one more query, so a result of 20
                // questions runs 21 queries in all.
                question.setUserAnswer(CollectDao.queryUserAnswer(cursor.getString(1)));
                questionList.add(question);
            }
        }
        cursor.close();

        return questionList;
    }

    /**
     * Same join and same positional mapping as queryByCourseAndLocation, without the location
     * filter. Keep the two mappings identical when the schema changes.
     */
    public static ArrayList<Question2> queryByCourse(String courseId) {
        String sql = "select * from qz_question as a  inner join QZ_STORE_QUESTION as b on a._id = b.questionID where b.courseID = ? and b.userID = ?";
        String[] args = new String[]{courseId, PageExtra.getUid()};
        ArrayList<Question2> questionList = new ArrayList<>();
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Question2 question = new Question2();
                question.setStatus(cursor.getString(0));
                question.setId(cursor.getString(1));
                question.setParentId(cursor.getString(2));
                question.setQuesTypeId(cursor.getInt(3));
                question.setQuesViewType(cursor.getString(4));
                question.setContent(cursor.getString(5));
                question.setAnswer(cursor.getString(6));
                question.setAnalysis(cursor.getString(7));
                question.setLimitMinute(cursor.getString(8));
                question.setOptNum(cursor.getString(9));
                question.setScore(cursor.getFloat(10));
                question.setCreateTime(cursor.getString(11));
                question.setSplitScore(cursor.getFloat(12));
                question.setViewTypeName(cursor.getString(13));
                question.setQuesRight(cursor.getString(14));
                question.setQuesCount(cursor.getString(16));
                question.setUserAnswer(CollectDao.queryUserAnswer(cursor.getString(1)));
                questionList.add(question);
            }
        }
        cursor.close();

        return questionList;
    }

    /**
     * Reads only the first matching row of qz_question, with no join and no user filter, and
     * returns null when no row has that _id. The user answer still comes from QZ_STORE_QUESTION
     * through queryUserAnswer.
     */
    public static Question2 queryById(String questionId) {
        String sql = "select * from qz_question where _id = ?";
        String[] args = new String[]{questionId};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        Question2 question = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                question = new Question2();
                question.setStatus(cursor.getString(0));
                question.setId(cursor.getString(1));
                question.setParentId(cursor.getString(2));
                question.setQuesTypeId(cursor.getInt(3));
                question.setQuesViewType(cursor.getString(4));
                question.setContent(cursor.getString(5));
                question.setAnswer(cursor.getString(6));
                question.setAnalysis(cursor.getString(7));
                question.setLimitMinute(cursor.getString(8));
                question.setOptNum(cursor.getString(9));
                question.setScore(cursor.getFloat(10));
                question.setCreateTime(cursor.getString(11));
                question.setSplitScore(cursor.getFloat(12));
                question.setViewTypeName(cursor.getString(13));
                question.setQuesRight(cursor.getString(14));
                question.setQuesCount(cursor.getString(16));
                question.setUserAnswer(CollectDao.queryUserAnswer(cursor.getString(1)));
            }
        }
        cursor.close();

        return question;
    }

    /**
     * In SQLite, DISTINCT applies to the whole selected row; the parentheses only group
     * b.questionid. A question therefore appears once per distinct (questionid, quesTypeID,
     * viewTypeName) triple, ordered by quesViewType ascending. The type id is read as a string.
     */
    public static ArrayList<SimpleQuestion> queryQuestionTypes(String courseId) {
        String sql = "select distinct(b.questionid), a.quesTypeID, a.viewTypeName from qz_question as a  inner join QZ_STORE_QUESTION as b on a._id = b.questionID where b.courseID = ? and b.userID = ? ORDER BY a.quesViewType ASC";
        String[] args = new String[]{courseId, PageExtra.getUid()};
        ArrayList<SimpleQuestion> questionList = new ArrayList<>();
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SimpleQuestion question = new SimpleQuestion();
                question.setQuestionId(cursor.getString(0));
                question.setQuesTypeId(cursor.getString(1));
                question.setQuesTypeName(cursor.getString(2));
                questionList.add(question);
            }
        }
        cursor.close();

        return questionList;
    }

    /**
     * Looks up columns by name rather than position. The mapping is the inverse of saveCourse:
     * courseID to status, cwID to content, storeNum to name, siteCwName to time, siteCourseID to
     * url. The uid is passed in, not taken from PageExtra. An empty table simply skips the loop
     * and yields an empty list.
     */
    public static ArrayList<ResourceItem> queryCourses(String uid) {
        ArrayList<ResourceItem> courseList = new ArrayList<>();
        String sql = "select * from STORE_TABLE where userID = ?";
        String[] args = new String[]{uid};
        Cursor cursor = RecordDatabase.getInstance().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            ResourceItem record = new ResourceItem();
            // courseID and cwID are read as ints and turned back into strings, so the ResourceItem
            // carries their decimal text.
            record.setStatus(String.valueOf(cursor.getInt(cursor.getColumnIndex("courseID"))));
            record.setContent(String.valueOf(cursor.getInt(cursor.getColumnIndex("cwID"))));
            record.setName(cursor.getString(cursor.getColumnIndex("storeNum")));
            record.setTime(cursor.getString(cursor.getColumnIndex("siteCwName")));
            record.setUrl(cursor.getString(cursor.getColumnIndex("siteCourseID")));
            courseList.add(record);
        }
        cursor.close();

        return courseList;
    }

    /**
     * Reads the first five columns of QZ_STORE_QUESTION by position. queryErrorQuestions runs the
     * same query and reads the same five columns into ErrorQuestion instead.
     */
    public static ArrayList<QuestionNote> queryCollectRecords(String courseId) {
        String sql = "select * from QZ_STORE_QUESTION where courseID = ? and userID = ?";
        String[] args = new String[]{courseId, PageExtra.getUid()};
        ArrayList<QuestionNote> questionList = new ArrayList<>();
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                QuestionNote question = new QuestionNote();
                question.setTitle(cursor.getString(0));
                question.setSubject(cursor.getString(1));
                question.setContent(cursor.getString(2));
                question.setAnswer(cursor.getString(3));
                question.setExplanation(cursor.getString(4));
                questionList.add(question);
            }
        }
        cursor.close();

        return questionList;
    }

    public static ArrayList<ErrorQuestion> queryErrorQuestions(String courseId) {
        String sql = "select * from QZ_STORE_QUESTION where courseID = ? and userID = ?";
        String[] args = new String[]{courseId, PageExtra.getUid()};
        ArrayList<ErrorQuestion> questionList = new ArrayList<>();
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ErrorQuestion question = new ErrorQuestion();
                question.setCourseID(cursor.getString(0));
                question.setLocationDesc(cursor.getString(1));
                question.setQuestionID(cursor.getString(2));
                question.setUserAnswer(cursor.getString(3));
                question.setUserID(cursor.getString(4));
                questionList.add(question);
            }
        }
        cursor.close();

        return questionList;
    }

    /**
     * Matches on questionID alone, so when several rows share that id (other users or courses),
     * the first row returned wins. No row, or any exception while reading, leaves the default "".
     * The cursor is always closed in finally.
     */
    protected static String queryUserAnswer(String questionId) {
        String sql = "select userAnswer from QZ_STORE_QUESTION where questionID = ?";
        String[] args = new String[]{questionId};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, args);
        String userAnswer = "";
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                userAnswer = cursor.getString(0);
            }
        } catch (Exception e) {

        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userAnswer;
    }

    /**
     * Upsert keyed by (userID, cwID). For example, the first save of cwID "12" updates 0 rows and
     * so falls through to the insert; a second save updates 1 row and skips the insert. userID and
     * cwID are both put into values, so an inserted row matches this selection the next time.
     * record must not be null.
     */
    public static void saveCourse(String uid, ResourceItem record) {
        String selection = "userID= ? and cwID = ?";
        String[] args = new String[]{uid, record.getContent()};
        ContentValues values = new ContentValues();
        values.put("storeNum", record.getName());
        values.put("siteCwName", record.getTime());
        values.put("cwID", record.getContent());
        values.put("courseID", record.getStatus());
        values.put("siteCourseID", record.getUrl());
        values.put("userID", uid);
        int updateNum = RecordDatabase.getInstance().update("STORE_TABLE", values, selection, args);
        if (updateNum <= 0) {
            RecordDatabase.getInstance().insert("STORE_TABLE", null, values);
        }
    }
}
