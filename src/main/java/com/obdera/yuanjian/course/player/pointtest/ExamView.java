/*
 * Shows one question's text in a WebView built from a bundled HTML page, and caches the page's
 * http images on external storage. Callers push question and parent-question HTML through
 * loadContent and loadParent. Those methods call the page's setContent or setParent once
 * onPageFinished has set pageLoaded, and until then they retry every 100 ms through
 * messageHandler. The WebViewClient downloads each uncached http image in the background and later
 * serves it from a cache file keyed by the MD5 of its URL. Page script calls back through the
 * bridge registered as "demo", and an optional TouchListener is told of finger down and up.
 */
package com.obdera.yuanjian.course.player.pointtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.simplelib.url.UrlCodec;
import com.obdera.util.BitmapUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.SdCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 章节检测标题内容Webview
 */
@SuppressLint("HandlerLeak")
public class ExamView extends WebView {
    private JavaScriptInterface javaScriptInterface;
    private Context context;
    private TouchListener touchListener;
    /**
     * Folder for cached images. init sets it to the external storage root plus the imagepath
     * property, or plus "Android" when that property is empty or can't be read.
     */
    private String imageDirectory;
    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that creates
     * the view. Message 1 carries question HTML for loadContent and message 2 carries parent HTML
     * for loadParent. Both re-enter those methods, which repost the message until the page is
     * loaded.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String content = (String) msg.obj;
                    loadContent(content);
                    break;
                case 2:
                    String parentHtml = (String) msg.obj;
                    loadParent(parentHtml);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public interface TouchListener {
        /**
         * 手指抬起
         */
        public void onTouchUp();

        /**
         * 手指按下
         */
        public void onTouchDown();
    }

    /**
     * Set by onPageFinished and never cleared. Until it is set, loadContent and loadParent keep
     * deferring.
     */
    private boolean pageLoaded = false;

    public ExamView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Makes every img element present at this moment call openImage on the "demo" bridge with its
     * src. It runs after each setContent or setParent so the images those calls add also get
     * handlers.
     */
    private void addImageClickListner() {

        loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++) " + " {" + "    objs[i].onclick=function() " + "     { "
                + "         window.demo.openImage(this.src);" + "      }" + "  }" + "})()");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        this.setWebViewClient(new ExamWebViewClient());
        this.setWebChromeClient(new ExamWebChromeClient());
        javaScriptInterface = new JavaScriptInterface();
        // The name "demo" must match the window.demo used in the injected click script.
        this.addJavascriptInterface(javaScriptInterface, "demo");
        loadUrl("file:///android_asset/ExamView.html");

        String path = "";
        try {
            path = BaseConfig.getInstance().getProperties().getProperty("imagepath");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            path = "Android";
        }
        imageDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + path;
    }

    /**
     * 加载试题显示在页面上面
     */
    public void loadContent(String content) {
        // When the page is ready, the HTML is encoded with UrlCodec before it is placed in the
        // single-quoted script argument; the bridge's unescape decodes it with the same codec.
        // Otherwise the call is queued as message 1 and tried again after 100 ms.
        if (pageLoaded) {
            loadUrl("javascript:setContent('" + UrlCodec.encode(content) + "')");
            addImageClickListner();
        } else {
            Message message = messageHandler.obtainMessage(1, content);
            messageHandler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * 加载父题内容显示在页面上
     */
    public void loadParent(String content) {
        // Uses the same deferral as loadContent, but with message 2 and the page's setParent
        // function.
        if (pageLoaded) {
            loadUrl("javascript:setParent('" + UrlCodec.encode(content) + "')");
            addImageClickListner();
        } else {
            Message message = messageHandler.obtainMessage(2, content);
            messageHandler.sendMessageDelayed(message, 100);
        }
    }

    class ExamWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger2.debug("ExamView", "thread:" + Thread.currentThread());
            Logger2.debug("ExamView", "ExamView---image------url:" + url);
            if (url.contains("http://")) {
                final String destPath = imageDirectory + "/" + Md5Util.md5HexUtf8(url) + ".gif";
                File file = new File(destPath);

                if (file.isFile()) {
                    // The rewritten local URL is used only for the log line and the super call
                    // below. The file itself is served by shouldInterceptRequest.
                    url = "file://" + destPath;
                } else if (NetworkUtil.isNetworkAvailable(context) && SdCardUtil.isExternalStorageWritable()) {
                    // 有网络和内存卡时下载图片到本地并且缓存
                    final String remoteUrl = url;
                    // Each uncached resource starts its own thread so this callback isn't blocked.
                    // The file is used from the next request for that URL onward.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtils.downloadToFile(remoteUrl, destPath);
                        }
                    }).start();
                }
                Logger2.debug("ExamView", "ExamView---image------url:" + url);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A cached file is streamed back as image/gif with no encoding. On a miss, or if the
            // file can't be opened, the request falls through to the default network load.
            if (url.contains("http://")) {
                File file = new File(imageDirectory + "/" + Md5Util.md5HexUtf8(url) + ".gif");
                if (file.isFile()) {
                    try {
                        return new WebResourceResponse("image/gif", null, new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lets deferred loadContent and loadParent calls go through.
            pageLoaded = true;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings webSettings = view.getSettings();
            // JavaScript is switched on again at each page start, in addition to the setting made
            // in init.
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    final class JavaScriptInterface {
        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge methods are called off the UI thread, so the script call is posted through
            // messageHandler to run on its looper thread.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:setContent()");
                }
            });
        }

        @JavascriptInterface
        public String unescape(String content) {
            // Returns an empty string instead of throwing back into page script when decoding
            // fails.
            try {
                return UrlCodec.decode(content);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @JavascriptInterface
        public void openImage(String url) {
            System.out.println(url);
            // An http image URL is mapped to its cache path when that file exists; any other URL
            // stays as given.
            if (url.contains("http://")) {
                String destPath = imageDirectory + "/" + Md5Util.md5HexUtf8(url) + ".gif";
                File file = new File(destPath);
                if (file.isFile()) {
                    url = destPath;
                }
            }
            System.out.println(url);
        }
    }

    final class ExamWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert at once and returns true, so no dialog is shown and the page
            // script continues.
            result.confirm();
            return true;
        }
    }

    public ExamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This method and onTouchEvent both report down and up to the listener when one is set.
        // The event still goes to WebView's own handling through super, so the listener only
        // observes it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pass null to stop callbacks; both touch hooks check for null.
     */
    public void setOnExamViewTouchEvent(TouchListener onMyTouchListener) {
        this.touchListener = onMyTouchListener;
    }
}
