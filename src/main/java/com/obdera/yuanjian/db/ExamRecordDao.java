/*
 * Reads and writes exam data in the local database returned by ExamDatabase.getInstance():
 * questions in qz_question, their options, paper parts, paper-to-question links and each user's
 * answer rows in QZ_RECORD_RESULT. The read methods join QZ_QUESTION with QZ_RECORD_RESULT. They
 * pick the record id column from a record type code: "1" pointTestID, "2" paperScoreID, "3"
 * workCurveID, "4" sceneTeachUserID. They return questions, answered ids and UserAnswer objects
 * for the record page. Most save methods update the row matched by a key and insert only when that
 * update reports no row changed. Every method is static and shares nothing but the database
 * instance.
 */
package com.obdera.yuanjian.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.database.SafeDatabase;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.PaperPart;
import com.obdera.yuanjian.exam.entity.PaperQuestion;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.exam.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 记录页数据获取类
 *
 */
public class ExamRecordDao {

    /**
     * 查询做题结果
     *
     * @param recordBean 传入的recordBean对象
     * @return 做题结果/各个ID组
     */
    public static Bundle buildResultBundle(RecordBean recordBean, String recordType) {
        // Builds the record page bundle in one pass over the joined rows. Every joined question
        // goes into questions. Only rows with a user answer are sorted into right or error ids and
        // added to questionResults.
        Bundle bundle = new Bundle();
        // 全部正确
        ArrayList<String> correctIds = new ArrayList<>();
        // 有错题
        ArrayList<String> errorIds = new ArrayList<>();
        // 已做题
        ArrayList<String> doneIds = new ArrayList<>();
        // 记录页面下 所有题目id
        ArrayList<String> questionIds = new ArrayList<>();
        // 每个题型名称
        ArrayList<String> typeNames = new ArrayList<>();
        // 记录页面下 所有的做题记录
        ArrayList<QuestionResult> questionResults = new ArrayList<>();
        // 全部题目
        ArrayList<Question2> questions = new ArrayList<>();

        // paperId stays empty unless the bean's paper view id resolves to a paper. An empty
        // paperId means questionIds is built from the joined questions below.
        String paperId = "";
        String recordId = "";
        // With a null bean the record id stays an empty string and is still bound as the query
        // argument.
        if (recordBean != null) {
            recordId = recordBean.getRecordId();
        }

        // Sum of the scores of correctly answered questions. It becomes totalScore for every
        // record type except "2".
        int rightScore = 0;
        String recordIdColumnName;
        // Maps the record type code to the column that holds the record id. The column name is
        // concatenated into the SQL; only the values are bound.
        switch (recordType) {
            case "2":
                recordIdColumnName = "b.paperScoreID";
                break;
            case "1":
                recordIdColumnName = "b.pointTestID";
                break;
            case "3":
                recordIdColumnName = "b.workCurveID";
                break;
            case "4":
                recordIdColumnName = "b.sceneTeachUserID";
                break;
            default:
                // Any other code falls back to paperScoreID without the b. prefix.
                recordIdColumnName = "paperScoreID";
                break;
        }
        // 记录ID和用户ID以参数方式传入
        String sql = "select a._id, a.parentID, a.quesTypeID, a.quesViewType, a.content, a.answer, a.analysis, " + "a.limitMinute, a.score,a.splitScore, b.userAnswer, b.userScore, a.viewTypeName " + " from QZ_QUESTION as a" + " inner join QZ_RECORD_RESULT as b" + " on a._id=b.questionID where " + recordIdColumnName + "=?" + " and b.userID = ?";
        // Binds the record id and the current user from PageExtra.getUid() to the two
        // placeholders, in that order.
        String[] args = {String.valueOf(recordId), String.valueOf(PageExtra.getUid())};

        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Question2 question = new Question2();
            question.setId(cursor.getString(0));
            question.setParentId(cursor.getString(1));
            question.setQuesTypeId(cursor.getInt(2));
            question.setQuesViewType(cursor.getString(3));
            question.setContent(cursor.getString(4));
            question.setAnswer(cursor.getString(5));
            question.setAnalysis(cursor.getString(6));
            question.setLimitMinute(cursor.getString(7));
            question.setScore(cursor.getInt(8));
            question.setSplitScore(cursor.getInt(9));
            // Column 12 is viewTypeName. Columns 10 and 11, the user's answer and score, matter
            // only for answered rows.
            question.setViewTypeName(cursor.getString(12));
            questions.add(question);
            // 用户答案为空,表示未做过的题,跳过
            if (cursor.getString(10) == null || "null".equals(cursor.getString(10))) {
                continue;
            }
            QuestionResult questionResult = new QuestionResult();
            questionResult.setUserAnswer(cursor.getString(5));
            questionResult.setAnswer(cursor.getString(0));
            questionResult.setQuestionIndex(cursor.getInt(2));
            questionResult.setScore(cursor.getInt(8));
            questionResult.setAnalysis(cursor.getString(10));
            questionResult.setQuestionId(cursor.getString(11));
            questionResult.setSplitScore(cursor.getFloat(9));
            doneIds.add(question.getId());
            // A row is correct only when the question's stored answer equals the user answer text
            // from column 10 under String.equals, so case and spacing count. For example, answer
            // "AB" with user answer "AB" adds the question's score to rightScore, while "BA"
            // counts as an error.
            if (question.getAnswer().equals(questionResult.getAnalysis())) {
                questionResult.setPartIndex(1);
                correctIds.add(question.getId());
                rightScore += question.getScore();
            } else {
                errorIds.add(question.getId());
                questionResult.setPartIndex(0);
            }
            questionResults.add(questionResult);
        }
        // 全部正确id
        bundle.putStringArrayList("rightQuestionIds", correctIds);
        // 有错题的id
        bundle.putStringArrayList("errorQuestionIds", errorIds);
        // 已做题的id
        bundle.putStringArrayList("doneQuestionIds", doneIds);
        // For paper records ("2") the total is the bean's own score. For the others it is
        // rightScore as text; for example, correct questions worth 2, 3 and 5 give "10".
        if (recordType.equals("2")) {
            bundle.putString("totalScore", recordBean.getScore());
        } else {
            bundle.putString("totalScore", "" + rightScore);
        }

        // partNames is put while still empty; the loop below fills this same list object.
        if (!"2".equals(recordType)) {
            // 题型名称
            bundle.putStringArrayList("partNames", typeNames);
        }
        // 全部题目
        bundle.putSerializable("questions", questions);
        // 对题目进行排序
        Collections.sort(questions);

        // 判断试卷/模拟卷要重新排序
        if (recordBean != null) {
            // A non-blank paper view id is resolved to a paper id through QuestionDb. A blank
            // result keeps the joined-question path.
            String paperViewId = recordBean.getPaperViewId();
            if (!StringUtil.isBlank(paperViewId)) {
                paperId = QuestionDb.getPaperIdByViewId(paperViewId);
            }
        }
        // One pass over the sorted questions. It collects question ids only when no paper id was
        // found, and distinct view type names in first-seen order except for type "2".
        for (Question2 question : questions) {
            // 所有的题Id
            if (StringUtil.isBlank(paperId)) {
                questionIds.add(question.getId());
            }

            if (!"2".equals(recordType)) {
                // Both branches only keep the names distinct; for example, types A, A, B, A yield
                // [A, B].
                if (typeNames.size() == 0) {
                    typeNames.add(question.getViewTypeName());
                } else if (!typeNames.contains(question.getViewTypeName())) {
                    typeNames.add(question.getViewTypeName());
                }
            }

        }
        // With a paper id, the list from the paper's own question links replaces questionIds. The
        // loop above left questionIds empty in that case.
        if (!StringUtil.isBlank(paperId)) {
            questionIds = QuestionDb.getPaperQuestionIds(paperId);
        }
        bundle.putStringArrayList("questionIds", questionIds);
        // 全部做题记录
        bundle.putSerializable("questionResults", questionResults);
        bundle.putString("recordType", recordType);
        // The cursor is closed only after both the row loop and the sort are done with its data.
        cursor.close();

        // Returns null instead of a bundle when no question id was found, for example with no
        // joined rows and no paper. Callers must handle null.
        if (questionIds.size() > 0) {
            return bundle;
        }
        return null;
    }

    // 查询做题结果
    public static RecordResult getRecordResult(RecordBean recordBean, String questionId, String uId) {
        // Stays null when no row matches. If several rows match, the loop keeps the last row's
        // result.
        RecordResult result = null;
        String sql = "select userAnswerResult from QZ_RECORD_RESULT where " + "questionID = ?" + " and userID = ?";
        String recordId = null;

        // A null bean or an empty record type leaves only the question and user filters. A type
        // outside "1" to "4" also adds no record filter.
        if (recordBean != null && StringUtil.isNotEmptyOrNull(recordBean.getRecordType())) {
            String recordType = recordBean.getRecordType();
            switch (recordType) {
                // 测验
                case "1":
                    sql += " and pointTestID = ?";
                    recordId = String.valueOf(recordBean.getRecordId());
                    break;
                // 作业
                case "3":
                    sql += " and workCurveID = ?";
                    recordId = String.valueOf(recordBean.getRecordId());
                    break;
                // 试卷
                case "2":
                    sql += " and paperScoreID = ?";
                    recordId = String.valueOf(recordBean.getRecordId());
                    break;
                // 情景课堂
                case "4":
                    sql += " and sceneTeachUserID = ?";
                    recordId = String.valueOf(recordBean.getRecordId());
                    break;
            }
        }
        // The argument count must match the placeholders: two without a record filter, three with
        // one, the record id last.
        String[] args = recordId == null
                ? new String[]{String.valueOf(questionId), String.valueOf(uId)}
                : new String[]{String.valueOf(questionId), String.valueOf(uId), recordId};

        SafeDatabase db = ExamDatabase.getInstance();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            result = new RecordResult();
            result.setAnswerResult(cursor.getInt(0));
            // Prints to standard output once for each matched row.
            System.out.println("RecordResultquesId = " + questionId + ", result = " + result.getAnswerResult());
        }
        return result;
    }

    // 根据recordid，查询该题的做题情况
    public static HashMap<String, UserAnswer> getRecordResultMap(RecordBean recordBean, String paperViewId) {
        // Collects the answered questions of a record into a map keyed by question id. The query
        // filters only on the bean's record id as paperScoreID, with no user filter.
        SafeDatabase db = ExamDatabase.getInstance();
        HashMap<String, UserAnswer> rightAnswerMap = new HashMap<>();
        // DISTINCT applies to the whole selected row, so one question with two different stored
        // answers gives two rows. The later row wins in the map.
        String recordSql = "SELECT distinct(a.questionID), a.userAnswer, a.userScore, b.answer, a.userAnswerResult FROM QZ_RECORD_RESULT AS a " + "INNER JOIN QZ_QUESTION AS b on a.questionID = b._id " + " WHERE a.paperScoreID = ?";
        Cursor recordCursor = db.rawQuery(recordSql, new String[]{String.valueOf(recordBean.getRecordId())});
        while (recordCursor.moveToNext()) {
            UserAnswer answer = new UserAnswer();
            answer.setQuestionId(recordCursor.getString(0));
            answer.setUserAnswer(recordCursor.getString(1));
            String userScore = recordCursor.getString(2);
            try {
                // A blank score reads as 0.0. Text that is not a number throws, and the throw is
                // caught, leaving the UserAnswer's default score.
                if (StringUtil.isBlank(userScore)) {
                    answer.setUserScore(0.0F);
                } else {
                    answer.setUserScore(Float.valueOf(userScore));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            answer.setRightAnswer(recordCursor.getString(3));
            try {
                answer.setAnswerResult(recordCursor.getInt(4));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A question with no option rows at all is marked subjective. This costs one extra
            // query per answered row.
            String sql = "select * from qz_question_option where questionId = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(answer.getQuestionId())});
            if (!cursor.moveToNext()) {
                answer.setSubjective(true);
            }
            cursor.close();
            rightAnswerMap.put(answer.getQuestionId(), answer);
        }
        recordCursor.close();
        return rightAnswerMap;
    }

    /**
     * 根据ID查询题目(带Option选项，还带上这个题的做题情况)
     */
    public static HashMap<String, Object> getQuestionsWithOptions(RecordBean recordBean, String recordType, String uId) {
        // Returns a map in which key "0" holds the sorted questions, each with its options. Key
        // "1" holds UserAnswer objects keyed by question id, for answered rows only.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<Question2> questions = new ArrayList<>();
        HashMap<String, UserAnswer> rightAnswerMap = new HashMap<>();
        // 通过sql查询获得Question题目列表
        SafeDatabase db = ExamDatabase.getInstance();
        String rid = recordBean.getRecordId();
        String columnName = null;
        // Same type-to-column mapping as buildResultBundle, but with no default branch, so
        // columnName is set only for "1" to "4".
        switch (recordType) {
            case "2":
                columnName = "b.paperScoreID";
                break;
            case "3":
                columnName = "b.workCurveID";
                break;
            case "1":
                columnName = "b.pointTestID";
                break;
            case "4":
                columnName = "b.sceneTeachUserID";
                break;
        }
        String sql = "select a._id, a.parentID, a.quesTypeID, a.quesViewType, a.content, a.answer, a.analysis, " + "a.limitMinute, a.score,a.splitScore, b.userAnswer, b.userScore, a.viewTypeName, b.userAnswerResult" + " from QZ_QUESTION as a" + " inner join QZ_RECORD_RESULT as b" + " on a._id=b.questionID where " + columnName + "=?" + " and b.userID = ?";
        // Binds the record id and the uId given by the caller, whereas buildResultBundle reads the
        // user from PageExtra.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(rid), String.valueOf(uId)});
        while (cursor.moveToNext()) {
            Question2 question = new Question2();
            question.setId(cursor.getString(0));
            question.setParentId(cursor.getString(1));
            question.setQuesTypeId(cursor.getInt(2));
            question.setQuesViewType(cursor.getString(3));
            question.setContent(cursor.getString(4));
            question.setAnswer(cursor.getString(5));
            question.setAnalysis(cursor.getString(6));
            question.setLimitMinute(cursor.getString(7));
            question.setScore(cursor.getFloat(8));
            question.setSplitScore(cursor.getFloat(9));
            question.setViewTypeName(cursor.getString(12));
            // 根据QuestionID获得该Question的OptionList列表
            String innerSql = "select _id,quesOption,quesValue,sequence from qz_question_option where questionId = ?" + " order by sequence Asc";
            Cursor innerCursor = db.rawQuery(innerSql, new String[]{String.valueOf(question.getId())});
            List<Option2> options = new ArrayList<>();
            while (innerCursor.moveToNext()) {
                Option2 option = new Option2();
                option.setId(innerCursor.getInt(0));
                option.setOption(innerCursor.getString(1));
                option.setValue(innerCursor.getString(2));
                option.setSequence(innerCursor.getInt(3));
                options.add(option);
            }
            innerCursor.close();
            question.setOptions(options);
            questions.add(question);

            // 获取对应的做过的题
            String userAnswer = cursor.getString(10);
            // Same not-done rule as buildResultBundle: an empty, NULL or literal "null" answer
            // gets no UserAnswer.
            if (StringUtil.isNotEmptyOrNull(userAnswer) && !"null".equals(userAnswer)) {
                UserAnswer answer = new UserAnswer();
                answer.setUserAnswer(userAnswer);
                answer.setQuestionId(question.getId());
                answer.setRightAnswer(question.getAnswer());
                try {
                    // A NULL or non-numeric userScore makes Float.valueOf throw. The exception is
                    // swallowed and the default score is kept.
                    answer.setUserScore(Float.valueOf(cursor.getString(11)));
                } catch (Exception e) {
                }
                // Marked subjective when the option query above loaded nothing. This is the same
                // rule as getRecordResultMap, without a second query.
                if (question.getOptions() == null || question.getOptions().size() == 0) {
                    answer.setSubjective(true);
                }
                try {
                    // Looked up by name; it is the fourteenth selected column (index 13).
                    answer.setAnswerResult(cursor.getInt(cursor.getColumnIndex("userAnswerResult")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                rightAnswerMap.put(answer.getQuestionId(), answer);
            }

        }
        cursor.close();
        // Sorted once after all rows are read, using Question2's ordering.
        Collections.sort(questions);
        map.put("0", questions);
        map.put("1", rightAnswerMap);
        return map;
    }

    // 存入数据库
    public static void saveRecordResult(RecordResult result, String typeId, String paperScoreId, String pointTestId, String sceneTestId) {
        // Upserts one user's answer row for each non-blank record id. Each such id runs an update
        // matched on that id, the question and the user. A row is inserted only when the last
        // update tried changed nothing, or when no id was given.
        SafeDatabase db = ExamDatabase.getInstance();

        ContentValues values = new ContentValues();
        values.put("questionID", result.getQuestionID());
        values.put("userAnswer", result.getUserAnswer());
        values.put("userID", result.getUserID());
        // userAnswerResult is written here only when non-zero. The workCurve branch below writes
        // it always, zero included.
        if (result.getAnswerResult() != 0) {
            values.put("userAnswerResult", result.getAnswerResult());
        }
        // Holds the result of the most recent update. Earlier results are overwritten, so only the
        // last branch taken decides the insert.
        long _id = 0;

        if (!StringUtil.isBlank(typeId)) {
            String _where = "workCurveID= ? and questionID= ? and userID= ?";
            String[] _whereArgs = {typeId, result.getQuestionID(), result.getUserID()};
            // values keeps growing across branches, so a later update also writes the id columns
            // added before it. For example, with typeId and paperScoreId both set, the paper
            // update writes workCurveID too.
            values.put("workCurveID", typeId);
            values.put("userAnswerResult", result.getAnswerResult());
            _id = db.update("QZ_RECORD_RESULT", values, _where, _whereArgs);
        }
        if (!StringUtil.isBlank(paperScoreId)) {
            String _where = "paperScoreID= ? and questionID= ? and userID= ?";
            String[] _whereArgs = {paperScoreId, result.getQuestionID(), result.getUserID()};
            values.put("paperScoreID", paperScoreId);
            // userScore is written only when a paper score id is given.
            values.put("userScore", result.getUserScore());
            _id = db.update("QZ_RECORD_RESULT", values, _where, _whereArgs);
        }
        if (!StringUtil.isBlank(pointTestId)) {
            String _where = "pointTestID= ? and questionID= ? and userID= ?";
            String[] _whereArgs = {pointTestId, result.getQuestionID(), result.getUserID()};
            values.put("pointTestID", pointTestId);
            _id = db.update("QZ_RECORD_RESULT", values, _where, _whereArgs);
        }
        if (!StringUtil.isBlank(sceneTestId)) {
            String _where = "sceneTeachUserID= ? and questionID= ? and userID= ?";
            String[] _whereArgs = {sceneTestId, result.getQuestionID(), result.getUserID()};
            values.put("sceneTeachUserID", sceneTestId);
            _id = db.update("QZ_RECORD_RESULT", values, _where, _whereArgs);
        }

        // With every id blank, no update runs and _id stays 0. The row is then inserted with
        // question, answer, user and a non-zero result only.
        if (_id <= 0) {
            db.insert("QZ_RECORD_RESULT", null, values);
        }

    }

    /**
     * Removes every paper-to-question link of the paper; the question rows in qz_question stay.
     */
    public static void deletePaperQuestions(String paperId) {
        String sql = "delete from qz_paper_question where paperid = ?";
        ExamDatabase.getInstance().execSqlWithArgs(sql, new String[]{paperId});
    }

    public static void saveQuestionType(String questionID, String quesTypeID) {
        // Sets the type of a question already stored; a question not yet stored is left to saveQuestion.
        String sql = "update qz_question set quesTypeID = ? where _id = ?";
        // Bound in placeholder order: the type first, then the question id.
        ExamDatabase.getInstance().execSqlWithArgs(sql, new String[]{quesTypeID, questionID});
    }

    /**
     * Sets the sequence of the part that holds the question, found through qz_paper_question. If
     * the question is linked to no part, nothing changes. If it is linked to several, SQLite's
     * scalar subquery uses the first partid it returns.
     */
    public static void updatePartSequence(String questionID, String sequence) {
        Logger2.log("AAA", "questionID:" + questionID);
        Logger2.log("AAA", "sequence:" + sequence);
        String sql = "update qz_paper_part set sequence = ? where partid = (select partid from qz_paper_question where questionid = ?)";
        ExamDatabase.getInstance().execSqlWithArgs(sql, new String[]{sequence, questionID});
    }

    public static void savePaperPart(PaperPart paperPart) {
        Logger2.log("AAA", paperPart.toString());
        SafeDatabase db = ExamDatabase.getInstance();

        String _where = "partID= ?";
        String[] _whereArgs = {paperPart.getPartId()};

        ContentValues values = new ContentValues();
        values.put("partID", paperPart.getPartId());
        values.put("paperID", paperPart.getPaperId());
        values.put("partName", paperPart.getPartName());
        values.put("sequence", paperPart.getSequence());
        values.put("createTime", paperPart.getCreateTime());

        // Keyed on partID alone: an existing part row has all five columns replaced, and only a
        // missing one is inserted.
        long _id = db.update("qz_paper_part", values, _where, _whereArgs);
        if (_id <= 0) {
            db.insert("qz_paper_part", null, values);
        }

    }

    public static void savePaperQuestion(PaperQuestion paperQuestion) {

        SafeDatabase db = ExamDatabase.getInstance();

        String _where = "questionID= ?";
        String[] _whereArgs = {paperQuestion.getQuestionID()};

        ContentValues values = new ContentValues();
        values.put("questionID", paperQuestion.getQuestionID());

        values.put("paperID", paperQuestion.getPaperID());
        values.put("partID", paperQuestion.getPartID());
        values.put("sequence", paperQuestion.getSequence());

        values.put("score", paperQuestion.getScore());
        values.put("createTime", paperQuestion.getCreateTime());
        values.put("parentID", paperQuestion.getParentID());

        // Keyed on questionID alone, so saving the same question for another paper or part
        // overwrites its existing link rows instead of adding one.
        long _id = db.update("qz_paper_question", values, _where, _whereArgs);
        if (_id <= 0) {
            db.insert("qz_paper_question", null, values);
        }

    }

    public static void saveQuestion(Question2 question) {
        LogUtil.log(">] 数据插入数据库");
        Logger2.log("AAA", question.toString());
        SafeDatabase db = ExamDatabase.getInstance();

        String _where = "_id= ?";
        String[] _whereArgs = {"" + question.getId()};
        ContentValues values = new ContentValues();
        values.put("_id", question.getId());

        values.put("status", question.getStatus());
        values.put("parentID", question.getParentId());

        values.put("quesTypeID", question.getQuesTypeId());
        values.put("quesViewType", question.getQuesViewType());
        values.put("content", question.getContent());
        values.put("answer", question.getAnswer());
        values.put("analysis", question.getAnalysis());

        values.put("score", question.getScore());
        values.put("createTime", question.getCreateTime());
        values.put("splitScore", question.getSplitScore());
        values.put("viewTypeName", question.getViewTypeName());
        values.put("quesRight", question.getQuesRight());
        values.put("quesCount", question.getQuesCount());

        // Keyed on _id, and every listed column is replaced from the Question2, including
        // quesTypeID. A type set earlier by saveQuestionType does not survive this call.
        long _id = db.update("qz_question", values, _where, _whereArgs);
        if (_id <= 0) {
            db.insert("qz_question", null, values);
        }

    }

    public static void saveQuestionOption(QuestionOption option) {

        SafeDatabase db = ExamDatabase.getInstance();

        String _where = "questionID= ? and quesValue = ?";
        String[] _whereArgs = {option.getQuestionId(), option.getQuesValue()};

        ContentValues values = new ContentValues();
        values.put("questionID", option.getQuestionId());
        values.put("quesOption", option.getQuesOption());
        values.put("quesValue", option.getQuesValue());
        values.put("sequence", option.getSequence());
        values.put("updateTime", option.getUpdateTime());

        // Keyed on question and option value, so one question's options need distinct quesValue. A
        // repeated value updates the existing option instead of adding a second one.
        long _id = db.update("qz_question_option", values, _where, _whereArgs);
        if (_id <= 0) {
            db.insert("qz_question_option", null, values);
        }

    }

}
