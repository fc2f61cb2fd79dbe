/*
 * Defines an entry that opens MyTaskActivity and polls a NewsChecker for new tasks. start records
 * "b100", clears ModelApplication.hasNewTask and launches in a new task. CheckHasNew registers
 * checkExamNewsInterface on a lazily built checker and sends at most one request per second.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.notice.NewsChecker;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.ui.MyTaskActivity;
import com.statistics.event.ActionTracker;

public class TaskPluger extends Pluger {

	private long lastRequestTime = 0;
	private NewsChecker noticeRequest;

	public TaskPluger(String name, String path) {
		this.name = name;
		this.path = path;
		imageResource = R.drawable.home_rw;
	}

	@Override
	public void start(Context context) {
		ActionTracker.onEvent(context, "b100");
		// The flag is cleared before the launch, so the pending-task state is reset as soon as the
		// user opens the list.
		ModelApplication.hasNewTask = false;
		Intent intent = new Intent(BaseApplication.appContext, MyTaskActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.appContext.startActivity(intent);
	}

	@Override
	public void CheckHasNew() {
		long curTime = System.currentTimeMillis();
		// The check is skipped for teachers and for calls within 1000 ms of the last sent request.
		// The checker is created once and reused, and lastRequestTime advances only when a request
		// is sent.
		if (curTime - lastRequestTime > 1000 && !PageExtra.isTeacher()) {
			if (noticeRequest == null) {
				noticeRequest = new NewsChecker();
				noticeRequest.setListener(checkExamNewsInterface);
			}
			noticeRequest.check(ModelApplication.appContext);
			lastRequestTime = curTime;
		}
	}

	@Override
	public void Install() {
	}

}
