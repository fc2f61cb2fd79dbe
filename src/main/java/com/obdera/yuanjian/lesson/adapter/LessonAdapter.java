/*
 * Lists lessons in the platform two-line row: the course name above, subject and teacher below.
 * The list is held by reference, so a caller that changes it must call notifyDataSetChanged
 * itself.
 */
package com.obdera.yuanjian.lesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.ts.bean.LessonListBean;

import java.util.List;

/**
 * Recorded lessons of the live courses: name and subject with teacher.
 */
public class LessonAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<LessonListBean.LessonDetail> lessons;

    public LessonAdapter(Context context, List<LessonListBean.LessonDetail> lessons) {
        this.inflater = LayoutInflater.from(context);
        this.lessons = lessons;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView assume it is not null.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        LessonListBean.LessonDetail lesson = lessons.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(lesson.cwName);
        // Missing parts are dropped and the two spaces come only with a teacher: subject "Math"
        // with teacher null gives "Math", subject null with teacher "T" gives "  T".
        String sub = (lesson.eduSubjectName == null ? "" : lesson.eduSubjectName)
                + (lesson.teacherName == null ? "" : "  " + lesson.teacherName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(sub);
        return convertView;
    }
}
