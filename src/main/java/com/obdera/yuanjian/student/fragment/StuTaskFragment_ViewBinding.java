/*
 * Binds StuTaskFragment's listView and emptyView to their views under the given root, failing
 * through Utils when either id is missing or has the wrong type; unbind clears both fields and the
 * target.
 */
package com.obdera.yuanjian.student.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;

public class StuTaskFragment_ViewBinding<T extends StuTaskFragment> implements Unbinder {
    protected T target;

    public StuTaskFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", XListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    }

    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.emptyView = null;

        this.target = null;
    }
}
