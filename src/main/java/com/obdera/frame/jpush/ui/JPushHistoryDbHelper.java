/*
 * Subclass of JpushDbHelper that passes the context and version straight through and adds nothing.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;

/**
 * 推送历史数据库 (表 jpush_history), 见 JpushDbHelper
 */
public class JPushHistoryDbHelper extends JpushDbHelper {

	public JPushHistoryDbHelper(Context context, int version) {
		super(context, version);
	}
}
