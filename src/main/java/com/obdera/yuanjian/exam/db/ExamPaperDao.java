/*
 * Keeps the local paper and course tables in step with fetched data through update-then-insert
 * upserts, and tracks whether a done-times row exists for a paper. isPaperRecorded and
 * insertPaperRecord work as a pair: the first checks for a counter row, and the second creates one
 * at zero. Nothing here increments the counter.
 */
package com.obdera.yuanjian.exam.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.CwareForExam;
import com.obdera.yuanjian.exam.entity.Paper;

/**
 * Offline copy of the mock-exam papers (QZ_PAPER), their answer counters (QZ_PAPER_DONETIMES)
 * and courses (QZ_CW).
 */
public class ExamPaperDao {

    /** Inserts the paper, or updates the stored row of the same paper and course. */
    public static void savePaper(Paper paper) {
        ContentValues cv = new ContentValues();
        cv.put("paperViewId", paper.getPaperViewID());
        cv.put("paperViewName", paper.getPaperViewName());
        cv.put("paperID", paper.getPaperID());
        cv.put("siteCourseID", paper.getSiteCourseID());
        cv.put("contestTimes", paper.getContestTimes());
        cv.put("contestTimeLimit", paper.getContestTimeLimit());
        cv.put("cwID", paper.getCwID());
        cv.put("eduSubjectID", paper.getEduSubjectID());
        cv.put("outChapterID", paper.getOutChapterID());
        cv.put("submitTimes", paper.getSubmitTimes());
        cv.put("paperUse", paper.getPaperUse());
        // A paper row is keyed by the pair of paper id and site course id, so the same paper under
        // another course gets its own row.
        String[] where = {paper.getPaperID(), paper.getSiteCourseID()};
        // Update first. If any row matches the key, every matching row is overwritten and no
        // insert happens. Zero matched rows means a new paper, and the same values are inserted.
        int updated = ExamDatabase.getInstance().update("QZ_PAPER", cv, "paperID = ? AND siteCourseID = ?", where);
        if (updated <= 0) {
            ExamDatabase.getInstance().insert("QZ_PAPER", null, cv);
        }
    }

    public static boolean isPaperRecorded(String paperId, String siteCourseId) {
        Cursor cursor = ExamDatabase.getInstance().rawQuery(
                "SELECT 1 FROM QZ_PAPER_DONETIMES WHERE paperID = ? AND siteCourseID = ?",
                new String[]{paperId, siteCourseId});
        if (cursor == null) {
            return false;
        }
        // True when at least one counter row exists for the pair.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** Starts the answer counter of a paper at 0. */
    public static void insertPaperRecord(String paperId, String siteCourseId) {
        ContentValues cv = new ContentValues();
        cv.put("paperID", paperId);
        cv.put("siteCourseID", siteCourseId);
        cv.put("doneTimes", 0);
        ExamDatabase.getInstance().insert("QZ_PAPER_DONETIMES", null, cv);
    }

    /** Inserts the course of the user, or updates its stored row. */
    public static void saveCware(CwareForExam cware) {
        ContentValues cv = new ContentValues();
        cv.put("cwareClassName", cware.getCwareClassName());
        cv.put("cwID", cware.getCwID());
        cv.put("cwShowName", cware.getCwShowName());
        cv.put("eduSubjectID", cware.getEduSubjectID());
        // Written to the column named rowunm, the column ExamCwareDao.queryCwares reads and sorts
        // by.
        cv.put("rowunm", cware.getRownum());
        cv.put("userID", cware.getUserID());
        // Courses are keyed by course id and user id, so each user keeps a separate row for a
        // shared course.
        String[] where = {cware.getCwID(), cware.getUserID()};
        // Same upsert as savePaper: overwrite the matching rows, or insert when none matched.
        int updated = ExamDatabase.getInstance().update("QZ_CW", cv, "cwID = ? AND userID = ?", where);
        if (updated <= 0) {
            ExamDatabase.getInstance().insert("QZ_CW", null, cv);
        }
    }
}
