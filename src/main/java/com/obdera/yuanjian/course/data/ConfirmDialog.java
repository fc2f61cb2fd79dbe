package com.obdera.yuanjian.course.data;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdera.webcast.R;

/**
 * 带标题、取消和确认按钮的对话框
 */
public class ConfirmDialog extends Dialog {

	/**
	 * Kept from the constructor; onCreate reads only the message, so this field is never read
	 * here.
	 */
	private Context           context;
	private String            message;
	private TextView          titleView;

	private TextView          cancelButton;
	private TextView          confirmButton;
	private ConfirmListener   listener;
	private View.OnClickListener confirmClickListener;
	private View.OnClickListener cancelClickListener;
	private ConfirmDialogViews views;

	/**
	 * The views of a shown dialog, for callers that set the texts themselves. Callers name the
	 * same three views in different ways, so each view is reachable under each of those names.
	 */
	public static class ConfirmDialogViews {
		public TextView messageText, messageTv, messageView;
		public TextView cancelText, cancelTv;
		public TextView confirmText, confirmTv, confirmButton, confirmView;
	}

	/** a dialog whose texts and buttons the caller sets after show() through getViews() */
	public ConfirmDialog(Context context) {
		this(context, null, null);
	}

	/**
	 * The message is held until onCreate, which is where the title view first exists and gets this
	 * text.
	 */
	public ConfirmDialog(Context context, String message, ConfirmListener l) {
		super(context, R.style.ConfirmDialogTheme);
		this.context = context;
		this.message = message;
		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_exam_confim);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full window width, height fitted to the
		// content.
		window.setLayout(-1, -2);
		titleView = (TextView) findViewById(R.id.tv_title);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		titleView.setText(message);
		views = new ConfirmDialogViews();
		views.messageText = views.messageTv = views.messageView = titleView;
		views.cancelText = views.cancelTv = cancelButton;
		views.confirmText = views.confirmTv = views.confirmButton = views.confirmView = confirmButton;
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null) {
					cancelClickListener.onClick(v);
					return;
				}
				dismiss();

			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmClickListener != null) {
					confirmClickListener.onClick(v);
					return;
				}
				// The dialog is dismissed before the callback runs, so the callback may open
				// another dialog or finish the activity. With no listener the tap only
				// dismisses.
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public ConfirmDialogViews getViews() {
		return views;
	}

	public void setConfirmListener(View.OnClickListener l) {
		confirmClickListener = l;
	}

	public void setOnConfirmListener(View.OnClickListener l) {
		confirmClickListener = l;
	}

	public void setOnConfirmClickListener(View.OnClickListener l) {
		confirmClickListener = l;
	}

	public void setCancelListener(View.OnClickListener l) {
		cancelClickListener = l;
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
