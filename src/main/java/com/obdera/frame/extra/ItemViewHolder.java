/*
 * Base holder for an expandable list item that keeps its view, group and child positions and an
 * expanded flag, and can notify Observable observers.
 */
package com.obdera.frame.extra;

import android.view.View;

import java.util.Observable;

public abstract class ItemViewHolder<Group, Child> extends Observable {

    protected int groupPosition = 0;
    protected int childPosition = 0;
    protected View itemView;
    protected boolean expanded = false;


    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        // Tagging the view with this holder lets code find the holder from the view; a null view
        // is kept but not tagged.
        if (itemView != null)
            itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView() {
        return getItemView();
    }
}
