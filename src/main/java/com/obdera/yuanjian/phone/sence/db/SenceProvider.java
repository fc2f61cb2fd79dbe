/*
 * Exposes five SQLite tables, syllabus, urge, notice, remind and subject, under one authority,
 * mapping each path to a code with a static UriMatcher and each code to its table in every
 * operation. onCreate builds the SenceDbHelper that all later calls rely on; queries use its
 * readable database, while writes use getDatabase and are refused when that database is read-only.
 * Unknown paths are not rejected up front: query and getType give null, insert gives null, and
 * delete and update give 0.
 */
package com.obdera.yuanjian.phone.sence.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.obdera.log.Logger2;

/**
 * 应用数据ContentProvider
 */
public class SenceProvider extends ContentProvider {
    private SenceDbHelper dbHelper;
    /**
     * Shared by all instances and filled once in the static block; codes are 1 syllabus, 3 urge, 4
     * notice, 5 remind, 6 subject, and every switch below must use the same codes.
     */
    private static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.obdera.yuanjian.SenceProvider", "syllabus", 1);
        uriMatcher.addURI("com.obdera.yuanjian.SenceProvider", "remind", 5);
        uriMatcher.addURI("com.obdera.yuanjian.SenceProvider", "subject", 6);
        uriMatcher.addURI("com.obdera.yuanjian.SenceProvider", "urge", 3);
        uriMatcher.addURI("com.obdera.yuanjian.SenceProvider", "notice", 4);
    }

    @Override
    public boolean onCreate() {
        // Returns true in every case, so the provider is always reported as loaded; an existing
        // helper is kept rather than replaced.
        if (dbHelper == null) {
            dbHelper = new SenceDbHelper(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = null;
        Cursor cursor = null;
        // The database is opened before matching, so even an unmatched URI opens it; the caller
        // owns any returned cursor and must close it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "syllabus";
                cursor = db.query(table, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case 6:
                table = "subject";
                cursor = db.query(table, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case 5:
                table = "remind";
                cursor = db.query(table, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case 3:
                table = "urge";
                cursor = db.query(table, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case 4:
                table = "notice";
                cursor = db.query(table, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
        }
        return cursor;

    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory type since no path takes a row id; a URI ending
        // in an id does not match and yields null.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/syllabus";
            case 5:
                return "vnd.android.cursor.dir/remind";
            case 3:
                return "vnd.android.cursor.dir/urge";
            case 4:
                return "vnd.android.cursor.dir/notice";
            case 6:
                return "vnd.android.cursor.dir/subject";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        Uri insertUri = null;
        SQLiteDatabase db = dbHelper.getDatabase();
        // A read-only database makes insert return null before touching any table, with only a
        // warning logged.
        if (db.isReadOnly()) {
            Logger2.warn("sence", "insert.Opened this db in read-only mode");
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                rowId = db.insert("syllabus", null, values);
                break;
            case 5:
                rowId = db.insert("remind", null, values);
                break;
            case 3:
                rowId = db.insert("urge", null, values);
                break;
            case 4:
                rowId = db.insert("notice", null, values);
                break;
            case 6:
                rowId = db.insert("subject", null, values);
                break;
        }
        // SQLite hands back the new row id, so an id of 7 on the remind URI yields .../remind/7;
        // an unmatched path leaves rowId at 0, so null comes back without an exception.
        if (rowId > 0) {
            Uri rowuri = Uri.withAppendedPath(uri, String.valueOf(rowId));
            insertUri = rowuri;
        }
        // db.insert returns -1 when the row could not be written, and that is turned into this
        // exception even though the URI matched.
        if (rowId < 0) {
            throw new IllegalArgumentException("Unknown Uri");
        }
        Log.i("sence", "插入数据rowId=" + rowId);
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = null;
        int count = 0;
        // Same read-only guard as insert; here 0 is returned, which callers cannot tell apart from
        // a delete that matched no rows.
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db.isReadOnly()) {
            Logger2.warn("sence", "delete.Opened this db in read-only mode");
            return 0;
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "syllabus";
                // A null selection deletes every row in the table, as SQLiteDatabase.delete
                // defines.
                count = db.delete(table, selection, selectionArgs);
                break;
            case 6:
                table = "subject";
                count = db.delete(table, selection, selectionArgs);
                break;
            case 5:
                table = "remind";
                count = db.delete(table, selection, selectionArgs);
                break;
            case 3:
                table = "urge";
                count = db.delete(table, selection, selectionArgs);
                break;
            case 4:
                table = "notice";
                count = db.delete(table, selection, selectionArgs);
                break;
        }

        Log.i("sence", "delete=" + count);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = null;
        int count = 0;
        SQLiteDatabase db = dbHelper.getDatabase();
        // As with delete, a read-only database and an unknown path both return 0, the same as an
        // update that changed nothing.
        if (db.isReadOnly()) {
            Logger2.warn("sence", "update.Opened this db in read-only mode");
            return 0;
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "syllabus";
                // Only the columns present in values change, in every row the selection matches.
                count = db.update(table, values, selection, selectionArgs);
                break;
            case 5:
                table = "remind";
                count = db.update(table, values, selection, selectionArgs);
                break;
            case 3:
                table = "urge";
                count = db.update(table, values, selection, selectionArgs);
                break;
            case 4:
                table = "notice";
                count = db.update(table, values, selection, selectionArgs);
                break;
            case 6:
                table = "subject";
                count = db.update(table, values, selection, selectionArgs);
                break;
        }
        Log.i("sence", "update=" + count);
        return count;
    }
}
