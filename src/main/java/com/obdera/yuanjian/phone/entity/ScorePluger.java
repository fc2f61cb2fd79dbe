/*
 * Defines an entry that opens ScoreMangerActivity through the application context in a new task
 * and then records tracker event "800". The constructor stores name and path and sets the icon,
 * and the check and install hooks are empty.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.score.ScoreMangerActivity;
import com.statistics.event.ActionTracker;

public class ScorePluger extends Pluger {
	public ScorePluger(String name, String path) {
		this.name = name;
		this.path = path;
		setImageResource(R.drawable.phone_sy_cjgl);
	}

	@Override
	public void start(Context context) {
		Intent intent = new Intent(BaseApplication.appContext, ScoreMangerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.appContext.startActivity(intent);
		// 成绩管理统计
		ActionTracker.onEvent(context, "800");
	}

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void Install() {
	}

}
