/*
 * Shows the in-app help pages in a WebView under a title bar whose left button closes the screen.
 * initViews chooses the teacher or student help address from PageExtra.isTeacher() and loads it
 * through UrlHelper.toLocalUrl. webClient keeps all navigation inside the view and closes the
 * screen on a request for "nullHtml.shtm". The back key walks the page history, and onDestroy
 * releases the WebView.
 */
package com.obdera.yuanjian.check;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdera.frame.tool.UrlHelper;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

public class HelpActivity extends Activity {
	private TextView titleView;
	private TextView leftButton;

	private WebView webView;
	private String currentUrl;

	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 默认处理会取消加载
			super.onReceivedSslError(view, handler, error);
		}

		// Unlike a scheme filter, every address other than the close marker is reloaded into this
		// same view, whatever its scheme. Returning true stops the system from handling the link
		// itself.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
				finish();
				return true;
			} else {
				try {
					view.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			return true;
		}
	};

	private void initViews() {
		webView = (WebView) findViewById(R.id.help_web_view);
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		leftButton = (TextView) findViewById(R.id.leftButton);
		titleView.setText("帮助");
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		WebSettings webSeting = webView.getSettings();
		// 设置
		// webvie加载javascript of 外部功能
		webSeting.setJavaScriptEnabled(true);
		webSeting.setSaveFormData(false);
		webSeting.setSavePassword(false);
		webSeting.setSupportZoom(true);
		webSeting.setAppCacheEnabled(false);
		webView.setWebViewClient(webClient);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The chosen address is kept in currentUrl, but what is loaded is the result of
		// UrlHelper.toLocalUrl applied to it.
		if (PageExtra.isTeacher())
			currentUrl = SignUrlFactory.buildHelpUrl(this);
		else

			currentUrl = SignUrlFactory.buildStudentHelpUrl(this);
		webView.loadUrl(UrlHelper.toLocalUrl(currentUrl));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// destroy() frees the WebView's resources. Setting the field to null means a second call
		// skips it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A quick repeated back press closes the screen. A single press goes back one page and
		// consumes the event. With no history, the press falls through to the default handling.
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
