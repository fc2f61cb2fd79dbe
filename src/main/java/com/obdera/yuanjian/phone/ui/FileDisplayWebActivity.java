/*
 * Shows a preview of a remote file in an X5WebView by loading a preview page that carries the file
 * URL from the launching Intent, and offers to open a local copy in another app. initViews copies
 * the Intent extras into fields, initData binds the views, and onCreate wires the chrome and view
 * clients onto webView before starting the load. Inside the page, http and https links load in the
 * same view, tel: links go out through ACTION_VIEW, and other schemes are dropped. The back key
 * finishes the activity, first setting a result with the clicked resource when resultMode is 1.
 */
package com.obdera.yuanjian.phone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.tool.UrlHelper;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.util.FileIntentFactory;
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

import java.io.File;

public class FileDisplayWebActivity extends BaseActivity {

	protected ProgressBar progressBar;
	private String logTag = "X5WebActivity";
	private GsonResourceItem.ResourceListEntity resourceEntry;//点击的资源对象
	private boolean hasResourceEntry;//是否点击了资源对象
	private boolean isChosen;
	private String filePath;
	private String fileUrl;
	/**
	 * Only the value 1 makes the back key set RESULT_OK with resourceEntry before finishing.
	 */
	private int resultMode = 0;

	private TextView backButton;
	private TextView barTitle;
	private TextView titleLabel;
	private TextView openFileButton;
	private String theme;
	private String resourceId;
	private Context context;


	@Override
	protected void initListeners() {
	}

	@Override
	protected void releaseResources() {
	}

    protected X5WebView webView;
    
    /**
     * Packs resourceEntry under the "item" extra with RESULT_OK; the result reaches the caller
     * only once the activity finishes, which onKeyDown does right after calling this.
     */
    private void returnResultItem(){
		Intent intent = new Intent();
		intent.putExtra("item", resourceEntry);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void initData() {
		// These lookups need the layout set by setContentView in initConfig; run before it, each
		// returns null.
		barTitle = (TextView) findViewById(R.id.bar_title);
		backButton = (TextView) findViewById(R.id.bar_left);
		openFileButton = (TextView) findViewById(R.id.bar_right);
		titleLabel = (TextView) findViewById(R.id.bar_title);
		titleLabel.setText("资源预览");
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);    
        // With a max of 100, the 0 to 100 value from onProgressChanged maps straight onto the bar.
        progressBar.setMax(100);
	}

	@Override
	protected void initViews() {
		context = this;
		// filepath is the remote URL shown in the web view, while path is the local file that the
		// right bar button hands to other apps.
		fileUrl = getIntent().getStringExtra("filepath");
		theme = getIntent().getStringExtra("theme");
		resourceId = getIntent().getStringExtra("resourceID");
		resourceEntry = (GsonResourceItem.ResourceListEntity) getIntent().getSerializableExtra("listEntity");
		isChosen = getIntent().getBooleanExtra("isChoosed",false);
		filePath = (String) getIntent().getSerializableExtra("path");
		// hasResourceEntry is true exactly when the listEntity extra was present.
		if (resourceEntry == null)
			hasResourceEntry = false;
		else hasResourceEntry = true;
	}

	@Override
	protected void initConfig() {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_teacher_course_upload_file_display_web);
	}

	@Override
	protected void initOthers() {

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileDisplayWebActivity.this.finish();
			}
		});

		//打开其他方式
		openFileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This needs the "path" extra. Without it filePath is null, no File can be built
				// and the tap does nothing.
				if (filePath == null) {
					return;
				}
				Intent intent = FileIntentFactory.getOpenFileIntent(new File(filePath), FileDisplayWebActivity.this);
				startActivity(intent);
			}
		});

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Relies on webView having been bound by initData during super.onCreate; otherwise webView
		// is null here.
		webView.getView().setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				webView.getHitTestResult().getType();
				return false;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Example: newProgress 40 shows the bar at 40 percent, and 100 hides it with GONE
				// so it stops taking layout space.
				progressBar.setProgress(newProgress);

				if (null != progressBar && 100 != newProgress) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (null != progressBar) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				TbsLog.d(logTag, "title: " + title);
			}

		});
		try {
			// Build.VERSION.SDK is a string, so a parse failure is caught and printed, leaving the
			// window flags as they were.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Integer.parseInt(Build.VERSION.SDK);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				// the default handling cancels the load on certificate errors
				super.onReceivedSslError(webView, handler, error);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String s) {

				// tel: links go to whichever app handles ACTION_VIEW for them, and http or https
				// links reload inside this view. Any other scheme, such as mailto:, is swallowed.
				// Returning true in every case stops the WebView's own handling of the link.
				if (s.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
					startActivity(intent);
				} else if (s.startsWith("http") || s.startsWith("https")) {
					webView.loadUrl(s);
				} else {
					return true;
				}
				return true;
			}
		});

		// The listener is set only when getX5WebViewExtension returns non-null. The download URL
		// is passed to another app through ACTION_VIEW instead of being saved here.
		if (webView.getX5WebViewExtension() != null) {
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		}
		// fileUrl is encoded as the value of the furl query parameter, so its own query string stays whole.
		webView.loadUrl(UrlHelper.formatUrl("http://203.0.113.10/?furl=" + Uri.encode(fileUrl)));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a create that ended before webView was bound.
		if (webView != null) {
			webView.destroy();
		}
		Logger2.log(logTag, "销毁");
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press, with a repeat count of 0, is handled here; repeats from a held key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			if (resultMode == 1) {
				returnResultItem();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
    	super.onPause();
    	Logger2.log(logTag, "暂停");
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

}
