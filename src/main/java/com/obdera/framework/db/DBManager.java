/*
 * Closes the shared CourseDbHelper so that it reopens on next use; one lazily created instance
 * serves all callers.
 */
package com.obdera.framework.db;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.course.data.CourseDbHelper;

/**
 * 数据库出现只读错误时关闭课程数据库, 下次使用时重新打开
 */
public class DBManager {

	private static DBManager instance;

	public static synchronized DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	/**
	 * Synchronized, so two closes never overlap. Nothing happens before BaseApplication.appContext
	 * is set, and errors are only logged, so callers never see an exception.
	 */
	public synchronized void reCreateDatabase() {
		try {
			if (BaseApplication.appContext != null) {
				CourseDbHelper.getInstance(BaseApplication.appContext).close();
			}
		} catch (Exception e) {
			Logger2.error("DBManager", e.toString());
		}
	}
}
