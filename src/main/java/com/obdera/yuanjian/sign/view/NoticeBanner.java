/*
 * Builds, in code, a 40dp-high semi-transparent black banner with a trumpet icon on the left,
 * white text to its right, and a close icon at the right edge. The constructor creates the root
 * before the children because each init step adds its view to rootLayout. The text is set by
 * callers through getTextView. Tapping close only hides the banner, and getRootLayout lets a
 * caller show it again.
 */
package com.obdera.yuanjian.sign.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;

public class NoticeBanner extends ItemViewHolder<Object, Object> {

	private ImageView leftIcon;

	private RelativeLayout rootLayout;
	
	private TextView textView;

	public NoticeBanner(Context context) {
		// No inflated view is passed up; the banner's view is rootLayout, which callers reach
		// through getRootLayout.
		super(null);
		initRoot(context);
		initLeftIcon(context);
		initText(context);
		initCloseButton(context);
	}

	private void initText(Context context) {
		textView = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// 199212 为左侧图标的 id
		lp.addRule(RelativeLayout.RIGHT_OF, 199212);
		// The text is anchored only to the icon on its left, with no rule tying it to the close
		// button.
		lp.rightMargin = ScreenUtil.dpToPx(4);
		textView.setLayoutParams(lp);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(15);
		textView.setPadding(ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5));
		rootLayout.addView(textView);
	}

	private void initCloseButton(Context context) {
		ImageView closeButton = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.rightMargin = ScreenUtil.dpToPx(10);
		closeButton.setLayoutParams(lp);
		closeButton.setBackgroundResource(R.drawable.sign_notice_close);
		closeButton.setPadding(ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10));
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner is hidden but stays in the view tree; nothing in this class makes it
				// visible again.
				rootLayout.setVisibility(View.GONE);
			}
		});
		rootLayout.addView(closeButton);
	}

	private void initLeftIcon(Context context) {
		leftIcon = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftIcon.setLayoutParams(lp);
		leftIcon.setId(199212);
		// lp is already attached to leftIcon, so this margin, set after setLayoutParams, still
		// takes effect at the first layout because the view holds the same object.
		lp.leftMargin = ScreenUtil.dpToPx(5);
		leftIcon.setBackgroundResource(R.drawable.sign_notice_trumpet_icon);
		leftIcon.setPadding(ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5));
		rootLayout.addView(leftIcon);
	}

	/**
	 * The returned view is ignored by the constructor; the field assignment is what the other init
	 * methods depend on.
	 */
	private View initRoot(Context context) {
		rootLayout = new RelativeLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(40));
		rootLayout.setLayoutParams(lp);
		rootLayout.setBackgroundColor(Color.parseColor("#80000000"));
		return rootLayout;
	}

	public TextView getTextView() {
		return textView;
	}
	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

}
