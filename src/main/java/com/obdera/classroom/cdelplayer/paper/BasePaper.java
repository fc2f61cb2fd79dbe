/*
 * Shows handout HTML in an X5 WebView by loading a local blank page and pushing content into it
 * through that page's JavaScript functions. initWebView loads blank.html, and PaperWebViewClient
 * sets webReady once it finishes. loadContent and waitForContent either call the page at once or
 * go through the handler: message 1 stores html and runs showContent, and message 2 polls again.
 * showContent copies html into content and calls setContent() with no argument, so the page pulls
 * the text back through js.getContent. Page scripts report playback sync through js.syncPlayer to
 * the PaperSyncListener, and release must be the last call because it nulls handler and timelist.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.j.crypto.UrlCodec;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.player.ErrorMessages;
import com.obdera.player.video.PlayerConfig;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.TextSize;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 
* @ClassName: BasePaper
* @Description: WEBView显示讲义数据的基类
 */
@SuppressLint("SetJavaScriptEnabled")
public class BasePaper extends PaperWebView {

	protected Activity activity;
	// 是否禁止滑动
	protected boolean lockscreen = false;
	TimePointManager timelist;
	protected String html;

	protected boolean ready = false;
	private JavaScriptInterface javaScriptInterface;
	private PaperSyncListener paperListener;
	protected String divID = "";
	/**
	 * Snapshot of html taken by showContent, and the text the page reads through getContent.
	 */
	private String content;
	private boolean blankPageFinished = false;
	/**
	 * Set only when blank.html finishes loading and never cleared, so later page loads do not
	 * change it.
	 */
	private boolean webReady = false;
	
	/***
	 * 构造函数
	 * activity:构建该webview的Activity实例
	 */
	public BasePaper(Activity activity) {
		super(activity);
		this.activity = activity;
		timelist = TimePointManager.getInstance(activity);
		// Field initializers, including handler, have already run at this point, so the clients
		// and the bridge installed here can use it.
		initWebView();
	}

	/**
	 * 内容显示部分的的handler
	 */
	private Handler handler = new Handler() {
		// Message 1 may carry a new escaped string in obj; without one, as sent by waitForContent,
		// the current html is shown, and the page's readiness is not checked again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj instanceof String) {
					html = UrlCodec.unescape((String) msg.obj);
				}
				showContent();
				break;
			case 2:
				waitForContent();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private void applyTextSize() {
		WebSettings settings = getSettings();
		int fontSize = PlayerConfig.getPaperTextSize();
		TextSize size = TextSize.NORMAL;
		// Maps the stored percentage to a WebView step, for example 130 to LARGER; any other value
		// keeps NORMAL.
		switch (fontSize) {
		case 40:
			size = TextSize.SMALLEST;
			break;
		case 70:
			size = TextSize.SMALLER;
			break;
		case 100:
			size = TextSize.NORMAL;
			break;
		case 130:
			size = TextSize.LARGER;
			break;
		case 160:
			size = TextSize.LARGEST;
			break;
		default:
			break;
		}
		settings.setTextSize(size);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false without calling super means the WebView never sees the gesture, so the
		// page cannot be scrolled or zoomed by touch.
		if (lockscreen) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public String getDivID() {
		return divID;
	}

	public int getFontSize() {
		WebSettings settings = getSettings();
		PlayerConfig.getPaperTextSize();
		WebSettings.TextSize textSize = settings.getTextSize();
		int size = 100;
		if (textSize == WebSettings.TextSize.SMALLEST) {
			size = 40;
		} else if (textSize == WebSettings.TextSize.SMALLER) {
			size = 70;
		} else if (textSize == WebSettings.TextSize.NORMAL) {
			size = 100;
		} else if (textSize == WebSettings.TextSize.LARGER) {
			size = 130;
		} else if (textSize == WebSettings.TextSize.LARGEST) {
			size = 160;
		}
		return size;
	}

	public String getHtml() {
		return html;
	}

	public TimePointManager getTimelist() {
		return timelist;
	}

	protected void initWebView() {

		WebSettings settings = this.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		
		setWebChromeClient(new PaperChromeClient());
		setWebViewClient(new PaperWebViewClient());

		javaScriptInterface = new JavaScriptInterface();
		// Page scripts reach JavaScriptInterface under the name js; it is registered before
		// blank.html loads so that page can call it.
		addJavascriptInterface(javaScriptInterface, "js");
		loadUrl("file:///android_asset/blank.html");
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public boolean isReady() {
		return ready;
	}

	public void release() {
		activity = null;
		// Drops queued network requests tagged "BasePaper" and any pending handler messages; after
		// this, loadContent, waitForContent and bridge calls that post to handler must not be
		// made.
		BaseApplication.getInstance().cancelPendingRequests("BasePaper");
		timelist.release();
		timelist = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	public void reset() {
		// Empties html so a following waitForContent keeps polling until new content is set.
		setReady(false);
		html = "";
	}

	public void setBasePaperListener(PaperSyncListener listener) {
		this.paperListener = listener;
	}

	public void setDivID(String divID) {
		this.divID = divID;
	}

	public void setFontSize(int fontSize) {
		WebSettings settings = this.getSettings();
		switch (fontSize) {
		case 40:
			settings.setTextSize(TextSize.SMALLEST);
			break;
		case 70:
			settings.setTextSize(TextSize.SMALLER);
			break;
		case 100:
			settings.setTextSize(TextSize.NORMAL);
			break;
		case 130:
			settings.setTextSize(TextSize.LARGER);
			break;
		case 160:
			settings.setTextSize(TextSize.LARGEST);
			break;
		default:
			settings.setTextSize(TextSize.NORMAL);
		}
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setIBackgroundColor(String ibackroundColor) {
		loadUrl("javascript:setBackgroundColor('" + toJsString(ibackroundColor) + "')");
	}

	private static String toJsString(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == '&' || c == '\u2028'
					|| c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setLockscreen(boolean enable) {
		this.lockscreen = enable;
	}

	protected void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setTextColor(String color) {
		loadUrl("javascript:setTextColor('" + toJsString(color) + "')");
	}

	public void setTimelist(TimePointManager timelist) {
		this.timelist = timelist;
	}

	public void waitForContent() {
		// Polls every 500 ms until html is non-empty, then shows it at once if the page is ready,
		// or else retries through message 1 after 1000 ms.
		if (StringUtil.isNotEmptyOrNull(html)) {
			if (webReady) {
				Logger2.info("BasePaper",  "拿到讲义数据即将显示");
				showContent();
			} else {
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		} else { // 继续等待
			handler.sendEmptyMessageDelayed(2, 500);
		}
	}

	public void loadContent(String c) {

		if (StringUtil.isNotEmptyOrNull(c)) {
			
			if(webReady){
				// When the page is ready, the escaped text goes straight to setContent, and html
				// and content are left unchanged.
				loadUrl("javascript:setContent('" + toJsString(c) + "')");
			}else{
				Message msg = handler.obtainMessage();
				msg.obj = c;
				msg.what = 1;
				// c comes escaped, as setContent above takes it; handleMessage stores it unescaped
				// in the html field, so message 1 shows the string c passed in.
				handler.sendMessageDelayed(msg, 100);
			}

		} else { // 继续等待
			handler.sendEmptyMessageDelayed(2, 500);
		}
	}

	private void showContent() {
		// Text size and background are applied again before each content load, so the page follows
		// the current PlayerConfig.
		ready = true;
		applyTextSize();
		setIBackgroundColor(PlayerConfig.getBackgroundColor());

		content = html;
		Logger2.info("BasePaper", "讲义内容：" + this.html);
		loadUrl("javascript:setContent()");
	}

	public void updateDivID(String newDivID) {
		if(isReady() && StringUtil.isNotEmptyOrNull(newDivID)){
			this.divID = newDivID;
			loadUrl("javascript:setDIV('"+ toJsString(this.divID) +"')");
		}
	}

	final class PaperChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// 覆写该方法用以隐藏alert方法打开的javascript提示框
			result.confirm();
			// Confirming and returning true lets the script continue without showing a dialog.
			return true;
		}
	}

	class PaperWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Only the first blank page marks the view as ready for setContent calls.
			if (url.equals("file:///android_asset/blank.html")) {
				blankPageFinished = true;
				webReady=true;
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * JAVA与JS同步方法
	 */
	class JavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid() {
			// Bridge methods are not called on the handler's thread, so the loadUrl is posted to
			// that thread.
			handler.post(new Runnable() {
				public void run() {
					loadUrl("javascript:setContent()");
				}
			});
		}
		
		/**
		 * 用js调用的java方法，返回编码后的讲义内容
		 */
		@JavascriptInterface
		public String getContent() {
			Logger2.info("BasePaper", "讲义内容：" + content);
			if (content == null)
				return "";
			
			// 将%替换成@，unescape时再还原
			content = content.replace("%", "@");
			return UrlCodec.escape(content);
		}

		/**
		 * 用js调用的java方法，把同步信息转交给监听器
		 */
		@JavascriptInterface
		public void syncPlayer(String json) {
			// The JSON is passed on unparsed; with no listener set, it is dropped.
			if (paperListener != null)
				paperListener.onSyncPlayer(json);
		}

		/**
		 * 用js调用的java方法，解码内容并把@还原成%
		 */
		@JavascriptInterface
		public String unescape(String context) {
			try {
				return (UrlCodec.unescape(context)).replace("@", "%");
			} catch (Exception e) {
				e.printStackTrace();
				// On a decode failure, the page receives the localized error text in place of the
				// content.
				String msg = activity.getString(ErrorMessages.paperDecodeError);
				Logger2.error("BasePaper", msg);
				return msg;
			}

		}
	}
}
