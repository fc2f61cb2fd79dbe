/*
 * Builds a load-failure placeholder: one grey, centred text line with an image drawn above it as a
 * top compound drawable. Construction happens in initContent, the hook this class overrides from
 * BaseRelativeLayout.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.ResDrawable;
import com.obdera.frame.widget.BaseRelativeLayout;
import com.obdera.util.ScreenUtil;

/**
 * 数据加载失败布局
 * 
 */
public class LoadErrMsgPager extends BaseRelativeLayout {
	private TextView messageView;

	public LoadErrMsgPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initContent(Context context) {
		initView(context);
	}

	private void initView(Context context) {
		messageView = new TextView(context);
		messageView.setText("数据加载失败,请检查网络");
		messageView.setTextColor(Color.parseColor("#CCCCCC"));
		// Works only because messageView was created just before; setLoadImage dereferences it, so
		// calling it before initContent runs throws.
		this.setLoadImage(ResDrawable.loadErr);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, 89);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Leaves a 15 dp gap between the top image and the text.
		messageView.setCompoundDrawablePadding(dpToPx(15));
		messageView.setLayoutParams(params);

		addView(messageView);
	}

	public void setLoadImage(int drawableId) {
		messageView.setCompoundDrawablesWithIntrinsicBounds(null, ScreenUtil.getDrawableById(drawableId), null, null);
	}

}
