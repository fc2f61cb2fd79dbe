/*
 * Reads and writes a paper's submit count in QZ_PAPER. The getter returns 0 when the paper has no
 * row. The setter binds the count as given and changes nothing when no row has that paper id.
 */
package com.obdera.yuanjian.db;

import android.database.Cursor;

import com.obdera.yuanjian.exam.database.ExamDatabase;

public class PaperSubmitDao {

    public static int getSubmitTimes(String paperId) {
        String sql = "select submitTimes from QZ_PAPER where paperID = ?";
        int times = 0;
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, new String[] {paperId});
        // Only the first matching row is read.
        if (cursor.moveToNext()) {
            times = cursor.getInt(0);
        }
        return times;
    }

    public static void updateSubmitTimes(String paperId, String times) {
        String sql = "update QZ_PAPER set submitTimes = ? where paperID = ?";
        ExamDatabase.getInstance().execSqlWithArgs(sql, new Object[] {times, paperId});
    }

}
