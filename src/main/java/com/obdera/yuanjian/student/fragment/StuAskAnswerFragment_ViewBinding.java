/*
 * Connects StuAskAnswerFragment to its layout. The constructor looks up the list, empty view and
 * ask button by ID in the source view and stores them on the target's fields, and unbind clears
 * those fields and drops the target.
 */
package com.obdera.yuanjian.student.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;

public class StuAskAnswerFragment_ViewBinding<T extends StuAskAnswerFragment> implements Unbinder {
    protected T target;

    public StuAskAnswerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", XListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        target.imageTiwen = Utils.findRequiredViewAsType(source, R.id.image_tiwen, "field 'imageTiwen'", TextView.class);
    }

    @Override
    public void unbind() {
        // No null guard: a second unbind reads a null target and throws NullPointerException.
        T target = this.target;
        target.listView = null;
        target.emptyView = null;
        target.imageTiwen = null;
        this.target = null;
    }
}
