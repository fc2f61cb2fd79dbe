/*
 * Posts one delayed task in onPostCreate, after the base onCreate hooks, and removes it in
 * onDestroy so onSplashFinished never runs for a destroyed screen; the task also skips it while
 * the activity is finishing.
 */
package com.obdera.frame.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 启动页基类: 界面显示 splashDuration 毫秒后调用 onSplashFinished
 */
public abstract class BaseSplashActivity extends BaseActivity {

	/** 启动页显示时长(毫秒), 子类可在 onCreate 中修改 */
	public static int splashDuration = 2000;

	private final Handler splashHandler = new Handler(Looper.getMainLooper());
	private boolean splashPosted = false;

	private final Runnable splashTask = new Runnable() {
		@Override
		public void run() {
			if (!isFinishing()) {
				onSplashFinished();
			}
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Keeps a second timer from being posted.
		if (!splashPosted) {
			splashPosted = true;
			splashHandler.postDelayed(splashTask, splashDuration);
		}
	}

	/** 启动页结束 */
	protected abstract void onSplashFinished();

	@Override
	protected void onDestroy() {
		splashHandler.removeCallbacks(splashTask);
		super.onDestroy();
	}
}
