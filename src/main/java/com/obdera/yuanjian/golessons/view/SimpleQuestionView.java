/*
 * Puts a vertical column inside the ScrollView, holding a grey label line and an HTML content
 * view. Each bind replaces the option panel at the bottom with a new OptionPanel built for the
 * question's view type. That panel either shows fixed state or, when choosing is allowed, writes
 * each choice into the question's user answer and passes it on to the OnAnswerListener.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.yuanjian.exam.newexam.view.question.CommonContentView;
import com.obdera.yuanjian.golessons.entity.Option;
import com.obdera.yuanjian.golessons.entity.Question;
import com.obdera.yuanjian.golessons.widget.simpleques.OptionPanel;

import java.util.ArrayList;

/**
 * 简单选择题视图（随堂测、投票）：序号与题型、题干、选项面板。
 * The column scrolls where the view is shorter than it (a page of the vote's pager); in a list row the
 * view takes the column's height.
 */
public class SimpleQuestionView extends ScrollView {
    private final LinearLayout column;
    private final TextView indexView;
    private final CommonContentView contentView;
    /**
     * Replaced on every bind and kept so the next bind can remove it, while the label and content
     * views stay.
     */
    private OptionPanel optionPanel;
    /**
     * Read when a choice is made, so it can be set before or after binding.
     */
    private OnAnswerListener answerListener;

    public SimpleQuestionView(Context context) {
        this(context, null);
    }

    public SimpleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indexView = new TextView(context);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indexView.setTextColor(Color.parseColor("#FF999999"));
        column.addView(indexView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new CommonContentView(context, null);
        column.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the question read-only: the user's choice and the right answer are marked.
     */
    public void bindQuestion(Question question, String indexLabel, boolean statisticShow) {
        // Passes true for both showAnswer and answered, so the options are fixed and the right
        // answer is marked.
        bindQuestionWithState(question, indexLabel, statisticShow, true, true);
    }

    /**
     * @param statisticShow options show their state and cannot be clicked
     * @param showAnswer    the right answer is marked
     * @param answered      the answers are fixed (handed in, a teacher's view or the results): no choosing;
     *                      else each choice goes to the OnAnswerListener
     */
    public void bindQuestionWithState(final Question question, String indexLabel, boolean statisticShow,
                                      boolean showAnswer, boolean answered) {
        String typeName = question.getViewTypeName();
        // For example, label "3" with type name "X" gives "3  X"; an empty type name leaves just
        // the label.
        indexView.setText(TextUtils.isEmpty(typeName) ? indexLabel : indexLabel + "  " + typeName);
        contentView.setHtmlContent(question.getContent());

        if (optionPanel != null) {
            // Keeps exactly one panel at the bottom when the view is bound again, for example as a
            // reused list row.
            column.removeView(optionPanel);
        }
        int optionType;
        try {
            // A non-numeric or null view type throws NumberFormatException and falls back to 1.
            optionType = Integer.valueOf(question.getQuesViewType());
        } catch (NumberFormatException e) {
            optionType = 1;
        }
        // Works on a copy so the panel does not share the question's list; null becomes an empty
        // list.
        ArrayList<Option> options = question.getOptions() == null ? new ArrayList<Option>()
                : new ArrayList<>(question.getOptions());
        boolean showResult = false;
        // Results show only when answers may be shown and at least one option has a result, so
        // with showAnswer false the results stay hidden even when present.
        for (Option option : options) {
            if (showAnswer && option.getOptionResult() != null) {
                showResult = true;
            }
        }
        optionPanel = OptionPanel.create(getContext(), optionType, true, showResult);
        // answered alone is enough to lock the options, even when statisticShow is false.
        final boolean isStatistic = statisticShow || answered;
        optionPanel.bindOptions(options, question.getQuestionID(), question.getUserAnswer(),
                showAnswer ? question.getAnswer() : "", isStatistic);
        if (!isStatistic) {
            optionPanel.setOptionPanelListener(new OptionPanel.OnOptionSelectListener() {
                @Override
                public void onOptionSelected(String choosedText, boolean isSingleChoice) {
                    // Stores the choice on the question first, so a later bind shows it as the
                    // user answer.
                    question.setUserAnswer(choosedText);
                    if (answerListener != null) {
                        answerListener.onAnswer(question.getQuestionID(), choosedText, isSingleChoice);
                    }
                }
            });
        }
        // Added last, so the panel sits below the label and the content.
        column.addView(optionPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSimpleQuestionListener(OnAnswerListener listener) {
        this.answerListener = listener;
    }

    public interface OnAnswerListener {
        /**
         * The third argument receives the panel's isSingleChoice flag.
         */
        void onAnswer(String questionId, String value, boolean isNext);
    }
}
