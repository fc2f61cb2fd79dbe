/*
 * Hosts a vertical list of option rows for one choice question and tracks them in optionItems. The
 * static factories pick a subclass from the question type id, falling back to the single-choice
 * panel for unknown ids. bindOptions rebuilds every row and calls the configureItem hook so
 * subclasses can attach listeners. It then marks each row as checked, right or wrong from the
 * stored answer. Subclasses report selections through the shared listener field.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.homework.entity.Option2;

import java.util.ArrayList;

/**
 * 答题卡片中选择题选项容器
 */
public abstract class OptionPanel extends LinearLayout {
    /**
     * Protected so subclasses can call it from their item callbacks. It may be null, so callers
     * check it first.
     */
    protected OptionPanelListener listener;
    /**
     * Created lazily inside the first bind loop. It stays null until a bind with at least one
     * option.
     */
    private ArrayList<OptionItem> optionItems;
    private boolean compact = false;// 是否是紧凑显示
    private boolean interactive = true; // 选择题是否允许交互
    private String questionId;

    public interface OptionPanelListener {
        void onOptionSelected(String checkItemValue, boolean isChecked);
    }

    public OptionPanel(Context context) {
        super(context);
        setBackgroundResource(R.color.transparent);
    }

    public OptionPanel(Context context, boolean compact) {
        this(context);
        this.compact = compact;
    }

    /**
     * Uses non-compact spacing; createPanelCompact takes the flag explicitly.
     */
    public static OptionPanel createPanel(Context context, int optionType) {
        if (QuestionTypes.isTypeOne(optionType)) {// 单选
            return new SingleOptionPanel(context);
        } else if (QuestionTypes.isTypeTwo(optionType)) {// 多选
            return new MultiOptionItem(context);
        } else if (QuestionTypes.isTypeThree(optionType)) {// 判断
            return new TrueOrFalseOptionPanel(context);
        } else {// 默认配置单选
            Logger2.log("OptionPanel", "optionType = " + optionType);
            return new SingleOptionPanel(context);
        }
    }

    public static OptionPanel createPanelCompact(Context context,
                                                 int optionType, boolean compact) {
        if (QuestionTypes.isTypeOne(optionType)) {// 单选
            return new SingleOptionPanel(context, compact);
        } else if (QuestionTypes.isTypeTwo(optionType)) {// 多选
            return new MultiOptionItem(context, compact);
        } else if (QuestionTypes.isTypeThree(optionType)) {// 判断
            return new TrueOrFalseOptionPanel(context, compact);
        } else {// 默认配置单选
            Logger2.log("OptionPanel", "optionType = " + optionType);
            return new SingleOptionPanel(context, compact);
        }
    }

    public abstract String getOptionType();

    private void applyDefaultTextSize(Context context) {
        int defw = context.getResources().getDimensionPixelSize(
                R.dimen.answer_card_question_option_text_size);
        setTextSize(defw);
    }

    /**
     * Needs an earlier bindOptions with options, because optionItems is created there.
     */
    public void setTextSize(int textSize) {
        for (OptionItem optionItem : optionItems) {
            optionItem.setContentTextSize(textSize);
        }
    }

    // 绑定数据
    public void bindOptions(ArrayList<Option2> options, String questionId,
                            String answerFromDB, String answer, boolean isViewAnswer) {
        // Old views are removed and optionItems is cleared, so a second bind starts from an empty
        // list.
        setOrientation(VERTICAL);
        this.questionId = questionId;
        removeAllViews();
        if (optionItems != null) {
            optionItems.clear();
        }
        int index = 0;
        for (Option2 option : options) {
            // configureItem runs before the row is added or bound. Hooks can attach behaviour but
            // cannot rely on option data yet.
            OptionItem optionItem = new OptionItem(getContext(), compact);
            configureItem(optionItem, index, isViewAnswer);
            if (optionItems == null) {
                optionItems = new ArrayList<>();
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 1 between compact rows, 5 otherwise.
            if (compact) {
                lp.topMargin = 1;
            } else {
                lp.topMargin = 5;
            }
            optionItems.add(optionItem);
            addView(optionItem, lp);

            index++;
        }
        index = 0;
        // The second pass matches rows to options by index. Rows were created one per option, so
        // both lists have the same size.
        for (OptionItem optionItem : optionItems) {
            Option2 option = options.get(index);
            boolean checked = false;
            boolean wrongOption = false;
            // Matching is by substring. With a stored answer AC and key AB, options A and C are
            // checked and both flagged wrong because the whole strings differ, while B stays
            // unchecked.
            if (!StringUtil.isBlank(answerFromDB)
                    && answerFromDB.contains(option.getValue())) {// 包含
                if (answerFromDB.equals(answer)) {
                    checked = true;
                } else {
                    checked = true;
                    wrongOption = true;
                }
            }
            // Review mode passes correctness as the last argument; answering mode only needs the
            // checked state.
            if (isViewAnswer) {
                optionItem.bindAnsweredOption(option, this.questionId,
                        checked, !wrongOption);
            } else {
                optionItem.bindOption(option, this.questionId, checked);
            }
            // Selection styling is applied only while answering, never in review mode.
            if (!isViewAnswer && checked) {// 选中时显示选中状态
                optionItem.selectOption();
            }
            index++;
        }

        // 设置选择项文字大小
        applyDefaultTextSize(getContext());
    }

    // 绑定数据并设置是否允许交互
    public void bindOptionsInteractive(ArrayList<Option2> options,
                                       String questionId, String answerFromDB, String answer,
                                       boolean isViewAnswer, boolean interactive) {
        this.interactive = interactive;
        bindOptions(options, questionId, answerFromDB, answer, isViewAnswer);
    }

    // 绑定监听器
    public void setOptionPanelListener(OptionPanelListener listener) {
        this.listener = listener;
    }

    protected void configureItem(OptionItem optionItem, int index,
                                 final boolean isViewAnswer) {

    }

    /**
     * Returning false lets every touch reach the option rows, so the panel itself never takes over
     * a gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
