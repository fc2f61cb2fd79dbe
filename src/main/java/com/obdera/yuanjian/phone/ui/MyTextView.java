/*
 * TextView that the user can drag inside a RelativeLayout and that reports taps through
 * OnTextClickListener. onTouchEvent compares the down and up points to detect a tap, and on each
 * move shifts the view's margins by the finger's travel since the previous event.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyTextView extends TextView {

    /**
     * Raw screen position of the previous event. It is -1 until the first event, so a move with no
     * earlier point is ignored.
     */
    int lastRawX = -1;
    int lastRawY = -1;

    int downRawX;
    int downRawY;

    int upRawX;
    int upRawY;

    OnTextClickListener listener;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentRawX = (int) event.getRawX();
        int currentRawY = (int) event.getRawY();

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                // A tap is an up within 10 pixels of the down on both axes. For example, down at
                // (100,200) and up at (105,208) calls onClick. setListener must have been called
                // first.
                if (Math.abs(downRawX - upRawX) < 10 && Math.abs(downRawY - upRawY) < 10) listener.onClick();
                break;

            case MotionEvent.ACTION_MOVE:
                if (lastRawY != -1) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    // Margins move by the raw delta: going from (100,200) to (130,190) adds 30 to
                    // left and -10 to top. The cast requires RelativeLayout.LayoutParams.
                    lp.leftMargin += (currentRawX - lastRawX);
                    lp.topMargin += (currentRawY - lastRawY);
                    setLayoutParams(lp);
                }
                break;
        }

        lastRawX = currentRawX;
        lastRawY = currentRawY;

        // Consumes every event, so the whole gesture keeps arriving here.
        return true;
    }

    public void setListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    public interface OnTextClickListener {
        void onClick();
    }
}
