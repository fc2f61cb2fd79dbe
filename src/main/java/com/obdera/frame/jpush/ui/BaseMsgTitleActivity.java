/*
 * Activity base that puts a title bar above a content area and sends every setContentView call
 * into that area instead of replacing the window content. onCreate installs the frame layout and
 * wires the left title button to finish the activity. Subclasses must therefore call
 * super.onCreate before their own setContentView, or contentContainer is still null.
 */
package com.obdera.frame.jpush.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obdera.ResId;
import com.obdera.ResLayout;

/**
 * 带标题栏的基础Activity
 * 
 */
public class BaseMsgTitleActivity extends FragmentActivity {

	protected MsgTitleBarView titleBar;

	private FrameLayout contentContainer;
	private View bodyView;
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before any content is set, since window features cannot be requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly because this class's setContentView only adds to
		// contentContainer, which is not yet found at this point.
		super.setContentView(ResLayout.msgTitleActivity);
		titleBar = (MsgTitleBarView) findViewById(ResId.titleBar);
		contentContainer = (FrameLayout) findViewById(ResId.contentContainer);
		bodyView = findViewById(ResId.bodyView);
		titleBar.setLeftOnClickListener(backClickListener);

	}

	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		if (view != null) {
			contentContainer.addView(view);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			contentContainer.addView(view);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view != null) {
			contentContainer.addView(view, params);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}
}
