/*
 * Shows a resource's file in an X5 web view, with a progress bar, a title taken from the page and
 * a confirm button for picking the resource. Intent extras supply the file path, theme, resource
 * id, the resource entity and whether the resource is already chosen. When an entity was passed,
 * confirming returns it as the "item" extra with RESULT_OK, while the back key returns it only
 * when the entity's state is 1. Link clicks stay inside the view, tel: links and downloads go out
 * through ACTION_VIEW intents, and the view is destroyed with the activity.
 */
package com.obdera.yuanjian.prepare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.tool.UrlHelper;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.util.X5WebView;
import com.pritaren.websocketclient.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

/**
 * 资源界面的webview
 */
public class X5WebActivity extends BaseActivity {
    protected X5WebView webView;
    protected ProgressBar progressBar;
    private TextView titleView, backButton;
    private String tag = "X5WebActivity";
    private String filePath;//路径
    private Context context;
    private String theme;//主题
    private String resourceId;//资源Id
    private TextView confirmButton;//确认按钮
    private TextView titleTextView;//标题
    private GsonResourceItem.ResourceListEntity resourceEntity;//资源实体类
    /**
     * Parsed from the entity's state string. A value of 1 marks the resource as already selected,
     * and in that case back also returns the entity.
     */
    private int resourceState = 0;//资源状态，默认为0
    /**
     * Read from the "isChoosed" extra; true greys out the confirm button just as state 1 does.
     */
    private boolean isChosen;//是否已选用此资源
    /**
     * Set when the extras are read, and it decides whether confirming returns a result.
     */
    private boolean hasResourceEntity;


    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.bar_title);
        backButton = (TextView) findViewById(R.id.bar_left);
        confirmButton = (TextView) findViewById(R.id.less_button);
        titleTextView = (TextView) findViewById(R.id.bar_title);
        // Uses a fixed title when no theme was passed; onReceivedTitle later replaces it with the
        // page title.
        if (TextUtils.isEmpty(theme)) {
            titleTextView.setText("图片");
        } else {
            titleTextView.setText(theme);
        }

        webView = (X5WebView) findViewById(R.id.test_webview);

        // With an entity the confirm button is shown, and state 1 or the chosen flag turns it into
        // a grey, non-clickable label. Without an entity the button is hidden.
        if (resourceEntity != null) {
            String state = resourceEntity.getResourceState();
            resourceState = Integer.valueOf(state);
            if (resourceState==1) {
                confirmButton.setText("已选用");
                confirmButton.setClickable(false);
                confirmButton.setTextColor(getResources().getColor(com.obdera.webcast.R.color.gray));
            }
            if(isChosen){
                confirmButton.setText("已选用");
                confirmButton.setClickable(false);
                confirmButton.setTextColor(getResources().getColor(com.obdera.webcast.R.color.gray));
            }
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Progress values from onProgressChanged run from 0 to 100, matching this maximum.
        progressBar.setMax(100);
    }

    @Override
    protected void initViews() {
        context = this;
        filePath = getIntent().getStringExtra("filepath");
        theme = getIntent().getStringExtra("theme");
        resourceId = getIntent().getStringExtra("resourceID");
        // Among the extras, "filepath" is the page to load, "listEntity" is the resource to return
        // and "isChoosed" tells whether it is already picked.
        resourceEntity = (GsonResourceItem.ResourceListEntity) getIntent().getSerializableExtra("listEntity");
        isChosen = getIntent().getBooleanExtra("isChoosed", false);
        hasResourceEntity = resourceEntity != null;
    }


    @Override
    protected void initListeners() {
    }

    @Override
    protected void initConfig() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_plus_edit_web);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initOthers() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result with the entity is returned whenever a resource entity was passed, so
                // the resource is selected on confirm.
                if (hasResourceEntity) {
                    setResultItem();
                }
                finish();
            }
        });
    }

    /**
     * Puts the entity under "item" with RESULT_OK for the caller's onActivityResult.
     */
    private void setResultItem() {
        Intent intent = new Intent();
        intent.putExtra("item", resourceEntity);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes for the soft keyboard and keeps it hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                webView.getHitTestResult().getType();
                return false;
            }
        });
        // Progress below 100 shows the bar and 100 hides it. Each received page title replaces the
        // bar title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progressBar != null && progress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                TbsLog.d(tag, "title: " + s);
                titleTextView.setText(s);
            }
        });

        try {
            // Build.VERSION.SDK is the API level as a string. From level 11 on the window is
            // hardware accelerated, and a parse failure is only printed.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                Integer.parseInt(Build.VERSION.SDK);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling the handler stops the load of any page whose certificate check fails,
                // instead of proceeding.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (s.startsWith("tel:")) {
                    Uri uri = Uri.parse(s);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (s.startsWith("http") || s.startsWith("https")) {
                    webView.loadUrl(s);
                }
                return true;
            }
        });
        // The download listener is set only when the X5 extension is present, and downloads are
        // then passed to whatever app handles the URL.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimeType, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        // UrlHelper.buildUrl turns the "filepath" extra into the address that is loaded.
        webView.loadUrl(UrlHelper.buildUrl(filePath));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the web view together with the activity.
            webView.destroy();
        }
        Logger2.log(tag, "销毁");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and repeats go to super. Unlike the confirm
        // button, it returns the entity only when the state is 1, and it always consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if (resourceState == 1) {
                setResultItem();
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.log(tag, "暂停");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
