package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdera.frame.widget.XListView;

/**
 * XListView that is as tall as all its rows, for use inside a scrolling page: it doesn't scroll
 * itself. With setNeedDispatchTouchEventStatus(false) drags are left to the page around it.
 */
public class NoScrollXlistView extends XListView {
    private boolean needDispatchTouchEvent = true;

    public NoScrollXlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedDispatchTouchEventStatus(boolean need) {
        this.needDispatchTouchEvent = need;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!needDispatchTouchEvent && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
