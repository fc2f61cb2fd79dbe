/*
 * Maps the framework's view names to the app's R.id ids, grouped by the part of the screen they
 * belong to.
 */
package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 框架布局中的控件 id
 */
public final class ResId {
	/**
	 * Header views of the pull-to-refresh list: content, arrow, hint text, progress bar and
	 * last-refresh time.
	 */
	public static final int headerContent = R.id.xlistview_header_content;
	public static final int headerArrow = R.id.xlistview_header_arrow;
	public static final int headerHint = R.id.xlistview_header_hint_textview;
	public static final int headerProgress = R.id.xlistview_header_progressbar;
	public static final int headerTime = R.id.xlistview_header_time;
	/**
	 * Footer views of the same list: content, progress bar and hint text.
	 */
	public static final int footerContent = R.id.xlistview_footer_content;
	public static final int footerProgress = R.id.xlistview_footer_progressbar;
	public static final int footerHint = R.id.xlistview_footer_hint_textview;
	/**
	 * Views of the jpush list screen and its title bar: empty hint, containers, title and the left
	 * and right buttons.
	 */
	public static final int emptyHint = R.id.jpush_empty_hint;
	public static final int titleBar = R.id.jpush_title_bar_view;
	public static final int contentContainer = R.id.jpush_content_container;
	public static final int bodyView = R.id.jpush_body_view;
	public static final int titleView = R.id.jpush_bar_title;
	public static final int leftButton = R.id.jpush_bar_left;
	public static final int rightButton = R.id.jpush_bar_right;
	/**
	 * Fields of a notice item; unlike the other constants, these two keep the resource's own
	 * snake_case name.
	 */
	public static final int notice_title = R.id.notice_title;
	public static final int notice_time = R.id.notice_time;
	/**
	 * Icon and label of one share item.
	 */
	public static final int shareIcon = R.id.share_icon;
	public static final int shareName = R.id.share_name;
}
