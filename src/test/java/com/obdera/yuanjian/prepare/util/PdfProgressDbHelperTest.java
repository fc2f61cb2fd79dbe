package com.obdera.yuanjian.prepare.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PdfProgressDbHelperTest {
    @Test
    public void upgradeDropsProgressButKeepsLocalPdfs() {
        SQLiteDatabase db = PdfProgressDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues progress = new ContentValues();
        progress.put("downpath", "http://127.0.0.1/a.pdf");
        progress.put("threadid", 1);
        progress.put("downlength", 10);
        db.insert("pdf_download_temp", null, progress);
        ContentValues local = new ContentValues();
        local.put("pdfname", "a.pdf");
        local.put("pdf_file_path", "/sdcard/a.pdf");
        db.insert("paf_local", null, local);

        PdfProgressDbHelper.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(db, 1, 2);

        try (Cursor c = db.rawQuery("SELECT count(*) FROM pdf_download_temp", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        try (Cursor c = db.rawQuery("SELECT pdfname FROM paf_local", null)) {
            c.moveToFirst();
            assertEquals("a.pdf", c.getString(0));
        }
    }
}
