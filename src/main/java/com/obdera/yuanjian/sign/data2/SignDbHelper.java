/*
 * Opens the local sign database at schema version 6 and makes sure the SIGN_HISTORY table exists.
 * The process keeps one helper, built from the first Context passed in.
 */
package com.obdera.yuanjian.sign.data2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SignDbHelper extends SQLiteOpenHelper {
    private static SignDbHelper instance = null;

    /**
     * Creates the helper lazily. The first caller's Context is the one kept, and later arguments
     * are ignored.
     */
    public static SignDbHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new SignDbHelper(mContext);
        }
        return instance;
    }

    private SignDbHelper(Context context) {
        super(context, "sign.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except id is TEXT, so counts and times are stored and returned as strings.
        String createHistory = "CREATE TABLE IF NOT EXISTS SIGN_HISTORY " + "(" + ""
        + "id integer,"
        + "signtime TEXT, "
        + "classCoun TEXT, "
        + "signedCoun TEXT, "
        + "uid TEXT, "
        + "syllabusID TEXT, "
        + "uidNum TEXT)";
        sqLiteDatabase.execSQL(createHistory);

    }

    /**
     * Runs when the stored version is below 6. It reissues the same CREATE TABLE IF NOT EXISTS, so
     * an existing table keeps its columns and rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String createHistory = "CREATE TABLE IF NOT EXISTS SIGN_HISTORY " + "(" + ""
                + "id integer,"
                + "signtime TEXT, "
                + "classCoun TEXT, "
                + "signedCoun TEXT, "
                + "uid TEXT, "
                + "syllabusID TEXT, "
                + "uidNum TEXT)";
        sqLiteDatabase.execSQL(createHistory);

    }
}
