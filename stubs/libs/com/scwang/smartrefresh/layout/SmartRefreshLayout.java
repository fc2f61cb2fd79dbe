// Stands for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (library not
// served), on the support SwipeRefreshLayout: pull down refreshes and calls the listener given to
// setOnRefreshListener, finishRefresh ends the refresh, finishLoadMore has nothing to end. The default
// header and footer creators are asked once per layout, and the colours and height they set apply to it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator != null) {
            // The header and footer made here are only kept, never added or shown. The library
            // adds the created header and footer to the layout as its views.
            mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
        }
        if (sFooterCreator != null) {
            mRefreshFooter = sFooterCreator.createRefreshFooter(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /** Named in full, as inside this class the simple name OnRefreshListener is SwipeRefreshLayout's. */
    public SmartRefreshLayout setOnRefreshListener(
            final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    /** This layout starts no load more, so there is nothing to stop. */
    public SmartRefreshLayout finishLoadMore() {
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        // The colours go to SwipeRefreshLayout's spinner and its background here. In the library
        // they go to the header and footer.
        if (primaryColorIds.length > 0) {
            setProgressBackgroundColorSchemeResource(primaryColorIds[0]);
        }
        if (primaryColorIds.length > 1) {
            int[] accents = new int[primaryColorIds.length - 1];
            System.arraycopy(primaryColorIds, 1, accents, 0, accents.length);
            setColorSchemeResources(accents);
        }
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        // Only the pull distance changes here. In the library this sets the header view's height.
        setDistanceToTriggerSync((int) (dp * getResources().getDisplayMetrics().density));
        return this;
    }
}
