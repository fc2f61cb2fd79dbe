/*
 * Maps the framework's image names to the app's R.drawable ids for share targets, loading, empty
 * and error states, and the notification icon.
 */
package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 框架界面使用的图片
 */
public final class ResDrawable {
	public static final int shareWechat = R.drawable.ic_wechat_normal;
	public static final int shareQq = R.drawable.ic_qq_normal;
	public static final int shareQzone = R.drawable.ic_qqzone_normal;
	/**
	 * Moments uses the same drawable as WeChat.
	 */
	public static final int shareMoments = R.drawable.ic_wechat_normal;
	public static final int loadingProgress = R.drawable.progress_rotate;
	/**
	 * Same drawable as loadingProgress.
	 */
	public static final int progressSpinner = R.drawable.progress_rotate;
	public static final int loadingBackground = R.drawable.course_exit_dialog_bg;
	public static final int loadImage = R.drawable.common_load;
	public static final int loadErr = R.drawable.load_err;
	public static final int noneImage = R.drawable.icon_empty;
	public static final int notificationIcon = R.drawable.ic_launcher;
}
