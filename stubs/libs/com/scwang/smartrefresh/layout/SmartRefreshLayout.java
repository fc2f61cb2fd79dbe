// Stands for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (library not
// served), on the support SwipeRefreshLayout: pull down refreshes and calls the OnRefreshListener
// (F = setOnRefreshListener), l() = finishRefresh, o() = finishLoadMore. The default header and
// footer creators are asked once per layout, and the colours and height they set apply to it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.c.a_2;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.f_2;
import com.scwang.smartrefresh.layout.c.g_2;
import com.scwang.smartrefresh.layout.c.j;
import com.scwang.smartrefresh.layout.f.d_2;

public class SmartRefreshLayout extends SwipeRefreshLayout implements j {
    private static b_2 sHeaderCreator;
    private static a_2 sFooterCreator;

    private g_2 mRefreshHeader;
    private f_2 mRefreshFooter;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.a(context, this);
        }
        if (sFooterCreator != null) {
            mRefreshFooter = sFooterCreator.a(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(b_2 creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(a_2 creator) {
        sFooterCreator = creator;
    }

    /** setOnRefreshListener. */
    public SmartRefreshLayout F(final d_2 listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.d(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** finishRefresh. */
    public SmartRefreshLayout l() {
        setRefreshing(false);
        return this;
    }

    /** finishLoadMore: this layout starts no load more, so there is nothing to stop. */
    public SmartRefreshLayout o() {
        return this;
    }

    @Override
    public j b(int... primaryColorIds) {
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
    public j d(float dp) {
        setDistanceToTriggerSync((int) (dp * getResources().getDisplayMetrics().density));
        return this;
    }
}
