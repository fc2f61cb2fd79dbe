/*
 * Lists classes by name, one row per ClassBean. Each getView call inflates a fresh row and holder
 * rather than reusing convertView. Only the title text is set, so the other two text views keep
 * whatever the layout defines.
 */
package com.obdera.yuanjian.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.sign.entity.ClassBean;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    private List<ClassBean> classes;
    private Context context;

    /**
     * Raw List: elements are taken to be ClassBean, and another type fails only when getView calls
     * getClassName; a null list makes getCount throw.
     */
    public ClassListAdapter(Context context, List classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing, e.g. size 3 and position 3
        // gives null; a negative position still reaches get and throws.
        if (position >= classes.size()) {
            return null;
        }

        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is replaced on every call, so rows are never recycled and each call pays for
        // a full inflate and lookup.
        convertView = LayoutInflater.from(context).inflate(R.layout.yr_class_info_item, null);
        ClassItemHolder holder = new ClassItemHolder();
        convertView.setTag(holder);

        holder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
        holder.detailView = (TextView) convertView.findViewById(R.id.tv_content);
        holder.extraView = (TextView) convertView.findViewById(R.id.tv_more_info);

        holder.nameView.setText(classes.get(position).getClassName());

        return convertView;
    }

    static class ClassItemHolder {
        TextView nameView;
        TextView detailView;
        TextView extraView;
    }


}
