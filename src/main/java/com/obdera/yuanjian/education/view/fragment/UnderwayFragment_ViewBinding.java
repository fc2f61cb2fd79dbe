/*
 * Connects UnderwayFragment to its layout: the constructor looks up the list and refresh views by
 * id and resolves dividerColor through the context's theme, and unbind clears the view references
 * exactly once.
 */
package com.obdera.yuanjian.education.view.fragment;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class UnderwayFragment_ViewBinding<T extends UnderwayFragment> implements Unbinder {
    protected T target;

    @UiThread
    public UnderwayFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.showItemRv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refreshItemSrl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);

        Context context = source.getContext();
        target.dividerColor = Utils.getColor(context.getResources(), context.getTheme(), R.color.txt_9B9B9B);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // dividerColor is a primitive and keeps its value.
        target.showItemRv = null;
        target.refreshItemSrl = null;

    }
}
