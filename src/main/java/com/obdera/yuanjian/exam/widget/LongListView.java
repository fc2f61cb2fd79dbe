/*
 * A ListView measured at the largest height a MeasureSpec can hold, so it lays out every item and
 * takes its full content height instead of scrolling inside itself.
 */
package com.obdera.yuanjian.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LongListView extends ListView {
	public LongListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LongListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
