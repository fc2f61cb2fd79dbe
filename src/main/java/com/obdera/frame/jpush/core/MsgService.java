/*
 * Caches push messages for the current package in the jpush_history table through JpushDbHelper at
 * version 2. saveMsgList replaces the package's rows with a fresh server list, getMsgList reads
 * them back newest first, and setRead changes one message's state column. Each call opens the
 * database anew through open, and a null context falls back to BaseApplication.appContext, which
 * must already be set.
 */
package com.obdera.frame.jpush.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.jpush.bean.MsgInfo;
import com.obdera.frame.jpush.ui.JpushDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息缓存, 保存在推送历史表 jpush_history 中 (本应用包名的记录)
 */
public class MsgService {

	private static final int DB_VERSION = 2;
	private static final String TABLE = "jpush_history";

	private static SQLiteDatabase open(Context context) {
		Context c = context != null ? context : BaseApplication.appContext;
		// The helper gets the application context, so it never holds on to an Activity.
		return new JpushDbHelper(c.getApplicationContext(), DB_VERSION).getWritableDatabase();
	}

	private static String packageName(Context context) {
		Context c = context != null ? context : BaseApplication.appContext;
		return c.getPackageName();
	}

	/** 按推送时间倒序的消息 */
	public static ArrayList<MsgInfo> getMsgList(Context context) {
		// Any query or read failure is printed, and the rows read so far are returned, so callers
		// always get a list, possibly empty.
		ArrayList<MsgInfo> list = new ArrayList<MsgInfo>();
		Cursor cursor = null;
		try {
			// Only this package's rows are read, sorted by pushDate as text; descending text order
			// means newest first only while all pushDate strings share one sortable format.
			cursor = open(context).query(TABLE,
					new String[] { "msg_id", "title", "message", "url", "pushCategory", "categoryName",
							"pushDate", "pushStyle", "publisher", "state" },
					"package=?", new String[] { packageName(context) }, null, null, "pushDate desc");
			while (cursor.moveToNext()) {
				MsgInfo info = new MsgInfo();
				info.setMsgId(cursor.getString(0));
				info.setTitle(cursor.getString(1));
				info.setMessage(cursor.getString(2));
				info.setUrl(cursor.getString(3));
				info.setPushCategory(cursor.getString(4));
				info.setCategoryName(cursor.getString(5));
				info.setPushDate(cursor.getString(6));
				info.setPushStyle(cursor.getString(7));
				info.setPublisher(cursor.getString(8));
				// A state of 1 means read; any other value, including a null read as 0, means
				// unread.
				info.setRead(cursor.getInt(9) == 1);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 用服务器返回的列表替换缓存, 已读状态保留 */
	public static void saveMsgList(Context context, List<MsgInfo> msgList) {
		SQLiteDatabase db = open(context);
		String pkg = packageName(context);
		// Read ids are collected before the delete, which wipes the only record of what was read.
		// Example: cache A (read) and B (unread), new list A and C; after saving, A stays read and
		// C is unread.
		ArrayList<String> readIds = new ArrayList<String>();
		for (MsgInfo old : getMsgList(context)) {
			if (old.isRead() && old.getMsgId() != null) {
				readIds.add(old.getMsgId());
			}
		}
		// The delete and all the inserts share one transaction, so a failure midway rolls back to
		// the previous cache instead of leaving it half empty.
		db.beginTransaction();
		try {
			db.delete(TABLE, "package=?", new String[] { pkg });
			// msgList must not be null.
			for (MsgInfo info : msgList) {
				ContentValues values = new ContentValues();
				values.put("package", pkg);
				values.put("msg_id", info.getMsgId());
				values.put("title", info.getTitle());
				values.put("message", info.getMessage());
				values.put("url", info.getUrl());
				values.put("pushCategory", info.getPushCategory());
				values.put("categoryName", info.getCategoryName());
				values.put("pushDate", info.getPushDate());
				values.put("pushStyle", info.getPushStyle());
				values.put("publisher", info.getPublisher());
				values.put("state", readIds.contains(info.getMsgId()) ? 1 : 0);
				// date records when each row was written, not when the message was pushed.
				values.put("date", System.currentTimeMillis());
				db.insert(TABLE, null, values);
			}
			// Without this mark, endTransaction rolls back everything.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void setRead(Context context, MsgInfo info, boolean read) {
		if (info == null) {
			return;
		}
		// The in-memory object is updated even if no row matches.
		info.setRead(read);
		ContentValues values = new ContentValues();
		values.put("state", read ? 1 : 0);
		open(context).update(TABLE, values, "package=? and msg_id=?",
				new String[] { packageName(context), String.valueOf(info.getMsgId()) });
	}
}
