/*
 * Static helpers over the exam database load questions with their options and flatten a paper's
 * question order, expanding each type-5 question into its children. They also score answers and
 * record paper scores, per-question results, wrong answers, done questions and favourites. Scoring
 * runs from getQuestionResult or buildQuestionResult into calculateScore. The resulting
 * QuestionResult is written by saveMemberQuestion and read back by getPaperQuestionResults. Along
 * that path, QuestionResult fields act as general slots (partIndex holds 1 or 0 for correctness,
 * questionId holds the score as text), so writers and readers must keep the same mapping.
 */
package com.obdera.yuanjian.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 题库表 qz_question
 */

public class QuestionDb {

    /**
     * 根据题目ID加载单个题目 + 选项
     */
    public static Question2 loadQuestion(String questionId) {
        // The object is created before the query, so a missing question still returns a Question2
        // with empty fields plus whatever options match, never null.
        Question2 question = new Question2();
        String questionSql = "select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype,splitScore,score,"
                + "viewTypeName,quesright, quescount from qz_question where _id = ?";
        // questionId + "" turns a null ID into the text "null" rather than passing null to the
        // query.
        Cursor questionCursor = ExamDatabase.getInstance().rawQuery(questionSql, new String[]{questionId + ""});

        if (questionCursor.moveToNext()) {
            question.setId(questionCursor.getString(0));
            question.setContent(questionCursor.getString(1));
            question.setAnswer(questionCursor.getString(2));
            question.setAnalysis(questionCursor.getString(3));
            question.setQuesTypeId(questionCursor.getInt(4));
            question.setParentId(questionCursor.getString(5));
            question.setQuesViewType(questionCursor.getString(6));
            question.setSplitScore(questionCursor.getFloat(7));
            question.setScore(questionCursor.getFloat(8));
            question.setViewTypeName(questionCursor.getString(9));
            question.setQuesRight(questionCursor.getString(10));
            question.setQuesCount(questionCursor.getString(11));
        }
        questionCursor.close();
        //选项列表
        String optionSql = "select _id,quesOption,quesValue,sequence from qz_question_option where "
                + "questionId = ? order by sequence Asc";
        // Options are sorted by their sequence column, the same column getOptionValue uses as the
        // answer index.
        Cursor optionCursor = ExamDatabase.getInstance().rawQuery(optionSql, new String[]{questionId + ""});
        List<Option2> options = new ArrayList<Option2>();
        while (optionCursor.moveToNext()) {
            Option2 option = new Option2();
            option.setId(optionCursor.getInt(0));
            option.setOption(optionCursor.getString(1));
            option.setValue(optionCursor.getString(2));
            option.setSequence(optionCursor.getInt(3));
            options.add(option);
        }
        question.setOptions(options);
        optionCursor.close();

        return question;
    }

    /**
     * 加载试卷题目子题目顺序
     */
    public static HashMap<String, QuestionArray> getPaperQuestionPositions(int paperId) {

        // Keys are question IDs, each mapped to its part number, its question number within the
        // part and its child number. A type-5 parent gets no entry of its own; only its children
        // do.
        HashMap<String, QuestionArray> paperQuestions = new HashMap<>();
        String [] date = new String[]{paperId+""};
        // Only top-level questions (parentid = 0) are listed, in part order and then question
        // order, so the counters below advance in display order.
        String sql = "select a.questionid,b.partname,c.questypeid from qz_paper_question as a "
                + "inner join qz_paper_part as b on a.partid = b.partid "
                + "inner join qz_question as c on a.questionid = c._id "
                + "where a.paperId = ? and c.parentid = 0 order by b.sequence, b.partID, a.sequence ";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, date);
        String partName = null;
        // partIndex counts parts from 1 and questionIndex counts questions within the current
        // part. Both carry across rows and are reset by a change of part name.
        int partIndex = 0;
        int questionIndex = 0;
        while (cursor.moveToNext()) {
            // The number is increased before the part check so that a new part's first question
            // can be reset to 1 below. Example: part A with q1 and q2 and part B with q3 gives q1
            // (1,1) and q2 (1,2); for q3 the index rises to 3, then the part name changes, so q3
            // becomes (2,1).
            questionIndex = questionIndex + 1;
            String questionid = cursor.getString(0);
            int typeId = cursor.getInt(2);
            // 题型5含子题，逐个展开子题
            if (typeId == 5) {
                // date[0] now holds the parent question ID and serves as the argument of the child
                // query.
                date[0] = questionid;
                // Children are found by parentid alone and ordered by their own paper sequence and
                // then ID. Each child's part name comes from its own qz_paper_question row.
                String linshi = "select a.questionid,b.partname from qz_paper_question as a "
                        + "inner join qz_paper_part as b on a.partid = b.partid "
                        + "inner join qz_question as c on a.questionid = c._id "
                        + "where c.parentid = ? order by a.sequence,a.questionid ";
                // childIndex numbers this parent's children from 1, and all of them share the
                // parent's questionIndex. Continuing the example, if q2 were type 5 with children
                // c1 and c2, the result would be c1 (1,2,1) and c2 (1,2,2).
                int childIndex = 0;
                Cursor cursor1 = ExamDatabase.getInstance().rawQuery(linshi, date);
                while (cursor1.moveToNext()) {
                    String questionID = cursor1.getString(0);
                    // A child in a different part from the previous entry starts a new part, just
                    // as a top-level question does.
                    if (partName == null || (!partName.equals(cursor1.getString(1)))) {
                        partName = cursor1.getString(1);
                        partIndex = partIndex + 1;
                        questionIndex = 1;
                    }
                    childIndex = childIndex + 1;
                    QuestionArray questionArray = new QuestionArray();
                    questionArray.setQuestionId(questionID);
                    questionArray.setPartName(partName);
                    questionArray.setChildIndex(childIndex);
                    questionArray.setPartIndex(partIndex);
                    questionArray.setQuestionIndex(questionIndex);
                    paperQuestions.put(questionID, questionArray);

                }
                cursor1.close();
            } else {

                if (partName == null || (!partName.equals(cursor.getString(1)))) {
                    partName = cursor.getString(1);
                    partIndex = partIndex + 1;
                    questionIndex = 1;
                }
                QuestionArray questionArray = new QuestionArray();
                questionArray.setQuestionId(questionid);
                questionArray.setPartName(partName);
                // Zero marks a question that is not a child.
                questionArray.setChildIndex(0);
                questionArray.setPartIndex(partIndex);
                questionArray.setQuestionIndex(questionIndex);
                paperQuestions.put(questionid, questionArray);
            }
        }
        cursor.close();
        return paperQuestions;
    }

    /**
     * 获取试卷里面所有的题ID
     */
    public static ArrayList<String> getPaperQuestionIds (String paperId) {
        // The order matches getPaperQuestionPositions: top-level questions in part and sequence
        // order, with each type-5 question replaced by its children.
        ArrayList<String> arrayList = new ArrayList<>();
        String [] date = new String[]{paperId};
        String sql = "select a.questionid,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on " +
                "a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 order by b.sequence, " +
                "b.partID, a.sequence ";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, date);
        while (cursor.moveToNext()) {
            String questionid = cursor.getString(0);
            int quesTypeID = cursor.getInt(1);
            if (quesTypeID == 5) {
                // The args array is reused to pass the parent ID to the child query.
                date[0] = questionid;
                String linshi = "select a.questionid from qz_paper_question as a inner join qz_question as c on a.questionid = c._id " + "where c.parentid = ? order by a.sequence,a.questionid ";
                Cursor cursor1 = ExamDatabase.getInstance().rawQuery(linshi, date);
                while (cursor1.moveToNext()) {
                    arrayList.add(cursor1.getString(0));
                }
                cursor1.close();
            } else {
                arrayList.add(cursor.getString(0));
            }
        }
        cursor.close();
        return  arrayList;
    }

    /**
     * 答案索引取选项值
     */
    public static String getOptionValue(String questionId, int seq) {
        // seq is matched against the sequence column that loadQuestion sorts options by; no match
        // returns an empty string.
        String sql = "select quesValue from qz_question_option where questionId = ? and sequence = ?";
        String [] date = new String[]{questionId + "", seq + ""};
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, date);
        String option = "";
        if (cursor.moveToNext()) {
            option = cursor.getString(0);
        }
        cursor.close();
        return option;
    }
    /**
     * 手动计算总分
     */
    public static int calculatePaperScore(String paperId) {
        // 100 is kept only if the cursor has no row to read.
        int score = 100;
        String [] date = new String[]{paperId};
        // Only top-level question scores are summed, so children of a type-5 question add nothing
        // themselves. getInt drops any fraction, so 2.5 + 3 gives 5.
        String sql = "select sum(c.score) from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join " +
                "qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, date);
        if (cursor.moveToNext()) {
            score = cursor.getInt(0);
        }
        cursor.close();
        return score;
    }
    /**
     * 根据paperViewId查询试卷id
     */
    public static String getPaperIdByViewId(String paperViewId) {
        // A paperViewId with no match yields an empty string.
        String sql = "select paperId from QZ_PAPER where paperViewId = ?";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, new String[]{paperViewId + ""});
        String paperId = "";
        if (cursor.moveToNext()) {
            paperId = cursor.getString(0);
        }
        cursor.close();
        return paperId;
    }
    /**
     * 查询问题基本信息
     */
    public static Question2 getQuestionBasics(String questionId) {

        String sql = "select parentID, quesViewType,answer, quesTypeID from QZ_QUESTION where _id = ?";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, new String[]{questionId + ""});
        Question2 question = null;
        // moveToLast takes the last row when several match, and null means no question matched.
        if (cursor.moveToLast()) {
            question = new Question2();
            question.setParentId(cursor.getString(0));
            question.setQuesViewType(cursor.getString(1));
            question.setAnswer(cursor.getString(2));
            question.setQuesTypeId(cursor.getInt(3));
        }
        cursor.close();
        return question;
    }

    /**
     * Rows are read back in the layout saveMemberQuestion writes: result goes to partIndex,
     * userAnswer to analysis and userScore to questionId, so those fields carry these values
     * rather than what their names say.
     */
    public static ArrayList<QuestionResult> getPaperQuestionResults(int paperScoreId) {

        ArrayList<QuestionResult> questionResults = new ArrayList<>();
        String [] date = new String[]{paperScoreId + ""};
        String sql = "select result,userAnswer,userScore from qz_member_paper_question where paperScoreID = ? ";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, date);
        while (cursor.moveToNext()) {
            QuestionResult questionResult = new QuestionResult();
            questionResult.setPartIndex(cursor.getInt(0));
            questionResult.setAnalysis(cursor.getString(1));
            questionResult.setQuestionId(cursor.getString(2));
            questionResults.add(questionResult);
        }
        cursor.close();
        return questionResults;
    }

    /**
     * 判断做题正确与否以及其他返回信息
     */
    public static QuestionResult getQuestionResult(String questionId, String answer) {

        // When no question matches, the result is returned with no fields set.
        QuestionResult questionResult = new QuestionResult();
        String sql = "select answer,score,questypeid,splitScore from qz_question where _id = ?";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, new String[]{questionId + ""});
        if (cursor.moveToNext()) {
            // questionIndex carries the question's type ID here, next to its full and split
            // scores.
            questionResult.setScore(cursor.getFloat(1));
            questionResult.setSplitScore(cursor.getFloat(3));
            questionResult.setQuestionIndex(cursor.getInt(2));
            String rightAnswer = cursor.getString(0);
            // 1 答对，0 答错
            if (rightAnswer.equals(answer)) {
                questionResult.setPartIndex(1);
                questionResult.setQuestionId(cursor.getString(1));
            } else{
                questionResult.setPartIndex(0);
                questionResult.setQuestionId(calculateScore(cursor.getInt(2), cursor.getString(0), answer, cursor.getFloat(1), cursor.getFloat(3))+"");
            }
        }
        cursor.close();
        return questionResult;
    }
    /**
     * 根据当前答题计算当前题目得分详情
     */
    public static float calculateScore(int typeId, String rightAnswer, String answer, float score,
                                       float splitScore) {

        // Cases fall through: a wrong type-1 answer hits no return or break, so it continues into
        // the type-2 rules below.
        switch (typeId) {
            case 1:
                if (answer.equals(rightAnswer)) {
                    return score;
                }
            case 2:
                if (!answer.equals(rightAnswer)) {
                    // A split score of zero or less is returned as it is, giving 0 or a negative
                    // value for a wrong answer.
                    if (splitScore <= 0) {
                        return splitScore;
                    }
                    // 所答每个字符都出现在正确答案中才按拆分分值计分
                    int count = 0;
                    // Each answer character is counted once for every matching character in
                    // rightAnswer, so repeated letters each count. Example: with right answer
                    // "ABC", answer "AB" gives count 2 and answer "AD" gives 1.
                    for (int i = 0; i < answer.length(); i++) {
                        String string0 = answer.substring(i, i + 1);
                        for (int j = 0; j < rightAnswer.length(); j++) {
                            String string1 = rightAnswer.substring(j, j + 1);
                            if (string0.equals(string1)) {
                                count++;
                            }
                        }
                    }
                    // Credit is given only when the count equals the answer length, and it is
                    // capped at the full score. With splitScore 1 and score 3, "AB" earns 2 and
                    // "AD" earns 0. An empty answer also earns 0, because its count of 0 equals
                    // its length of 0 and 0 times splitScore is 0.
                    return (count == answer.length()) ? (count * splitScore > score ? score : count * splitScore) : 0;
                } else {
                    return score;
                }
            case 3:
                if (!answer.equals(rightAnswer)) {
                    // For type 3 a wrong answer earns 0, or the split score itself when that is
                    // zero or negative.
                    return splitScore <= 0 ? splitScore : 0;
                } else {
                    return score;
                }
        }
        // Any other type ID earns nothing.
        return 0f;
    }
    /**
     * Inserts one paper score row and returns its row ID narrowed to int. paperScoreId goes into
     * the paperScore column, and synstatus starts at "0".
     */
    public static int savePaperScore(String siteCourseId, int paperScoreId, String paperViewId, String userId,
             float totalScore, int spendTime, String cwId, String paperId) {

        ContentValues cv = new ContentValues();
        cv.put("paperviewID", paperViewId);
        cv.put("siteCourseID", siteCourseId);
        cv.put("paperScore", paperScoreId);
        cv.put("totalScore", totalScore);
        cv.put("spendTime", spendTime);
        cv.put("userid", userId);
        cv.put("CwID", cwId);
        cv.put("paperID", paperId);
        // Timestamps use the device's default time zone in yyyy-MM-dd HH:mm:ss, the same format as
        // the other timestamps written in this class.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cv.put("createTime", simpleDateFormat.format(new Date()));
        cv.put("synstatus", "0");
        long count = ExamDatabase.getInstance().insert("qz_member_paper_score", null, cv);
        return (int)count;
    }

    /**
     * Logs one wrong answer with resolved fixed at 0 in the SQL and paperScoreId bound to the
     * chapterid column. The seven values must stay in this order to match the seven placeholders.
     */
    public static void saveQuestionError(String siteCourseId, int paperScoreId, String paperViewId,
                        String questionId, String userAnswer, String userId) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sql = "insert into qz_member_question_error (sitecourseid,chapterid,resolved,paperviewId,"
                + "questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?,?) ";
        Object[] cpred = new Object[] {siteCourseId, paperScoreId, paperViewId,
                questionId, userAnswer, userId, simpleDateFormat.format(new Date())};
        ExamDatabase.getInstance().execSqlWithArgs(sql, cpred);
    }

    /**
     * 保存回答的问题记录
     */
    public static void saveMemberQuestion(QuestionResult questionResult) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sql = "insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,"
                    + "userScore,createTime) values (?,?,?,?,?,?) ";
            // The QuestionResult slots map to columns as follows: quesTypeId is written as
            // paperScoreID, answer as questionID, partIndex as result, analysis as userAnswer and
            // questionId as userScore. Neither getQuestionResult nor buildQuestionResult sets
            // quesTypeId or answer, so the caller must fill them.
            Object[] cpred = new Object[] {questionResult.getQuesTypeId(), questionResult.getAnswer(),
                    questionResult.getPartIndex(), questionResult.getAnalysis(),
                    questionResult.getQuestionId(), simpleDateFormat.format(new Date())};
            ExamDatabase.getInstance().execSqlWithArgs(sql, cpred);
        } catch (Exception e) {
            // Insert failures are printed and swallowed, so callers get no signal.
            e.printStackTrace();
        }
    }
    /**
     * Returns true when at least one favourite row exists for this question and user.
     */
    public static boolean isStoredQuestion(String questionId, String userId) {

        String sql = "select questionID from QZ_STORE_QUESTION where questionID = ? and userID = ?";
        String [] date = new String[]{questionId+"", userId};
        boolean isStored = false;
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, date);
        if (cursor.getCount() > 0) {
            isStored = true;
        }
        cursor.close();
        return isStored;
    }
    public static int getPaperTotalScore(int paperId) {
        // paperId is an int, so concatenating it puts only a number into the SQL. The method
        // returns 0 when no paper matches.
        String sql = "select totalscore from qz_paper where _id =" + paperId;
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, null);
        int totalScore = 0;
        if (cursor.moveToNext()) {
            totalScore = cursor.getInt(0);
        }
        cursor.close();
        return totalScore;
    }
    /**
     * 获取这张试卷记录里用户做过的所有questionId
     */
    public static ArrayList<String> getMemberQuestionIds(int paperScoreId) {
        String[] cpred = new String[]{paperScoreId + ""};
        // There is no ORDER BY, so the IDs come back in whatever order SQLite returns them.
        String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cpred);
        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(0));
        }
        cursor.close();
        return arrayList;
    }

    /**
     * 插入题的收藏记录
     */
    @SuppressLint("SimpleDateFormat")
    public static void saveStoredQuestion(String cwId, String questionId, String userId, String sysnStatus) {
        try {

            // The row is inserted without checking for an existing one, and any failure is printed
            // and ignored.
            String sql = "insert into QZ_STORE_QUESTION(cwID, questionID,userid,sysnStatus) values (?,?,?,?)";
            String [] cons = new String[] {cwId, questionId, userId, sysnStatus};
            ExamDatabase.getInstance().execSqlWithArgs(sql, cons);
        }   catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据题ID和用户ID 缓存已做题目
     */
    public static void saveDoneQuestion(String cwId,String userId, String questionId, int result) {
        // This is an upsert keyed on question and user: update first, and insert only when no row
        // changed. cwId is stored in the paperViewID column.
        String querySql = "questionID= ? and userid = ?";
        String [] querrys = new String[]{questionId, userId};
        ContentValues cv = new ContentValues();
        cv.put("paperViewID", cwId);
        cv.put("questionID", questionId);
        cv.put("userid", userId);
        cv.put("result", result);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cv.put("updateTime", simpleDateFormat.format(new Date()));
        int rtn = ExamDatabase.getInstance().update("qz_member_done_question", cv, querySql, querrys);
        if (rtn <= 0) {
            ExamDatabase.getInstance().insert("qz_member_done_question", null, cv);
        }
    }
    /**
     * 删除收藏题
     */
    public static void deleteStoredQuestion(String questionId, String userId) {
        try {
            // Removes the favourite for this question and user; failures are printed and ignored.
            String sql = "delete from QZ_STORE_QUESTION where questionID  = ? and userID = ?";
            String [] cons = new String[]{questionId, userId};
            ExamDatabase.getInstance().execSqlWithArgs(sql, cons);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据当前答题计算当前题目得分详情
     */
    public static QuestionResult buildQuestionResult(String answer, Question2 question) {
        // Follows the same result convention as getQuestionResult but works from an already loaded
        // Question2, so no query runs. The score is turned into text by string concatenation.
        QuestionResult questionResult = new QuestionResult();
        String rightAnswer = question.getAnswer();
        // 1 答对，0 答错
        if (answer.equals(rightAnswer)) {
            questionResult.setPartIndex(1);
            questionResult.setQuestionId(question.getScore() + "");
        } else {
            questionResult.setPartIndex(0);
            questionResult.setQuestionId(calculateScore(question.getQuesTypeId(),
                    rightAnswer, answer ,question.getScore(),question.getSplitScore()) +"");
        }
        return questionResult;
    }
    public static float getQuestionScore(String questionId) {
        // Returns 0 when the question is missing or the query throws, and the finally block closes
        // the cursor in either case.
        float score = 0f;
        Cursor cursor = null;
        try {
            String sql = "select _id,score from qz_question where _id = ?";
            cursor = ExamDatabase.getInstance().rawQuery(sql, new String[]{questionId + ""});
            if (cursor.moveToNext()) {
                score = cursor.getFloat(1);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return score;
    }
}
