/*
 * Shows an online mock exam in a WebView and closes itself when the exam ends. onCreate first
 * builds a signed login URL from the intent's eduSubjectID, the version name, the user id and a
 * timestamp. It then sets up the WebView, the page clients and a script bridge, and loads that
 * URL. Links open inside the same WebView. The activity closes when the page calls exam.close(),
 * when a link leads to a URL containing nullHtml.shtm, or when the user confirms the Back dialog.
 */
package com.obdera.yuanjian.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.PackageUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.pritaren.websocketclient.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 机考系统
 */
@SuppressLint("SetJavaScriptEnabled")
public class ExamWebActivity extends Activity {

	private WebView webView;
	private Context context;
	/**
	 * loadExamUrl overwrites this in onCreate before anything loads it.
	 */
	private String examUrl = "https://member.exam.example/mobilewap/wap/moniexam/login/loginExam.shtm?userID=10000&flag=&eduSubjectID=149&pkey=PKEY_PLACEHOLDER";
	private final int pageType = 1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_center_web);
		this.context = this;
		loadExamUrl();
		initWebView();
		initWebClients();
		initData();
		// The timestamp pattern puts a space between date and time, so spaces are encoded before
		// loading.
		webView.loadUrl(examUrl.replace(" ", "%20"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only asks for confirmation while the page has history, and confirming closes the
		// activity instead of going back a page. With no history, the default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			new AlertDialog.Builder(this).setMessage("确认退出机考系统？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		final JsBridge jsBridge = new JsBridge();
		// Page scripts reach JsBridge as window.exam.
		webView.addJavascriptInterface(jsBridge, "exam");
	}

	/**
	 * 拼接URL
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadExamUrl() {
		// The launching intent must carry extras. A missing eduSubjectID is concatenated below as
		// the text "null".
		String eduSubjectID = getIntent().getExtras().getString("eduSubjectID");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String timestamp = sdf.format(new Date());
		PackageInfo packInfo = PackageUtil.getPackageInfo(this);
		String appVersion = packInfo.versionName;
		String userID = PageExtra.getUid();
		// MD5 over userID, eduSubjectID, pageType, versionName and timestamp in that order, plus a
		// fixed suffix. The same values also go into the query string.
		String pkey = Md5Util.md5HexUtf8(userID + eduSubjectID + pageType + appVersion + timestamp
				+ "SIGN_SALT_PLACEHOLDER");
		examUrl  = com.obdera.frame.extra.BaseConfig.getInstance().getProperties().getProperty("courseapi") + "/mobile/wap/moniexam/login/loginExam.shtm?userID="
				+ userID + "&time=" + timestamp + "&eduSubjectID=" + eduSubjectID + "&version="
				+ appVersion + "&platformSource="+ pageType +"&pkey=" + pkey;
		Logger2.log("request", examUrl);
	}

	/**
	 * 初始化Web客户端
	 */
	private void initWebClients() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				view.loadUrl(url);
				final JsBridge jsBridge = new JsBridge();
				webView.addJavascriptInterface(jsBridge, "exam");
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new ExamWebViewClient());

	}

	private void initData() {

	}

	class JsBridge {
		@JavascriptInterface
		public void close() {
			// Bridge methods run on a WebView background thread, so the close is posted to
			// handler, which runs on the main thread.
			handler.sendEmptyMessage(1);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				finish();
			}
		}
	};

	class ExamWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
				final SslError error) {
			// Any certificate error cancels the load.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Reaching nullHtml.shtm ends the exam screen. Every other URL is loaded in this
			// WebView, and returning true marks it handled.
			if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
				finish();
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}
}
