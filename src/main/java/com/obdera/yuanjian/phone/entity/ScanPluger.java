/*
 * Defines a home-screen entry whose start opens ScanCodeActivity in a new task, and whose check
 * and install hooks do nothing.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.ScanCodeActivity;

public class ScanPluger extends Pluger {	
	public ScanPluger(String name, String path) {
		this.name = name;
		this.path = path;
		imageResource = R.drawable.home_huodong;
	}
	
	@Override
	public void start(Context context) {
		Intent intent = new Intent(ModelApplication.appContext,ScanCodeActivity.class);
		// Launching through the application context instead of an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ModelApplication.appContext.startActivity(intent);
	}

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void Install() {
		
	}

}
