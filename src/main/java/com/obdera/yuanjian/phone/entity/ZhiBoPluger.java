/*
 * Defines an entry that opens LivePlayerListActivity. start copies the session id, user id, user
 * name and domain from PageExtra into the static Global fields, launches through the application
 * context in a new task, and records "s105".
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.webcast.consts.Global;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.liveplayermodule.view.activity.LivePlayerListActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

public class ZhiBoPluger extends Pluger {

	public ZhiBoPluger(String name, String path) {
		this.name = name;
		this.path = path;
		imageResource = R.drawable.home_live;
	}

	@Override
	public void start(Context context) {
		Intent intent = new Intent(ModelApplication.appContext,
				LivePlayerListActivity.class);
		// These fields are rewritten on every launch, so Global holds the current session's values
		// whenever this entry is used.
		Global.sid = PageExtra.getSid();
		Global.userId = PageExtra.getUid();
		Global.userName = PageExtra.getUserName();
		Global.domain = PageExtra.getdomain();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ModelApplication.appContext.startActivity(intent);
		// 直播统计
		ActionTracker.onEvent(context, "s105");
	}

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void Install() {
	}

}
