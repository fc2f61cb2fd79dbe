package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.base.bean.LessonListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课堂记录列表 - 每行一个课次: 标题, 日期时间和是否出勤
 */
public class AttendClassAdapter extends BaseAdapter {
    public List<LessonListEntity> dataList = new ArrayList<>();
    private final LayoutInflater inflater;

    public AttendClassAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Appends the page when loading more, otherwise replaces the rows. */
    public void setData(boolean loadingMore, List<LessonListEntity> lessons) {
        if (!loadingMore) {
            dataList.clear();
        }
        if (lessons != null) {
            dataList.addAll(lessons);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        LessonListEntity lesson = dataList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(lesson.getLessonTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(lesson.getLessonDate() + " "
                + lesson.getStartTime() + "-" + lesson.getEndTime() + ("1".equals(lesson.getIsSign()) ? "  出勤" : "  缺勤"));
        return convertView;
    }
}
