/*
 * Looks up the boardID of the first cware row whose cwID equals the given id, returning an empty
 * string when no row matches.
 */
package com.obdera.yuanjian.course.data;

import android.database.Cursor;

public class CwareBoardQuery {

    public static String queryBoardId(String cwareId) {
        String id = "";
        String[] args = {cwareId};
        Cursor cursor = CourseDatabase.getInstance().rawQuery(
                "select boardID from cware where cwID = ?", args);
        if (cursor.moveToNext()) {
            id = cursor.getString(0);
        }
        cursor.close();
        return id;
    }
}
