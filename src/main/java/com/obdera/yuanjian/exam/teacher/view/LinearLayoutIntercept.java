package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Row whose children (question text in a web view, options) don't take touches: a tap anywhere
 * on the row reaches the row's own click listener.
 */
public class LinearLayoutIntercept extends LinearLayout {

    public LinearLayoutIntercept(Context context) {
        super(context);
    }

    public LinearLayoutIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
