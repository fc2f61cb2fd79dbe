/*
 * Waiting dialog with a message line and a rotating hourglass image. create builds it with the
 * MyDialogStyle theme and the dialog_message layout, setMessage fills in the text, and the
 * rotation helper is called on each change of window focus.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.util.AnimationUtil;

/**
 * 等待动画对话框
 */
public class MessageDialog extends Dialog {

	private Context context;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static MessageDialog create(Context context) {

		// Returns null for a null context, a context that is not an Activity, or an Activity that
		// is finishing, so callers must check the result before showing it.
		if (context == null || !(context instanceof Activity)
				|| ((Activity) context).isFinishing()) {
			return null;

		}
		MessageDialog dialog = new MessageDialog(context,
				R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_message);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return dialog;
	}

	public MessageDialog setMessage(String message) {
		// A missing message_txt view is skipped quietly, and the dialog is returned for chaining.
		TextView messageTxt = (TextView) findViewById(R.id.message_txt);
		if (messageTxt != null) {
			messageTxt.setText(message);
		}
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs when focus is gained and also when it is lost, and calls the rotation helper again
		// each time.
		ImageView iv = (ImageView) findViewById(R.id.hourglass_img);
		AnimationUtil.startRotateAnimation(context, iv);
	}

}
