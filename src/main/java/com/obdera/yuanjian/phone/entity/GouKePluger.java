/*
 * Entry that opens SelfCourseActivity in a new task from the application context and logs "s105".
 * The exam and extracurricular entries use the same event id, and the install and news hooks here
 * are empty.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.pay.view.SelfCourseActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 * 
 * 购课入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class GouKePluger extends Pluger {

	public GouKePluger(String name, String path) {
		super();
		this.name = name;
		this.path = path;
		this.imageResource = R.drawable.home_shop;
	}

	@Override
	public void start(Context act) {
		Intent intent;
		intent = new Intent(ModelApplication.instance, SelfCourseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ModelApplication.instance.startActivity(intent);
		ActionTracker.onEvent(act, "s105");
	}

	@Override
    public void Install() {
    }
    @Override
    public void CheckHasNew() {
    }
}
