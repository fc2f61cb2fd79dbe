/*
 * Full-width popup that lists entries as text rows and reports a tap to a single listener. The
 * list passed in is kept as given, not copied, and backs a built-in adapter. selectedId decides
 * which row is drawn in the highlight colour, and setSelected redraws the rows when it changes. A
 * tap closes the popup first, then calls both listener methods with the tapped entry and its row
 * position.
 */
package com.obdera.yuanjian.phone.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * Drop-down list to pick a course (or class, board ...) by name; the chosen entry is shown
 * marked. The listener hears the picked entry.
 */
public class CoursePopupMenu extends PopupWindow {

    /** An entry: its id (key) and name (title). */
    public static class CoursePopupItem {
        private final String id;
        private final String name;

        public CoursePopupItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        /**
         * getKey and getTitle return the same fields as getId and getName.
         */
        public String getKey() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return name;
        }
    }

    /** Screens override the form they use. */
    public interface CoursePopupItemListener {
        /**
         * Both methods default to doing nothing, and both are called on every tap, so a listener
         * that overrides both reacts twice to one tap.
         */
        default void onItemSelected(CoursePopupItem item, int position) {
        }

        default void onItemClick(CoursePopupItem item, int position) {
        }
    }

    private final Context context;
    private final List<CoursePopupItem> items;
    private String selectedId;
    private CoursePopupItemListener listener;
    /**
     * Rows are built in code rather than from a layout. getItemId is just the position, so an id
     * does not follow its entry if the list changes.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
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
            // A recycled row is reused only if it is a TextView. Every property is set again
            // below, so a reused row keeps nothing from the entry it showed before.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            // Converts 12 dp to pixels. At density 2.0, pad is 24 px, giving 48 px on the left and
            // right and 24 px at the top and bottom.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(15);
            CoursePopupItem item = items.get(position);
            view.setText(item.getName());
            // An entry with a null id is never highlighted, even when selectedId is also null.
            boolean selected = item.getId() != null && item.getId().equals(selectedId);
            view.setTextColor(selected ? Color.rgb(0x1F, 0xC2, 0xF3) : Color.DKGRAY);
            return view;
        }
    };

    public CoursePopupMenu(Context context, ArrayList<CoursePopupItem> items, String selectedId) {
        super(context);
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A non-null list is shared with
        // the caller.
        this.items = items == null ? new ArrayList<CoursePopupItem>() : items;
        this.selectedId = selectedId;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoursePopupItem item = CoursePopupMenu.this.items.get(position);
                // The popup is already dismissed when the listener is called.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(item, position);
                    listener.onItemClick(item, position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with outside-touchable, this background lets a tap outside the list close the
        // popup. The colour is a translucent black.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    /** entries from parallel arrays of names and ids */
    public static ArrayList<CoursePopupItem> buildItems(String[] names, String[] ids) {
        ArrayList<CoursePopupItem> items = new ArrayList<>();
        // Pairs names and ids by index and stops at the end of the shorter array. If either array
        // is null, the result is empty. For example, three names and two ids give two entries.
        for (int i = 0; names != null && ids != null && i < Math.min(names.length, ids.length); i++) {
            items.add(new CoursePopupItem(ids[i], names[i]));
        }
        return items;
    }

    /**
     * Same result as buildItems.
     */
    public static ArrayList<CoursePopupItem> createItems(String[] names, String[] ids) {
        return buildItems(names, ids);
    }

    /**
     * This and the two setters below all replace the same single field, so only the listener set
     * last is called.
     */
    public void setItemListener(CoursePopupItemListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectedListener(CoursePopupItemListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(CoursePopupItemListener listener) {
        this.listener = listener;
    }

    /** marks the entry with this id as chosen */
    public void setSelected(String id) {
        // Redraws the rows so the highlight moves to the new entry. An id that matches no entry
        // leaves no row highlighted.
        this.selectedId = id;
        adapter.notifyDataSetChanged();
    }

    /**
     * setSelectedKey, setSelectedId and setCheckedId all just call setSelected.
     */
    public void setSelectedKey(String key) {
        setSelected(key);
    }

    public void setSelectedId(String id) {
        setSelected(id);
    }

    public void setCheckedId(String id) {
        setSelected(id);
    }
}
