/*
 * One selectable option row made of an OptionItemButton and a CommonContentView. The row
 * intercepts all touches, so the whole row acts as one click target. A click toggles the button
 * and updates the background at once, and it notifies checkStateListener 50 ms later. In simple
 * mode the button is hidden and its value is written as a prefix of the content instead.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.webcast.R;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.phone.ui.ModelApplication;

/**
 * 选项视图
 *
 */
public class OptionItem extends LinearLayout {
	private CommonContentView contentView;
	private OptionItemButton optionButton;
	/**
	 * Must be set before initView runs, which the boolean constructor does; the attribute
	 * constructor always uses normal mode.
	 */
	private boolean simpleMode = false;

	public OptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OptionItem(Context context, boolean simpleMode) {
		super(context);
		this.simpleMode = simpleMode;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.mjqh_option_item, this);
		optionButton = (OptionItemButton) findViewById(R.id.answer_button);
		contentView = (CommonContentView) findViewById(R.id.option_content);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.btn_ques_option_selector);
		setTag("skin:common_btn_gray_selector:background");
		if (simpleMode) {
			setPadding(1, 1, 1, 1);
			optionButton.setVisibility(View.GONE);
			contentView.setSimpleMode(simpleMode);
		} else {
			setPadding(5, 5, 5, 5);
			optionButton.setVisibility(View.VISIBLE);
		}
		// Installs the toggle click handler from the start.
		setEnabled(true);
		contentView.setTextColorValue(R.color.do_ques_black_2);
		contentView.setTextTagValue("skin:do_ques_black_2:textColor");
	}

	/**
	 * The text color is the same in both states; only the background changes between light pressed
	 * blue and transparent.
	 */
	private void updateBackground(boolean selected) {
		if (selected) {
			contentView.setTextColorValue(R.color.do_ques_black_2);
			setBackgroundColor(getContext().getResources().getColor(
					R.color.blue_solid_light_pressed));
		} else {
			contentView.setTextColorValue(R.color.do_ques_black_2);
			setBackgroundColor(getContext().getResources().getColor(
					R.color.transparent));
		}
	}

	public void setContentTextSize(int textSize) {
		contentView.setContentTextSize(textSize);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children never receive touch events; every tap is handled by this row's click listener.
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
	 * The option value becomes the button label and currentAnswer becomes the button's option
	 * value, which the button parses as an integer. resetOption is passed as the button's
	 * showResult flag and also forces the selected background.
	 */
	public void bindOption(Option2 option,
			String currentAnswer,boolean resetOption) {
		boolean optionEnabled = true;
		optionButton.bindOption(option.getValue(), currentAnswer,
				optionEnabled,resetOption);
		if (this.simpleMode) {
			contentView.setHtmlContent(option.getValue() + "、"
					+ option.getOption());
		} else {
			contentView.setHtmlContent(option.getOption());
		}
		if (resetOption) {
			updateBackground(true);
		}
	}

	/**
	 * Same layout as bindOption, but the button takes the answered styling and is disabled.
	 */
	public void bindAnsweredOption(Option2 option,
			String currentAnswer, boolean resetOption,boolean isRight) {
		optionButton.bindAnsweredOption(option.getValue(), currentAnswer,
				resetOption, isRight);
		if (this.simpleMode) {
			contentView.setHtmlContent(option.getValue() + "、"
					+ option.getOption());
		} else {
			contentView.setHtmlContent(option.getOption());
		}
		if (resetOption) {
			updateBackground(true);
		}
	}

	public CommonContentView getContentView() {
		return contentView;
	}

	public String getOptionButtonText() {
		return optionButton.getText().toString();
	}

	public void selectOption() {
		optionButton.setChecked(true);
		updateBackground(isOptionChecked());
	}

	public final void setChecked(boolean checked) {
		optionButton.setChecked(checked);
		updateBackground(checked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		optionButton.setEnabled(enabled);
		if (enabled) {
			// Clicks do nothing while ModelApplication.apiHost equals "F".
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"F".equals(ModelApplication.apiHost)) {
						optionButton.toggle();
						Handler handler = new Handler();
						// checkStateListener must be set before a click, as this delayed call does
						// not check it for null.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								checkStateListener.onCheckStateChanged(optionButton.isChecked());
							}
						}, 50);
						updateBackground(isOptionChecked());
					}
				}
			});
		} else {
			// Disabling clears the click handlers, so read-only rows ignore taps.
			setOnClickListener(null);
			contentView.setOnClickListener(null);
		}
	}

	protected OnCheckStateChangeListener checkStateListener;

	public void setOnCheckStateChangeListener(
			OnCheckStateChangeListener listener) {
		this.checkStateListener = listener;
	}

	/**
	 * 选中状态改变通知
	 *
	 */
	public interface OnCheckStateChangeListener {
		public abstract void onCheckStateChanged(boolean checked);
	}
}
