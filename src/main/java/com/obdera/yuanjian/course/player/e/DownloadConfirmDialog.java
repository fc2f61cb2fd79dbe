/*
 * Dialog built in code: onCreate creates the inner DownloadConfirmLayout, a vertical stack of
 * message, checkbox, divider and a cancel/exit row, and sizes the window to three quarters of the
 * display width, centred. Cancel dismisses by default, and setCancelListener and
 * setConfirmListener replace the handlers on the two buttons. Each change of the checkbox writes
 * its inverted state to DownloadSettings.
 */
package com.obdera.yuanjian.course.player.e;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.widget.BaseDialog;
import com.obdera.frame.widget.BaseLinearLayout;
import com.obdera.webcast.R;

public class DownloadConfirmDialog extends BaseDialog {
	private Context context;

	public DownloadConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * contentLayout is set only in onCreate, so this method and setConfirmListener must run after
	 * the dialog is created, for example after show(), or they throw NullPointerException. A
	 * listener set here replaces the default dismiss.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		contentLayout.cancelView.setOnClickListener(listener);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		contentLayout.exitView.setOnClickListener(listener);
	}

	private DownloadConfirmLayout contentLayout;
	
	public DownloadConfirmLayout getContentLayout() {
		return contentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentLayout = new DownloadConfirmLayout(getContext());
		this.setContentView(contentLayout);
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// Integer arithmetic: a 1080-pixel-wide display gives 1080 * 3 / 4 = 810; a width of 1081
		// would also give 810.
		this.setAttributes(d.getWidth() * 3 / 4, Gravity.CENTER, false);
		contentLayout.cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public class DownloadConfirmLayout extends BaseLinearLayout {
		
		public TextView messageView;
		public CheckBox wifiCheckBox;
		public TextView cancelView;
		public TextView exitView;

		public DownloadConfirmLayout(Context context) {
			super(context);
		}
		
		/**
		 * Side margins of 25 go through scaleSize, vertical margins through scaleHeight. The
		 * checkbox uses the download checkbox drawable in place of the default button.
		 */
		private void addWifiCheckBox(Context context) {
			wifiCheckBox = new CheckBox(context);
			wifiCheckBox.setGravity(Gravity.CENTER);
			wifiCheckBox.setTextColor(Color.BLACK);
			wifiCheckBox.setText("下次默认允许移动网络下载");
			wifiCheckBox.setPadding(0, scaleSize(5), 0, scaleSize(5));
			wifiCheckBox.setButtonDrawable(R.drawable.checkbox_download);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = scaleSize(25);
			layoutParams.rightMargin = scaleSize(25);
			layoutParams.bottomMargin = scaleHeight(10);
			layoutParams.topMargin = scaleHeight(5);
			wifiCheckBox.setLayoutParams(layoutParams);

			addView(wifiCheckBox);

		}
		
		private void addDivider(Context context) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
			divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					1));

			addView(divider);
		}
		
		private void addMessage(Context context) {
			messageView = new TextView(context);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(Color.BLACK);
			messageView.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
			messageView.setPadding(0, scaleSize(15), 0, scaleSize(15));

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = scaleSize(25);
			layoutParams.rightMargin = scaleSize(25);
			layoutParams.bottomMargin = scaleHeight(5);
			layoutParams.topMargin = scaleHeight(10);
			messageView.setLayoutParams(layoutParams);

			addView(messageView);
		}

		@Override
		protected void initViews(Context context) {
			super.initViews(context);
			// The add calls run in the order message, checkbox, divider, button row, which is the
			// top-to-bottom order. The checkbox listener is attached only after addWifiCheckBox
			// has created the checkbox.
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundResource(R.drawable.slack_bg);

			addMessage(context);
			addWifiCheckBox(context);
			addDivider(context);
			addButtonRow(context);
			
			wifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					  // Checked stores false and unchecked stores true, so the stored flag is
					  // always the inverse of the box.
					  if(isChecked){
						  DownloadSettings.setDownloadCheck(false);
					  }else{
						  DownloadSettings.setDownloadCheck(true);
					  }
				}
			});
			
		}

		/**
		 * Cancel and exit each have weight 1, so they split the row equally around a 1-pixel
		 * divider that is 50 scaled units tall. The two TextViews become the public fields the
		 * dialog's listener setters use.
		 */
		protected void addButtonRow(Context context) {
			LinearLayout container = new LinearLayout(context);
			container.setOrientation(LinearLayout.HORIZONTAL);

			cancelView = new TextView(context);
			cancelView.setGravity(Gravity.CENTER);
			cancelView.setTextColor(Color.parseColor("#000000"));
			cancelView.setText("取消");
			cancelView.setPadding(0, scaleSize(12), 0, scaleSize(12));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			cancelView.setLayoutParams(layoutParams);
			
			exitView = new TextView(context);
			exitView.setBackgroundColor(getResources().getColor(R.color.white));
			exitView.setGravity(Gravity.CENTER);
			exitView.setTextColor(getResources().getColor(R.color.common_gb_green));
			exitView.setText("退出");
			exitView.setPadding(0, scaleSize(12), 0, scaleSize(12));
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			exitView.setLayoutParams(layoutParams2);
			
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
			divider.setLayoutParams(new LayoutParams(1, scaleSize(50)));
			
			container.addView(cancelView); 
			container.addView(divider);
			container.addView(exitView);
			addView(container);
		}
	}
}
