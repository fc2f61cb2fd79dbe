/*
 * Question stem view that wraps one CommonContentView in the black_1 text color and sets content
 * as spannable text or HTML, always passing "#333333". After each content change it reapplies the
 * dimension text size. This order matters because the content call may swap the inner TextView for
 * a web view, and the size is sent only to whichever child exists at that moment.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obdera.webcast.R;

/**
 * 题目内容视图
 *
 */
public class QuestionContentPanel extends LinearLayout {
	private CommonContentView contentView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public QuestionContentPanel(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public QuestionContentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionContentPanel(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Applies the content text size, not padding, from the do_question_content_text_size
	 * dimension.
	 */
	private void applyPadding(Context context) {
		setContentTextSize(context.getResources().getDimensionPixelSize(
				R.dimen.do_question_content_text_size));
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.question_content_panel,
				this, true);
		contentView = (CommonContentView) findViewById(R.id.content_view);
		// Reaches the TextView only; it is lost if later content switches to the web view.
		contentView.setTextColorValue(R.color.do_ques_black_1);
		contentView.setTextTagValue("skin:do_ques_black_1:textColor");
	}

	public void setContentTextSize(int textSize) {
		contentView.setContentTextSize(textSize);
	}

	/**
	 * 显示含样式的文本
	 */
	public void setSpannableContent(SpannableString spannableString) {
		contentView.setSpannableContent(spannableString, "#333333");
		applyPadding(getContext());
	}

	/**
	 * 显示html 格式内容
	 */
	public void setHtmlContent(String htmlContent) {
		contentView.setHtmlContentWithColor(htmlContent, "#333333");
		applyPadding(getContext());
	}

}
