/*
 * Keeps one shared handle to the exam database and brings older table layouts up to date each time
 * it is opened. openDatabase takes the writable database from ExamDatabaseHelper, which creates or
 * upgrades the file. It then runs four steps. Each step reads a table's CREATE statement from
 * sqlite_master and adds every column whose name does not appear in it. Because each step adds
 * only what is absent, reopening the database repeats the checks without changing anything.
 */
package com.obdera.yuanjian.exam.database;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

public class ExamDatabase extends SafeDatabase {
    /**
     * Lazily created by getInstance and shared by every caller; the upgrade steps also work
     * through it rather than through this.
     */
    private static ExamDatabase instance;

    /**
     * Adds paperscoreid and siteCourseID to an older score table that lacks them; a table from
     * onCreate already has both, so nothing changes there.
     */
    private void upgradeMemberPaperScoreTable() {
        Cursor cursor = getInstance().rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'", null);
        // No matching row means the table does not exist, and then no column is added; the cursor
        // is closed on both paths.
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // This is a substring test on the lowercased CREATE text, so a column counts as
            // present whenever its name appears anywhere in that statement.
            if (!sql.toLowerCase().contains("paperscoreid")) {
                getInstance().execSQL("ALTER TABLE qz_member_paper_score add column paperscoreid NUMERIC");
            }
            if (!sql.toLowerCase().contains("sitecourseid")) {
                getInstance().execSQL("ALTER TABLE qz_member_paper_score add column siteCourseID NUMERIC");
            }
        }
        cursor.close();
    }

    @SuppressLint("DefaultLocale")
    private void upgradePaperTable() {
        Cursor cursor = getInstance().rawQuery(
                "SELECT  sql FROM sqlite_master where tbl_name='QZ_PAPER'", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            if (!sql.toLowerCase().contains("paperid")) {
                getInstance().execSQL("alter table QZ_PAPER add column paperID INTEGER");
            }
            if (!sql.toLowerCase().contains("paperviewid")) {
                getInstance().execSQL("alter table QZ_PAPER add column paperViewID INTEGER");
            }

            if (!sql.toLowerCase().contains("paperviewname")) {
                getInstance().execSQL("alter table QZ_PAPER add column paperViewName TEXT");
            }

            if (!sql.toLowerCase().contains("sequence")) {
                getInstance().execSQL("alter table QZ_PAPER add column sequence INTEGER");
            }
            if (!sql.toLowerCase().contains("paperopenstatus")) {
                getInstance().execSQL("alter table QZ_PAPER add column paperOpenStatus INTEGER");
            }
            if (!sql.toLowerCase().contains("quesnum")) {
                getInstance().execSQL("alter table QZ_PAPER add column quesNum INTEGER");
            }

            if (!sql.toLowerCase().contains("contesttimes")) {
                getInstance().execSQL("alter table QZ_PAPER add column contesttimes INTEGER");
            }
            if (!sql.toLowerCase().contains("paperuse")) {
                getInstance().execSQL("alter table QZ_PAPER add column paperUse TEXT");
            }
        }
        cursor.close();
    }

    @SuppressLint("DefaultLocale")
	private void upgradeQuestionTable() {
        Cursor cursor = getInstance().rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name='qz_question' or tbl_name='QZ_QUESTION'", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            if (!sql.toLowerCase().contains("splitscore")) {
                getInstance().execSQL(
                        "ALTER TABLE qz_question add column splitScore INTEGER");
            }
            if (!sql.toLowerCase().contains("viewtypename")) {
                getInstance().execSQL(
                        "ALTER TABLE qz_question add column viewTypeName TEXT");
            }
            if (!sql.toLowerCase().contains("quesright")) {
                getInstance().execSQL("ALTER TABLE qz_question add column quesRight TEXT");
            }
            if (!sql.toLowerCase().contains("sequence")) {
                getInstance().execSQL("ALTER TABLE qz_question add column sequence TEXT");
            }
            if (!sql.toLowerCase().contains("quescount")) {
                getInstance().execSQL("ALTER TABLE qz_question add column quesCount TEXT");
            }
        }
        cursor.close();
    }
    
    /**
     * The QZ_RECORD_RESULT built by onUpgrade lacks userAnswerResult, while the one from onCreate
     * has it; this step adds the column in the first case so both layouts end up alike.
     */
    private void upgradeRecordResultTable() {
        Cursor cursor = getInstance().rawQuery(
                "SELECT sql FROM sqlite_master where tbl_name='qz_record_result' or tbl_name='QZ_RECORD_RESULT'", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            if (!sql.toLowerCase().contains("useranswerresult")) {
                getInstance().execSQL(
                        "ALTER TABLE qz_record_result add column userAnswerResult INTEGER");
            }
        }
        cursor.close();

    }


    /**
     * Synchronized so that concurrent first calls create a single instance; it does not open the
     * database, which openDatabase does.
     */
    public static synchronized ExamDatabase getInstance() {
        if (instance == null) {
            instance = new ExamDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        // The field is set before the four upgrade steps, which read the schema through
        // getInstance().
        database = ExamDatabaseHelper.getInstance(BaseApplication.context).getWritableDatabase();
        upgradePaperTable();
        upgradeQuestionTable();
        upgradeMemberPaperScoreTable();
        upgradeRecordResultTable();
    }

}
