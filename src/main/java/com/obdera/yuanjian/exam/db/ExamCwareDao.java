/*
 * Reads and writes two ExamDatabase tables, both filtered by user. Course rows are listed in their
 * stored order, and subject rows are looked up or appended. insertEduSubject does no existence
 * check of its own; hasEduSubject answers that question separately.
 */
package com.obdera.yuanjian.exam.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.CwareForExam;
import com.obdera.yuanjian.exam.entity.EduSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline copy of the mock-exam courses (QZ_CW) and subjects (QZ_EDUSUBJECT) of a user.
 */
public class ExamCwareDao {

    /** The cached courses of the paperless mock exam system for this user. */
    public static List<CwareForExam> queryCwares(String userId) {
        List<CwareForExam> list = new ArrayList<>();
        // Returns only rows with the fixed course class name, sorted ascending by the rowunm
        // column.
        Cursor cursor = ExamDatabase.getInstance().rawQuery(
                "SELECT cwareClassName, cwID, cwShowName, eduSubjectID, rowunm FROM QZ_CW WHERE userID = ? AND cwareClassName = ? ORDER BY rowunm",
                new String[]{userId, "无纸化考试模拟系统"});
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            CwareForExam cware = new CwareForExam();
            // userID is not selected. It is filled from the argument, which the WHERE clause
            // guarantees matches the stored value.
            cware.setUserID(userId);
            cware.setCwareClassName(cursor.getString(0));
            cware.setCwID(cursor.getString(1));
            cware.setCwShowName(cursor.getString(2));
            cware.setEduSubjectID(cursor.getString(3));
            // Indexes 0 to 4 follow the column order of the SELECT; reordering the query means
            // changing them too.
            cware.setRownum(cursor.getInt(4));
            list.add(cware);
        }
        cursor.close();
        return list;
    }

    public static boolean hasEduSubject(String userId, String boardId) {
        Cursor cursor = ExamDatabase.getInstance().rawQuery(
                "SELECT 1 FROM QZ_EDUSUBJECT WHERE userID = ? AND boardID = ?", new String[]{userId, boardId});
        if (cursor == null) {
            return false;
        }
        // True as soon as one row matches, so duplicate rows still count as found.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * The row is stored under the userId argument together with the subject's fields.
     */
    public static void insertEduSubject(EduSubject subject, String userId) {
        ContentValues cv = new ContentValues();
        cv.put("boardID", subject.getBoardID());
        cv.put("eduSubjectName", subject.getEduSubjectName());
        cv.put("orderNo", subject.getOrderNo());
        cv.put("eduSubjectID", subject.getEduSubjectID());
        cv.put("courseEduID", subject.getCourseEduID());
        cv.put("dispOrder", subject.getDispOrder());
        cv.put("userID", userId);
        ExamDatabase.getInstance().insert("QZ_EDUSUBJECT", null, cv);
    }
}
