/*
 * Static shortcuts to the ActivityStack singleton. add is a second name for addActivity, and each
 * Activity added should be removed through removeActivity when it ends.
 */
package com.obdera.frame.tool;

import android.app.Activity;

import com.obdera.frame.activity.ActivityStack;

/**
 * 收集打开的 Activity, 保存在应用的 ActivityStack 中
 */
public class ActivityCollector {

	public static void addActivity(Activity activity) {
		ActivityStack.getInstance().addActivity(activity);
	}

	public static void add(Activity activity) {
		addActivity(activity);
	}

	public static void removeActivity(Activity activity) {
		ActivityStack.getInstance().removeActivity(activity);
	}
}
