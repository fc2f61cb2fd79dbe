/*
 * Gives the sign module one shared SafeDatabase whose writable handle comes from SignDbHelper.
 */
package com.obdera.yuanjian.sign.data2;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

public class SignDbManager extends SafeDatabase {
    private static SignDbManager instance = null;

    public synchronized static SignDbManager getInstance() {
        if (instance == null)
            instance = new SignDbManager();
        return instance;
    }

    @Override
    public void openDatabase() {
        // Uses the application context, so the handle is not tied to any screen.
        database = SignDbHelper.getInstance(BaseApplication.appContext).getWritableDatabase();
    }

}
