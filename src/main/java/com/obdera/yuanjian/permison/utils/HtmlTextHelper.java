package com.obdera.yuanjian.permison.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.obdera.yuanjian.permison.callback.UrlClickListener;
import com.obdera.yuanjian.permison.policy.ClickableUrlSpan;

public class HtmlTextHelper {

  /**
   * 设置Html文本到TextView中，对HTML中的URL进行回调处理
   */
  public static boolean setHtmlWithLinks(TextView textView, String msg, UrlClickListener urlListener) {
    CharSequence charSequence = null;
    try {
      charSequence = Html.fromHtml(msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // fromHtml can throw or return plain text; then the raw message is shown as is.
    if (null != charSequence && charSequence instanceof Spannable) {
      int end = charSequence.length();
      Spannable sp = (Spannable) charSequence;
      URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
      SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
      for (URLSpan urlSpan : urls) {
        String url = urlSpan.getURL();
        if (!TextUtils.isEmpty(url)) {
          // Only absolute http/https links are replaced with ClickableUrlSpan; other schemes keep
          // their default URLSpan handling.
          if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
            ClickableUrlSpan clickUrlSpan = new ClickableUrlSpan(textView.getContext(), url, urlListener);
            style.setSpan(clickUrlSpan, style.getSpanStart(urlSpan), style.getSpanEnd(urlSpan),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.removeSpan(urlSpan);
          }
        }
      }
      textView.setText(style);
      // Without LinkMovementMethod the spans would not respond to taps.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      return true;
    } else {
      textView.setText(msg);
      // Both branches return true, so the return value never signals a failure.
      return true;
    }
  }
}
