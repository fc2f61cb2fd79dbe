/*
 * Holder for a round avatar with a spinning progress indicator centred over it, built in code
 * rather than inflated. The constructor passes no view, so buildLayout must run before
 * getItemView, the progress methods or loadAvatar are used. Until then the fields are null.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.phone.util.ImageUtil;

/**
 * 头像加载进度条
 */
public class LoadingImageHolder extends ItemViewHolder<Object, Object> {

	RelativeLayout container;
	CircleImageView avatar;
	ProgressBar progressBar;
	Context context;

	public LoadingImageHolder(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	public View getItemView() {
		return container;
	}

	public CircleImageView getAvatar() {
		return avatar;
	}

	public void buildLayout(Context context, int imageWidth, int imageHeight, int progressMinSize,
			int progressMaxSize, int avatarBorderWidth, int avatarBorderColor) {
		// Sized with LinearLayout params: full width, with the height wrapping the avatar.
		container = new RelativeLayout(context);
		container.setLayoutParams(
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 用户头像
		avatar = new CircleImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		avatar.setImageResource(R.drawable.ic_avatar_default);
		avatar.setBorderWidth(avatarBorderWidth);
		avatar.setBorderColor(avatarBorderColor);
		avatar.setLayoutParams(params);
		container.addView(avatar);

		// 头像下载进度
		progressBar = new ProgressBar(context);
		// The bar starts hidden until showProgress is called.
		hideProgress();
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_rotate));
		// progressMinSize is used as the width and progressMaxSize as the height.
		params = new RelativeLayout.LayoutParams(progressMinSize, progressMaxSize);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar.setLayoutParams(params);
		// Added after the avatar, so the centred bar is drawn on top of it.
		container.addView(progressBar);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Hands the avatar view to ImageUtil.loadImage; the progress bar is neither shown nor hidden
	 * here.
	 */
	public void loadAvatar() {
		ImageUtil.loadImage(context, avatar);
	}
}
