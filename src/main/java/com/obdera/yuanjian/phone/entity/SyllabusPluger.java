/*
 * Defines an entry that opens SyllabusActivity and passes the current session fields from
 * PageExtra as extras. The constructor sets the name and icon, start hands straight to
 * startSyllabusAct, and the check and install hooks are empty.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.syllabus.ui.SyllabusActivity;

public class SyllabusPluger extends Pluger {
	private String plugfile = "school-syllabus.apk";

	public SyllabusPluger(String name, String path) {
		this.name = name;
		imageResource = R.drawable.home_kb;
	}

	@Override
	public void start(Context context) {
		// 插件直接加载
			startSyllabusAct(context);
	}

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void Install() {
	}

	/**
	 * Copies uid, class id, school id, token, long time and role from PageExtra at the moment of
	 * launch, so the activity receives the values current when tapped. It starts from the caller's
	 * context with the new-task flag.
	 */
	private void startSyllabusAct(Context context) {
		Intent intent = new Intent(context, SyllabusActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uid", PageExtra.getUid());
		intent.putExtra("classID", PageExtra.getClassId());
		intent.putExtra("schoolID", PageExtra.getSchoolId());
		intent.putExtra("token", PageExtra.getToken());
		intent.putExtra("longTime", PageExtra.getLongTime());
		intent.putExtra("isTeacher", PageExtra.isTeacher());
		context.startActivity(intent);
	}

}
