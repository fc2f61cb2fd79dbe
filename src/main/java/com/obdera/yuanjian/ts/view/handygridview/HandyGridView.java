package com.obdera.yuanjian.ts.view.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obdera.yuanjian.ts.view.handygridview.listener.ItemCapturedListener;
import com.obdera.yuanjian.ts.view.handygridview.scroll.ItemMoveListener;

/**
 * Grid whose items can be dragged to a new place. In LONG_PRESS mode a long press (that the
 * long-click listener accepts) picks the item up; in TOUCH mode (edit mode) a touch does; NONE
 * is a plain grid. While an item is dragged over another one, the adapter (an ItemMoveListener)
 * moves it there if canMove allows; near the top or bottom edge the grid scrolls.
 */
public class HandyGridView extends GridView {

    public enum Mode {
        TOUCH, LONG_PRESS, NONE
    }

    private Mode mode = Mode.LONG_PRESS;
    private boolean autoOptimize = true;
    private int scrollSpeed = 750;
    private ItemCapturedListener capturedListener;
    private OnItemLongClickListener userLongClickListener;

    private boolean touching;
    private View draggedView;
    private int draggedPosition = INVALID_POSITION;
    private float downX;
    private float downY;

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean accepted = userLongClickListener == null
                        || userLongClickListener.onItemLongClick(parent, view, position, id);
                if (accepted && mode == Mode.LONG_PRESS) {
                    capture(view, position);
                }
                return accepted;
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** With auto optimize the grid fits as many columns as the width allows. */
    public void setAutoOptimize(boolean autoOptimize) {
        this.autoOptimize = autoOptimize;
        if (autoOptimize) {
            setNumColumns(AUTO_FIT);
        }
    }

    /** Pixels per second the grid scrolls while an item is held at its edge. */
    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setOnItemCapturedListener(ItemCapturedListener listener) {
        this.capturedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.userLongClickListener = listener;
    }

    public boolean isEditMode() {
        return mode == Mode.TOUCH;
    }

    /** True in TOUCH mode, where a touch picks an item up at once (a long press is then not needed). */
    public boolean isTouchMode() {
        return mode == Mode.TOUCH;
    }

    public boolean isDragMode() {
        return draggedView != null;
    }

    private ItemMoveListener moveListener() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof ItemMoveListener ? (ItemMoveListener) adapter : null;
    }

    private void capture(View view, int position) {
        ItemMoveListener mover = moveListener();
        if (view == null || mover == null || !mover.canMove(position)) {
            return;
        }
        draggedView = view;
        draggedPosition = position;
        if (capturedListener != null) {
            capturedListener.onItemCaptured(view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragMode() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = ev.getX();
                downY = ev.getY();
                if (mode == Mode.TOUCH) {
                    int position = pointToPosition((int) downX, (int) downY);
                    if (position != INVALID_POSITION) {
                        capture(getChildAt(position - getFirstVisiblePosition()), position);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragMode()) {
                    drag(ev.getX(), ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (isDragMode()) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void drag(float x, float y) {
        draggedView.setTranslationX(x - downX);
        draggedView.setTranslationY(y - downY);
        int target = pointToPosition((int) x, (int) y);
        ItemMoveListener mover = moveListener();
        if (target != INVALID_POSITION && target != draggedPosition && mover != null && mover.canMove(target)) {
            mover.onItemSwapped(draggedPosition, target);
            draggedPosition = target;
            draggedView.setTranslationX(0);
            draggedView.setTranslationY(0);
            ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
            View next = getChildAt(target - getFirstVisiblePosition());
            downX = x;
            downY = y;
            if (next == null) {
                release();
                return;
            }
            draggedView = next;
        }
        int edge = getHeight() / 8;
        int step = scrollSpeed / 60;
        if (y < edge) {
            smoothScrollBy(-step, 16);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(step, 16);
        }
    }

    private void release() {
        View view = draggedView;
        int position = draggedPosition;
        draggedView = null;
        draggedPosition = INVALID_POSITION;
        view.setTranslationX(0);
        view.setTranslationY(0);
        if (capturedListener != null) {
            capturedListener.onItemReleased(view, position);
        }
    }
}
