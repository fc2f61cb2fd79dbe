/*
 * Loads every clicked link in the same web view and returns true, so the link is not handed to
 * another app.
 */
package com.obdera.webcast.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the pages of the live login in the same (hidden) web view. */
public class WebViewClientEx extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
