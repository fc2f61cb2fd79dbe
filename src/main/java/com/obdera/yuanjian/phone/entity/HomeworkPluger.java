/*
 * Entry for homework. start opens the teacher or student homework list. CheckHasNew polls
 * NewsChecker for task news, for students only and at most once per 1000 ms, and reports to
 * checkHomeWorkNewsInterface.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.notice.NewsChecker;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.second.homework.student.StudentHomeworkAct;
import com.obdera.yuanjian.second.homework.teacher.list.TeacherHomeworkAct;
import com.statistics.event.ActionTracker;

/**
 * 
 * 作业入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class HomeworkPluger extends Pluger {
	private long lastRequestTime = 0;
	private NewsChecker noticeRequest;
	
	public HomeworkPluger(String name,String path) {
		super();
		this.name = name;
		this.path = path;
		this.setImageResource(R.drawable.home_zy);
	}

	@Override
	public void start(Context act) {
		// Cleared on every start for both roles. ExamPluger sets it to true on its student path.
		ModelApplication.isFromExam = false;
		Intent intent;
		if (PageExtra.isTeacher()) {
			ActionTracker.onEvent(act, "t104");
			intent = new Intent(ModelApplication.instance, TeacherHomeworkAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// The "isHomeWork" flag is stored only for students, before the launch.
			AppConfigManager.getInstance().putBoolean("isHomeWork", true);
			ActionTracker.onEvent(act, "s104");
			intent = new Intent(ModelApplication.instance, StudentHomeworkAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ModelApplication.instance.startActivity(intent);
	}

	@Override
    public void Install() {
    }
    
	@Override
	public void CheckHasNew() {
		long currentTime = System.currentTimeMillis();
		// Same throttle as ExamPluger, but with its own lastRequestTime, so the two entries don't
		// block each other. checkTaskNews is the same call used there; only the listener differs,
		// and it is wired once when the checker is created.
		if(currentTime - lastRequestTime > 1000 && !PageExtra.isTeacher() ){
			if(noticeRequest == null){
				noticeRequest = new NewsChecker();
				noticeRequest.setCheckNewInterface(checkHomeWorkNewsInterface);
			}
			noticeRequest.checkTaskNews(ModelApplication.instance);
			lastRequestTime = currentTime;
		}
	}
}
