// Stands for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (no Maven
// artifact), on the support SwipeRefreshLayout: holds one refreshable view (children declared inside
// it in a layout go into that view); pulling down calls onPullDownToRefresh, and in Mode.BOTH
// reaching the end calls onPullUpToRefresh; onRefreshComplete ends either.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {
    /**
     * Only two modes here. The library's Mode also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START,
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The library exposes this view through the public getRefreshableView(), which this stub
     * lacks, so only subclasses reach it.
     */
    protected final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mLoadingMore;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener2 != null) {
                    mOnRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Called by a subclass when its view has been scrolled to its end. */
    protected void onReachedEnd() {
        if (mMode == Mode.BOTH && mOnRefreshListener2 != null && !mLoadingMore && !isRefreshing()) {
            mLoadingMore = true;
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        mLoadingMore = false;
        setRefreshing(false);
    }
}
