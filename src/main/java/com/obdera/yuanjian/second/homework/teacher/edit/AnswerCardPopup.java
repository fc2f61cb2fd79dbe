/*
 * Shows a full-screen popup answer card for a list of question parts and reports which question
 * the user taps. AnswerCardView pulls everything it draws through the cardCallback delegate. Part
 * counts and parts come straight from questions. Per-question items come from getAnswerItem, which
 * builds one flat array across all parts the first time it is asked. Tapping an item passes its
 * flat index to the CardSelectListener and then closes the popup; the close button only closes it.
 * The total score line appears only when the "isExam" preference is true.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerCardView;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerItemView;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.exam.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class AnswerCardPopup extends PopupWindow {

    private TextView scoreView;

    interface CardSelectListener {
        public void onItemSelected(int idx);
    }

    private List<QuestionPart> questions;
    private CardSelectListener selectListener;
    /**
     * Cached items, one per question across all parts in part order; null until getAnswerItem
     * first runs.
     */
    private AnswerItemView.StatusAnswerItem[] answerItems;

    AnswerCardPopup(Context context, List<QuestionPart> questions, CardSelectListener listener) {
        super(context);
        this.questions = questions;
        this.selectListener = listener;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fragment_answer_card, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.update();
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.answerCardPopupBg));
        this.setBackgroundDrawable(dw);
        // Outside touches do not dismiss the popup; being focusable lets it take touch and key
        // input while shown.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        initViews(contentView);
    }

    /**
     * Flattens the parts: total is the sum of each part's question count, and the arrays of all
     * parts are concatenated in part order, so slot i matches the i-th question overall. Example:
     * parts with counts 3 and 2 give a 5-slot array where slot 3 wraps the first question of the
     * second part. The concatenated arrays must hold at least total entries, since get(i) runs up
     * to total-1.
     */
    private AnswerItemView.StatusAnswerItem[] buildAnswerItems() {
        int total = 0;
        List<QuestionArray> array_items = new ArrayList<>();//在此新建列表里存储item，方便后面取Index
        for (QuestionPart question : questions) {

            total += question.getQuestionCount();
            List<QuestionArray> questionArrays = question.getQuestionArrays();
            array_items.addAll(questionArrays);
        }
        AnswerItemView.StatusAnswerItem[] result = new AnswerItemView.StatusAnswerItem[total];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AnswerItemView.StatusAnswerItem(array_items.get(i));
        }
        return result;
    }

    private void initViews(View v) {
        ImageView closeButton = (ImageView) v.findViewById(R.id.close_answer_card);
        scoreView = (TextView) v.findViewById(R.id.total_score_text);

        closeButton.setOnClickListener(closeListener);
        AnswerCardView cardView = (AnswerCardView) v.findViewById(R.id.cards_view);
        cardCallback.attach(cardView);
        // Lays out one section per part; the card view then asks cardCallback for each part's
        // contents.
        cardView.setupParts(questions.size(), 4);
        if (AppPreferences.getInstance3().getBooleanValue("isExam", false)) {//练习隐藏

            scoreView.setVisibility(View.VISIBLE);
            float totalScore = 0;
            // Sums the part scores, then CommonUtil.roundFloat formats the sum inside HTML so the
            // number is drawn in the highlight color.
            for (int i = 0; i < questions.size(); i++) {
                float score = questions.get(i).getScore();
                totalScore += score;
            }
            String score = String.format("总分：<font color= '#32d2dc'>%s分</font>", CommonUtil.roundFloat(totalScore));
            scoreView.setText(Html.fromHtml(score));
        } else {
            scoreView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the items lazily on the first call. It then resets the requested item's status to 0
     * on every request, so any status set earlier is cleared each time the card asks for that
     * item.
     */
    private AnswerItemView.StatusAnswerItem getAnswerItem(int idx) {
        if (answerItems == null) {
            answerItems = buildAnswerItems();
        }
        answerItems[idx].setStatus(0);
        return answerItems[idx];
    }

    private AnswerCardView.AnswerCardDelegate cardCallback = new AnswerCardView.AnswerCardDelegate() {

        @Override
        public int getQuestionCount(int idx) {
            return questions.get(idx).getQuestionCount();
        }

        @Override
        public QuestionPart getQuestion(int idx) {
            return questions.get(idx);
        }

        @Override
        public AnswerItemView.AnswerItemBase getAnswerItem(int idx) {
            return AnswerCardPopup.this.getAnswerItem(idx);
        }

        @Override
        public void onItemClick(int idx) {
            // The listener is notified before dismiss; selectListener must not be null or the tap
            // throws.
            selectListener.onItemSelected(idx);
            dismiss();
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
