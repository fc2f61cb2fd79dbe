/*
 * Wraps the shared homework database in the SafeDatabase base class and upgrades the chapter table
 * in place before handing it out.
 */
package com.obdera.yuanjian.homework.db;

import android.database.Cursor;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

public class HomeworkDbManager extends SafeDatabase {

    private static HomeworkDbManager instance;

    public HomeworkDbManager() {
    }

    public static synchronized HomeworkDbManager getInstance() {
        if (instance == null) {
            instance = new HomeworkDbManager();
        }

        // This runs on every getInstance call, so the openstart column exists before any caller
        // queries the chapter table.
        ensureOpenStartColumn(instance);
        return instance;
    }

    private static void ensureOpenStartColumn(HomeworkDbManager homeworkDbManager) {
        // Both spellings of the table name are matched; if the table is absent, the cursor is
        // empty and nothing is altered.
        Cursor cursor = homeworkDbManager.rawQuery("SELECT  sql FROM sqlite_master where tbl_name='QZ_HOMEWORK_CHAPTER' or tbl_name='qz_homework_chapter'", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            if (!sql.toLowerCase().contains("openstart")) {
                homeworkDbManager.execSql("ALTER TABLE QZ_HOMEWORK_CHAPTER add column openstart TEXT");
            }
        }
        cursor.close();
    }

    @Override
    public void openDatabase() {
        this.database = HomeworkDbHelper.getInstance(BaseApplication.context).getWritableDatabase();
    }


}
