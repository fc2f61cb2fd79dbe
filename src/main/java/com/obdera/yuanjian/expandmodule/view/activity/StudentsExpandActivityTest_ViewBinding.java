/*
 * ButterKnife binding that copies the two required views from a source view into the activity's
 * package-private fields, then clears them again on unbind.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import com.obdera.yuanjian.R;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentsExpandActivityTest_ViewBinding<T extends StudentsExpandActivityTest> implements Unbinder {
    protected T target;

    public StudentsExpandActivityTest_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind can only be called once; a second call throws because target was already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.showItemRv = null;
        target.refreshItemSrl = null;

        this.target = null;
    }
}
