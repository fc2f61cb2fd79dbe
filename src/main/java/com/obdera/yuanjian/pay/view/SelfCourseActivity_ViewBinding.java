/*
 * Connects SelfCourseActivity's six view fields to views in its layout and sends clicks on the
 * back button, select-all and count views to the activity's onClick. Each required lookup fails if
 * its id is missing from source or the view is not of the requested type. The constructor keeps
 * the three clickable views in private fields only so that unbind can detach their listeners.
 * unbind nulls the activity's fields and these views, and may run once.
 */
package com.obdera.yuanjian.pay.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class SelfCourseActivity_ViewBinding<T extends SelfCourseActivity> implements Unbinder
{
    protected T target;

    private View selectAllView;

    private View goCountView;

    private View leftBackView;

    public SelfCourseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // contentText and leftButton must be in this activity's layout, or binding throws.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentTv'", TextView.class);
        // The view is kept both as the activity's leftBackTv and as leftBackView, the latter only
        // for removing its listener in unbind.
        view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftBackTv' and method 'onClick'");
        target.leftBackTv = Utils.castView(view, R.id.leftButton, "field 'leftBackTv'", TextView.class);
        leftBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                // All three listeners call the same onClick, so the activity's handler receives
                // the clicked view and must branch on its id.
                target.onClick(v);
            }
        });
        // Here the list and count views use ids recyclerViewRv, select_all_tv, select_num_tv and
        // go_count_tv, so the layout must declare those exact ids.
        target.recyclerViewRv = Utils.findRequiredViewAsType(source, R.id.recyclerViewRv, "field 'recyclerViewRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'selectAllTv' and method 'onClick'");
        target.selectAllTv = Utils.castView(view, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.selectNumTv = Utils.findRequiredViewAsType(source, R.id.select_num_tv, "field 'selectNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_count_tv, "field 'goCountTv' and method 'onClick'");
        target.goCountTv = Utils.castView(view, R.id.go_count_tv, "field 'goCountTv'", TextView.class);
        goCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelfCourseActivity target = this.target;
        // After the first unbind target is null, so any later call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contentTv = null;
        target.leftBackTv = null;
        target.recyclerViewRv = null;
        target.selectAllTv = null;
        target.selectNumTv = null;
        target.goCountTv = null;

        // Removing each listener drops the anonymous class's reference to the old target.
        this.leftBackView.setOnClickListener(null);
        this.leftBackView = null;
        this.selectAllView.setOnClickListener(null);
        this.selectAllView = null;
        this.goCountView.setOnClickListener(null);
        this.goCountView = null;
    }
}
