/*
 * Makes the frame's XListView usable from layouts under this package's name; both inflation
 * constructors forward unchanged.
 */
package com.obdera.simplelib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新, 上拉加载的列表, 见 com.obdera.frame.widget.XListView
 */
public class XListView extends com.obdera.frame.widget.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
