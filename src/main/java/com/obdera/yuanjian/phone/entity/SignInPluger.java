/*
 * Defines an entry whose start first logs "start" through a SceneLogger and then branches on
 * PageExtra.isTeacher(). Teachers get tracker event "t100" and SignRecordActivity; everyone else
 * gets "a100" and SignInActivity.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.sence.log.SceneLogger;
import com.obdera.yuanjian.sign.SignInActivity;
import com.obdera.yuanjian.sign.SignRecordActivity;
import com.statistics.event.ActionTracker;

public class SignInPluger extends Pluger {
	public SignInPluger(String name, String path) {
		this.name = name;
		this.path = path;
		setImageResource(R.drawable.home_xsqd);
	}

	@Override
	public void start(Context context) {
		SceneLogger sLogger = new SceneLogger(context);
		sLogger.log("start");
		// The role is read on each start, so the branch follows whatever PageExtra reports at the
		// moment of the tap.
		if (PageExtra.isTeacher()) {
			// 签到 老师
			ActionTracker.onEvent(context, "t100");
			Intent intent = new Intent(BaseApplication.appContext,
					SignRecordActivity.class);
			// Both branches launch through the application context rather than an activity, so
			// each needs the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.appContext.startActivity(intent);
		} else {
			// 签到 学生
			ActionTracker.onEvent(context, "a100");
			Intent intent = new Intent(BaseApplication.appContext, SignInActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.appContext.startActivity(intent);
		}
	}

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void Install() {
	}

}
