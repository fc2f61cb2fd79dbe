/*
 * A lazily created singleton over SafeDatabase. openDatabase fills the inherited database field
 * with a writable handle from UserDatabaseHelper, built on the application context.
 */
package com.obdera.yuanjian.database;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.database.SafeDatabase;

/**
 * 用户数据库
 */
public class UserDatabaseManager extends SafeDatabase {
	private static UserDatabaseManager instance = null;

	/**
	 * Synchronized so that two threads making the first call at once still share one instance.
	 */
	public static synchronized UserDatabaseManager getInstance() {
		if (instance == null) {
			instance = new UserDatabaseManager();
		}

		return instance;
	}

	@Override
	public void openDatabase() {
		database = new UserDatabaseHelper(BaseApplication.appContext).getWritableDatabase();
	}
}
