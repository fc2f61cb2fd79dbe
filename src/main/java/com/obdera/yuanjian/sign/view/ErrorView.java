/*
 * Builds, in code, a full-screen white error page that shows an image centred above a message
 * line, with a text button for retrying below. The constructor creates the root first because
 * every later step adds its view to rootLayout. The image and the retry button are placed relative
 * to the message through the fixed id textId. The retry label, click listener, message and image
 * are all supplied by the caller after construction.
 */
package com.obdera.yuanjian.sign.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;

public class ErrorView extends ItemViewHolder<Object, Object> {

	/**
	 * Fixed ids let the RelativeLayout rules below refer to the message view, which is the anchor
	 * for both the image and the retry button.
	 */
	private static int imageId = 199201;
	private static int textId = 199202;

	RelativeLayout rootLayout;

	ImageView imageView;

	TextView messageView;

	TextView retryView;

	public ErrorView(Context context) {
		// No inflated view is passed up; getItemView returns rootLayout instead.
		super(null);
		initRoot(context);
		initImage(context);
		initMessage(context);
		initRetry(context);
	}

	private void initImage(Context context) {
		imageView = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The rule can name textId before the message view is added, because RelativeLayout
		// resolves ids when it lays out its children.
		lp.addRule(RelativeLayout.ABOVE, textId);
		imageView.setLayoutParams(lp);
		imageView.setId(imageId);
		rootLayout.addView(imageView);
	}

	private void initRoot(Context context) {
		rootLayout = new RelativeLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp);
		rootLayout.setBackgroundColor(Color.WHITE);
	}

	private void initMessage(Context context) {
		messageView = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageView.setId(textId);
		// The message sits at the centre of the page, so the image above it and the button below
		// it end up centred around it as a group.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.topMargin = ScreenUtil.dpToPx(10);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.setLayoutParams(lp);
		rootLayout.addView(messageView);
	}

	private void initRetry(Context context) {
		retryView = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, textId);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.setMargins(0, ScreenUtil.dpToPx(20), 0, 0);
		// initRetry sets no text, so the caller must set the label through getRetryView before the
		// button shows anything.
		retryView.setBackgroundResource(R.drawable.sign_button_bg);
		retryView.setLayoutParams(lp);
		retryView.setPadding(ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10));
		retryView.setTextColor(Color.parseColor("#fe8e16"));
		retryView.setTextSize(15);
		retryView.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.addView(retryView);
	}

	@Override
	public View getItemView() {
		return rootLayout;
	}

	public TextView getRetryView() {
		return retryView;
	}

	public void setImageBackground(int resId) {
		// Sets the background rather than the image source, so with WRAP_CONTENT the drawable's
		// own size decides the view size.
		imageView.setBackgroundResource(resId);
	}

	public void setRetryClickListener(View.OnClickListener listener) {
		retryView.setOnClickListener(listener);
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}
}
