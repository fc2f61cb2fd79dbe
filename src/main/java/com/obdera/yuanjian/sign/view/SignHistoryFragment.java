/*
 * Shows the user's sign history as a web page inside a LinearLayout container built in code, or an
 * ErrorView with a retry button when no network is available. onCreateView creates the container
 * and then calls initView, which chooses between the two. Retry clears the container and runs the
 * same choice again. The WebViewClient shows a loading animation while a page loads, hides it when
 * the page finishes, cancels loads that hit SSL errors, and keeps link navigation inside the
 * WebView.
 */
package com.obdera.yuanjian.sign.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.obdera.frame.tool.UrlHelper;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

public class SignHistoryFragment extends Fragment {

	private WebView webView;
	private ImageView loadingView;

	private LinearLayout container;
	private ErrorView errorView;

	// 错误界面的重试按钮监听器
	private View.OnClickListener retryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing first keeps the error page from stacking with the views that initView adds
			// next; each retry builds entirely new views.
			container.removeAllViews();
			initView();
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();// 证书错误时取消加载
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoading();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView, and returning true tells it the
			// navigation has already been handled.
			view.loadUrl(url);
			return true;
		}
	};

	private void showErrorView() {
		// A new ErrorView is created for each call, replacing the field; the old one is removed
		// only through the retry listener.
		errorView = new ErrorView(getActivity());
		errorView.setMessage("加载失败，请连接网络重试！");
		errorView.setRetryClickListener(retryListener);
		errorView.getRetryView().setText("重试");
		container.addView(errorView.getItemView());
	}

	private View createContainer() {
		container = new LinearLayout(getActivity());
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return container;
	}

	private void loadWebView() {
		loadingView = new ImageView(getActivity());
		loadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loadingView.setMinimumHeight(ScreenUtil.dpToPx(4));
		loadingView.setMinimumWidth(ScreenUtil.dpToPx(4));
		loadingView.setImageResource(R.drawable.sign_loading);

		webView = new WebView(getActivity());
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		// With this mode every load fetches from the network, so the history is never served from
		// the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

		String url = SignUrlFactory.buildUserSignHistoryUrl(getActivity());
		// The URL from SignUrlFactory passes through UrlHelper.buildUrl before it is loaded.
		url = UrlHelper.buildUrl(url);
		webView.loadUrl(url);
		// loadingView already exists at this point, which the client's page callbacks need, since
		// showLoading and hideLoading dereference it.
		webView.setWebViewClient(webViewClient);

		container.addView(loadingView);
		container.addView(webView);

	}

	private void initView() {
		// Network availability is checked only here, on creation and on retry; losing the
		// connection later does not bring up the error page.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			loadWebView();
		} else {
			showErrorView();
		}
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		// The cast requires sign_loading to be an AnimationDrawable; any other drawable type
		// throws a ClassCastException here.
		AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
		ad.stop();
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);

		final AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
		// start is posted to the view's queue so that it runs later on the UI thread rather than
		// inside the current callback.
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		createContainer();
		initView();
		return this.container;
	}
}
