package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.List;

/**
 * 课程（组）与其班级（子项）列表；选中的班级高亮。
 */
public class CourseExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<GsonCourse.CourseListEntity> courses;
    private final ExpandableListView listView;
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public CourseExpandableAdapter(Context context, List<GsonCourse.CourseListEntity> courses, ExpandableListView listView) {
        this.context = context;
        this.courses = courses;
        this.listView = listView;
    }

    public void select(int childPosition, int groupPosition) {
        selectedChild = childPosition;
        selectedGroup = groupPosition;
        notifyDataSetChanged();
    }

    private List<GsonCourse.CourseListEntity.ClassListEntity> classes(int groupPosition) {
        return courses.get(groupPosition).getClassList();
    }

    @Override
    public int getGroupCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return classes(groupPosition) == null ? 0 : classes(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classes(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(courses.get(groupPosition).getCourseName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(classes(groupPosition).get(childPosition).getClassName());
        boolean selected = groupPosition == selectedGroup && childPosition == selectedChild;
        text.setTextColor(selected ? Color.parseColor("#FF2A8FE8") : Color.parseColor("#FF333333"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
