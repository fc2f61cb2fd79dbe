/*
 * Binds score records, one QuestionMeta per row, into rows showing the section title, a score and
 * an accuracy percentage. The list can be swapped with setItems, which redraws at once. Views are
 * fetched through ViewFinder on every bind.
 */
package com.obdera.yuanjian.homework.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.common.util.ViewFinder;
import com.obdera.yuanjian.homework.entity.QuestionMeta;
import com.obdera.yuanjian.homework.view.RateView;

import java.util.ArrayList;

/**
 * <b>功能：</b>作业分数的适配器<br>
 * 
 */
public class ScoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Resources resources;
    private ArrayList<QuestionMeta> items;

    /**
     * 
     * @param c 上下文
     * @param list 数据集合
     */
    public ScoreAdapter(Context c, ArrayList<QuestionMeta> list) {
        this.context = c;
        this.inflater = LayoutInflater.from(c);
        this.items = list;
        this.resources = c.getResources();
    }

    /**
     * 设置数据集合
     */
    public void setItems(ArrayList<QuestionMeta> items) {
        // Replaces the list reference and redraws. The list must not be null, since getCount calls
        // size on it.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        /**
         * 当第一次执行此程序时，inflate会生成一个新的布局，之后则没有必要再执行inflate.
         * 则用convertView来判断此布局是否已经生成了。
         */
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homework_record, null);
        }
        // 进度条
        RateView rateView = ViewFinder.findCachedView(convertView, R.id.score_progressbar);
        TextView titleTv = ViewFinder.findCachedView(convertView, R.id.title);
        TextView scoreTv = ViewFinder.findCachedView(convertView, R.id.last_score);
        TextView scoreRateTv = ViewFinder.findCachedView(convertView, R.id.last_percereTv);
        TextView last_score_2 = ViewFinder.findCachedView(convertView, R.id.last_score_2);
        TextView last_percereTv_2 = ViewFinder.findCachedView(convertView, R.id.last_percereTv_2);
        
        // Each row reads only its own QuestionMeta. getQuestionId supplies the score text, and
        // getPartId supplies the accuracy percentage.
        QuestionMeta currentChapter = items.get(index);
        // 题目
        titleTv.setText(currentChapter.getSectionTitle());
        // 本次得分
        scoreTv.setText("本次得分    " + currentChapter.getQuestionId() + "分");
        // 本次正确率
        int finalPrecent = (int)Float.valueOf(currentChapter.getPartId()).floatValue() * 1;
        scoreRateTv.setText("本次正确率    "+finalPrecent + "%");
        
        return convertView;
    }
}
