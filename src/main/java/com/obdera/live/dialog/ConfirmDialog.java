/*
 * Shows a two-button confirmation dialog built from the settings stored beforehand; only the
 * confirm button reaches the listener.
 */
package com.obdera.live.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A yes/no question of the live room (e.g. leave the room?); "确定" calls the listener. */
public class ConfirmDialog {

	public interface OnConfirmListener {
		void onConfirm();
	}

	private final Context context;
	/**
	 * Both flags default to true and are read only when show builds the dialog, so changing them
	 * afterwards affects only the next show.
	 */
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	private String message;
	private OnConfirmListener listener;
	/**
	 * The most recently created dialog, kept so that a second show while it is visible does
	 * nothing.
	 */
	private AlertDialog dialog;

	public ConfirmDialog(Context context) {
		this.context = context;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	/** Shows the question over the window of the given view. */
	public void show(View anchor) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		// A new dialog is built on every show, so a changed message or listener takes effect on
		// the next show.
		dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(cancelable)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The dialog closes by itself when the button is pressed; a null listener
						// makes confirm behave like cancel.
						if (listener != null) {
							listener.onConfirm();
						}
					}
				}).create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}
}
