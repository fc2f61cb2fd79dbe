/*
 * Maps the framework's hint names to the app's R.string ids for the pull-to-refresh list. These
 * cover the header hints for idle, ready and loading, the last-refresh texts (never updated,
 * invalid time, just now, updated at) and the footer hints for idle and ready.
 */
package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 下拉刷新列表的提示文字 (字符串资源 id)
 */
public final class MessagePresenter {
	public static final int headerHintNormal = R.string.xlistview_header_hint_normal;
	public static final int headerHintReady = R.string.xlistview_header_hint_ready;
	public static final int headerHintLoading = R.string.xlistview_header_hint_loading;
	public static final int notUpdated = R.string.xlistview_not_updated_yet;
	public static final int refreshTimeInvalid = R.string.xlistview_time_error;
	public static final int justNow = R.string.xlistview_updated_just_now;
	public static final int updatedAgo = R.string.xlistview_updated_at;
	public static final int footerHintNormal = R.string.xlistview_footer_hint_normal;
	public static final int footerHintReady = R.string.xlistview_footer_hint_ready;
}
