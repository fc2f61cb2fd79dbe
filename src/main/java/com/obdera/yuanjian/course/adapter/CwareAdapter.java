/*
 * Adapts a list of Cware to the platform's two-line list row: the show name on the first line, the
 * teacher and rounded progress on the second.
 */
package com.obdera.yuanjian.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.course.entity.Cware;

import java.util.List;

/**
 * The user's coursewares: name, teacher and study progress.
 */
public class CwareAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Cware> list;

    public CwareAdapter(Context context, List<Cware> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<Cware> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; both texts are reset on every call.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Cware cware = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(cware.getCwShowName());
        // A null teacher becomes "", and progress is rounded half up: teacher null and progress
        // 42.5 show "  已学43%".
        String teacher = cware.getTeacherName() == null ? "" : cware.getTeacherName();
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                teacher + "  已学" + Math.round(cware.getProgress()) + "%");
        return convertView;
    }
}
