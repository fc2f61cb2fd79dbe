/*
 * A LinearLayout that wraps one WebView built in code, loads HTML strings into it, and opens
 * ShowPictureActivity for any image the user taps. initWebView enables JavaScript, registers
 * JavaScriptInterface under the name "imagelistner" and installs PageLoadClient. After each page
 * finishes loading, PageLoadClient runs injectImageClickHook, whose script gives every img element
 * an onclick that calls that interface with the image's src. onDraw paints a black-shadowed
 * rectangle over the child's area before the layout's own drawing, and long presses on the WebView
 * are consumed.
 */
package com.obdera.yuanjian.exam.newexam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.exam.newexam.util.ShowPictureActivity;

@SuppressLint("NewApi")
public class ExamWebView extends LinearLayout {
  private Context context;
  private WebSettings webSettings;
  private WebView webView;
  private Paint paint;

  private Rect bounds;
  int left;
  int right;
  int top;
  int bottom;
  private String baseUrl = null;
  private String html;

  public ExamWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initWebView();

  }

  // Makes every image in the page open ShowPictureActivity when clicked
  private void injectImageClickHook() {
    // The script's window.imagelistner must match the name passed to addJavascriptInterface in
    // initWebView. Only img elements present when the script runs get a handler; images added to
    // the page later do not.
    webView
        .loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  "
            + "{    objs[i].onclick=function()      "
            + "{          window.imagelistner.openImage(this.src);      "
            + "}  }})()");
  }

  private void createWebView() {
    webView = new WebView(context);
    webView.setBackgroundColor(getResources().getColor(R.color.transparent));
    // Returning true consumes the long press, so the WebView's default long-press handling does
    // not start.
    webView.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return true;
      }
    });
    this.addView(webView);
  }

  private void initWebView() {
    paint = new Paint();
    bounds = new Rect();
    // createWebView must run before the getSettings and setter calls below, because webView is
    // null until it does.
    createWebView();
    onReady();
    setBackgroundResource(R.drawable.bg_add_test);
    webSettings = webView.getSettings();
    webSettings.setSaveFormData(false);
    webSettings.setSupportZoom(true);
    // Integer arithmetic, and setInitialScale takes a percentage: if densityDpi is 480, this gives
    // 480 * 10 / 16 = 300, an initial scale of 300 percent.
    webView.setInitialScale(ScreenUtil.densityDpi * 10 / 16);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new JavaScriptInterface(), "imagelistner");
    webView.setWebViewClient(new PageLoadClient());
    webView.setBackgroundResource(R.color.black);

  }

  /**
   * The size is raised by one point: setFontSize(15) sets a default font size of 16. webSettings
   * is assigned in initWebView, so after construction the check only skips a null field.
   */
  public void setFontSize(int size) {
    if (webSettings != null) {
      webSettings.setDefaultFontSize(size + 1);// 设置 WebView 字体大小
    }
  }

  public ExamWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initWebView();
  }

  public ExamWebView(Context context) {
    super(context);
    this.context = context;
    initWebView();
  }

  private void onReady() {

  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background);
    onBackgroundChanged();
  }

  @Override
  public void setBackground(Drawable background) {
    super.setBackground(background);
    onBackgroundChanged();

  }

  private void onBackgroundChanged() {

  }

  /**
   * JavaScript is enabled again at the start and end of every page load so that the script
   * injected in onPageFinished can run.
   */
  private class PageLoadClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageFinished(view, url);
      injectImageClickHook();

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  public WebSettings getSettings() {
    return webView.getSettings();
  }

  /**
   * Loads the given HTML with about:blank as base URL; the other arguments are not used.
   */
  public void loadHtml(String baseUrl, String data, String mimeType, String encoding,
      String historyUrl) {
    // html keeps the first non-blank data; later calls still load their data but leave html
    // unchanged.
    if (StringUtil.isBlank(html)) {
      html = data;
    }
    this.baseUrl = this.baseUrl;
    // With about:blank as the base, relative URLs in the data have no server to resolve against,
    // and no history URL is recorded.
    webView.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The shadow has a blur radius of 8 and an offset of 5 px right and 2 px down, so it shows
    // beside and below the rectangle.
    paint.setShadowLayer(8, 5, 2, context.getResources().getColor(R.color.black));
    // A child's left, top, right and bottom are relative to this layout, so the rectangle matches
    // the WebView's area in this view's canvas.
    left = webView.getLeft();
    top = webView.getTop();
    right = webView.getRight();
    bottom = webView.getBottom();
    bounds.set(left, top, right, bottom);
    canvas.drawRect(bounds, paint);
    super.onDraw(canvas);
  }

  public class JavaScriptInterface {
    @JavascriptInterface
    public void openImage(String img) {
      // img is the src the page passes in, usually the absolute URL the browser resolved. It
      // reaches ShowPictureActivity as the "img" extra.
      LogUtils.logError("--->" + img);
      Intent intent = new Intent(context, ShowPictureActivity.class);
      intent.putExtra("img", img);
      context.startActivity(intent);
    }
  }

}
