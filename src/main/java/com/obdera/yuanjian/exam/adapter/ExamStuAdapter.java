/*
 * Turns each exam record into a two-line row. The top line is the paper name, coloured by the read
 * flag. The bottom line is the time span plus a state worked out from the submit and close flags.
 * Rows are recycled, and the list is read as it was passed in.
 */
package com.obdera.yuanjian.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.exam.entity.ExamStuObj;

import java.util.List;

/**
 * 学生的考试列表：试卷名，起止时间与状态（未读、进行中、已结束、已交卷）。
 */
public class ExamStuAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExamStuObj> exams;

    public ExamStuAdapter(Context context, List<ExamStuObj> exams) {
        this.context = context;
        this.exams = exams;
    }

    @Override
    public int getCount() {
        return exams == null ? 0 : exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ExamStuObj exam = exams.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        title.setText(exam.getPaperName());
        // A read flag of 0 picks the first colour; any other value picks the second.
        title.setTextColor(exam.getIsRead() == 0 ? Color.parseColor("#FF2A8FE8") : Color.parseColor("#FF333333"));
        String state;
        // Submitted wins over closed: with isRecord 1 the submitted label shows even if isClose is
        // 1. The last score is appended when present, so a score of 85 gives "已交卷  85分".
        if (exam.getIsRecord() == 1) {
            state = "已交卷" + (exam.getLastScore() == null ? "" : "  " + exam.getLastScore() + "分");
        } else if (exam.getIsClose() == 1) {
            state = "已结束";
        } else {
            state = "进行中";
        }
        // Both times are shown as stored, joined by " - ", with the state after two spaces; a null
        // time prints as "null".
        detail.setText(exam.getStartTime() + " - " + exam.getEndTime() + "  " + state);
        return convertView;
    }
}
