/*
 * Exposes one SQLite table of push-history records through a content provider with a single URI.
 * Other URIs get null or 0 without touching the database. Queries without a selection see only
 * rows for this app's package. Inserts fill in missing columns, and writes notify observers of the
 * URI.
 */
package com.obdera.yuanjian.phone.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obdera.frame.jpush.ui.JPushHistoryDbHelper;

/**
 * 极光推送历史记录，未指定查询条件时只查询本应用包名的记录
  */
public class JPushHistoryContentProvider extends ContentProvider {

	/**
	 * Holds the first provider created in this process and is never replaced.
	 */
	private static JPushHistoryContentProvider instance;
	private int version = 2;

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.obdera.chinaacc.phone.jpush.history");
	private JPushHistoryDbHelper historyHelper;

	@Override
	public boolean onCreate() {
		if (instance == null) {
			instance = this;
		}

		historyHelper = new JPushHistoryDbHelper(getContext(), version);

		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/jpush";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		if (CONTENT_URI.equals(uri)) {
			if (historyHelper == null) {
				historyHelper = new JPushHistoryDbHelper(getContext(), version);
			}
			SQLiteDatabase db = historyHelper.getReadableDatabase();
			if (selection == null) {
				selection = "package=?";
				// A caller-supplied selection replaces this filter entirely, so the query then
				// sees rows from every package.
				selectionArgs = new String[] { getContext().getPackageName() };
			}
			cursor = db.query("jpush_history", projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertUri = null;
		if (CONTENT_URI.equals(uri)) {
			// Fills defaults for missing columns: the current time in milliseconds, this app's
			// package and a state of false. Because the package is filled in, queries filtered by
			// package find the new row.
			if (!values.containsKey("date")) {
				values.put("date", System.currentTimeMillis());
			}
			if (!values.containsKey("package")) {
				values.put("package", getContext().getPackageName());
			}
			if (!values.containsKey("state")) {
				values.put("state", false);
			}
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			// "query" is the null-column hack column, which lets an empty set of values still
			// insert a row. A result of -1 means the insert failed, and this method then throws
			// IllegalArgumentException.
			long id = db.insert("jpush_history",
					"query", values);
			if (id > 0) {
				insertUri = Uri.withAppendedPath(CONTENT_URI,
						String.valueOf(id));
			}
			if (id < 0)

				throw new IllegalArgumentException("Unknown Uri");
			getContext().getContentResolver()
					.notifyChange(insertUri, null);
		}
		return insertUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int modify = 0;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			modify = db.delete("jpush_history",
					selection, selectionArgs);
			// Observers are notified only when at least one row changed.
			if (modify > 0) {
				getContext().getContentResolver()
						.notifyChange(uri, null);
			}
		}
		return modify;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int modify = 0;
		if (CONTENT_URI.equals(uri)) {
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			modify = db.update("jpush_history",
					values, selection, selectionArgs);
			if (modify > 0) {
				getContext().getContentResolver()
						.notifyChange(uri, null);
			}
		}
		return modify;
	}

}
