/*
 * Process-wide SafeDatabase for the syllabus tables. getInstance lazily creates the one instance,
 * and openDatabase fills the inherited database field with the writable database from the
 * SyllabusDbHelper singleton.
 */
package com.obdera.yuanjian.syllabus.db;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

/**
 * 课程表数据直接通过数据库存取的方式
 *
 */
public class SyllabusDatabase extends SafeDatabase {
    private static SyllabusDatabase instance;

    public static SyllabusDatabase getInstance() {
        if (instance == null) {
            instance = new SyllabusDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = SyllabusDbHelper.getInstance(
                BaseApplication.context).getWritableDatabase();
    }
}
