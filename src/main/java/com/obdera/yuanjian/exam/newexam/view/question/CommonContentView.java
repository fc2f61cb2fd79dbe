/*
 * Shows question or analysis content, choosing between a TextView and an ExamWebView for each
 * piece of content. Content with a table tag, ".gif" or an img tag goes to a new ExamWebView that
 * replaces all children and nulls contentText. Other content is parsed with Html.fromHtml and
 * shown in the question_content TextView, which is re-inflated if a web view had replaced it. Text
 * size, color and tag setters act only on whichever child exists at the time of the call, so calls
 * made before a switch to the web view do not carry over.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.DensityUtil;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.exam.newexam.util.HtmlImageGetter;
import com.obdera.yuanjian.exam.newexam.widget.ExamWebView;

/**
 * 题目内容或者解析内容
 *
 */
public class CommonContentView extends LinearLayout {
	private TextView contentText;
	private Context context;

	private ExamWebView webView;
	private boolean simpleMode;
	/**
	 * Shared image loader for Html.fromHtml in both text paths.
	 */
	HtmlImageGetter imageGetter = new HtmlImageGetter(getContext(),contentText);
	/**
	 * Vertical padding in pixels; 12dp by default and 0 in simple mode.
	 */
	private int textPadding;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommonContentView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CommonContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 含复杂样式的文本
	 */
	private boolean hasRichContent(String content) {
		// True for a table tag, a ".gif" reference or an img tag; such content is sent to the web
		// view.
		return content.contains("<table") || content.contains(".gif")|| (content.contains("<img") && content.contains("<"));
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.common_content_view_layout,
				this, true);
		contentText = (TextView) findViewById(R.id.question_content);
		// Scrolling movement is replaced by LinkMovementMethod as soon as any text content is set.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		textPadding = DisplayUtil.dipToPx(getContext(), 12f); 
		setPadding(textPadding, textPadding, textPadding, textPadding);
	}

	/**
	 * Relies on the Spanned being a SpannableStringBuilder, as the cast requires. Each image
	 * span's start and end are read, and a ClickableSpan is set over the same range, so
	 * LinkMovementMethod routes taps on images to it.
	 */
	private SpannableStringBuilder addClickableImageSpans(
			Spanned spannableStringBuilder) {
		SpannableStringBuilder ss = (SpannableStringBuilder) spannableStringBuilder;
		ImageSpan[] spans = spannableStringBuilder.getSpans(0,
				spannableStringBuilder.length(), ImageSpan.class);
		for (int i = 0; i < spans.length; i++) {
			ImageSpan imageSpan = spans[i];
			int start = spannableStringBuilder.getSpanStart(imageSpan);
			int end = spannableStringBuilder.getSpanEnd(imageSpan);
			ClickableSpan clickable = new ClickableSpan() {
				public void onClick(View view) {
				}
			};
			ss.setSpan(clickable, start, end, 0);
		}
		return ss;
	}

	/**
	 * In text mode the raw value is applied as pixels and its scaled form is used as extra line
	 * spacing. In web mode the size is divided by screen density, so 36 px at density 3.0 becomes
	 * font size 12.
	 */
	public void setContentTextSize(int textSize) {
		if (contentText != null) {
			float float_size = DisplayUtil.scaleDimen(textSize);
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			contentText.setLineSpacing(float_size, 1.0f);
		} else if (webView != null) {
			int fontSize = (int) (textSize/DensityUtil.getDensity(getContext()));
			webView.setFontSize(fontSize);
		}
	}

	public void setSpannableContent(SpannableString spannableString,
			String defColor) {
		// Rich content drops the TextView, and contentText stays null until later plain content
		// inflates the layout again.
		if (hasRichContent(spannableString.toString())) {
			removeAllViews();
			contentText = null;
			webView = new ExamWebView(getContext());
			addView(webView, -2, -2);
			webView.loadHtml(null, spannableString.toString(), "text/html",
					"UTF-8", null);

		} else {
			// Content holding a span tag gets a leading div with a text-indent style and a
			// non-breaking space entity, and is then re-parsed as HTML. Any other content is set
			// as is, so its spans are kept.
			if(spannableString.toString().contains("<span")){
	    		String span ="<div style='text-indent:3.5em;'>"+'&'+'n'+'b'+'s'+'p'+';'+ "</div>";
	    	    String html =span+spannableString;
	    		Spanned sp =	Html.fromHtml(html, imageGetter, null);
	    		if (contentText == null) {
					LayoutInflater.from(context).inflate(
							R.layout.common_content_view_layout, this,
							true);
					contentText = (TextView) this
							.findViewById(R.id.question_content);
				}
	    		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	   		 	contentText.setText(addClickableImageSpans(sp), TextView.BufferType.SPANNABLE);
	    	}else{
				if (contentText == null) {
					LayoutInflater.from(context).inflate(
							R.layout.common_content_view_layout, this,
							true);
					contentText = (TextView) this
							.findViewById(R.id.question_content);
				}
				contentText.setText(spannableString);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
	    	}
		}
	}
	
	/**
	 * Same as the colored variant with no default color.
	 */
	public void setHtmlContent(String content) {
		setHtmlContentWithColor(content, null);
	}

	public void setHtmlContentWithColor(String content, String defColor) {
		if (hasRichContent(content)) {
			removeAllViews();
			contentText = null;
			webView = new ExamWebView(getContext());
			addView(webView, -2, -2);
			webView.loadHtml(null, content, "text/html", "UTF-8", null);
		} else {
			Spanned sp =null;
			// Same span-tag prefix as in setSpannableContent, but here both branches go through
			// Html.fromHtml and the clickable image spans.
			if(content.contains("<span")){
	    		String span ="<div style='text-indent:3.5em;'>"+'&'+'n'+'b'+'s'+'p'+';'+ "</div>";
					String html =span+content;
					sp =	Html.fromHtml(html, imageGetter, null);
	    	}else{
	    		sp =Html.fromHtml(content, imageGetter, null);
	    	}
	    	if (contentText == null) {
	    		LayoutInflater.from(context).inflate(
	    				R.layout.common_content_view_layout, this,
	    				true);
	    		contentText = (TextView) this
	    				.findViewById(R.id.question_content);
	    	}
	    	contentText.setMovementMethod(LinkMovementMethod.getInstance());
	   		 contentText.setText(addClickableImageSpans(sp), TextView.BufferType.SPANNABLE);
		}
	}

	
	
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
	}

	/**
	 * 是否设置成简易模式
	 */
	public void setSimpleMode(boolean simple) {
		this.simpleMode = simple;
		if (simple) {
			this.textPadding = 0;
		} else {
			this.textPadding = DisplayUtil.dipToPx(getContext(), 12f);
		}
		setPadding(DisplayUtil.dipToPx(getContext(), 12f), textPadding, DisplayUtil.dipToPx(getContext(), 12f), textPadding);
		invalidate();
	}

	/**
	 * Ignored while the web view is showing, because contentText is null then.
	 */
	public void setTextColorValue(int resId) {
		if (contentText != null) {
			contentText.setTextColor(getContext().getResources().getColor(resId));

		}
	}
	public void setTextTagValue(String textTag) {
		if (contentText != null) {
			contentText.setTag(textTag);
		}
	}
}
