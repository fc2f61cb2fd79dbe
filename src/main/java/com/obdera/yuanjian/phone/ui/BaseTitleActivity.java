/*
 * Base activity for screens that share one title-bar layout. onCreate registers the instance with
 * two activity trackers, sets the title_bar_activity layout and binds its title text, left and
 * right buttons and bar view. Subclasses read those views through the getters, set the title with
 * setTitle, and put fragments into the layout's container with addFragment or replaceFragment. The
 * lifecycle hooks inherited from BaseFragmentActivity are empty here. onDestroy removes the
 * instance from the application's activity manager.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseFragmentActivity;
import com.obdera.frame.tool.ActivityCollector;
import com.obdera.util.ScreenUtil;
import com.pritaren.websocketclient.R;

/**
 * 基类Activity 封装了ActionBar 增加了ActionBar的设置方法
 *
 */

public class BaseTitleActivity extends BaseFragmentActivity {

	/**
	 * ActionBar标题栏 TextView
	 */
	private TextView titleView;
	/**
	 * ActionBar标题栏左边按钮
	 */
	private TextView leftButton;
	/**
	 * ActionBar标题栏右边按钮
	 */
	private TextView rightButton;

	/**
	 * 标题栏
	 */
	private View navigationBar;

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Hides the soft keyboard by passing the focused view's window token to the input method
		// manager. It returns early when no view has focus, because then there is no token to use.
		View focusView = getCurrentFocus();
		if (focusView == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 初始化头部标题
	 */
	private void bindTitleBar() {
		// Called only from onCreate after setContentView, because these lookups need the inflated
		// title-bar layout.
		titleView = findViewById(R.id.bar_title);
		rightButton = findViewById(com.obdera.webcast.R.id.bar_right);
		leftButton = findViewById(R.id.bar_left);
		navigationBar = findViewById(R.id.navigation_bar);
		// Removes the bar's background drawable, so whatever lies behind the bar shows through.
		navigationBar.setBackgroundDrawable(null);

		// The layout may have no left button, so the click handling and the larger touch area are
		// set only when the button is found.
		if (leftButton != null) {
			leftButton.setCompoundDrawablePadding(10);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts only when the button is actually shown on screen, so a hidden back
					// button cannot close the page.
					if (v.isShown()) {
						finish();
						// Called after finish; it does nothing if no view holds focus, because
						// getCurrentFocus then returns null.
						hideKeyboard();
					}
				}
			});
			ScreenUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		}
	}

	/**
	 * Ignores a null fragment. add places the fragment on top of whatever the container already
	 * holds, while replaceFragment first removes the container's current fragments.
	 */
	protected void addFragment(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().add(com.obdera.webcast.R.id.container, fragment).commit();
		}
	}

	public TextView getLeftButton() {
		return leftButton;
	}

	public View getNavigationBar() {
		return navigationBar;
	}

	public TextView getRightButton() {
		return rightButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	protected void replaceFragment(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(com.obdera.webcast.R.id.container, fragment).commit();
		}
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		((BaseApplication) getApplication()).getActivityManager().addActivity(this);
		// The title-bar layout is set here, before any subclass setup, so bindTitleBar and the
		// getters find its views.
		setContentView(com.obdera.webcast.R.layout.title_bar_activity);
		bindTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initConfig() {

	}

	@Override
	protected void initOthers() {

	}

	/* 设置Activity名字
	 *
	 */
	@Override
	public void setTitle(CharSequence text) {
		// Overrides the framework title so the text goes into the custom title view. Before
		// bindTitleBar runs, or when the layout has no bar_title, the call does nothing.
		if (titleView != null) {
			titleView.setText(text);
		}
	}
}
