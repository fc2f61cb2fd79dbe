/*
 * Fragment-activity counterpart of BaseUIActivity. initConfig builds the same base_ui_activity
 * frame, adds a NavigationBar only when hasTitleBar returns true, and puts the subclass's
 * createContentView result in the content area. Title-bar clicks go by view id to onBarLeftClick
 * and onBarRightClick, which are both empty here. replaceFragment swaps fragments into any
 * container id, and the instance is registered with the default EventBus between onStart and
 * onStop.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.frame.activity.BaseFragmentActivity;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.frame.widget.LoadingView;
import com.obdera.yuanjian.phone.ui.widget.NavigationBar;
import com.pritaren.websocketclient.R;

import org.simple.eventbus.EventBus;

public abstract class BaseUIFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	protected LayoutInflater inflater;
	/** 标题栏 */
	protected NavigationBar titleBar;

	/** 加载等待界面 */
	private LoadingLayout loadingLayout;

	/** 加载失败界面 */
	protected LoadErrLayout loadErrLayout;

	private LoadingView loadingView;
	@SuppressLint("WrongViewCast")
	@Override
	protected void initConfig() {
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(com.obdera.webcast.R.layout.base_ui_activity, null);
		setContentView(view);
		// When a subclass returns false from hasTitleBar, titleBar stays null, so code that uses
		// titleBar must handle that case.
		if (hasTitleBar()) {
			LinearLayout ll_titlebar = view.findViewById(com.obdera.webcast.R.id.titlebarLayout);
			titleBar = new NavigationBar(this);
			View bar = titleBar.getView();
			ll_titlebar.addView(bar);
			titleBar.setClickListeners(clickListener);
		}
		loadErrLayout = view.findViewById(com.obdera.webcast.R.id.loaderror_layout);
		loadingLayout = view.findViewById(com.obdera.webcast.R.id.cl_loading_progress);
		loadingView = view.findViewById(com.obdera.webcast.R.id.pb_loading);
		RelativeLayout contentLayout = view.findViewById(com.obdera.webcast.R.id.contentLayout);
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View contentView = createContentView();
		contentLayout.addView(contentView, contentLp);
	}

	/**
	 * Ignores a null fragment. Otherwise it removes whatever the container resId holds and adds
	 * the new fragment in one committed transaction.
	 */
	protected void replaceFragment(int resId,Fragment fragment){
		if(fragment!=null) {
			getSupportFragmentManager().beginTransaction().replace(resId,fragment).commit();
		}
	}

	/**
	 * Override to return false for pages without a title bar; initConfig reads it once.
	 */
	protected boolean hasTitleBar() {
		return true;
	}

	protected abstract View createContentView();

	/**
	 * Separate from the onClick this class implements: this listener serves only the title bar and
	 * dispatches by id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.bar_left) {
				onBarLeftClick();
			} else if (id == com.obdera.webcast.R.id.bar_right) {
				onBarRightClick();
			}
		}
	};

	// 左部按钮热点事件处理,如果子类不需要响应则不要复写该方法
	protected void onBarLeftClick() {
	}

	// 右部按钮热点事件处理,如果子类不需要响应则不要复写该方法
	protected void onBarRightClick() {
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Empty handler required by View.OnClickListener. A subclass can register the activity itself
	 * as a listener and override this method.
	 */
	@Override
	public void onClick(View view) {

	}
}
