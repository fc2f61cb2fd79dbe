/*
 * Builds a loading placeholder: an image stacked above a centred row that holds a small spinning
 * progress bar and a grey status text. initContent creates the image first and the row second. The
 * image's ABOVE rule finds the row by the id 999 that initLoadLayout assigns, and the text's
 * RIGHT_OF rule finds the bar by id 899. The setters need initContent to have run, since the
 * fields are null until then.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.ResDrawable;
import com.obdera.frame.widget.BaseRelativeLayout;
import com.obdera.util.ScreenUtil;

/**
 * 数据加载一般过程布局
 * 
 */
public class LoadMsgProgress extends BaseRelativeLayout {
	private ImageView loadImageView;

	private ProgressBar progressBar;
	private TextView loadTextView;

	public LoadMsgProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initLoadImage(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Relies on the row receiving id 999 in initLoadLayout; changing one id without the other
		// breaks the stacking.
		params.addRule(RelativeLayout.ABOVE, 999);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadImageView = new ImageView(context);
		loadImageView.setImageResource(ResDrawable.loadImage);
		loadImageView.setLayoutParams(params);
		addView(loadImageView);
	}

	private void initLoadLayout(Context context) {
		RelativeLayout loadLayout = new RelativeLayout(context);
		loadLayout.setId(999);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The 15 dp top margin separates the centred row from the image placed above it.
		params.topMargin = dpToPx(15);
		loadLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams pi_params = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
		progressBar = new ProgressBar(context);
		pi_params.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar.setLayoutParams(pi_params);
		progressBar.setIndeterminateDrawable(ScreenUtil.getDrawableById(ResDrawable.progressSpinner));
		progressBar.setId(899);
		loadTextView = new TextView(context);
		RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the text to the right of the progress bar through the id 899 set above, with a 15
		// dp gap.
		tv_params.addRule(RelativeLayout.RIGHT_OF, 899);
		tv_params.leftMargin = dpToPx(15);
		loadTextView.setLayoutParams(tv_params);
		loadTextView.setTextColor(Color.parseColor("#CCCCCC"));
		loadTextView.setText("正在加载数据");
		loadLayout.addView(progressBar);
		loadLayout.addView(loadTextView);
		addView(loadLayout);
	}

	@Override
	protected void initContent(Context context) {
		initLoadImage(context);
		initLoadLayout(context);
	}

	public void setLoadImage(int drawableId) {
		loadImageView.setImageResource(drawableId);
	}

	public void setLoadText(CharSequence text) {
		loadTextView.setText(text);
	}

	public void setLoadText(int stringId) {
		loadTextView.setText(ScreenUtil.getStringById(stringId));
	}
}
