/*
 * Entry for paperless student exams that opens ExamPaperActivity in a new task from the
 * application instance and logs "500". Unlike ExamPluger, it sets no config flag and opens the
 * same screen for every role.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.ui.ExamPaperActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 *
 * 学生无纸化考试入口<每个模块的插件入口>继承自Pluger
 *
 */
public class NoPaperPluger extends Pluger {

	public NoPaperPluger(String name, String path) {
		super();
		this.name = name;
		this.path = path;
		this.imageResource =  R.drawable.icon_wzh;
	}

	@Override
	public void start(Context act) {
		Intent intent = new Intent(ModelApplication.instance,
				ExamPaperActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ModelApplication.instance.startActivity(intent);
		ActionTracker.onEvent(act, "500");
	}
	@Override
	public void Install() {
	}
	@Override
	public void CheckHasNew() {
	}
}
