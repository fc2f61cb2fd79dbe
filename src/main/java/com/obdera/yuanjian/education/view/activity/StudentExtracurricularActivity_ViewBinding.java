/*
 * Wires the extracurricular list screen's views. It assigns the group-leader text, the
 * RecyclerView, the refresh layout and the empty page to the activity's fields. It attaches
 * debounced click listeners that call onClick to the group-leader text, the mine icon and the
 * class-leader entry. The three click views are kept in this object so unbind can remove their
 * listeners, and unbind nulls every field it set.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class StudentExtracurricularActivity_ViewBinding<T extends StudentExtracurricularActivity> implements Unbinder {
    protected T target;
    private View groupLeaderView;
    private View mineView; //我
    private View classLeaderView; //班长数据统计

    public StudentExtracurricularActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // The group-leader view is both a field and a click target, so it is looked up once, cast
        // to TextView for the field, and then given the listener.
        View view = Utils.findRequiredView(source, R.id.group_leader_tv, "field 'groupLeaderTv' and method 'onClick'");
        target.groupLeaderTv = Utils.castView(view, R.id.group_leader_tv, "field 'groupLeaderTv'", TextView.class);
        this.groupLeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Each findRequiredViewAsType call throws if its id is missing from the source or the view
        // has the wrong type.
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
        target.emptyPageRl = Utils.findRequiredViewAsType(source, R.id.empty_page_rl, "field 'emptyPageRl'", RelativeLayout.class);
        // The mine and class-leader views are click targets only, so they are kept on this binding
        // rather than on the activity.
        this.mineView = Utils.findRequiredView(source, R.id.iv_mine, "method 'onClick'");
        this.mineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.classLeaderView = Utils.findRequiredView(source, R.id.class_leader_ll, "method 'onClick'");
        this.classLeaderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, since target is nulled at the end of the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.groupLeaderTv = null;
        target.showItemRv = null;
        target.refreshItemSrl = null;
        target.emptyPageRl = null;
        // Clearing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        this.groupLeaderView.setOnClickListener(null);
        this.groupLeaderView = null;
        this.mineView.setOnClickListener(null);
        this.mineView = null;
        this.classLeaderView.setOnClickListener(null);
        this.classLeaderView = null;
        this.target = null;
    }
}
