/*
 * Shows the questions about one exam question, reusing the board's row layout in a different way.
 * The title slot holds the content, the time slot holds the asker's name and time, and the state
 * slot holds the teacher's answer. One FaqContentHelper, built with the screen's activity, is
 * created per adapter and handed out through getAudioHelper.
 */
package com.obdera.yuanjian.faq.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.util.FaqContentHelper;

import java.util.List;

/** The questions about one exam question: asker, question and the teacher's answer. */
public class QuestionAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<FaqQuestion> questions;
    private final FaqContentHelper audioHelper;

    public QuestionAdapter2(Context context, List<FaqQuestion> questions) {
        this.context = context;
        this.questions = questions;
        // The cast requires an Activity; any other Context makes the constructor throw a
        // ClassCastException.
        audioHelper = new FaqContentHelper((Activity) context);
    }

    public FaqContentHelper getAudioHelper() {
        return audioHelper;
    }

    @Override
    public int getCount() {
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
        // The name and time are joined by one space, so a missing name shows as "null 10:30".
        FaqQuestion q = getItem(position);
        ((TextView) convertView.findViewById(R.id.faq_item_title)).setText(q.getContent());
        ((TextView) convertView.findViewById(R.id.faq_item_time)).setText(q.getUserName() + " " + q.getTime());
        ((TextView) convertView.findViewById(R.id.faq_item_state)).setText(
                q.getAnswer() == null ? "未回答" : q.getAnswer().getAnswerContent());
        return convertView;
    }
}
