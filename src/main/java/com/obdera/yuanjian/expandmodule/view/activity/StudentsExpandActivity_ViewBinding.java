/*
 * ButterKnife binding that fills the activity's list and refresh-layout fields from a source view,
 * and clears them on unbind.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import com.obdera.yuanjian.R;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentsExpandActivity_ViewBinding<T extends StudentsExpandActivity> implements Unbinder {
    protected T target;

    public StudentsExpandActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception naming the field if show_item_rv is missing from the layout or
        // is not a RecyclerView.
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The null target after the first unbind turns any repeated unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.showItemRv = null;
        target.refreshItemSrl = null;

        this.target = null;
    }
}
