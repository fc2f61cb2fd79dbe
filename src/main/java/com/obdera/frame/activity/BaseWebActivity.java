/*
 * Fills BaseActivity's hooks for a web screen: initConfig sets the layout, initViews finds the
 * title bar, progress bar and WebView, and initListeners configures the WebView and loads the
 * page. It relies on the base order so the views exist by then. Subclasses supply the address and
 * handle every in-page link themselves.
 */
package com.obdera.frame.activity;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.tool.UrlHelper;
import com.obdera.log.Logger2;
import com.obdera.webcast.R;

/**
 * 网页界面基类: 标题栏, 进度条, 打开 getUrl() 返回的地址, 页面内链接交给 shouldOverrideUrl.
 * 控件在 initViews 中查找, 地址在 initListeners 中加载.
 */
public abstract class BaseWebActivity extends BaseActivity {

	protected RelativeLayout titleView;
	/** 标题栏布局 */
	protected View loadingLayout;
	protected TextView leftButton;
	protected TextView titleText;
	protected TextView rightButton;
	protected ProgressBar progressBar;
	protected WebView webView;

	/** 要打开的地址 */
	public abstract String getUrl();

	/** 子类设置 WebView 的额外参数 */
	public void initWebSettings() {
	}

	public void setupWebView() {
	}

	/** 页面内点击链接 */
	public abstract void shouldOverrideUrl(WebView view, String url);

	public void setTitleText(String text) {
		if (titleText != null) {
			titleText.setText(text);
		}
	}

	public void hideTitleView() {
		if (titleView != null) {
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initConfig() {
		setContentView(R.layout.header_zsgx);
		View tabNav = findViewById(R.id.ll_header_tab_nav);
		if (tabNav != null) {
			tabNav.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		titleView = (RelativeLayout) findViewById(R.id.base_web_title_view);
		// The same view as titleView under a second name.
		loadingLayout = titleView;
		progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		leftButton = (TextView) findViewById(R.id.web_bar_left);
		titleText = (TextView) findViewById(R.id.web_bar_title);
		rightButton = (TextView) findViewById(R.id.web_bar_right);
		webView = (WebView) findViewById(R.id.base_web_wenView);
	}

	@Override
	protected void initListeners() {
		// Goes back in the page history first and closes the screen only when there is none.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				shouldOverrideUrl(view, url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error stops that load.
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar shows while loading and hides at 100.
				progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, progress);
			}
		});
		// Subclass settings run after the defaults above, so they can override JavaScript, cache
		// mode or the clients.
		initWebSettings();
		setupWebView();
		String url = getUrl();
		Logger2.d("request", "H5 - 链接" + url);
		// The address goes through UrlHelper.buildUrl before loading; the log shows it unchanged.
		webView.loadUrl(UrlHelper.buildUrl(url));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the page history like the left button; only with no history does it
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
