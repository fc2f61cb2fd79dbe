/*
 * Process-wide singleton that gives DownloadDao access to pdfprogress.db through SafeDatabase,
 * opening it writable through PdfProgressDbHelper with the application context.
 */
package com.obdera.yuanjian.prepare.util;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

/**
 * 类描述：数据库管理类
 */

public class PdfDbManager extends SafeDatabase {
    private static PdfDbManager instance;

    public static PdfDbManager getInstance() {
        if (instance == null) {
            instance = new PdfDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = PdfProgressDbHelper.getInstance(BaseApplication.appContext)
                .getWritableDatabase();
    }

}
