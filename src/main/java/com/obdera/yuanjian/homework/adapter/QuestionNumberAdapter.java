/*
 * Feeds a grid of question numbers. Each entry in numbers is a question id, looked up in
 * questionMap to build its label, and ids present in answeredIds get a different background.
 * getView reuses rows through a holder. It also stores a row height into the shared
 * QuestionSheet.activeCount while that value is not yet positive.
 */
package com.obdera.yuanjian.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.question.QuestionSheet;
import com.obdera.yuanjian.homework.entity.QuestionArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 题号批量显示适配器
 */
public class QuestionNumberAdapter extends BaseAdapter {

    // 数GridView要显示的题号列表
    private ArrayList<String> numbers;
    private LayoutInflater inflater;
    private ArrayList<String> answeredIds;
    /**
     * 题号与习题的映射
     */
    private HashMap<String, QuestionArray> questionMap;

    public QuestionNumberAdapter(ArrayList<String> list, Context context,
                                 ArrayList<String> answeredIds, HashMap<String, QuestionArray> questionMap) {
        this.numbers = list;
        this.answeredIds = answeredIds;
        inflater = LayoutInflater.from(context);
        this.questionMap = questionMap;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry parsed as an int rather than the id string or its QuestionArray.
        return Integer.parseInt(numbers.get(position));
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are reused when one is offered, and the holder on the tag saves repeating the view
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.question_number_item, null);
        }
        NumberViewHolder holder = (NumberViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new NumberViewHolder();
            holder.root = convertView.findViewById(R.id.root);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        }
        String showNum = "";
        // 更新
        QuestionArray questionArray = questionMap.get(numbers.get(position));
        // The label is the question index, with the child index added in angle brackets when it is
        // positive, e.g. index 5 with child 2 gives "5<2>", and with child 0 gives "5".
        showNum += questionArray.getQuestionIndex();
        if (questionArray.getChildIndex() > 0) {
            showNum += ("<" + questionArray.getChildIndex() + ">");
        }
        // Answered ids get bg_question_unselect and the others bg_question_number; the text color
        // is the same in both cases.
        if (answeredIds.contains(numbers.get(position))) {
            holder.root.setBackgroundResource(R.drawable.bg_question_unselect);
            holder.label.setTextColor(0xff555555);
        } else {
            holder.root.setBackgroundResource(R.drawable.bg_question_number);
            holder.label.setTextColor(0xff555555);
        }
        holder.label.setText(showNum);

        // A freshly inflated row has height 0 before layout, so a value is stored only once a
        // laid-out, reused row passes through. After that, a positive value is never overwritten.
        if (QuestionSheet.activeCount <= 0) {
            QuestionSheet.activeCount = convertView.getHeight();
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ViewHolder
     */
    final class NumberViewHolder {
        View root;
        TextView label;
    }
}
