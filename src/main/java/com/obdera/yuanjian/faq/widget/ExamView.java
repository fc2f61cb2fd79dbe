/*
 * Shows exam question HTML in a WebView. init loads a local asset page, and question text and
 * parent text are later pushed into it, encoded, through JavaScript calls to setContent and
 * setParent. Until onPageFinished sets paperFinished, those pushes are re-queued on a Handler
 * every 100 ms. Remote http images are cached as files named by the MD5 of their URL under
 * imagepath: onLoadResource downloads missing files on a background thread, and
 * shouldInterceptRequest serves files already cached. Page scripts call back into Java through the
 * object registered as "demo", and touch down/up events go to an optional TouchListener.
 */
package com.obdera.yuanjian.faq.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.BitmapUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.simplelib.url.UrlCodec;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * 题目显示,用WebView实现
 * 
 */
@SuppressLint("HandlerLeak")
public class ExamView extends WebView {
	private Context context;
	public ExamView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public ExamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public ExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public static final String BLANK_PAGE = "file:///android_asset/ExamView.html";
	
	/**
	 * Cache folder for downloaded images: the external storage root plus the "imagepath" config
	 * property, set once in init.
	 */
	private String imagepath;
	private JavaScriptInterface javaScriptInterface;
	/**
	 * Set only in onPageFinished and read by loadContent and loadParent. No code shown here sets
	 * it back to false, so later page loads do not restart the waiting.
	 */
	private boolean paperFinished = false;

	// 页面未加载完成时延迟重试加载内容
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 replays loadContent and what 2 replays loadParent with the string kept in
			// obj, so each call keeps retrying until the page is ready.
			switch (msg.what) {
			case 1:
				String content = (String) msg.obj;
				loadContent(content);
				break;
			case 2:
				String parent = (String) msg.obj;
				loadParent(parent);
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 给显示加载图片的节点绑定点击事件
	 */
	private void addImageClickListner() {
		// Runs after every content push, because setContent or setParent may add img elements that
		// have no handler yet. Each click sends the image's src to openImage.
		String js_script = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.demo.openImage(this.src);      }  }})()";
		this.loadUrl(js_script);
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		WebSettings webSettings = this.getSettings();
		// 把JavaScript启用
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		// 帮助WebView接受一切事件处理。
		this.setWebViewClient(new ExamWebViewClient());
		this.setWebChromeClient(new ExamChromeClient());
		javaScriptInterface = new JavaScriptInterface();
		// Registered before loadUrl, so window.demo is available to the asset page's own scripts.
		addJavascriptInterface(javaScriptInterface, "demo");
		this.loadUrl(BLANK_PAGE);
		
		

		String imagepath1="";
		Properties properties;
		try {
			properties = BaseConfig.getInstance().getProperties();
			imagepath1 = properties.getProperty("imagepath");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception from the config lookup and a missing property both leave the value empty,
		// which falls back to the folder name Android.
		if (TextUtils.isEmpty(imagepath1)) {
			imagepath1 = "Android";
		}
		imagepath=Environment.getExternalStorageDirectory().getPath()+File.separator+imagepath1;

	}
	/**
	 * 加载试题内容
	 * @param content
	 */

	public void loadContent(String content) {
		if (paperFinished) {
			// The text is passed encoded by UrlCodec. unescape in the JavaScript interface runs
			// the matching UrlCodec decode for page scripts.
			this.loadUrl("javascript:setContent('" + UrlCodec.encode(content) + "')");
			addImageClickListner();
		} else {
			Message msg = handler.obtainMessage(1, content);
			// Example: a call made 30 ms into page loading fires again at about 130 ms, then every
			// 100 ms until paperFinished is true.
			handler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * 加载试题父级内容
	 * @param parent
	 */

	public void loadParent(String parent) {
		if (paperFinished) {
			this.loadUrl("javascript:setParent('" + UrlCodec.encode(parent) + "')");
			addImageClickListner();
		} else {
			Message msg = handler.obtainMessage(2, parent);
			handler.sendMessageDelayed(msg, 100);
		}
	}

	class ExamWebViewClient extends WebViewClient {
		
		@Override
		public void onLoadResource(WebView view, String url) {
					
			Logger2.log("ExamView", "thread:"+Thread.currentThread());
			Logger2.log("ExamView", "ExamView---image------url:"+url);

			// An http image URL maps to imagepath/<md5 hex of the URL>.gif. url is rewritten to
			// the file URL only for the log line and the super call; serving from the cache
			// happens in shouldInterceptRequest.
			if(url.contains("http://")){
				String path=imagepath+"/"+Md5Util.md5HexUtf8(url)+".gif";
				File file1=new File(path);
				if(file1.isFile()){
					url="file://"+path;
				}else{
					// A download starts only when the network is available and external storage is
					// writable; otherwise the image simply loads from the network.
					if(NetworkUtil.isNetworkAvailable(context)&&SdCardUtil.isExternalStorageWritable()){
						final String remote=url;
						final String local=path;
						new Thread(new Runnable() {
							@Override
							public void run() {
								BitmapUtils.download(remote,local);
							}
						}).start();
					}
				}
				Logger2.log("ExamView", "ExamView---image------url:"+url);
			}

			super.onLoadResource(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			if(url.contains("http://")){
				File file=new File(imagepath+"/"+Md5Util.md5HexUtf8(url)+".gif");
				if(file.isFile()){
					try {
						// Returning the stream makes the WebView use the cached file instead of
						// the network. If opening the file fails, the default request path is
						// used.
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
			// Lets queued loadContent and loadParent retries push their text on the next attempt.
			paperFinished = true;
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebSettings settings=view.getSettings();
			settings.setJavaScriptEnabled(true);
			
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	final class ExamChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms every alert at once and returns true, so no dialog appears and the script
			// continues.
			result.confirm();
			return true;
		}

	}

	final class JavaScriptInterface {

		// 本地与js交互，供js在android端获取题目、答案、、、、可直接在js中调用android()本地方法。
		@JavascriptInterface
		public String unescape(String str) {
			try {
				return UrlCodec.decode(str);
			} catch (Exception e) {
				e.printStackTrace();
				// A decode failure returns an empty string to the page instead of throwing into
				// JavaScript.
				return "";
			}
		}

		@JavascriptInterface
		public void saveOnAndroid(String answer) {
			AppPrefs appPrefs = AppPrefs.getInstance();
			// Stores the page's answer under one fixed key, so each call replaces the previous
			// answer.
			appPrefs.putString("calc_exam", answer);
		}

		@JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			// Passes the cached local file path when one exists, or else the original URL, to
			// TouchNewActivity in the "image" extra.
			if(img.contains("http://")){
				String path=imagepath+"/"+Md5Util.md5HexUtf8(img)+".gif";
				File file=new File(path);
				if(file.isFile()){
					img=path;
				}

			}
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context,TouchNewActivity.class);
			context.startActivity(intent);
			
			System.out.println(img);
		}

		@JavascriptInterface
		public void clickOnAndroid() {
			// Posted to the main-thread handler because loadUrl must run on the UI thread, while
			// this method is called from the bridge thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadUrl("javascript:setContent()");
				}
			});
		}

	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Down and up are reported both here and in onTouchEvent, so a listener may see the same
		// action twice and should tolerate repeats.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(onExamViewTouchEvent!=null)
					onExamViewTouchEvent.onTouchDown();
				break;
			case MotionEvent.ACTION_UP:
				if(onExamViewTouchEvent!=null)
					onExamViewTouchEvent.onTouchUp();
				break;
		}

		
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(onExamViewTouchEvent!=null)
					onExamViewTouchEvent.onTouchDown();
				break;
			case MotionEvent.ACTION_UP:
				if(onExamViewTouchEvent!=null)
					onExamViewTouchEvent.onTouchUp();
				break;
		}

		
		return super.onTouchEvent(ev);
	}
	/**
	 * Replaces the bridge object under the same name. WebView exposes an added interface only
	 * after the page is next loaded.
	 */
	public void reLoadJaveScript(){
		javaScriptInterface = new JavaScriptInterface();
		addJavascriptInterface(javaScriptInterface, "demo");
	}
	
	private TouchListener onExamViewTouchEvent;
	
	public interface TouchListener{
		public void onTouchDown();
		public void onTouchUp();
	}
	
	public void setOnExamViewTouchEvent(TouchListener onExamViewTouchEvent){
		this.onExamViewTouchEvent=onExamViewTouchEvent;
	}
}
