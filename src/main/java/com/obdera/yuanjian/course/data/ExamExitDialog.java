/*
 * A centred dialog for confirming exit from an exam, built in code as a vertical stack: exam hint,
 * divider, login notice, a hidden sync hint, divider, then a row with cancel and exit buttons.
 * onCreate builds the ExamExitView, sizes the window to three quarters of the display width and
 * makes cancel dismiss by default. The listener setters and getContentView all go through that
 * view, so they work only once onCreate has run, that is after show().
 */
package com.obdera.yuanjian.course.data;

import com.obdera.yuanjian.R;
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

/**
 * 考试退出确认对话框
 * 
 */
public class ExamExitDialog extends BaseDialog {

	public ExamExitDialog(Context context) {
		super(context);
	}

	/**
	 * Replaces the dismiss handler that onCreate installs, so cancel no longer closes the dialog
	 * unless l calls dismiss() itself.
	 */
	public void setCancelListener(android.view.View.OnClickListener l) {
		contentView.cancelButton.setOnClickListener(l);
	}

	/**
	 * The exit button has no handler of its own, so a tap does nothing until one is set here.
	 */
	public void setExitListener(android.view.View.OnClickListener l) {
		contentView.exitButton.setOnClickListener(l);
	}

	public ExamExitView getContentView() {
		return contentView;
	}

	/**
	 * Null until onCreate creates it.
	 */
	private ExamExitView contentView;

	/**
	 * Its children are created in initViews, and the public fields stay null until then. Callers
	 * can use the fields to change texts or styles.
	 */
	public class ExamExitView extends BaseLinearLayout {

		public TextView		downloadHintView;
		public TextView		hintView;
		public TextView		cancelButton;
		public TextView		exitButton;
		public TextView		examHintView;

		public ExamExitView(Context context) {
			super(context);
		}

		/**
		 * A 1-pixel grey rule across the full width.
		 */
		private void addDivider(Context context) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
			divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			addView(divider);
		}

		// 添加考试描述
		private void addExamHint(Context context) {
			examHintView = new TextView(context);
			examHintView.setGravity(Gravity.CENTER);
			examHintView.setTextColor(Color.BLACK);
			examHintView.setText("考试结束后您可以查看答案解析，如本试卷需老师为主观题判分，则需要在老师结束判分之后才能查看");
			examHintView.setPadding(0, scaleSize(15), 0, scaleSize(15));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleSize(25);
			params.rightMargin = scaleSize(25);
			params.bottomMargin = scaleHeight(10);
			params.topMargin = scaleHeight(10);
			examHintView.setLayoutParams(params);
			addView(examHintView);
		}

		// 下载提示信息
		private void addDownloadHint(Context context) {
			downloadHintView = new TextView(context);
			downloadHintView.setGravity(Gravity.CENTER);
			downloadHintView.setTextColor(Color.BLACK);
			downloadHintView.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
			downloadHintView.setPadding(0, scaleSize(15), 0, scaleSize(15));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleSize(25);
			params.rightMargin = scaleSize(25);
			params.bottomMargin = scaleHeight(10);
			params.topMargin = scaleHeight(10);
			downloadHintView.setLayoutParams(params);
			addView(downloadHintView);
		}

		@Override
		protected void initViews(Context context) {
			super.initViews(context);
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.course_exit_dialog_bg);
			// The call order here is the top-to-bottom order on screen.
			addExamHint(context);
			addDivider(context);
			addDownloadHint(context);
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
			// The two buttons get equal weight 1.0, so they share the row's width evenly on either
			// side of the divider.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			cancelButton.setLayoutParams(params);

			exitButton = new TextView(context);
			exitButton.setBackgroundColor(0xff80c900);
			exitButton.setGravity(Gravity.CENTER);
			exitButton.setTextColor(Color.parseColor("#000000"));
			exitButton.setText("退出");
			exitButton.setPadding(0, scaleSize(12), 0, scaleSize(12));
			LayoutParams exitBtnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			exitButton.setLayoutParams(exitBtnLayoutParams);

			View dividerLine = new View(context);
			dividerLine.setBackgroundColor(Color.parseColor("#DEDEDE"));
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
			// The text is chosen once, from the network state at build time, and is not refreshed
			// if connectivity changes.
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
			// Added as GONE, so it takes no space in the stack until a caller makes it visible.
			hintView.setVisibility(View.GONE);
			addView(hintView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new ExamExitView(getContext());
		setContentView(contentView);
		// Integer arithmetic multiplies before dividing: a 1080-pixel-wide display gives 1080 * 3
		// / 4 = 810 pixels.
		setAttributes(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4, Gravity.CENTER, false);
		// The default cancel action; a later setCancelListener call replaces it.
		contentView.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
