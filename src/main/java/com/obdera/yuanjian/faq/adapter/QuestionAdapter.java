/*
 * Shows the board's questions, one row each, with title, time and an answered or unanswered label.
 * Rows are inflated from faq_board_question_item and reused. The list is held by reference, so
 * edits to it appear after the adapter is notified.
 */
package com.obdera.yuanjian.faq.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.util.List;

/** The questions of the board: title, time and whether a teacher has answered. */
public class QuestionAdapter extends BaseAdapter {

    private final List<FaqQuestion> questions;
    private final Context context;
    private MediaPlayer player;

    public QuestionAdapter(List<FaqQuestion> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    /** The player of a recording being listened to, or null. */
    public MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public int getCount() {
        // A null list throws here; an empty list shows no rows.
        return questions.size();
    }

    @Override
    public FaqQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(context, R.layout.faq_board_question_item, null);
        // The state reads "已回答" only when hasAnswer is exactly 1; any other value, 0 included,
        // reads "未回答".
        FaqQuestion q = getItem(position);
        ((TextView) convertView.findViewById(R.id.faq_item_title)).setText(q.getTitle());
        ((TextView) convertView.findViewById(R.id.faq_item_time)).setText(q.getTime());
        ((TextView) convertView.findViewById(R.id.faq_item_state)).setText(q.getHasAnswer() == 1 ? "已回答" : "未回答");
        return convertView;
    }
}
