/*
 * Lists the class names of an activity as single-line text rows and reuses recycled rows; the
 * caller's list is kept by reference, not copied.
 */
package com.obdera.yuanjian.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.education.bean.ActivityDetailInfo;

import java.util.List;

/**
 * The classes that take part in an activity, one name a row.
 */
public class ActivityEditAdapter extends BaseAdapter {

    private final List<ActivityDetailInfo.ClassListInfo> classList;

    public ActivityEditAdapter(List<ActivityDetailInfo.ClassListInfo> classList) {
        this.classList = classList;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0; the other methods index the list and expect it to be
        // set.
        return classList == null ? 0 : classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in simple_list_item_1 row is a bare TextView, which the cast below relies
            // on.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(classList.get(position).getClassName());
        return convertView;
    }
}
