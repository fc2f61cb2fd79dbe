/*
 * Letter or true/false badge for a choice option, drawn as a CheckedTextView. Its background comes
 * from updateStyle, which is chosen by question type and by answered/showResult/correctAnswer, and
 * its text color is overwritten on every check change. It is neither focusable nor clickable, so
 * taps reach the parent row.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;

/**
 * 选择题 选项的图
 *
 */
public class OptionItemButton extends CheckedTextView {
	private boolean showResult = false;
	private boolean correctAnswer = false;
	private String optionValue;
	/**
	 * Only ever set to true, so once bindAnsweredOption has run, later bindOption calls keep the
	 * answered styling.
	 */
	private boolean answered = false;

	public OptionItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes();
	}

	private void initAttributes() {
		setGravity(Gravity.CENTER);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

			setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		}
		setFocusable(false);// 非focusable，如果不这么设置，无法父控点击事件

		setClickable(false);
	}

	private void updateStyle() {
		// optionValue must be an integer string, since it is parsed twice here. Types one and
		// three use true/false drawables; any other type uses the letter drawables. Right or wrong
		// drawables appear only when both answered and showResult are true.
		if (QuestionTypes.isTypeOne(Integer.parseInt(optionValue))|| QuestionTypes.isTypeThree(Integer.parseInt(optionValue))) {
			// 判断题，分两种显示，直接显示角，不显示序号
			if (answered && this.showResult) {
				// 如果有选择选项，则根据对错显示不同的角，无选择则显示未作答正确答案
				setTextColor(getContext().getResources().getColor(R.color.white));
				if (correctAnswer) {
					setBackgroundResource(R.drawable.selected_ques_option_true);
				} else {
					setBackgroundResource(R.drawable.selected_ques_option_wrong);
				}
			} else {
				// 非回顾模式，未作答
				setTextColor(getContext().getResources().getColor(
						R.color.option_index));
				setBackgroundResource(R.drawable.a_ques_option_btn_ture_false);
			}
		} else {
			// 非判断题，分三种显示
			if (answered && this.showResult) {
				// 回顾模式
				setTextColor(getContext().getResources().getColor(R.color.white));
				if (correctAnswer) {
					setBackgroundResource(R.drawable.answer_right);
				} else {
					setBackgroundResource(R.drawable.answer_wrong);
				}
			} else {
				// 非回顾模式
				setTextColor(getContext().getResources().getColor(
						R.color.option_index));
				setBackgroundResource(R.drawable.a_ques_option_btn);
			}
		}		
	}
	
	/**
	 * White when checked and white_c_4 otherwise, replacing the color set by updateStyle.
	 */
	private void applyTextColor(boolean selected) {
		if (selected) {
			setTextColor(getContext().getResources().getColor(R.color.white));
		}else{
			setTextColor(getContext().getResources().getColor(R.color.white_c_4));
		}
	}

	private void setOptionText(String optionText) {
		setText(optionText);
	}
	
	public void bindOption(String optionText, String optionValue,
			boolean optionEnabled,boolean showResult) {
		this.optionValue = optionValue;
		this.showResult = showResult;
		updateStyle();
		setOptionText(optionText);
		setEnabled(optionEnabled);
	}

	public void bindAnsweredOption(String optionText, String optionValue,boolean answered,boolean correctAnswer) {
		this.optionValue = optionValue;
		this.answered = true;
		this.correctAnswer = correctAnswer;
		this.showResult = answered;
		// Disabled before styling, so answered badges never take input.
		setEnabled(false);
		updateStyle();
		setOptionText(optionText);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// After a restore the checked state is reset to showResult rather than the saved value.
		setChecked(showResult);
		requestLayout();
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		applyTextColor(checked);
	}
	
	@Override
	public void toggle() {
		super.toggle();
		applyTextColor(isChecked());
	}
}
