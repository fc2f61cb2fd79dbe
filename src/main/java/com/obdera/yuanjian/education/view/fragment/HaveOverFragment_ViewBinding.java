/*
 * Binds the list and refresh views of HaveOverFragment and its item_divider_color1 color from a
 * root view, and releases the view references in unbind.
 */
package com.obdera.yuanjian.education.view.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class HaveOverFragment_ViewBinding<T extends HaveOverFragment> implements Unbinder
{
    protected T target;

    /**
     * 控件绑定
     *
     * @param target 目标
     * @param source 根视图
     */
    public HaveOverFragment_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
        target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
        Context context = source.getContext();
        // The color is resolved through the source context's resources and theme.
        target.dividerColor = Utils.getColor(context.getResources(), context.getTheme(), R.color.item_divider_color1);
    }

    /**
     * 解除绑定
     */
    @Override
    public void unbind()
    {
        T target = this.target;
        // Calling unbind a second time throws because target was cleared; dividerColor is a
        // primitive and is not reset.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.showItemRv = null;
        target.refreshItemSrl = null;
        this.target = null;
    }
}
