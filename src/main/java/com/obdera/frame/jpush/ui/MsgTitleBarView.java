/*
 * Title bar view that inflates its own layout into itself. It exposes setters for the title text,
 * for the right button's text, background and clicks, and for the left button's clicks. Both
 * constructors run initView, so the child fields are ready before any setter is called.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.ResId;
import com.obdera.ResLayout;
import com.obdera.util.ScreenUtil;

/**
 * 标题栏View封装
 * 
 */
public class MsgTitleBarView extends RelativeLayout {
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;

	public MsgTitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MsgTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Passing this as root attaches the inflated children directly to the bar, so view is the
		// bar itself and the lookups search its new children.
		View view = View.inflate(getContext(), ResLayout.msgTitleBar, this);
		titleView = (TextView) view.findViewById(ResId.titleView);
		leftButton = (TextView) view.findViewById(ResId.leftButton);
		rightButton = (TextView) view.findViewById(ResId.rightButton);
		// Widens the left button's touch target by 100 on each side through ScreenUtil.
		ScreenUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
	}

	public void setLeftOnClickListener(OnClickListener clickListener) {
		leftButton.setClickable(true);
		leftButton.setOnClickListener(clickListener);
	}

	public void setRightBtnBackgroundRes(int backgroundRes) {
		rightButton.setBackgroundResource(backgroundRes);
	}

	public void setRightBtnText(String text) {
		rightButton.setText(text);
	}

	public void setRightOnClickListener(OnClickListener clickListener) {
		rightButton.setClickable(true);
		rightButton.setOnClickListener(clickListener);
	}

	/**
	 * Also forces the title visible, whatever visibility the layout gave it.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setRightBtnText(int textId) {
		rightButton.setText(textId);
	}

	public void setTitle(int titleId) {
		titleView.setText(titleId);
		titleView.setVisibility(View.VISIBLE);
	}

}
