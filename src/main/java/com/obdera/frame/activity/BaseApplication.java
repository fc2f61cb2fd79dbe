/*
 * Process-wide setup run once in onCreate: it publishes the application and its context in static
 * fields and lets the subclass configure itself. It then initializes preferences, caches, screen
 * metrics, the image loader, response parsers and the activity-stack callbacks. It also owns a
 * lazily created Volley queue that all the add and cancel aliases funnel into, a login watchdog
 * that logout stops and discards, and the last-activity timestamp in AppState. Static members are
 * usable only after onCreate has run.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdera.frame.analysis.WatchDogThread;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.parser.CheckNameParser;
import com.obdera.j.parser.LoginParser;
import com.obdera.j.parser.ParserFactory;
import com.obdera.j.parser.RecommendParser;
import com.obdera.j.parser.RegisterParser;
import com.obdera.j.parser.ResponseParser;
import com.obdera.log.Logger2;
import com.obdera.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 应用基类: 读取配置, 初始化公共组件, 持有全局网络请求队列和 Activity 栈
 */
public class BaseApplication extends Application {

	public static final String TAG = "BaseApplication";

	public static BaseApplication instance;
	public static Context appContext;
	public static Context context;
	public static Context a;

	/** 配置文件名前缀, 如 "@chinaacc.com", 由子类在 initConfig 中设置 */
	public static String AppConfig;
	public static String DEBUG_FLAG;
	/** 站点域, 等于 AppConfig */
	public static String domain;
	/** 配置文件中的 appname */
	public static String appName;

	private static RequestQueue requestQueue;

	private WatchDogThread watchDog;
	private String currentPage;
	private final AppState appState = new AppState();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, because getRequestQueue and static callers read these fields.
		instance = this;
		appContext = getApplicationContext();
		context = appContext;
		a = appContext;
		// Must run before domain and appName are read: the subclass sets AppConfig and BaseConfig
		// here, and domain is copied from AppConfig right after.
		initConfig();
		domain = AppConfig;
		Properties properties = BaseConfig.getInstance().getProperties();
		// Without properties, appName stays null.
		if (properties != null) {
			appName = properties.getProperty("appname");
		}
		AppPrefs.init(appContext);
		ApiCache.init(appContext);
		ScreenUtil.initScreenMetrics(appContext);
		com.obdera.ui.util.ScreenUtil.init(appContext);
		// Guarded so a loader already initialized elsewhere is not configured a second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		}
		// Failures in the subclass's directory setup and receiver registration are only logged, so
		// start-up goes on.
		try {
			createSdCardDirs();
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
		initParsers();
		// Every activity created from here on is tracked by ActivityStack through StackCallbacks.
		registerActivityLifecycleCallbacks(new StackCallbacks());
		try {
			registerKickReceiver();
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
	}

	/** 子类设置 AppConfig 并初始化 BaseConfig */
	protected void initConfig() {
	}

	/** 子类创建SD卡目录 */
	protected void createSdCardDirs() {
	}

	/** 注册解析器 */
	protected void initParsers() {
		List<ResponseParser> parserList = new ArrayList<ResponseParser>();
		parserList.add(new LoginParser());
		parserList.add(new RegisterParser());
		parserList.add(new CheckNameParser());
		parserList.add(new RecommendParser());
		ParserFactory.getInstance().registerParsers(parserList);
	}

	/** 初始化公共组件 */
	protected void initComponents() {
		getRequestQueue();
	}

	/** 注册踢出登录广播, 由子类实现接收者 */
	public void registerKickReceiver() {
	}

	public void unregisterKickReceiver() {
	}

	// ------------------------------------------------------------ 网络请求

	public static synchronized RequestQueue getRequestQueue() {
		// Built lazily from appContext, so it needs onCreate to have run; synchronized so two
		// threads cannot create two queues.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(appContext);
		}
		return requestQueue;
	}

	/**
	 * Returns the application instance, which is null until onCreate has run.
	 */
	public static BaseApplication getVolleyUtil() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) cancels every
		// request added without its own tag.
		request.setTag(tag == null || tag.length() == 0 ? TAG : tag);
		getRequestQueue().add(request);
	}

	public <T> void addToRequestQueue(Request<T> request) {
		addToRequestQueue(request, TAG);
	}

	public <T> void addRequest(Request<T> request) {
		addToRequestQueue(request, TAG);
	}

	public <T> void addRequest(Request<T> request, String tag) {
		addToRequestQueue(request, tag);
	}

	public <T> void addStringRequest(Request<T> request) {
		addToRequestQueue(request, TAG);
	}

	public <T> void addRequestWithTag(Request<T> request, String tag) {
		addToRequestQueue(request, tag);
	}

	public <T> void addTaggedRequest(Request<T> request, String tag) {
		addToRequestQueue(request, tag);
	}

	public <T> void addToQueue(Request<T> request, String tag) {
		addToRequestQueue(request, tag);
	}

	public void cancelPendingRequests(Object tag) {
		// Nothing happens for a null tag or before any queue exists.
		if (requestQueue != null && tag != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public void cancelRequests(Object tag) {
		cancelPendingRequests(tag);
	}

	public void cancelPending(Object tag) {
		cancelPendingRequests(tag);
	}

	// ------------------------------------------------------------ 登录状态

	/** 登录检测线程, 停止后重新创建 */
	public synchronized WatchDogThread getWatchDog() {
		if (watchDog == null) {
			// After logout has cleared it, the next call creates a new WatchDogThread.
			watchDog = new WatchDogThread();
		}
		return watchDog;
	}

	/** 退出登录: 停止登录检测 */
	public synchronized void logout() {
		if (watchDog != null) {
			watchDog.stopWatchDog();
			watchDog = null;
		}
	}

	public void onLogout() {
		logout();
	}

	/** 退出应用: 停止登录检测, 取消请求, 关闭所有界面 */
	public void exitApp() {
		logout();
		if (requestQueue != null) {
			// The filter accepts every request, so all queued and running requests are cancelled
			// whatever their tag.
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
		ActivityStack.getInstance().finishAll();
	}

	public void setCurrentPage(String page) {
		this.currentPage = page;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	// ------------------------------------------------------------ Activity 栈

	public ActivityStack getActivityManager() {
		return ActivityStack.getInstance();
	}

	public ActivityStack getActivityStack() {
		return ActivityStack.getInstance();
	}

	public ActivityStack getActivityTracker() {
		return ActivityStack.getInstance();
	}

	public AppState getAppState() {
		return appState;
	}

	public AppState getAppManager() {
		return appState;
	}

	public AppState getAppHelper() {
		return appState;
	}

	/** 记录用户最近一次操作的时间 */
	public static class AppState {
		/**
		 * Stays 0 until init or refresh has been called.
		 */
		private long lastActiveTime;

		public void init() {
			refresh();
		}

		public void refresh() {
			lastActiveTime = System.currentTimeMillis();
		}

		public long getLastActiveTime() {
			return lastActiveTime;
		}
	}

	/** 所有 Activity 创建时入栈, 销毁时出栈 */
	private static class StackCallbacks implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			ActivityStack.getInstance().addActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Resume, not creation, sets the current activity, so getCurrentActivity follows the
			// screen last brought to the front.
			ActivityStack.getInstance().setCurrentActivity(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			ActivityStack.getInstance().removeActivity(activity);
		}
	}
}
