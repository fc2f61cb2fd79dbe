/*
 * Shows a web page whose address arrives in the "url" intent extra, under a fixed title bar whose
 * left button closes the screen. initViews sets up the WebView and installs webClient, which keeps
 * http and https navigation inside this view and closes the screen when a page containing
 * "nullHtml.shtm" is requested. onKeyDown ties the back key to the page history, and onDestroy
 * releases the WebView.
 */
package com.obdera.yuanjian.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.util.ClickUtil;

/**
 * 
 * 文件名：AdvertActivity.java <br/>
 * 描述：公用的广告显示webview <br/>
 * 
 */
@SuppressLint("HandlerLeak")
public class AdvertActivity extends Activity {
	private TextView titleView;
	private TextView leftButton;

	private WebView webView;

	/**
	 * Always returns true, so the system never opens a link elsewhere: it either closes the
	 * screen, reloads the link here, or drops it silently when it is not http or https.
	 */
	private WebViewClient webClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
				finish();
				return true;
			} else if (isWebUrl(url)) {
				try {
					view.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			return true;
		}
	};

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setText("双11助力校园秋招季");
		leftButton = (TextView) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSeting = webView.getSettings();
		// 设置
		// webvie加载javascript of 外部功能
		webSeting.setJavaScriptEnabled(true);
		webSeting.setSaveFormData(false);
		webSeting.setSavePassword(false);
		webSeting.setSupportZoom(true);
		webSeting.setAppCacheEnabled(false);
		webSeting.setAllowFileAccess(false);
		webView.setWebViewClient(webClient);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// When the extra is missing or not http or https, nothing is loaded and the page stays
		// blank.
		String url = getIntent().getStringExtra("url");
		if (isWebUrl(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);

		initViews();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled only while the WebView has history. A quick repeated press closes the screen;
		// otherwise one page is popped and the event is consumed. With no history, the default
		// back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (ClickUtil.isFastDoubleClick()) {
				finish();
			} else {
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面

					return true;
				} else {
					finish();

				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
