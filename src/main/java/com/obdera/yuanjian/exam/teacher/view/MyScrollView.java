/*
 * A ScrollView that reports its vertical offset to one OnScrollListener, both while a finger is
 * down and while the view keeps moving after release. onTouchEvent reports the offset on each
 * touch event. On ACTION_UP it schedules scrollHandler, which polls getScrollY until two readings
 * agree. lastScrollY is the baseline the two share.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 带滚动位置监听的ScrollView
 */

public class MyScrollView extends ScrollView {
    public static final String TAG = MyScrollView.class.getSimpleName();
    private OnScrollListener scrollListener;
    private boolean needDispatchTouchEvent = true;
    private int lastScrollY;

    // 抬手后持续检测滚动位置，直到停止滚动
    private Handler scrollHandler = new Handler() {
        // Polls again every 5 ms while the offset differs from the last reading, and reports each
        // reading, including the last. Released at 100 with readings 140, 160, 160, it reports
        // 140, 160, 160 and then stops.
        public void handleMessage(Message msg) {
            int scrollY = MyScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollY);
            }
        }
    };

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchEvent = super.onTouchEvent(ev);
        if (scrollListener != null) {
            // Refreshed only while a listener is set. It is the baseline the first poll after
            // release compares against.
            lastScrollY = getScrollY();
            scrollListener.onScrolled(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The first poll runs 20 ms after release, and later polls follow every 5 ms.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
                break;
        }
        return touchEvent;
    }

    public void setNeedDispatchTouchEventStatus(boolean status) {
        needDispatchTouchEvent = status;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        public void onScrolled(int y);
    }
}
