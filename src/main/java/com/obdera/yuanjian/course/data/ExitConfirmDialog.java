/*
 * A centred exit confirmation built in code: a login notice, a hint about unsent listening
 * records, a divider, then a row with cancel and exit buttons. The hint stays hidden until
 * showHint() is called. onCreate builds the ExitConfirmView, sets the window width to three
 * quarters of the display width and makes cancel dismiss by default. The setters and
 * getContentView go through that view, so they need show() to have run onCreate first.
 */
package com.obdera.yuanjian.course.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.util.NetworkUtil;
import com.obdera.frame.widget.BaseDialog;
import com.obdera.frame.widget.BaseLinearLayout;
import com.obdera.webcast.R;

/**
 * 退出确认对话框
 * 
 */
public class ExitConfirmDialog extends BaseDialog {
	private Context context;
	private ExitConfirmView contentView;

	public ExitConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Overrides the dismiss handler from onCreate; if tapping cancel should close the dialog, l
	 * must dismiss it itself.
	 */
	public void setCancelListener(android.view.View.OnClickListener l) {
		contentView.cancelButton.setOnClickListener(l);
	}

	/**
	 * Exit has no default handler, so tapping it does nothing until this is set.
	 */
	public void setExitListener(android.view.View.OnClickListener l) {
		contentView.exitButton.setOnClickListener(l);
	}

	/**
	 * Null before onCreate. After show(), callers use it to change texts or to call showHint().
	 */
	public ExitConfirmView getContentView() {
		return contentView;
	}

	public class ExitConfirmView extends BaseLinearLayout {

		public TextView messageView;
		public TextView hintView;
		public TextView cancelButton;
		public TextView exitButton;

		public ExitConfirmView(Context context) {
			super(context);
		}

		private void addDivider(Context context) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
			divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			addView(divider);
		}

		private void addMessage(Context context) {
			messageView = new TextView(context);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(Color.BLACK);
			messageView.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
			messageView.setPadding(0, scaleSize(15), 0, scaleSize(15));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleSize(25);
			params.rightMargin = scaleSize(25);
			params.bottomMargin = scaleHeight(10);
			params.topMargin = scaleHeight(10);
			messageView.setLayoutParams(params);
			addView(messageView);
		}

		@Override
		protected void initViews(Context context) {
			super.initViews(context);
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.course_exit_dialog_bg);
			addMessage(context);
			addHintView(context);
			addDivider(context);
			addButtons(context);
		}

		protected void addButtons(Context context) {
			LinearLayout container = new LinearLayout(context);
			container.setOrientation(LinearLayout.HORIZONTAL);

			cancelButton = new TextView(context);
			cancelButton.setGravity(Gravity.CENTER);
			cancelButton.setTextColor(Color.parseColor("#000000"));
			cancelButton.setText("取消");
			cancelButton.setPadding(0, scaleSize(12), 0, scaleSize(12));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			cancelButton.setLayoutParams(params);

			exitButton = new TextView(context);
			// Unlike the hard-coded colours elsewhere, these come from app resources, so theme
			// changes to R.color.white or R.color.common_gb_green reach this button.
			exitButton.setBackgroundColor(getResources().getColor(R.color.white));
			exitButton.setGravity(Gravity.CENTER);
			exitButton.setTextColor(getResources().getColor(R.color.common_gb_green));
			exitButton.setText("退出");
			exitButton.setPadding(0, scaleSize(12), 0, scaleSize(12));
			LayoutParams exitBtnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			exitButton.setLayoutParams(exitBtnLayoutParams);

			View dividerLine = new View(context);
			dividerLine.setBackgroundColor(Color.parseColor("#DEDEDE"));
			// A vertical separator 1 pixel wide and scaleSize(50) tall between the two buttons.
			LayoutParams dividerLineLayoutParams = new LayoutParams(1, scaleSize(50));
			dividerLine.setLayoutParams(dividerLineLayoutParams);

			container.addView(cancelButton);
			container.addView(dividerLine);
			container.addView(exitButton);

			addView(container);
		}

		public void addHintView(Context context) {
			hintView = new TextView(context);
			hintView.setGravity(Gravity.CENTER);
			hintView.setTextColor(Color.parseColor("#80c000"));
			// The text is picked once, from the network state when the view is built.
			if (NetworkUtil.isNetworkAvailable(getContext())) {
				hintView.setText("您有未提交的听课记录，已经为您启动提交服务，请稍后退出！");
			} else {
				hintView.setText("您有未提交的听课记录，再次联网登录后会自动提交哦！");
			}
			hintView.setPadding(0, scaleSize(15), 0, scaleSize(15));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleSize(25);
			params.rightMargin = scaleSize(25);
			hintView.setLayoutParams(params);
			// As GONE it takes no space until showHint() makes it visible.
			hintView.setVisibility(View.GONE);
			addView(hintView);
		}

		/**
		 * Only changes visibility; the text set at build time is kept, so it may reflect an
		 * earlier network state.
		 */
		public void showHint() {
			hintView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new ExitConfirmView(getContext());
		setContentView(contentView);
		// Integer math, multiplication first: a 720-pixel-wide display gives 720 * 3 / 4 = 540
		// pixels.
		setAttributes(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4, Gravity.CENTER, false);
		contentView.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
