/*
 * Feeds a list view with category names. It uses the platform's one-line row layout and reuses
 * rows the list hands back.
 */
package com.obdera.yuanjian.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.faq.entity.Category;

import java.util.List;

/** One row per category: its name. */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<Category> items;

    public CategoryAdapter(Context context, List<Category> items) {
        this.context = context;
        // The caller's list is kept by reference, so later edits show once the adapter is told the
        // data changed. A null list makes getCount throw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Category getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes and do not identify a category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse; a recycled row just gets its
            // text replaced.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
