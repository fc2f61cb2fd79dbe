/*
 * Runs an update check as soon as a listener is set, because the setter simply calls start.
 */
package com.obdera.dlupdate;

import android.app.Activity;

/**
 * 启动时检查新版本, 设置监听即开始检查 (见 UpdateChecker)
 */
public class UpdateManager extends UpdateChecker {

	public UpdateManager(Activity activity, String from) {
		super(activity, from);
	}

	public void setUpdateListener(UpdateListener listener) {
		start(listener);
	}
}
