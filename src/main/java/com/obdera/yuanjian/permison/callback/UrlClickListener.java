package com.obdera.yuanjian.permison.callback;

/**
 * Gets the http or https link that was tapped.
 */
public interface UrlClickListener {
  /**
   * URL点击的回调
   */
  void onUrlClicked(String url);
}
