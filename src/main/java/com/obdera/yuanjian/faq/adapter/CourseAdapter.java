/*
 * Feeds a list view with course names. It uses the platform's one-line row layout and reuses rows
 * the list passes back.
 */
package com.obdera.yuanjian.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.faq.entity.Course;

import java.util.List;

/** One row per course: its name. */
public class CourseAdapter extends BaseAdapter {

    private final Context context;
    private final List<Course> items;

    public CourseAdapter(Context context, List<Course> items) {
        this.context = context;
        // The list is held by reference, not copied, so changes to it appear after a data-changed
        // notice. A null list fails in getCount.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Course getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it does not follow a course when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no row is offered for reuse; otherwise only its text
            // is rewritten.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
