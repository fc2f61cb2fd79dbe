/*
 * Builds the grid of question status cells, one per key in names, ordered as names is. For each
 * key, getView looks up the question in statMap to build the label, then checks the three status
 * lists to pick the background, text color and icon. Views are reused through a ViewHolder kept in
 * each row's tag. The first time a laid-out row has a height, getView also writes it into the
 * shared QuestionSheet.activeCount.
 */
package com.obdera.yuanjian.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.common.question.QuestionSheet;
import com.obdera.yuanjian.homework.entity.QuestionArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>功能：</b>显示做题状态的适配器<br>
 * 
 */
public class ExerciseStatusAdapter extends BaseAdapter {

    /**
     * Row keys in display order. Every key must have an entry in statMap, because getView uses the
     * looked-up entry without a null check.
     */
    private ArrayList<String> names;
    /**
     * getView checks these lists with contains on every bind, in the order correct, wrong,
     * partial. A key found in several lists takes the first match.
     */
    private ArrayList<String> correctNames;
    private ArrayList<String> wrongNames;
    private ArrayList<String> partialNames;
    
    private LayoutInflater inflater;
    private HashMap<String, QuestionArray> statMap;
    
    /**
     * 
     * @param names 显示的名字
     * @param context 上下文
     * @param correctNames 正确的名字
     * @param wrongNames 错误的名字
     * @param partialNames 部分作答的名字
     * @param statMap 题目信息
     */
    public ExerciseStatusAdapter(ArrayList<String> names, Context context,
            ArrayList<String> correctNames, ArrayList<String> wrongNames,
            ArrayList<String> partialNames,
            HashMap<String, QuestionArray> statMap) {
        this.names = names;
        this.correctNames = correctNames;
        this.wrongNames = wrongNames;
        this.partialNames = partialNames;
        this.inflater = LayoutInflater.from(context);
        this.statMap = statMap;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int index) {
        return names.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 如果是第一次调用，则生成一个新的布局
            convertView = inflater.inflate(R.layout.homework_questionlist_item, null);
        }
        // The holder is kept as the view's tag, so the findViewById lookups run once per inflated
        // row and recycled rows reuse them.
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // 看看已经初始化过了没有
        if (holder == null) {
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.item_answer_status_score_container);
            holder.titleText = (TextView)convertView.findViewById(R.id.item_answer_status_score_text);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.item_answer_status_score_icon);
            holder.divider = convertView.findViewById(R.id.item_answer_status_score_divider);
            convertView.setTag(holder);// 重新把标记补上
        }
        int index2 = index;
        QuestionArray questionNode = statMap.get(names.get(index2));
        // The label is the question index, with the child index added in angle brackets when it is
        // above zero: index 3 with child 2 gives "3<2>", and child 0 gives "3".
        String charText = "" + questionNode.getQuestionIndex();
        
        if (questionNode.getChildIndex() > 0)
        	charText += "<" + questionNode.getChildIndex() + ">";
        // Every branch sets the background, text color, icon visibility and divider visibility, so
        // a recycled row keeps nothing from the question it showed before.
        if (correctNames.contains(names.get(index))) {
            // 正确的
            holder.container.setBackgroundResource(R.drawable.undo_status_selector);
            holder.titleText.setTextColor(0xff555555);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.exam_right);
        } else if (wrongNames.contains(names.get(index))) {
            // 错误的
            holder.container.setBackgroundResource(R.drawable.undo_status_selector);
            holder.titleText.setTextColor(0xff555555);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.exam_wrong);
        } else if (partialNames.contains(names.get(index))) {
            // 部分作答的
            holder.container.setBackgroundResource(R.drawable.done_status_selector);
            holder.titleText.setTextColor(0xffffffff);
            holder.statusIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            // 待作答的
            holder.container.setBackgroundResource(R.drawable.undo_status_selector);
            holder.titleText.setTextColor(0xff555555);
            holder.statusIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        holder.titleText.setText(charText);
        // The row height is stored only while the shared value is zero or less. Before layout
        // getHeight returns 0, so later binds keep trying until a measured row supplies a height.
        if (QuestionSheet.activeCount <= 0) {
            QuestionSheet.activeCount = convertView.getHeight();
        }
        return convertView;
    }
    
    final class ViewHolder {
        /**
         * 最外层的布局控件
         */
        View container;
        /**
         * 显示题号的控件
         */
        TextView titleText;
        /**
         * 显示图标的控件，有对，错和未做三种状态
         */
        ImageView statusIcon;
        /**
         * Separator beside the status icon, visible only for correct and wrong rows.
         */
        View divider;
    }
    
}
