/*
 * Defines an entry that opens LearnRecordActivity for non-teachers and polls a NewsChecker for new
 * content. start does nothing for teachers; for others it records "s100", sets
 * ModelApplication.fromModule and launches in a new task. CheckHasNew builds its checker lazily
 * and throttles requests by time.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.notice.NewsChecker;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.ui.LearnRecordActivity;
import com.statistics.event.ActionTracker;

public class StudyRecordPluger extends Pluger {
	/**
	 * Milliseconds of the last sent check; starting at 0 lets the first call through.
	 */
	private long lastRequestTime = 0;
	private NewsChecker noticeRequest;

	public StudyRecordPluger(String name, String path) {
		this.name = name;
		this.path = path;
		setImageResource(R.drawable.home_ktjl);
	}

	@Override
	public void start(Context context) {
		if (!PageExtra.isTeacher()) {
			// 课堂记录
			ActionTracker.onEvent(context, "s100");
			Intent intent = new Intent(ModelApplication.appContext,
					LearnRecordActivity.class);
			ModelApplication.fromModule = "ketangjilu";
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ModelApplication.appContext.startActivity(intent);
		}
	}

	@Override
	public void CheckHasNew() {
		long curTime = System.currentTimeMillis();
		// Allows at most one request per second: after a check at 1000 ms, a call at 1500 ms is
		// skipped (500 is not over 1000) and one at 2001 ms is sent. Teachers never trigger a
		// check, and the timestamp only moves when a request goes out.
		if (curTime - lastRequestTime > 1000 && !PageExtra.isTeacher()) {
			if (noticeRequest == null) {
				noticeRequest = new NewsChecker();
				noticeRequest.setListener(checkPreviewNewsInterface);
			}
			noticeRequest.check(ModelApplication.appContext);
			lastRequestTime = curTime;
		}
	}

	@Override
	public void Install() {

	}

}
