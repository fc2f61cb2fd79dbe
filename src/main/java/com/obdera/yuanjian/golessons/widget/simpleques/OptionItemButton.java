/*
 * Round or square letter badge for an option. bindOption gives the neutral unanswered style, while
 * bindOptionWithState marks the badge answered, disables it and picks a filled, outlined or
 * neutral style from its flags. Later check changes through setChecked or toggle switch only the
 * text colour between white and the neutral option colour, leaving the background as updateStyle
 * set it.
 */
package com.obdera.yuanjian.golessons.widget.simpleques;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;

/**
 * 选项按钮
 */
public class OptionItemButton extends CheckedTextView {

    private boolean resultMode = false;
    private boolean active = true;
    private boolean highlight = false;
    private boolean answered = false;
    private String questionType;

    public OptionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Neither focusable nor clickable, so touches are handled by the enclosing OptionItem.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setFocusable(false);
        setClickable(false);
    }

    /**
     * questionType must parse as an int, or Integer.parseInt throws NumberFormatException. Types
     * matching isTypeOne or isTypeThree get round drawables and all other types get square ones.
     */
    private void updateStyle() {
        if (QuestionTypes.isTypeOne(Integer.parseInt(questionType))
                || QuestionTypes.isTypeThree(Integer.parseInt(questionType))) {
            // Filled styles are used only for a chosen option in answered mode: green when
            // highlighted, blue otherwise. When active is false, the style is a white outline with
            // the R.color.simple_option_text text colour.
            if (answered && resultMode) {
                setTextColor(getContext().getResources().getColor(R.color.white));
                if (active) {
                    if (highlight) {
                        setBackgroundResource(R.drawable.shape_circle_green);
                    } else {
                        setBackgroundResource(R.drawable.shape_circle_blue);
                    }
                } else {
                    setTextColor(getContext().getResources().getColor(R.color.simple_option_text));
                    setBackgroundResource(R.drawable.checkbutton_white_radio_round);
                }
            } else {
                setTextColor(getContext().getResources().getColor(R.color.simple_option_text));
                setBackgroundResource(R.drawable.skin_quesmenu_button_radio_round);
            }
        } else {
            // Same three states as the round branch, using rectangle drawables.
            if (answered && resultMode) {
                setTextColor(getContext().getResources().getColor(R.color.white));
                if (active) {
                    if (highlight) {
                        setBackgroundResource(R.drawable.shape_green_rectangle);
                    } else {
                        setBackgroundResource(R.drawable.shape_blue_rectangle);
                    }
                } else {
                    setTextColor(getContext().getResources().getColor(R.color.simple_option_text));
                    setBackgroundResource(R.drawable.shape_check_white_rectangle);
                }
            } else {
                setTextColor(getContext().getResources().getColor(R.color.simple_option_text));
                setBackgroundResource(R.drawable.skin_quesmenu_button_radio);
            }
        }
    }

    private void updateTextColor(boolean checked) {
        if (checked) {
            setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            setTextColor(getContext().getResources().getColor(R.color.simple_option_text));
        }
    }

    private void setOptionText(String optionValue) {
        setText(optionValue);
    }

    public void bindOption(String optionValue, String type, boolean showResult) {
        questionType = type;
        updateStyle();
        setOptionText(optionValue);
    }

    /**
     * The fourth argument sets highlight and the fifth sets active. resultMode follows isChoose,
     * so an option that was not chosen keeps the neutral style even once answered. For example,
     * chosen with both the fourth and fifth arguments true gives a white letter on green.
     */
    public void bindOptionWithState(String optionValue, String questionType, boolean isChoose, boolean showAnswer, boolean showError) {
        this.questionType = questionType;
        answered = true;
        this.highlight = showAnswer;
        this.active = showError;
        resultMode = isChoose;
        setEnabled(false);
        updateStyle();
        setOptionText(optionValue);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only the text colour is updated here; the background stays as updateStyle left it.
        super.setChecked(checked);
        updateTextColor(checked);
    }

    @Override
    public void toggle() {
        super.toggle();
        updateTextColor(isChecked());
    }
}
