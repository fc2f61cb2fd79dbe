/*
 * Shows the caller's group list as single-line rows of group names. An inflater is made once from
 * the constructor's context, and recycled rows are reused.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.education.bean.AddGroupTempInfo;

import java.util.List;

/**
 * The groups a student can be moved to, one group name a row; the item is the group itself.
 */
public class DialogListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<AddGroupTempInfo.GroupListInfo> groupList;

    public DialogListAdapter(Context context, List<AddGroupTempInfo.GroupListInfo> groupList) {
        this.inflater = LayoutInflater.from(context);
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty; the other methods index the list and expect it to be set.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the group object, not its name.
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows come from simple_list_item_1, whose root is a TextView, so the cast below
            // holds.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(groupList.get(position).getGroupName());
        return convertView;
    }
}
