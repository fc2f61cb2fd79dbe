/*
 * Binds the list and refresh views of AllTaskFragment and its divider color from a root view, and
 * clears the view references again in unbind.
 */
package com.obdera.yuanjian.education.view.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class AllTaskFragment_ViewBinding<T extends AllTaskFragment> implements Unbinder
{
    protected T target;

    /**
     * 控件绑定
     *
     * @param target 目标
     * @param source 根视图
     */
    public AllTaskFragment_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup throws if the layout has no view with this id or the view has a different
        // type.
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
        Context context = source.getContext();
        // The color is resolved through the source view's resources and theme.
        target.dividerColor = Utils.getColor(context.getResources(), context.getTheme(), R.color.item_divider_color);
    }

    /**
     * 解除绑定
     */
    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind finds target already null and throws; dividerColor is a primitive and
        // keeps its value.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.showItemRv = null;
        target.refreshItemSrl = null;
        this.target = null;
    }
}
