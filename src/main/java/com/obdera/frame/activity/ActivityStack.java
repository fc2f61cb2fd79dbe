/*
 * Keeps a process-wide, lock-guarded list of activities in the order they were added, plus the one
 * last marked current, all through weak references so the list never keeps a destroyed activity in
 * memory. Cleared references are skipped by getActivities and pruned by removeActivity, and the
 * finish helpers act on the snapshot getActivities returns.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用的 Activity 栈, 按打开顺序保存 (弱引用)
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	private WeakReference<Activity> current;

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/** 入栈, 已在栈中则不重复添加 */
	public synchronized void addActivity(Activity activity) {
		// Null is ignored, and the same instance is never added twice.
		if (activity == null || contains(activity)) {
			return;
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	/** 出栈 (不关闭) */
	public synchronized void removeActivity(Activity activity) {
		Iterator<WeakReference<Activity>> it = activities.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			// Also drops references whose activity has been collected.
			if (a == null || a == activity) {
				it.remove();
			}
		}
		if (current != null && current.get() == activity) {
			current = null;
		}
	}

	public synchronized boolean contains(Activity activity) {
		for (WeakReference<Activity> ref : activities) {
			if (ref.get() == activity) {
				return true;
			}
		}
		return false;
	}

	/** 栈中只剩该 Activity */
	public synchronized boolean isLastActivity(Activity activity) {
		// Counts only live activities, so collected entries cannot block a true result.
		List<Activity> alive = getActivities();
		return alive.size() == 1 && alive.get(0) == activity;
	}

	/** 关闭时是否需要回到首页 */
	public boolean shouldReturnToMain(Activity activity) {
		return isLastActivity(activity);
	}

	/** 出栈并关闭该 Activity, 打开应用的启动页 */
	public void returnToMain(Activity activity) {
		// Removed first, so the stack no longer lists it when the launch activity is created; with
		// no launch intent the activity is still finished.
		removeActivity(activity);
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent != null) {
			activity.startActivity(intent);
		}
		activity.finish();
	}

	/** 关闭栈中除 keep 类以外的所有 Activity */
	public void finishActivities(Class<?> keep) {
		// Iterates a copy, so finish callbacks that change the stack cannot disturb the loop; a
		// null keep finishes every live activity.
		for (Activity activity : getActivities()) {
			if (keep == null || !keep.isInstance(activity)) {
				activity.finish();
			}
		}
	}

	public void finishAll() {
		finishActivities(null);
	}

	public synchronized void setCurrentActivity(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}

	/** 当前显示的 Activity, 没有则为栈顶 */
	public synchronized Activity getCurrentActivity() {
		Activity activity = current == null ? null : current.get();
		if (activity != null) {
			return activity;
		}
		// Falls back to the most recently added live activity when none is marked current or the
		// marked one was collected.
		List<Activity> alive = getActivities();
		return alive.isEmpty() ? null : alive.get(alive.size() - 1);
	}

	public synchronized List<Activity> getActivities() {
		List<Activity> list = new ArrayList<Activity>();
		for (WeakReference<Activity> ref : activities) {
			Activity a = ref.get();
			if (a != null) {
				list.add(a);
			}
		}
		return list;
	}
}
