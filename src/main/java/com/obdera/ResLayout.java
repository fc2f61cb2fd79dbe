/*
 * Maps the framework's layout names to the app's R.layout ids: list header and footer, list
 * fragment, message title screen and bar, notice item and share item.
 */
package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 框架界面使用的布局
 */
public final class ResLayout {
	public static final int listHeader = R.layout.xlistview_header;
	public static final int listFooter = R.layout.xlistview_footer;
	public static final int listFragment = R.layout.jpush_fragment_list;
	public static final int msgTitleActivity = R.layout.jpush_msg_title;
	public static final int msgTitleBar = R.layout.jpush_title_bar;
	public static final int notice_item = R.layout.systemnotice_item;
	public static final int shareItem = R.layout.jpush_item_pop_share;
}
