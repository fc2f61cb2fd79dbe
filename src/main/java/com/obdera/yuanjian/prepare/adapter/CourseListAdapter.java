package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.List;

/**
 * 课程列表：每行显示课程名
 */
public class CourseListAdapter extends BaseAdapter {
    private final Context context;
    private final List<GsonCourse.CourseListEntity> courses;

    public CourseListAdapter(Context context, List<GsonCourse.CourseListEntity> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(courses.get(position).getCourseName());
        return convertView;
    }
}
