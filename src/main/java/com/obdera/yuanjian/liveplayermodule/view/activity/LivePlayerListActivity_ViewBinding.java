/*
 * Butter Knife view binding for LivePlayerListActivity: the constructor finds the two views in
 * source, resolves dividerColor through the source view's context resources and theme, and unbind
 * nulls the view fields and drops the target.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

/**
 * 视图绑定
 */

public class LivePlayerListActivity_ViewBinding<T extends LivePlayerListActivity> implements Unbinder {
    protected T target;

    public LivePlayerListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.rv_show_item, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh_item, "field 'refreshItemSrl'", SwipeRefreshLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();

        // dividerColor is a primitive int, so unbind leaves its value in place.
        target.dividerColor = Utils.getColor(res, theme, R.color.color_ffebebeb);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Only one unbind per binding is allowed; target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.showItemRv = null;
        target.refreshItemSrl = null;
        this.target = null;
    }
}
