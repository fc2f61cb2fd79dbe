/*
 * An EditText that scrolls its own text while there is room, and hands the gesture to its parent
 * once the text reaches the top or bottom. onTouchEvent asks the parent not to intercept while
 * scrolledToEdge is false. onScrollChanged sets scrolledToEdge at either end, and
 * dispatchTouchEvent then turns the rest of that gesture into ACTION_CANCEL until the next
 * ACTION_DOWN clears the flag.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/*
 * 实现可滚动的EditText的自定义View
 */
public class ScrollEditTextWidget extends EditText {

    public ScrollEditTextWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScrollEditTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private boolean scrolledToEdge = false;
    private int scrollLimit;

    private void init() {
        scrolledToEdge = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //进入就将状态置为非触底
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrolledToEdge = false;
        }
        //如果已经触底，那么此事件发送给它的父视图，使得它的父视图进行拦截处理
        if (scrolledToEdge) {
            // Cancelling the event stops this view's own scrolling, while the parent, now allowed
            // to intercept, can take over the gesture.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        //视图向下继续传递这个事件
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //scrollLimit值的意思是应该滚动多少实际高度
        scrollLimit = getLayout().getHeight() - getHeight() + getTotalPaddingTop() + getTotalPaddingBottom();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // Reaching the top (0) counts as an edge as well as the bottom, so scrolling up past the
        // first line also releases the parent.
        if (vert == scrollLimit || vert == 0) {
            //滚动到底部，那么还允许父视图再滚动了
            getParent().requestDisallowInterceptTouchEvent(false);
            scrolledToEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (!scrolledToEdge) {
            //如果没有滚动到底，那么就不允许其父视图进行滚动等事件拦截处理
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }
}
