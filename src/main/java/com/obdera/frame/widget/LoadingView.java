/*
 * A vertical box with a spinning progress bar above an optional message. It starts hidden: show
 * and hide switch the whole view, and setMessage fills in the text and reveals it. messageView is
 * created only in initView, so setMessage and setTextColor need initView to have run first.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.ResDrawable;

public class LoadingView extends BaseLinearLayout {

	ProgressBar progressBar;
	TextView messageView;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initProgressBar(Context context) {
		progressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The 30 dp margins on every side keep the spinner clear of the edges of any background
		// set on this view.
		params.topMargin = dpToPx(30);
		params.bottomMargin = dpToPx(30);
		params.rightMargin = dpToPx(30);
		params.leftMargin = dpToPx(30);
		// The indeterminate drawable replaces the platform's default spinner with the app's own
		// loading graphic.
		progressBar.setIndeterminateDrawable(context.getResources()
				.getDrawable(ResDrawable.loadingProgress));
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(View.VISIBLE);
		addView(progressBar);
	}

	private void initLayout() {
		// GONE rather than INVISIBLE, so the view takes no layout space until show() is called.
		hide();
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER;
		// Wrap-content, centred params, so the box shrinks to the spinner and text and sits in the
		// middle of a LinearLayout parent.
		setLayoutParams(layout);
	}

	@Override
	public void initView(Context context) {
		// The layout is configured before the progress bar is added; the bar is added first,
		// above a message text that stays GONE until a message is set.
		initLayout();
		initProgressBar(context);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setVisibility(View.GONE);
		addView(messageView);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		// Once a message is set the text stays visible, even if an empty text is set later.
		messageView.setVisibility(View.VISIBLE);
	}

	public void setTextColor(int color) {
		messageView.setTextColor(color);
	}
}
