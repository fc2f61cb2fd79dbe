/*
 * Shows a score-management web page in a WebView built in code, under a thin animated loading
 * strip, with an error layout and retry button for when there is no network. onCreateView resolves
 * the URL, wires the retry, builds the views and then loads the page. loadPage checks connectivity
 * and switches between the page and the error layout. The WebViewClient keeps navigation inside
 * the view, drives the loading strip from page start and finish, and closes the host activity on a
 * "nullHtml.shtm" link. Pages call exam.click(title), which forwards the title to the handler
 * given through setMessageHandler.
 */
package com.obdera.yuanjian.score;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.DisplayUtil;
import com.obdera.frame.tool.UrlTool;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.phone.config.UrlConfig;
import com.obdera.yuanjian.phone.config.UrlType;
import com.obdera.yuanjian.score.view.BaseFragment;

/**
 * 成绩管理fragment
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ScoreMangerFragment extends BaseFragment {
    /**
     * Package-private because the host activity reads its back history for back navigation.
     */
    WebView webView;

    /**
     * Resolved once in onCreateView and reused by the retry button.
     */
    String url = "";

    ImageView loadingIcon;

    LoadErrLayout errorLayout;

    /**
     * May be null, and then titles from the page are dropped.
     */
    private Handler messageHandler;
    private String logTag = "ScoreMangerFragment";

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 成绩管理的url
        UrlConfig util = new UrlConfig(getActivity());
        url = util.getUrl(UrlType.SCORE_MANGER);
        LinearLayout layout = (LinearLayout) super.onCreateView(inflater,
                container, savedInstanceState);
        errorLayout = getErrLayout();
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks the network again. Without a network it only shows a toast and
                // leaves the error layout as it is.
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    showContent(true);
                    loadPage(url);
                } else {
                    Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        layout.setBackgroundColor(Color.parseColor("#ededed"));
        // Must run before loadPage, because loadPage and showContent use webView.
        initViews(layout);
        loadPage(url);
        return layout;
    }

    private void initViews(LinearLayout layout) {
        loadingIcon = new ImageView(getActivity());
        loadingIcon.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A 4 dp minimum gives the strip a visible size even if the drawable is smaller.
        loadingIcon.setMinimumHeight(DisplayUtil.dpToPx(4));
        loadingIcon.setMinimumWidth(DisplayUtil.dpToPx(4));
        loadingIcon.setImageResource(R.drawable.web_loading_progress);
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Every load goes to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This blank page becomes history entry 0, the entry the activity's back handling checks
        // before going back.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        JavaScriptInterface injectedJSObject = new JavaScriptInterface();
        // Pages reach the object under the name "exam". Only its @JavascriptInterface method is
        // exposed to script on newer platform levels.
        webView.addJavascriptInterface(injectedJSObject, "exam");
        webView.setWebViewClient(webViewClient);
        layout.addView(loadingIcon);
        layout.addView(webView);
    }

    /**
     * Calls from script run on a WebView thread, not the UI thread, so the title goes through the
     * Handler as a message with what == 1 instead of touching views here.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void click(String title) {
            try {
                if (messageHandler != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("title", title);
                    msg.setData(data);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }
    }

    /**
     * 加载页面
     */
    private void loadPage(String url) {
        if (NetUtil.isNetworkAvailable(getActivity())) {
            showContent(true);
            // A connection is required; without one the error layout is shown and nothing is
            // loaded.
            webView.loadUrl(UrlTool.buildUrl(url));
        } else {
            showContent(false);
        }
    }

    /**
     * 显示内容或网络异常提示
     */
    private void showContent(boolean isshow) {
        // true shows the page and hides the error layout; false hides the page and shows the error
        // layout with a network-lost message.
        if (isshow) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setLayoutVisible(false);
        } else {
            webView.setVisibility(View.GONE);
            errorLayout.setLayoutVisible(true);
            errorLayout.setErrText("网络断开,请连接后重试");
        }
    }


    /**
     * 显示loading
     */ 
    @Override
    public void showLoading() {
        loadingIcon.setVisibility(View.VISIBLE);
        // The cast needs web_loading_progress to be an animation drawable, or it throws
        // ClassCastException.
        final AnimationDrawable drawable = (AnimationDrawable) loadingIcon
                .getDrawable();
        // Starting the animation is posted to the view's queue, so it runs after the visibility
        // change.
        loadingIcon.post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });
    }

    /**
     * 隐藏loading
     */ 
    @Override
    public void hideLoading() {
        loadingIcon.setVisibility(View.GONE);
        ((AnimationDrawable) loadingIcon.getDrawable()).stop();
    }
    
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // 证书校验失败时按默认方式取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtil.isNotNull(url)) {
                // Any URL containing "nullHtml.shtm" closes the host activity instead of loading.
                if (url.contains("nullHtml.shtm")) {
                    getActivity().finish();
                    return true;
                }
            }
            // Every other URL is loaded in this same view, and a fresh "exam" object is
            // registered. Returning true stops the system from handling the link.
            view.loadUrl(url);
            JavaScriptInterface injectedJSObject = new JavaScriptInterface();
            webView.addJavascriptInterface(injectedJSObject, "exam");
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page load shows the strip on start and hides it again on finish.
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
        }
    };

    /**
     * The activity calls this before adding the fragment, so messages sent by the page reach its
     * title.
     */
    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }
}
