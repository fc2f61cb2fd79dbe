/*
 * One answer row: an inflated layout holding a check button, rich-text option content and an
 * optional vote-result bar. While the row is enabled, a tap anywhere on it toggles the button,
 * recolours the content and, 50 ms later, calls the check listener with the new state; the panels
 * use that listener to report selections. Content comes from setOption for answering or from
 * setOptionWithState for showing a graded result, and setVoteResult fills the percentage and
 * count.
 */
package com.obdera.yuanjian.golessons.widget.simpleques;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.view.question.CommonContentView;
import com.obdera.yuanjian.golessons.entity.Option;
import com.obdera.yuanjian.golessons.entity.VoteOptionResult;

/**
 * 选项
 */
public class OptionItem extends LinearLayout {

    private CommonContentView contentView;
    private OptionItemButton optionButton;
    /**
     * 是否简洁模式(不显示选项按钮)
     */
    private boolean simpleMode = false;
    /**
     * 是否显示投票结果
     */
    private boolean showResult;
    /**
     * 投票结果
     */
    private TextView percentText;
    /**
     * 投票结果
     */
    private TextView countText;
    /**
     * 投票结果
     */
    private LinearLayout resultLayout;
    /**
     * 投票结果
     */
    private ProgressBar progressBar;

    /**
     * Both flags are stored before init(), which reads them to choose the padding, the button
     * visibility and whether the result layout shows.
     */
    public OptionItem(Context context, boolean simpleMode, boolean showResult) {
        super(context);
        this.simpleMode = simpleMode;
        this.showResult = showResult;
        init();
    }

    /**
     * Inflation path used from XML: simpleMode and showResult keep their false defaults, so the
     * button shows and the results stay hidden.
     */
    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_quesmenu_answer, this);
        optionButton = findViewById(R.id.quesmenu_item_button);
        contentView = findViewById(R.id.quesmenu_item_text);
        resultLayout = findViewById(R.id.vote_ques_layout);
        progressBar = findViewById(R.id.progressBar);
        percentText = findViewById(R.id.tv_option_result_percent);
        countText = findViewById(R.id.tv_option_result_count);

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundResource(R.drawable.common_btn_gray_selector);
        setTag("skin:common_btn_gray_selector:background");

        if (simpleMode) {
            setPadding(1, 1, 1, 1);
            optionButton.setVisibility(GONE);
            contentView.setSimpleMode(simpleMode);
        } else {
            setPadding(5, 5, 5, 5);
            optionButton.setVisibility(VISIBLE);
        }

        // Installs the tap listener so every new row starts answerable; panels in answered-state
        // display turn it off again through setEnabled(false).
        setEnabled(true);

        // 选项文字颜色
        contentView.setTextColorValue(R.color.option_item_text);
        contentView.setTextTagValue("skin:do_ques_black_2:textColor");

        if (showResult) {
            resultLayout.setVisibility(VISIBLE);
        }
    }

    private void updateTextColor(boolean checked) {
        if (checked) {
            contentView.setTextColorValue(R.color.option_item_text);
        } else {
            contentView.setTextColorValue(R.color.option_item_text);
        }
    }

    public void setTextSize(int textSize) {
        contentView.setContentTextSize(textSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean isOptionChecked() {
        return optionButton.isChecked();
    }

    /**
     * In simple mode the button is hidden, so the letter is prefixed to the content: value "B" and
     * text "Paris" give "B、Paris".
     */
    public void setOption(final Option option, String questionId) {
        // questionId is forwarded as the type string that the button parses as an integer when it
        // chooses round or square styling.
        optionButton.bindOption(option.getValue(), questionId, false);
        if (simpleMode) {
            contentView.setHtmlContent(option.getValue() + "、" + option.getOption());
        } else {
            contentView.setHtmlContent(option.getOption());
        }
    }

    public void setOptionWithState(final Option option, String questionType, boolean isChoose,
                                   boolean showError, boolean showAnwser) {
        optionButton.bindOptionWithState(option.getValue(), questionType, isChoose, showError, showAnwser);
        if (simpleMode) {
            contentView.setHtmlContent(option.getValue() + "、" + option.getOption());
        } else {
            contentView.setHtmlContent(option.getOption());
        }
        if (isChoose)
            updateTextColor(true);
    }

    public CommonContentView getContentView() {
        return contentView;
    }

    public String getOptionButtonText() {
        return optionButton.getText().toString();
    }

    /**
     * A non-numeric percentage is caught and leaves the bar unchanged, as does a value outside 0
     * to 100, while the labels still show the raw string. For "37.5" and 12 the bar is set to 37
     * and the labels read "37.5%" and "12人".
     */
    public void setVoteResult(VoteOptionResult voteOptionResult) {
        try {
            float percentSel = Float.valueOf(voteOptionResult.getPercentSelect());
            if (percentSel >= 0 && percentSel <= 100) {
                progressBar.setProgress((int) percentSel);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        percentText.setText(voteOptionResult.getPercentSelect() + "%");
        countText.setText(voteOptionResult.getNumberSelect() + "人");
    }

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(boolean isChecked);
    }

    protected OnCheckStateChangeListener checkStateListener;

    /**
     * Checks the button directly, so unlike a tap it does not call the check listener.
     */
    public void selectOption() {
        optionButton.setChecked(true);
        updateTextColor(isOptionChecked());
    }

    /**
     * Also bypasses the check listener; SingleChoicePanel uses it to clear the other rows.
     */
    public final void setChecked(boolean checked) {
        optionButton.setChecked(checked);
        updateTextColor(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        optionButton.setEnabled(enabled);
        if (enabled) {
            // Each enable call sets a new listener that replaces the previous one.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionButton.toggle();
                    // The Handler binds to the looper of the clicking thread, so the callback runs
                    // there 50 ms later and reads the checked state at that moment, not the state
                    // at the click.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkStateListener.onCheckStateChanged(optionButton.isChecked());
                        }
                    }, 50);
                    updateTextColor(isOptionChecked());
                }
            });
        } else {
            // Disabling clears both the row's listener and the content view's listener; the row
            // keeps whatever checked state it had.
            setOnClickListener(null);
            contentView.setOnClickListener(null);
        }
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        checkStateListener = listener;
    }
}
