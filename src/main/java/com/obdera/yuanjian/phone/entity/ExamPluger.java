/*
 * Entry for the exam module. start records "isExam" in AppConfigManager and opens the teacher or
 * student exam screen. CheckHasNew asks NewsChecker for task news, for students only and
 * throttled, and reports through checkExamNewsInterface.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.ui.ExamStuActivity;
import com.obdera.yuanjian.exam.ui.ExamTeaActivity;
import com.obdera.yuanjian.notice.NewsChecker;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 * 
 * 考试入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class ExamPluger extends Pluger {
	/**
	 * 0 means no request has been made yet, so the first student call always passes the 1000 ms
	 * throttle.
	 */
	private long lastRequestTime = 0;
	private NewsChecker noticeRequest;
	
	public ExamPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.imageResource=R.drawable.home_ks;
    }

    @Override
    public void start(Context act) {
        AppConfigManager.getInstance().putBoolean("isExam", true);
        if (PageExtra.isTeacher()) {
            Intent intent;
            intent = new Intent(ModelApplication.instance,
                    ExamTeaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ModelApplication.instance.startActivity(intent);
            ActionTracker.onEvent(act, "t105");
        } else {
            Intent intent = new Intent(ModelApplication.instance,
                    ExamStuActivity.class);
            // Only the student path sets isFromExam to true, and HomeworkPluger resets it to
            // false.
            ModelApplication.isFromExam = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ModelApplication.instance.startActivity(intent);
            ActionTracker.onEvent(act, "s105");
        }
    }
    @Override
    public void Install() {
    }
    @Override
    public void CheckHasNew() {
    	long currentTime = System.currentTimeMillis();
		// Throttle example: calls at 10000, 10500 and 11200 ms send requests only at 10000 and
		// 11200, because a 500 ms gap is not above 1000. Teachers never trigger a request.
		if(currentTime - lastRequestTime > 1000 && !PageExtra.isTeacher() ){
			// The checker is created once and given checkExamNewsInterface at that moment, so
			// later changes to that field are not passed on to it.
			if(noticeRequest == null){
				noticeRequest = new NewsChecker();
				noticeRequest.setCheckNewInterface(checkExamNewsInterface);
			}
			noticeRequest.checkTaskNews(ModelApplication.instance);
			lastRequestTime = currentTime;
		}
    }
}
