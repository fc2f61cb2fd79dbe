/*
 * Base vertical list of option rows for one question. create picks the subclass from the numeric
 * type. bindOptions rebuilds one OptionItem per Option, lets the subclass hook each row through
 * onItemCreated, then fills the content in either answering or graded-display mode and applies the
 * default text size. Subclasses report selections through panelListener, which
 * setOptionPanelListener sets.
 */
package com.obdera.yuanjian.golessons.widget.simpleques;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.util.StringUtil;
import com.obdera.log.Logger2;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.golessons.entity.Option;

import java.util.ArrayList;

/**
 * 选项的总的View
 */
public abstract class OptionPanel extends LinearLayout {

    private boolean simpleMode = false;
    private ArrayList<OptionItem> optionItems;
    private boolean showResult;
    private String questionId;
    protected OnOptionSelectListener panelListener;

    public OptionPanel(Context context) {
        super(context);
        setBackgroundResource(R.color.transparent);
    }

    public OptionPanel(Context context, boolean simpleMode, boolean showResult) {
        this(context);
        this.simpleMode = simpleMode;
        this.showResult = showResult;
    }

    private void applyDefaultTextSize(Context context) {
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_16));
    }

    /**
     * Type tests run in the order one, two, three; any other value is logged and falls back to a
     * single-choice panel.
     */
    public static OptionPanel create(Context context, int optionType, boolean simpleMode, boolean showResult) {
        if (QuestionTypes.isTypeOne(optionType)) {
            return new SingleChoicePanel(context, simpleMode, showResult);
        } else if (QuestionTypes.isTypeTwo(optionType)) {
            return new MultiChoicePanel(context, simpleMode, showResult);
        } else if (QuestionTypes.isTypeThree(optionType)) {
            return new TrueOrFalsePanel(context, simpleMode, showResult);
        } else {
            Logger2.log("AAA", "optionType = " + optionType);
            return new SingleChoicePanel(context, simpleMode, showResult);
        }
    }

    /**
     * optionItems is created in bindOptions, so this must run after a bind or it throws
     * NullPointerException.
     */
    public void setTextSize(int size) {
        for (OptionItem optionItem : optionItems) {
            optionItem.setTextSize(size);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    protected void onItemCreated(OptionItem item, int position, boolean showState) {

    }

    /**
     * 绑定选项
     *
     * @param options       选项
     * @param questionId    问题id
     * @param chooseOption  选择的选项
     * @param rightAnswer   正确答案
     * @param statisticShow 是否显示作答状态(选项不可点击)
     */
    public void bindOptions(ArrayList<Option> options, String questionId, String chooseOption, String rightAnswer, boolean statisticShow) {
        setOrientation(LinearLayout.VERTICAL);
        this.questionId = questionId;
        // Removes the old views and starts optionItems anew, so a second bind, or one with no
        // options, has a list whose index matches options.
        removeAllViews();
        optionItems = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            OptionItem item = new OptionItem(getContext(), simpleMode, showResult);
            // The hook runs before the row is added or given content, so subclasses attach
            // listeners or disable the row first.
            onItemCreated(item, i, statisticShow);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            if (simpleMode) {
                params.topMargin = 1;
            } else {
                params.topMargin = 5;
            }

            optionItems.add(item);
            addView(item, params);
        }

        boolean isChoose;
        boolean showError;
        for (int i = 0; i < optionItems.size(); i++) {
            OptionItem item = optionItems.get(i);
            Option opt = options.get(i);
            // Selection is a substring test: with chooseOption "AC", options A and C count as
            // chosen. showError compares the whole answer, so "AC" against right answer "AB" flags
            // both A and C, while B is not chosen and gets no flag.
            if (!StringUtil.isBlank(chooseOption) && chooseOption.contains(opt.getValue())) {
                isChoose = true;
                showError = !chooseOption.equals(rightAnswer);
            } else {
                isChoose = false;
                showError = false;
            }

            if (statisticShow) {
                // In graded display the last argument is whether any right answer was supplied.
                item.setOptionWithState(opt, this.questionId, isChoose, showError, StringUtil.isNotEmptyOrNull(rightAnswer));
            } else {
                item.setOption(opt, this.questionId);
            }

            // 显示选项投票结果
            if (showResult) {
                item.setVoteResult(opt.getOptionResult());
            }

            // In answering mode a previous answer is restored by checking the row directly, which
            // does not call the panel listener.
            if (!statisticShow && isChoose) {
                item.selectOption();
            }
        }
        // Runs after the rows exist, so it overrides any size set earlier with the dimen_16 pixel
        // size.
        applyDefaultTextSize(getContext());
    }

    public void setOptionPanelListener(OnOptionSelectListener listener) {
        this.panelListener = listener;
    }

    public interface OnOptionSelectListener {
        void onOptionSelected(String choosedText, boolean isSingleChoice);
    }

    public abstract String getOptionType();

}
