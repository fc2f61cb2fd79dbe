// Stands for BaseRecyclerViewAdapterHelper 2.x's entity.IExpandable: an item whose sub items follow it
// in the list while it is expanded (BaseQuickAdapter.expand puts them in, collapse removes them).
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
