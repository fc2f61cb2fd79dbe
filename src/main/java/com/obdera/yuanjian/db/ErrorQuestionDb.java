/*
 * Static helpers read and write the QZ_ERROR_RESULT table of wrongly answered questions through
 * the ExamDatabase singleton. They also join that table with qz_question to rebuild full Question2
 * objects for review. Saves act as an upsert keyed by course and question, while the list queries
 * are limited to the current user from PageExtra.getUid(). Each method that builds a Question2
 * maps columns by position and then calls getUserAnswer, so a list of n questions runs n+1
 * queries. Lookups with no match give an empty list, null or an empty string, and each method
 * closes its cursor after reading.
 */
package com.obdera.yuanjian.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.newexam.data.entity.SimpleQuestion;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.ArrayList;

/**
 * 错题表 QZ_ERROR_RESULT
 */

 public class ErrorQuestionDb  {

     /**
      * 保存错题
      * @param error 错题
      */
     public static void saveErrorQuestion(ErrorQuestion error) {

         // The row is matched on courseID and questionID only, so a later save for the same course
         // and question overwrites the stored userAnswer, locationDesc and userID instead of
         // adding a row.
         String querySql = "courseID = ? and questionID = ?";
         String[] querys = { error.getCourseID(), error.getQuestionID() };

         ContentValues cv = new ContentValues();
         cv.put("courseID", error.getCourseID());
         cv.put("locationDesc", error.getLocationDesc());
         cv.put("questionID", error.getQuestionID());
         cv.put("userAnswer", error.getUserAnswer());
         cv.put("userID", error.getUserID());
         // Update-then-insert works as an upsert: update returns the number of rows changed, and
         // only when that is zero is a new row inserted with the same values.
         int rtn = ExamDatabase.getInstance().update("QZ_ERROR_RESULT", cv, querySql, querys);
         if (rtn <= 0) {
             ExamDatabase.getInstance().insert("QZ_ERROR_RESULT", null, cv);
         }
     }

     /**
      * 获取课程ID的所有错题
      * @param courseId 课程ID
      */
     public static ArrayList<ErrorQuestion> getErrorQuestions(String courseId) {
         // Results are limited to the current user from PageExtra.getUid(), and a course with no
         // saved errors yields an empty list rather than null.
         String sql = "select * from QZ_ERROR_RESULT where courseID = ? and userID = ?";
         String[] cons = new String[] { courseId, PageExtra.getUid() };
         ArrayList<ErrorQuestion> lists = new ArrayList<>();
         Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cons);
         if (cursor.getCount() > 0) {
             while (cursor.moveToNext()) {
                 ErrorQuestion error = new ErrorQuestion();
                 // Columns are read by position, so this relies on QZ_ERROR_RESULT's column order
                 // being courseID, locationDesc, questionID, userAnswer, userID; adding or
                 // reordering columns shifts every field.
                 error.setCourseID(cursor.getString(0));
                 error.setLocationDesc(cursor.getString(1));
                 error.setQuestionID(cursor.getString(2));
                 error.setUserAnswer(cursor.getString(3));
                 error.setUserID(cursor.getString(4));
                 lists.add(error);
             }
         }
         cursor.close();
         return lists;
     }

     /**
      * 查询某道题
      * @param questionId 题ID
      */
     public static ErrorQuestion getErrorQuestion(String questionId) {
         // Only questionID filters this lookup, not course or user. If several rows match, the
         // first one the cursor returns is used, and null is returned when none match.
         String sql = "select * from QZ_ERROR_RESULT where questionID = ?";
         String[] cons = new String[] { questionId };
         ErrorQuestion error = null;
         Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cons);
         if (cursor.getCount() > 0) {
             if (cursor.moveToNext()) {
                 error = new ErrorQuestion();
                 error.setCourseID(cursor.getString(0));
                 error.setLocationDesc(cursor.getString(1));
                 error.setQuestionID(cursor.getString(2));
                 error.setUserAnswer(cursor.getString(3));
                 error.setUserID(cursor.getString(4));
             }
         }
         cursor.close();
         return error;
     }

     /**
      * 根据位置查询错题
      */
     public static ArrayList<Question2> getErrorQuestionsByLocation(String courseId, String locationInfo) {

         // select * over the join puts qz_question's columns first and QZ_ERROR_RESULT's after
         // them, so the positional reads below land on question columns.
         String sql = "select * from qz_question as a inner join QZ_ERROR_RESULT as b on a._id = b.questionID "
                 + "where b.courseID = ? and b.locationDesc = ? and b.userID = ?";
         String[] cons = new String[] { courseId, locationInfo, PageExtra.getUid() };
         ArrayList<Question2> lists = new ArrayList<Question2>();
         Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cons);
         if (cursor.getCount() > 0) {
             while (cursor.moveToNext()) {
                 Question2 question = new Question2();
                 // Positions 0 to 16 follow qz_question's column order, with status first and _id
                 // second, and index 15 is skipped. getErrorQuestionsWithDetails and
                 // getQuestionDetail repeat the same mapping, so they must change together with
                 // this one.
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
                 // The answer comes from a separate query per row keyed only by question ID, so
                 // each question in the list costs one extra query.
                 question.setUserAnswer(getUserAnswer(cursor.getString(1)));
                 lists.add(question);
             }
         }
         cursor.close();
         return lists;
     }

     /**
      * 查询错题详情
      */
     public static ArrayList<Question2> getErrorQuestionsWithDetails(String courseId) {

         // 错题语句
         String errorSql = "select * from qz_question as a  inner join QZ_ERROR_RESULT as b on a._id = b.questionID "
                 + "where b.courseID = ? and b.userID = ?";
         // This uses the same join and column mapping as getErrorQuestionsByLocation but has no
         // locationDesc filter, so it returns every wrong question of the course for the current
         // user.
         String[] cons = new String[] { courseId, PageExtra.getUid() };
         ArrayList<Question2> questions = new ArrayList<>();
         Cursor cursor = ExamDatabase.getInstance().rawQuery(errorSql, cons);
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
                 question.setUserAnswer(getUserAnswer(cursor.getString(1)));
                 questions.add(question);
             }
         }
         cursor.close();
         return questions;
     }
     /**
      * 获取错题的用户回答
      */
     protected static String getUserAnswer(String questionId) {
         // The lookup is by question ID alone; when more than one row matches, moveToFirst picks
         // the first one returned.
         String sql = "select userAnswer from QZ_ERROR_RESULT where questionID = ?";
         String[] cons = new String[] { questionId };
         Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cons);
         // The value starts as an empty string, so a question with no stored error, or a read that
         // throws, returns "" instead of null. A stored NULL answer still comes back as null.
         String userAnswer = "";
         try {
             if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                 userAnswer = cursor.getString(0);
             }
         } catch (Exception e) {
         }
         if (cursor != null)
             cursor.close();
         return userAnswer;
     }
     /**
      * 得到题详情
      */
     public static Question2 getQuestionDetail(String questionId) {

         // Only qz_question is read, so column 16 must exist in that table alone. The user answer
         // is still looked up and is "" if the question was never saved as an error.
         String sql = "select * from qz_question where _id = ?";
         String[] cons = new String[] { questionId };
         Question2 question = null;
         Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cons);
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
                 question.setUserAnswer(getUserAnswer(cursor.getString(1)));
             }
         }
         cursor.close();
         return question;
     }

     /**
      * 查询错题题型
      */
     public static ArrayList<SimpleQuestion> getErrorQuestionTypes(String courseId) {

         ArrayList<SimpleQuestion> lists = new ArrayList<>();
         // DISTINCT applies to the whole selected row, so a question saved more than once for this
         // course and user appears once. Rows are ordered by quesViewType.
         String sql = "select distinct(b.questionid), a.quesTypeID, a.viewTypeName from qz_question as a "
                 + " inner join QZ_ERROR_RESULT as b on a._id = b.questionID "
                 + "where b.courseID = ? and b.userID = ? ORDER BY a.quesViewType ASC";
         String[] cons = new String[] { courseId, PageExtra.getUid() };
         Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, cons);
         if (cursor.getCount() > 0) {
             while (cursor.moveToNext()) {
                 SimpleQuestion question = new SimpleQuestion();
                 question.setQuestionId(cursor.getString(0));
                 // The type ID is read as a string here, whereas Question2 receives it as an int
                 // elsewhere in this class.
                 question.setQuesTypeId(cursor.getString(1));
                 question.setQuesTypeName(cursor.getString(2));
                 lists.add(question);
             }
         }
         cursor.close();
         return lists;
     }

     /**
      * 删除保存的错题
      */
     public static void deleteErrorQuestion(String courseId, String questionId) {
         // userID is not part of the condition, so the matching row is removed for every user.
         String sql = "delete from QZ_ERROR_RESULT where courseID = ? and questionID = ?";
         String[] cons = new String[] { courseId, questionId };
         ExamDatabase.getInstance().execSqlWithArgs(sql, cons);
     }
}
