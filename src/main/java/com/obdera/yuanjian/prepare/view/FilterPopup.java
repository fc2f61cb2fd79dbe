/*
 * Shows a list of titled filter items in a popup and reports the one that is tapped. Highlighting
 * follows titles, not positions: the adapter colours a row with COLOR_CHECKED when its title
 * equals the one set through setChecked. A tap hands the item and its position to the
 * FilterListener, if one is set, and then closes the popup.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选下拉框: 每项一个标题; 选中的一项(setChecked 按标题)高亮, 点击交给 FilterListener.
 */
public class FilterPopup extends PopupWindow {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_CHECKED = Color.parseColor("#1E88E5");

    /**
     * The same list the adapter was built on, so a click position indexes the entry that was
     * shown.
     */
    private final List<FilterItem> items;
    private final ArrayAdapter<FilterItem> adapter;
    /**
     * Stays null until setChecked is called, so at first no row is highlighted.
     */
    private String checkedTitle;
    private FilterListener listener;

    public FilterPopup(Context context, List<FilterItem> items) {
        super(context);
        this.items = items;
        adapter = new ArrayAdapter<FilterItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                // The colour is set on every bind, so a recycled row doesn't keep an earlier
                // highlight.
                view.setTextColor(getItem(position).getTitle().equals(checkedTitle) ? COLOR_CHECKED : COLOR_NORMAL);
                return view;
            }
        };
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onFilterSelected(FilterPopup.this.items.get(position), position);
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent drawable gives the popup the background that outside-touch dismissal
        // relies on, without covering the list's white.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // Focusable, so the popup takes key events such as back while it is shown.
        setFocusable(true);
    }

    /** One item per title; the screens tell the items apart by their titles. */
    public static List<FilterItem> createItems(String[] titles, String[] values) {
        // Makes one item per title in order, so positions match the titles array; equal titles
        // would all highlight together.
        List<FilterItem> result = new ArrayList<>();
        for (String title : titles) {
            result.add(new FilterItem(title));
        }
        return result;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    /** Marks the item with this title as the chosen one. */
    public void setChecked(String title) {
        checkedTitle = title;
        // Redraws the visible rows so the highlight moves at once.
        adapter.notifyDataSetChanged();
    }

    public interface FilterListener {
        void onFilterSelected(FilterItem item, int position);
    }

    public static class FilterItem {
        private final String title;

        public FilterItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
