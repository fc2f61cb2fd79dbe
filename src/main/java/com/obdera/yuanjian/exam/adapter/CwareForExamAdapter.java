/*
 * Backs a list with one text row per course, reusing recycled rows and reading the list it was
 * given directly, without copying it.
 */
package com.obdera.yuanjian.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.exam.entity.CwareForExam;

import java.util.List;

/**
 * 模拟考试的课程列表：每行显示课程名
 */
public class CwareForExamAdapter extends BaseAdapter {
    private final Context context;
    private final List<CwareForExam> cwares;

    public CwareForExamAdapter(Context context, List<CwareForExam> cwares) {
        this.context = context;
        this.cwares = cwares;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem or getView for a
        // position.
        return cwares == null ? 0 : cwares.size();
    }

    @Override
    public Object getItem(int position) {
        return cwares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; the platform one-line layout supplies the
        // text1 view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(cwares.get(position).getCwShowName());
        return convertView;
    }
}
