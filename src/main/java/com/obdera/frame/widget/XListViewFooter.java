/*
 * The footer for the pull-up list. It inflates a layout holding a content area, a hint text and a
 * progress view. The list stretches the footer by changing the content area's bottom margin and
 * changes its look with setState. hideContent collapses the content area to zero height without
 * removing the footer from the list.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.MessagePresenter;
import com.obdera.ResId;
import com.obdera.ResLayout;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View contentView;
	private TextView hintView;
	private View loadingView;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context)
				.inflate(ResLayout.listFooter, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(ResId.footerContent);
		loadingView = moreView.findViewById(ResId.footerProgress);
		hintView = (TextView) moreView
				.findViewById(ResId.footerHint);
	}

	public void hideContent() {
		// The content area's params are cast to LinearLayout.LayoutParams, so its parent in the
		// inflated layout must be a LinearLayout.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * set bottom margin, negative values are ignored
	 * 
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// A negative margin is ignored, not clamped. For example, with a margin of 10, a drag that
		// asks for -10 leaves the margin at 10.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public void setState(int state) {
		// Both views are hidden first, so only the one the branch below makes visible is shown.
		hintView.setVisibility(INVISIBLE);
		loadingView.setVisibility(INVISIBLE);
		hintView.setVisibility(INVISIBLE);
		// State 1 shows the release-to-load hint and state 2 shows only the progress view; any
		// other value, including 0, shows the normal hint.
		if (state == 1) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(MessagePresenter.footerHintReady);
		} else if (state == 2) {
			loadingView.setVisibility(VISIBLE);
		} else {
			hintView.setVisibility(VISIBLE);
			hintView.setText(MessagePresenter.footerHintNormal);
		}
	}
}
