/*
 * Stores and reads a user's homework courses and chapters in the local SQLite tables
 * QZ_HOMEWORK_COURSE and QZ_HOMEWORK_CHAPTER, and scores answers to questions. Every query goes
 * through the HomeworkDbManager singleton, whose getInstance first makes sure the chapter table
 * has its openstart column. saveChapter writes chapters as an update followed by an insert, keyed
 * by user and chapter id, and listChapters reads them back per user and courseware. checkAnswer
 * gives full marks on an exact answer match and otherwise hands the answer to computeScore for
 * partial credit.
 */
package com.obdera.yuanjian.homework.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.homework.db.HomeworkDbManager;
import com.obdera.yuanjian.homework.entity.PaperDetail;
import com.obdera.yuanjian.homework.entity.PaperSummary;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.homework.entity.Question2;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDao {

	public static List<PaperSummary> listCourses(String userId) {
		List<PaperSummary> courses = new ArrayList<PaperSummary>();
		// A null user yields an empty list without touching the database.
		if (userId == null) {
			return courses;
		}
		// The cursor column indexes below follow the order of this select list.
		String sql = "select cwName,cwareID,masterDegree,cwID from QZ_HOMEWORK_COURSE where userID = ?";
		Cursor cursor = HomeworkDbManager.getInstance().rawQuery(sql,
				new String[] { userId });
		while (cursor.moveToNext()) {
			PaperSummary c = new PaperSummary();
			c.setCwName(cursor.getString(0));
			c.setCwareId(cursor.getInt(1));
			c.setMasterDegree(cursor.getString(2));
			c.setCwId(cursor.getString(3));
			courses.add(c);
		}
		cursor.close();
		return courses;
	}

	public static List<PaperDetail> listChapters(String userID, String cwareId) {
		List<PaperDetail> chapters = new ArrayList<PaperDetail>();
		// Rows come in descending orderfield, which saveChapter fills from the chapter's order
		// value, not from its chapterorder.
		String sql = "select cwareID,"
				+ "chapterID,"
				+ "chapterName,"
				+ "chapterorder,"
				+ "outchapterID,openStart from QZ_HOMEWORK_CHAPTER where userID = ? and cwareID = ? order by orderfield desc";
		Cursor cursor = HomeworkDbManager.getInstance().rawQuery(sql,
				new String[] { userID, cwareId });
		while (cursor.moveToNext()) {
			PaperDetail c = new PaperDetail();
			c.setCwareId(cursor.getString(0));
			c.setChapterId(cursor.getString(1));
			c.setChapterName(cursor.getString(2));
			c.setChapterOrder(cursor.getString(3));
			c.setOutChapterId(cursor.getString(4));
			c.setOpenStart(cursor.getString(5));
			chapters.add(c);
		}
		cursor.close();
		return chapters;
	}

	public static void insertCourse(String uid, PaperSummary paperSummary) {
		try{
		// The row is inserted with no duplicate check, and cwareId is turned into text for the
		// bound arguments; any failure is printed and dropped, so the caller gets no signal.
		String sql = "insert into QZ_HOMEWORK_COURSE (cwName, cwareID, masterDegree, userID, cwID) values(?,?,?,?,?)";
		HomeworkDbManager.getInstance().execSqlWithArgs(sql,
						new String[] { paperSummary.getCwName(),
								paperSummary.getCwareId() + "",
								paperSummary.getMasterDegree(), uid, paperSummary.getCwId() });
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static boolean chapterExists(String uid, String chapterId,
			String cwId) {
		String sql = "select * from QZ_HOMEWORK_CHAPTER where userID = ? and cwareID = ? and chapterID = ?";
		Cursor cursor = HomeworkDbManager.getInstance().rawQuery(sql,
				new String[] { uid, cwId, chapterId });
		// Any matching row counts as existing.
		if (cursor.moveToNext()) {
			return true;
		}
		return false;
	}

	public static boolean courseExists(String uid, String cwareId) {
		String sql = "select * from QZ_HOMEWORK_COURSE where userID = ? and cwareID = ?";
		Cursor cursor = HomeworkDbManager.getInstance().rawQuery(sql,
				new String[] { uid, cwareId });
		if (cursor.moveToNext()) {
			return true;
		}
		return false;
	}

	public static void saveChapter(String uid, PaperDetail chapter) {
		String where = "userID= ? and chapterID = ?";
		String[] whereArgs = { uid, chapter.getChapterId() };
		ContentValues values = new ContentValues();
		values.put("cwareID", chapter.getCwareId());
		values.put("chapterID", chapter.getChapterId());
		values.put("chapterName", chapter.getChapterName());
		values.put("chapterorder", chapter.getChapterOrder());
		values.put("outchapterID", chapter.getOutChapterId());
		values.put("orderfield", chapter.getOrder());
		values.put("openstart", chapter.getOpenStart());
		values.put("userID", uid);
		// The update matches on user and chapter id only, and the insert happens only when no row
		// changed and no row exists for that user, courseware and chapter, so saving the same
		// chapter again rewrites it in place.
		if (HomeworkDbManager.getInstance().update("qz_homework_chapter",
				values, where, whereArgs) <= 0) {
			if (!chapterExists(uid, chapter.getChapterId(), chapter.getCwareId())) {
				HomeworkDbManager.getInstance().insert("qz_homework_chapter",
						null, values);
			}
		}
	}

	public static QuestionResult checkAnswer(String uid, String userAnswer,
			Question2 question) {
		QuestionResult result = new QuestionResult();
		// An exact string match awards the question's full score, stored as text.
		if (question.getAnswer().equals(userAnswer)) {
			result.setIsRight(1);
			result.setUserScore(question.getScore() + "");
		} else {
			result.setIsRight(0);
			result.setUserScore(computeScore(question.getQuesTypeId(), question.getAnswer(), userAnswer,
					question.getScore(), question.getSplitScore()) + "");
		}
		return result;
	}

	
	
	
	// Types 1 and 2 give the part score per answered character when every
	// answered character is in the paper answer; type 3 gives a non-positive
	// part score on a wrong answer.
	public static float computeScore(int quesTypeID, String paperAnswer,
			String userAnswer, float paperQuesScore, float paperPartScore) {
		// Question types other than 1, 2 and 3 leave the score at 0.
		float score = 0;
		switch (quesTypeID) {
		case 1:
		case 2:
			if (userAnswer.equals(paperAnswer)) {
				score = paperQuesScore;
			} else if (paperPartScore <= 0) {
				score = paperPartScore;
			} else {
				// For each answered character this counts how many paper characters equal it.
				// Example: paper "ABD", answer "AB", part score 1, full score 2 gives right_num 2,
				// equal to the answer length, so the score is 2 × 1 = 2, within the cap of 2;
				// answer "AC" gives right_num 1, so the score is 0.
				int right_num = 0;
				for (int m = 0; m < userAnswer.length(); m++) {
					String subanswer = userAnswer.substring(m, m + 1);
					for (int n = 0; n < paperAnswer.length(); n++) {
						String subpapaerAnser = paperAnswer
								.substring(n, n + 1);
						if (subanswer.equals(subpapaerAnser)) {
							right_num = right_num + 1;
						}

					}
				}
				if (right_num == userAnswer.length()) {
					score = (paperPartScore * right_num);
					// Partial credit never exceeds the full question score.
					if (score > paperQuesScore) {
						score = paperQuesScore;
					}
				} else {
					score = 0;
				}

			}
			break;
		case 3:
			if (userAnswer.equals(paperAnswer)) {
				score = paperQuesScore;
			} else {
				if (paperPartScore > 0) {
					score = 0;
				}
				if (paperPartScore <= 0) {
					score = paperPartScore;
				}
			}
			break;
		}
		return score;
	}
}
