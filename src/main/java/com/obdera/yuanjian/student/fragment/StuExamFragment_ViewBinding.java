/*
 * Connects StuExamFragment to its layout. The constructor finds the list and empty view by ID in
 * the source view and assigns them to the target, and unbind clears both fields and drops the
 * target.
 */
package com.obdera.yuanjian.student.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;

public class StuExamFragment_ViewBinding<T extends StuExamFragment> implements Unbinder {
    protected T target;

    public StuExamFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", XListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException instead
        // of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.emptyView = null;

        this.target = null;
    }
}
