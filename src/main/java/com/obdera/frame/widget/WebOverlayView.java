/*
 * Wraps an activity's existing content in this frame and places a full-size WebView on top of it.
 * attachWebView moves the decor view's first child into this layout, puts this layout in its
 * place, then adds a WebView that loads the given URL. removeWebView removes only the WebView, so
 * the moved content stays inside this frame.
 */
package com.obdera.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 覆盖在现有的View之上的View，用来盖住本地的控件显示远程的网页。
 * 
 * <p/>
 * 即在现在的Content View 加一个webview 显示网页
 * 
 * <p/>
 * 如果不想用了，请调<code>removeWebView</code>
 * 
 */
public class WebOverlayView extends FrameLayout {

	private String url;

	private Context context;

	ViewGroup decorView;

	WebView webView;

	public WebOverlayView(Context context, String url) {
		this(context, null, url);
	}

	public WebOverlayView(Context context, AttributeSet attrs, String url) {
		this(context, attrs, 0, url);
	}

	public WebOverlayView(Context context, AttributeSet attrs, int defStyle,
			String url) {
		super(context, attrs, defStyle);
		this.context = context;
		this.url = url;
	}

	public void removeWebView() {
		if (webView != null) {
			removeView(webView);
		}
	}

	/**
	 * 添加view
	 * 
	 */
	public void attachWebView() {
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		Activity activity = (Activity) context;
		decorView = (ViewGroup) activity.getWindow().getDecorView();
		View content = decorView.getChildAt(0);// 根节点布局
		// The content is detached first because a view can have only one parent; adding it to this
		// frame while it is still attached would throw IllegalStateException.
		decorView.removeView(content);

		decorView.addView(this);

		this.addView(content);
		webView = new WebView(context);
		LayoutParams webParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		webView.setLayoutParams(webParams);
		// A cached copy is used when one exists, and the network otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView instead of handing it
				// to another app.
				return false;
			}
		});
		this.addView(webView);
	}

}
