/*
 * Shows one question as a vertical card: the inflated layout supplies the stem panel and a details
 * toggle, and setQuestion binds the stem HTML and wires the toggle. The option panel is built on
 * the first expand and afterwards only hidden or shown, so it is created at most once per view.
 * Each tap flips the expanded flag, relabels the toggle and reports the new state with the
 * question id to the listener. setQuestion must run before the toggle is tapped, since the click
 * handler reads the stored question.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.view.question.OptionPanel;
import com.obdera.yuanjian.exam.newexam.view.question.QuestionContentPanel;
import com.obdera.yuanjian.homework.entity.Question2;

import java.util.ArrayList;

@SuppressLint({"ValidFragment"})
public class QuestionView extends LinearLayout {

    private Context context;
    private Question2 question;
    private QuestionContentPanel contentPanel; // 题干
    private OptionPanel detailView; // 选项
    private LinearLayout.LayoutParams layoutParams;
    private int currentFragmentPosition;
    // Starts collapsed, so the toggle first reads 查看详情 and the first tap builds the options.
    private boolean expanded = false;

    private TextView detailToggle; // 查看详情按钮

    private QuestionViewListener listener;

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating here, in the constructor, lets setQuestion later find the stem panel and
        // toggle by id.
        inflateLayout(context);
    }

    /**
     * 填充布局,初始化视图
     *
     * @param context
     */
    private void inflateLayout(Context context) {
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // a later addView places the options below them.
        LayoutInflater.from(context).inflate(R.layout.widget_question, this, true);
        this.setOrientation(VERTICAL);
    }

    private void initToggle() {
        detailToggle = (TextView) findViewById(R.id.question_detail_toggle);
        updateToggleText(expanded);
        detailToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing only hides the panel, keeping it and its bound answers for the next
                // expand.
                if (expanded) {
                    if (detailView != null) {
                        detailView.setVisibility(GONE);
                    }
                } else {
                    // The first expand builds the panel; if the question has no options nothing is
                    // added, yet the flag below still flips to expanded.
                    if (detailView == null) {
                        addDetailView(question);
                    } else {
                        detailView.setVisibility(VISIBLE);
                    }
                }
                // The flag flips after the view change so that updateToggleText and the listener
                // both see the new state.
                expanded = !expanded;
                updateToggleText(expanded);
                if (listener != null) {
                    listener.onExpandChanged(expanded, question.getId());
                }
            }
        });
    }

    private void updateToggleText(boolean expand) {
        if (expand) {
            detailToggle.setText("收起详情");
        } else {
            detailToggle.setText("查看详情");
        }
    }

    /**
     * 添加题目详情
     */
    private void addDetailView(Question2 question) {
        // A null option list counts as zero, so no panel is added and detailView stays null.
        int optionCount = question.getOptions() == null ? 0 : question.getOptions().size();

        if (optionCount > 0) {
            detailView = OptionPanel.createPanelCompact(context, question.getQuesTypeId(), true);
            // The type id is passed both as an int and as a string, together with the user answer
            // and the stored answer.
            detailView.bindOptions((ArrayList) question.getOptions(), "" + question.getQuesTypeId(), question.getUserAnswer(), question.getAnswer(), true);
            LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gap_middle);
            addView(detailView, layoutParams);
        }
    }

    private void bindContent(Question2 question) {
        // Any exception while finding or filling the stem panel is printed and swallowed, so
        // setQuestion still goes on to wire the toggle.
        try {
            contentPanel = (QuestionContentPanel) findViewById(R.id.question_content_panel);
            contentPanel.setHtmlContent(question.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCurrentFragmentPosition() {
        return currentFragmentPosition;
    }

    // A second call rebinds the stem and the toggle listener but keeps the current expanded flag
    // and any option panel already built.
    public void setQuestion(Question2 question) {
        this.question = question;
        bindContent(question);
        initToggle();
        layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setQuestionViewListener(QuestionViewListener listener) {
        this.listener = listener;
    }


    public interface QuestionViewListener {
        /**
         * Called after each toggle with the new expanded state and the question's id.
         */
        void onExpandChanged(boolean isExpand, String question_id);
    }

}
