/*
 * Entry that opens NoticeActivity in a new task and logs "a200". Its CheckHasNew asks NewsChecker
 * for unread notices and reports through the inherited checkNewInterface.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.notice.NewsChecker;
import com.obdera.yuanjian.notice.NoticeActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 * 
 * 公告入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class NoticePluger extends Pluger {
	
	private NewsChecker noticeRequest;
	private long lastRequestTime = 0;
	public NoticePluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.setImageResource(R.drawable.home_xxgl);
    }

    @Override
    public void start(final Context act) {
        Intent intent;
        intent= new Intent(ModelApplication.instance, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModelApplication.instance.startActivity(intent);
        ActionTracker.onEvent(act, "a200");
    }
    @Override
    public void Install() {
    }
    @Override
    public void CheckHasNew() {
    	long currentTime = System.currentTimeMillis();
		// Runs only for students and only more than 1000 ms after the last request. It uses
		// checkNotice rather than checkTaskNews, and the checker receives checkNewInterface once,
		// when it is first created.
		if(currentTime - lastRequestTime > 1000 && !PageExtra.isTeacher() ){
			if(noticeRequest == null){
				noticeRequest = new NewsChecker();
				noticeRequest.setCheckNewInterface(checkNewInterface);
			}
			noticeRequest.checkNotice(ModelApplication.instance);
			lastRequestTime = currentTime;
		}
    }


    
}
