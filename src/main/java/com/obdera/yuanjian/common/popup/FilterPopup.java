/*
 * Builds a full-width, content-high PopupWindow whose only view is a ListView fed by the inner
 * FilterAdapter from the items list. A tap sets selectedId, redraws the list so the highlight
 * moves, then calls all three listener methods; setSelectedId redraws the same way from outside.
 * The adapter reads items and selectedId at draw time, so both can change after construction.
 */
package com.obdera.yuanjian.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of filter choices (a name and an id each); the choice whose id is the selected
 * one is shown highlighted, and a tap is handed to the FilterItemClickListener.
 * The screens name the same members in several ways (id/value/courseId/itemId,
 * name/label/courseName/itemName, the setters of listener and selection, and the listener's
 * method); each form is kept.
 */
public class FilterPopup extends PopupWindow {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    /**
     * Kept by reference, not copied; getCount treats null as empty, but the click handler and
     * getView index it directly.
     */
    private final List<FilterItem> items;
    /**
     * Matched with equals against each item's id; null highlights no row.
     */
    private String selectedId;
    /**
     * May stay null; taps then only move the highlight.
     */
    private FilterItemClickListener listener;
    private final FilterAdapter adapter = new FilterAdapter();

    public FilterPopup(Context context, List<FilterItem> items, String selectedId) {
        super(context);
        this.items = items;
        this.selectedId = selectedId;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection and redraw come before the callbacks, so a listener that reads or
                // changes the selection sees the tapped item already chosen.
                FilterItem item = FilterPopup.this.items.get(position);
                FilterPopup.this.selectedId = item.getId();
                adapter.notifyDataSetChanged();
                // All three methods run, in this order; they are default methods, so a listener
                // implementing one name gets a single call, and one implementing several is called
                // for each.
                if (listener != null) {
                    listener.onItemClick(item, position);
                    listener.onFilterItemClick(item, position);
                    listener.onFilterSelected(item, position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable: on older Android versions a PopupWindow is dismissed
        // by an outside touch only when it has one.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // Focusable lets the popup take key events, so the back key closes it.
        setFocusable(true);
    }

    /**
     * Pairs each label with the value at the same index.
     */
    public static ArrayList<FilterItem> buildItems(String[] labels, String[] values) {
        // labels decides the count: a shorter values array throws ArrayIndexOutOfBoundsException,
        // and a longer one has its extra entries ignored. Example: labels {"All", "Math"} and
        // values {"0", "1"} give two items with ids "0" and "1".
        ArrayList<FilterItem> result = new ArrayList<FilterItem>();
        for (int i = 0; i < labels.length; i++) {
            FilterItem item = new FilterItem();
            item.setName(labels[i]);
            item.setId(values[i]);
            result.add(item);
        }
        return result;
    }

    public static ArrayList<FilterItem> createItems(String[] labels, String[] values) {
        return buildItems(labels, values);
    }

    public static ArrayList<FilterItem> buildItemsFromArrays(String[] labels, String[] values) {
        return buildItems(labels, values);
    }

    public void setSelectedId(String selectedId) {
        // The redraw moves the highlight at once if the list is showing.
        this.selectedId = selectedId;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedValue(String selectedValue) {
        setSelectedId(selectedValue);
    }

    public void setSelectedCourse(String courseId) {
        setSelectedId(courseId);
    }

    public void setFilterItemClickListener(FilterItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(FilterItemClickListener listener) {
        setFilterItemClickListener(listener);
    }

    public void setOnFilterItemClickListener(FilterItemClickListener listener) {
        setFilterItemClickListener(listener);
    }

    public void setItemClickListener(FilterItemClickListener listener) {
        setFilterItemClickListener(listener);
    }

    /**
     * The screens implement the choice under one of three names; each is called.
     */
    public interface FilterItemClickListener {
        default void onItemClick(FilterItem item, int position) {
        }

        default void onFilterItemClick(FilterItem item, int position) {
        }

        default void onFilterSelected(FilterItem item, int position) {
        }
    }

    /**
     * Every accessor reads or writes one of the two fields, so setValue("3") makes getId,
     * getCourseId and getItemId all return "3".
     */
    public static class FilterItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return id;
        }

        public void setValue(String value) {
            this.id = value;
        }

        public String getCourseId() {
            return id;
        }

        public String getItemId() {
            return id;
        }

        public void setItemId(String itemId) {
            this.id = itemId;
        }

        public String getLabel() {
            return name;
        }

        public void setLabel(String label) {
            this.name = label;
        }

        public String getCourseName() {
            return name;
        }

        public String getItemName() {
            return name;
        }

        public void setItemName(String itemName) {
            this.name = itemName;
        }
    }

    private class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: styling is applied only to a new TextView, while text and colour
            // are set on every call because a reused row may show another item.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                // 12 dp of padding in pixels, truncated by the int cast: 24 at density 2.0, 18 at
                // 1.5.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        parent.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            FilterItem item = items.get(position);
            textView.setText(item.getName());
            // An item with a null id is never highlighted; a null selectedId matches nothing,
            // since equals returns false.
            boolean selected = item.getId() != null && item.getId().equals(selectedId);
            textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            return textView;
        }
    }
}
