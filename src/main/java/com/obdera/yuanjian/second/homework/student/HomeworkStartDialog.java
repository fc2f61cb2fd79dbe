/*
 * Full-screen dialog that offers to start or continue one homework. The start button passes the
 * homework and its hasStarted flag to the listener and then closes the dialog. The cancel button
 * only closes it. The start label reads as continue when hasStarted is true.
 */
package com.obdera.yuanjian.second.homework.student;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

public class HomeworkStartDialog extends BaseDialog {

	private Homework homework;
	private boolean hasStarted;
	/**
	 * Must not be null; it is called without a check when start is tapped.
	 */
	OnStartListener startListener;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cancel_tv: {
					dismiss();
					break;
				}
				case R.id.start_tv: {
					// The listener runs before dismiss, so it still has the dialog's homework and
					// flag as given to the constructor.
					startListener.onStartHomework(homework, hasStarted);
					dismiss();
					break;
				}
			}
		}
	};

	public HomeworkStartDialog(Context context, int themeResId, Homework homework,
	                           boolean hasStarted, OnStartListener listener) {
		super(context, themeResId);
		this.homework = homework;
		this.hasStarted = hasStarted;
		startListener = listener;
	}

	@Override
	public void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.FullScreenDialog);

		// findViewById only finds the buttons once the layout from setupContent has been set.
		bindButtons();

		// A tap outside the content area closes the dialog without notifying the listener.
		setCanceledOnTouchOutside(true);
	}

	private void bindButtons() {
		findViewById(R.id.start_tv).setOnClickListener(clickListener);
		findViewById(R.id.cancel_tv).setOnClickListener(clickListener);
		TextView start = (TextView) findViewById(R.id.start_tv);
		start.setText(hasStarted ? "继续做题" : "开始做题");
	}

	@Override
	public void setupContent() {
		setContentView(R.layout.dialog_homework_start);
	}

	public interface OnStartListener {
		void onStartHomework(Homework homework, boolean hasStarted);
	}
}
