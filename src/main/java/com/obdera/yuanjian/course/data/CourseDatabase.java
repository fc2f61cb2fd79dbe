/*
 * Supplies one shared database wrapper whose openDatabase fills the inherited database field with
 * the writable database of the single course helper, built from the application context.
 */
package com.obdera.yuanjian.course.data;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

public class CourseDatabase extends SafeDatabase {

    private static CourseDatabase instance;

    public synchronized static CourseDatabase getInstance() {
        if (instance == null) {
            instance = new CourseDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = CourseDbHelper.getInstance(BaseApplication.appContext).getWritableDatabase();
    }
}
