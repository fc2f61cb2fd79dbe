/*
 * Extends the BaseActivity sequence: initData runs before initViews, and after every base hook has
 * run, initLoad, initFragments and initFragment follow. On destroy the wait dialog is dismissed
 * before the base release hooks.
 */
package com.obdera.frame.activity;

import android.os.Bundle;

/**
 * 含 Fragment 的 Activity 基类: 在 BaseActivity 的初始化步骤之后调用 initLoad 开始加载,
 * 再调用 initFragments / initFragment 放入页面; 销毁时关闭等待框
 */
public abstract class BaseFragmentActivity extends BaseActivity {

	@Override
	protected boolean readsDataBeforeViews() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLoad();
		initFragments();
		initFragment();
	}

	/** 界面初始化完成后加载数据 */
	protected void initLoad() {
	}

	/** 放入页面 */
	protected void initFragments() {
	}

	protected void initFragment() {
	}

	protected void showWaitDialog() {
	}

	protected void dismissWaitDialog() {
	}

	@Override
	protected void onDestroy() {
		dismissWaitDialog();
		super.onDestroy();
	}
}
