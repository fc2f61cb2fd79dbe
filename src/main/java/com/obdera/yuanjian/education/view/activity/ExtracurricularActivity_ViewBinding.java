/*
 * Binder for ExtracurricularActivity. The constructor finds the four tab views, the list, the
 * refresh layout and the empty placeholder in the source view. It routes taps on each tab and on
 * the title's right button to the activity's onClick through a DebouncingOnClickListener. It keeps
 * its own reference to every clickable view, so unbind can remove those listeners after clearing
 * the activity's fields. unbind then drops the target and throws if called again.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class ExtracurricularActivity_ViewBinding<T extends ExtracurricularActivity> implements Unbinder {
    protected T target;

    private View meItemsClickView;
    private View taskLibraryClickView;
    private View manageClickView;
    private View statisticsClickView;
    private View rightButtonClickView;

    public ExtracurricularActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // view is reused for each clickable lookup. findRequiredView fetches it once, castView
        // checks its type for the field, and that same instance gets the listener and is kept for
        // unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.me_items_tv, "field 'meItemsTv' and method 'onClick'");
        target.meItemsTv = Utils.castView(view, R.id.me_items_tv, "field 'meItemsTv'", TextView.class);
        this.meItemsClickView = view;
        // Taps arriving before the debouncer's re-enable is posted on the main thread are ignored,
        // so a rapid double tap on a tab starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.task_library_tv, "field 'taskLibraryTv' and method 'onClick'");
        target.taskLibraryTv = Utils.castView(view, R.id.task_library_tv, "field 'taskLibraryTv'", TextView.class);
        this.taskLibraryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.manage_tv, "field 'manageTv' and method 'onClick'");
        target.manageTv = Utils.castView(view, R.id.manage_tv, "field 'manageTv'", TextView.class);
        this.manageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics_tv, "field 'statisticsTv' and method 'onClick'");
        target.statisticsTv = Utils.castView(view, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
        this.statisticsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
        target.emptyIconIv = Utils.findRequiredViewAsType(source, R.id.empty_icon_iv, "field 'emptyIconIv'", TextView.class);

        // The right button has no field on the activity, so only its click is bound. Its id must
        // still exist in this layout or binding throws.
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
        this.rightButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }



    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the first call nulled target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.meItemsTv = null;
        target.taskLibraryTv = null;
        target.manageTv = null;
        target.statisticsTv = null;
        target.showItemRv = null;
        target.refreshItemSrl = null;
        target.emptyIconIv = null;

        // Listeners are removed through the binder's own references because the activity's fields
        // are already null here, and the right button never had one.
        this.meItemsClickView.setOnClickListener(null);
        this.meItemsClickView = null;
        this.taskLibraryClickView.setOnClickListener(null);
        this.taskLibraryClickView = null;
        this.manageClickView.setOnClickListener(null);
        this.manageClickView = null;
        this.statisticsClickView.setOnClickListener(null);
        this.statisticsClickView = null;
        this.rightButtonClickView.setOnClickListener(null);
        this.rightButtonClickView = null;

        this.target = null;
    }
}
