// Stands for BaseRecyclerViewAdapterHelper 2.x's listener.SimpleClickListener: a RecyclerView item touch
// listener that reports taps and long presses on a BaseQuickAdapter's items, and on the child views
// its holders registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            mGestureDetector = new GestureDetectorCompat(rv.getContext(), new Gestures());
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            dispatch(e, false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatch(e, true);
        }

        /**
         * Long presses test the same ids that addOnClickListener registered, unlike the library,
         * which keeps separate ids from addOnLongClickListener for child long presses.
         */
        private void dispatch(MotionEvent e, boolean longPress) {
            View item = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (item == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(item);
            int type = holder.getItemViewType();
            int position = holder.getAdapterPosition();
            // Footer items are not skipped here, unlike the library, which ignores taps on header,
            // footer, loading and empty views alike.
            if (position == RecyclerView.NO_POSITION
                    || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW
                    || type == BaseQuickAdapter.EMPTY_VIEW) {
                return;
            }
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            position -= adapter.getHeaderLayoutCount();
            if (holder instanceof BaseViewHolder) {
                for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                    View child = item.findViewById(id);
                    if (child != null && child.isShown() && child.isEnabled() && hits(child, e)) {
                        if (longPress) {
                            onItemChildLongClick(adapter, child, position);
                        } else {
                            onItemChildClick(adapter, child, position);
                        }
                        return;
                    }
                }
            }
            if (longPress) {
                onItemLongClick(adapter, item, position);
            } else {
                onItemClick(adapter, item, position);
            }
        }

        private boolean hits(View child, MotionEvent e) {
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            int[] origin = new int[2];
            recyclerView.getLocationOnScreen(origin);
            return rect.contains((int) e.getRawX(), (int) e.getRawY())
                    || rect.contains(origin[0] + (int) e.getX(), origin[1] + (int) e.getY());
        }
    }
}
