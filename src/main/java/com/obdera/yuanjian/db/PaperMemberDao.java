/*
 * Read-only lookups for paper score records and paper structure. They cover question counts and
 * question ids of a record split by the result value in QZ_MEMBER_PAPER_QUESTION (2, 0 or 1),
 * total score and spent time from QZ_MEMBER_PAPER_SCORE, a paper's parts, a question's score, and
 * two existence checks. Each method runs one parameterised query, closes its cursor and returns a
 * fixed default when no row matches.
 */
package com.obdera.yuanjian.db;

import android.database.Cursor;

import com.obdera.simplelib.database.SafeDatabase;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.PaperPart;

import java.util.ArrayList;

/**
 * 数据表QZ_MEMBER_PAPER_QUESTION
 *
 */

public class PaperMemberDao {

    /**
     * count(*) always yields one row, so this returns the number of question rows stored for the
     * record, 0 when none.
     */
    public static int getPaperQuestionCount(int paperScoreID) {
        int count = 0;
        String sql = "select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
        String[] paperScoreTime = {String.valueOf(paperScoreID)};
        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, paperScoreTime);
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public static ArrayList<String> getWrongQuestionIds(int paperScoreID) {
        ArrayList<String> questionIds = new ArrayList<>();
        // Rows whose result is 2. The right and half-right lookups below differ only in matching 0
        // and 1. A question id is listed once per matching row.
        String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? " + " and result = 2";
        String[] paperScoreTime = {String.valueOf(paperScoreID)};
        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, paperScoreTime);
        while (cursor.moveToNext()) {
            String questionId = cursor.getString(0);
            questionIds.add(questionId);
        }
        cursor.close();
        return questionIds;
    }

    public static ArrayList<String> getRightQuestionIds(int paperScoreID) {
        ArrayList<String> questionIds = new ArrayList<>();
        String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? " + " and result = 0";
        String[] paperScoreTime = {String.valueOf(paperScoreID)};
        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, paperScoreTime);
        while (cursor.moveToNext()) {
            String questionId = cursor.getString(0);
            questionIds.add(questionId);
        }
        cursor.close();
        return questionIds;
    }

    public static ArrayList<String> getHalfRightQuestionIds(int paperScoreID) {
        ArrayList<String> questionIds = new ArrayList<>();
        String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? " + " and result = 1";
        String[] paperScoreTime = {String.valueOf(paperScoreID)};
        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, paperScoreTime);
        while (cursor.moveToNext()) {
            String questionId = cursor.getString(0);
            questionIds.add(questionId);
        }
        cursor.close();
        return questionIds;
    }

    /**
     * Defaults to "0" when no score row has this id; a row whose totalScore is NULL yields null
     * instead.
     */
    public static String getTotalScore(int paperScoreID) {
        String totalScore = "0";
        String sql = "select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?";
        String[] paperScoreTime = {String.valueOf(paperScoreID)};
        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, paperScoreTime);
        if (cursor.moveToNext()) {
            totalScore = cursor.getString(0);
        }
        cursor.close();
        return totalScore;
    }

    /**
     * Reads the first matching row only, and returns 0 when the record has no score row.
     */
    public static int getSpendTime(int paperScoreID) {
        int spendTime = 0;
        String sql = "select spendTime from QZ_MEMBER_PAPER_SCORE where _id = ?";
        String[] paperScoreTime = {String.valueOf(paperScoreID)};
        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, paperScoreTime);
        if (cursor.moveToNext()) {
            spendTime = cursor.getInt(0);
        }
        cursor.close();
        return spendTime;
    }

    public static ArrayList<PaperPart> getPaperParts(String paperId) {
        ArrayList<PaperPart> paperParts = new ArrayList<>();

        // The inner join drops parts with no linked question, and DISTINCT keeps each part once
        // however many questions it holds.
        String sql = "select distinct(a.partid),a.partName,a.sequence from qz_paper_part as a"
                + " inner join qz_paper_question as b" + " on a.partid =b.partid"
                + " where a.paperID = ? order by a.sequence";
        String[] params = new String[] {paperId};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, params);
        while (cursor.moveToNext()) {
            PaperPart paperPart = new PaperPart();
            paperPart.setPartId(cursor.getString(0));
            paperPart.setPartName(cursor.getString(1));
            paperPart.setSequence(cursor.getString(2));
            paperParts.add(paperPart);
        }

        cursor.close();
        return paperParts;
    }

    public static float getQuestionScore(String questionId) {
        // Falls back to 1, not 0, when the question is not stored.
        float score = 1;
        String sql = "select score from qz_question where _id = ?";
        String[] params = new String[] {"" + questionId};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, params);
        if (cursor.moveToNext()) {
            score = cursor.getFloat(0);
        }
        cursor.close();
        return score;
    }

    /**
     * 查询题是否存在于该paper中
     */
    public static boolean existsInPaper(String partId, String questionId) {
        // Matches by part id, not paper id: true when the question is linked to that part.
        String sql = "select _id from qz_paper_question where partid = ? and questionid = ? ";
        String[] params = new String[] {partId, questionId};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, params);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public static boolean isFillQuestion(String qid) {
        // True only when the question is stored with quesTypeID 4.
        String sql = "select _id from qz_question where _id  = ? and quesTypeID = 4";
        String[] params = new String[] {qid};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, params);
        boolean fill = cursor.getCount() > 0;
        cursor.close();
        return fill;
    }
}
