/*
 * A ViewPager whose swiping can be turned off. While scrollEnabled is false, both touch handlers
 * return false without reaching the superclass, so drags are neither intercepted nor turn pages.
 */
package com.obdera.yuanjian.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    public boolean scrollEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /**
     * Same effect as assigning scrollEnabled directly.
     */
    public void setScanScroll(boolean anboolean){
        scrollEnabled=anboolean;
    }
}
