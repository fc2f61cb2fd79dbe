/*
 * Application subclass that sets up process-wide state. A static initializer installs default
 * pull-to-refresh header and footer creators and creates the shared caches; onCreate stores the
 * singleton and runs initSdks only when AppPreferences allows it. initSdks starts the X5 web core,
 * component setup, site id, API cache and foreground tracking, then configures the shared HTTP
 * client with common parameters, retry, timeout and interceptors. Overridden base-class hooks
 * supply the properties file, the storage directories, the response parsers and the kick receiver.
 * Many public static fields carry screen-to-screen state that other classes read and write
 * directly.
 */
package com.obdera.yuanjian.phone.ui;

import com.obdera.yuanjian.R;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.log.Logger2;
import com.obdera.j.parser.ParserFactory;
import com.obdera.j.parser.ResponseParser;
import com.obdera.j.site.SiteIdResolver;
import com.obdera.util.AppInfo;
import com.obdera.util.DeviceUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.dlnet.InterceptorFactory;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.app.AppContext;
import com.obdera.ui.util.PackageUtil;
import com.obdera.simplelib.cache.ApiCache;
import com.obdera.yuanjian.request.api.AreaInfoCacheRequest;
import com.obdera.yuanjian.request.api.AreaInfoRequest;
import com.obdera.yuanjian.request.api.CachedUserDataRequest;
import com.obdera.yuanjian.request.api.LegacyUserDataRequest;
import com.obdera.yuanjian.request.api.ModifyUserDataRequest;
import com.obdera.yuanjian.request.api.PrivateKeyRequest;
import com.obdera.yuanjian.request.api.UserDataRequest;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;
import com.obdera.yuanjian.exam.entity.PaperInfoMapObj;
import com.obdera.yuanjian.exam.parser.SubmitTimesParser;
import com.obdera.yuanjian.phone.receiver.KickReceiver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;

import okhttp3.Interceptor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.WeakHashMap;

public class ModelApplication extends BaseApplication {

    static {
        // Runs once when the class loads, before any SmartRefreshLayout builds a header. Each
        // layout given no header of its own gets a ClassicsHeader from this creator, with height
        // 70, the app's arrow and progress drawables, and the colors set below.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setHeaderHeight(70);
                // Sets the header's primary and accent colors.
                layout.setPrimaryColorsId(R.color.refresh_header_bg, com.obdera.webcast.R.color.common_gb_black_33);
                // 使用经典样式
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setArrowResource(com.obdera.webcast.R.drawable.xlistview_arrow);
                classicsHeader.setProgressResource(com.obdera.webcast.R.drawable.progress_drawable);
                return classicsHeader;
            }
        });
        // Footers work the same way: each layout gets a ClassicsFooter with its drawables sized to
        // 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // 使用经典样式
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
        // The caches are created at class load, so static readers never see them null, even before
        // onCreate. HashMap is unsynchronized, so access from several threads needs outside
        // locking.
        scoreCache = new HashMap<>();
        btnTwoCache = new HashMap<>();
        paperInfoCache = new HashMap<>();
        stringCacheU = new HashMap<>();
        stringCacheV = new HashMap<>();
        stringCacheW = new HashMap<>();
    }

    /**
     * Returns the object stored in onCreate; until the application's onCreate has run, this is
     * null.
     */
    public static ModelApplication getInstance() {
        return instance;
    }

    /**
     * Set once in onCreate. It is public, so callers can read it directly as well as through
     * getInstance.
     */
    public static ModelApplication instance;
    /** the module entry last opened (plugins set it) */
    public static String moduleTag;
    /** set when a test was opened from the exam entry rather than homework */
    public static boolean isFromExam;
    /** the module a record page was opened from */
    public static String fromModule;
    /** a new task waits (cleared when the task entry opens) */
    public static boolean hasNewTask;
    /** filters of the question bank entry (reset when it opens) */
    public static String filterCategory;
    public static String filterSubCategory;
    public static String filterKeyword;
    /** the lesson entry's mode ("shangke" = in class) */
    public static String lessonMode;

    public static String appName;
    /** the activity and its task open in the activity/task screens (read by CheckApiRepository) */
    public static String actID;
    public static String actTaskID;
    /** the task open in the task screens */
    public static String taskID;
    /** "create" or "modify": what the task editor is doing */
    public static String taskAction;
    /** "moban" when a task comes from a template */
    public static String templateMode;
    /** where a task was created from ("huodong" / "moban") and its type */
    public static String taskSource;
    public static String taskType;
    public static String taskPageMode;
    /** the paper open in the exam screens */
    public static String paperId;
    /** the prepared lesson open in the lesson screens */
    public static String prepareId;
    /** the course open in the course, exam and homework screens */
    public static String courseId;
    public static String courseName;
    public static String cwId;
    public static String cwareId;
    public static String currentCwID;
    public static String currentCwareID;
    public static String currentSiteCourseId;
    /** the page / module a screen was opened from */
    public static String pageTag;
    public static String moduleName;
    public static boolean offlineMode;
    public static boolean isReviewMode;
    public static boolean isShowAnswer;
    /** scores of the last submitted paper */
    public static double totalScore;
    public static double mainScore;
    public static double secondScore;
    public static double spendTime;
    public static double rightRate;

    public static String logTag;

    public static String apiHost;

    public static String apiPath;

    public static String appKey;

    public static String appFlag;

    public static String versionName;

    public static String channelName;

    public static boolean debugMode;

    public static boolean initDone;

    public static boolean syncDone;

    public static boolean loggedIn;

    public static String userId;

    public static String userName;

    public static String userNickname;

    public static String userSign;

    public static String userAvatar;

    public static String rootPath;

    public static String dbPath;

    public static String downloadPath;

    public static String imagePath;

    public static String zipPath;

    public static String audioPath;

    public static String noMediaPath;

    public static String tempDirName;

    public static int retryCount;

    public static double scaleX;

    public static double scaleY;

    public static double scaleZ;

    /**
     * Filled with the app key, app flag and version in initHttpClient, then handed to the
     * AppContext config as its common parameters.
     */
    private WeakHashMap<String, String> requestParams = new WeakHashMap<>();

    public static HashMap<Integer, Double> scoreCache;
    public static HashMap<String, List<BtnTwoObj>> btnTwoCache;
    public static HashMap<String, PaperInfoMapObj> paperInfoCache;
    public static HashMap<String, String> stringCacheU;
    public static HashMap<String, String> stringCacheV;
    public static HashMap<String, String> stringCacheW;

    public Boolean defaultTrue = true;
    /**
     * Boxed flag flipped by the lifecycle callbacks in registerActivityCallbacks. It stays false
     * if initSdks never registered them, either because init was not allowed or because an earlier
     * step threw.
     */
    public Boolean isForeground = false;
    public String nullString = null;
    /** set when the link-collect screen (TeaLinkCollectActivity) has been closed */
    public boolean linkCollectClosed;
    public static double screenWidthRatio;
    public static double screenHeightRatio;
    /**
     * Created in registerKickReceiver and dropped in unregisterKickReceiver; null while no
     * receiver is held.
     */
    private KickReceiver kickReceiver;

    /**
     * Builds a fresh list holding the single interceptor from InterceptorFactory. initHttpClient
     * passes this list to the HTTP config under the INTERCEPTOR extra key.
     */
    protected ArrayList<Interceptor> createInterceptors() {

        ArrayList<Interceptor> interceptors = new ArrayList<>();
        // 初始化拦截器
        interceptors.add(InterceptorFactory.createInterceptor());

        return interceptors;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, after super, so that classes in secondary dex files can
        // be loaded before onCreate needs them. On platforms with native multidex support it does
        // nothing.
        MultiDex.install(this);
    }

    @Override
    protected void createSdCardDirs() {
        // Directory names come from the properties that initConfig loaded into BaseConfig. Each is
        // created under the external storage root, e.g. rootpath becomes <root>/<rootpath>.
        // Without external storage nothing is created and only a log line is written.
        if (SdCardUtil.isAvailable()) {
            String sdpath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Properties p = BaseConfig.getInstance().getProperties();
            String rootpath = p.getProperty("rootpath");
            createSdCardDir(sdpath, rootpath);
            createSdCardDir(sdpath, p.getProperty("dbpath"));
            createSdCardDir(sdpath, p.getProperty("downloadpath"));
            createSdCardDir(sdpath, p.getProperty("imagepath"));
            createSdCardDir(sdpath, p.getProperty("zippath"));
            createSdCardDir(sdpath, p.getProperty("imagenomediapath"));
            createSdCardDir(sdpath, p.getProperty("downloadnomediapath"));
            createSdCardDir(sdpath, p.getProperty("audiopath"));
        } else {
            Logger2.info("BaseApplication", "没有SD卡!");
        }
    }

    /**
     * 初始化config
     */
    @Override
    protected void initConfig() {
        // These base-class fields must be set before loading, because BaseConfig reads the file
        // named AppConfig plus ".properties". DEBUG_FLAG is later passed to setFlag in
        // initHttpClient.
        AppConfig = "@chinaacc.com";
        DEBUG_FLAG = "zsxy1";
        BaseConfig.getInstance().init(appContext, AppConfig
                + ".properties");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before instance is assigned and before the SDKs start; on releases before P it
        // returns at once.
        disableHiddenApiWarning();
        // Assigned only after super.onCreate, so any code the base class runs inside
        // super.onCreate still sees instance as null.
        instance = this;
        // Without permission from AppPreferences, none of the SDKs, the site id, the API cache,
        // foreground tracking or the HTTP client are set up here. initSdks is public, so it can
        // also be called from elsewhere.
        if (AppPreferences.getInstance3().isInitAllowed()) {
            initSdks();
        }


    }

    @Override
    protected void initParsers() {
        // Calls the base version first, then registers these eight parsers with the ParserFactory
        // singleton as one list.
        super.initParsers();
        ParserFactory pf = ParserFactory.getInstance();
        List<ResponseParser> parserList = new ArrayList<>();
        parserList.add(new LegacyUserDataRequest());
        parserList.add(new SubmitTimesParser());
        parserList.add(new UserDataRequest());
        parserList.add(new CachedUserDataRequest());
        parserList.add(new ModifyUserDataRequest());
        parserList.add(new AreaInfoRequest());
        parserList.add(new AreaInfoCacheRequest());
        parserList.add(new PrivateKeyRequest());
        pf.registerParsers(parserList);
    }

    public void initSdks() {
        // Each step inside the try runs only if the steps before it did not throw. For example, an
        // exception from the X5 init skips component setup, the site id, the API cache and the
        // lifecycle callbacks, and is only printed.
        try {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                    Logger2.debug("APPAplication", " onViewInitFinished is "
                            + b);
                }

                @Override
                public void onCoreInitFinished() {
                    Logger2.debug("APPAplication", " onCoreInitFinished");
                }
            };
            // x5内核初始化接口
            QbSdk.initX5Environment(appContext, cb);
            initComponents();
            // The device id becomes the global site id held by SiteIdResolver.
            SiteIdResolver.siteId = DeviceUtils.getDeviceId(this);
            ApiCache.init(appContext);
            registerActivityCallbacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call is outside the try, so the HTTP client is configured even when a step above
        // threw an Exception.
        initHttpClient();
    }

    /**
     * Installs the process-wide AppContext config in one chain: the debug flag, app flag "1", the
     * common parameters, one retry, a timeout of 30 and the interceptor list. apply() applies them
     * together.
     */
    private void initHttpClient() {
        // 公用网络请求
        requestParams.put("appkey", AppInfo.getAppKey(appContext));
        requestParams.put("appFlag", "1");
        requestParams.put("version", PackageUtil.getVersionName(this));
        // Registers this application with AppContext before its config is built and applied.
        AppContext.setApplication(this);
        AppContext.getConfig().setFlag(BaseApplication.DEBUG_FLAG)
                .setAppFlag("1").setCommonParams(requestParams).setRetryCount(1)
                .putExtra("INTERCEPTOR", createInterceptors())
                .setTimeout(30).apply();
    }

    @Override
    public void registerKickReceiver() {
        // unregisterKickReceiver runs first and nulls kickReceiver, so the null check below always
        // passes. A new KickReceiver is therefore built on every call, and the old local
        // registration is replaced rather than stacked.
        super.registerKickReceiver();
        unregisterKickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // A single KickReceiver gets both the kick action and the warning action.
        intentFilter.addAction("android.intent.action.BRAOADCAST_ACTION_KICK");
        intentFilter.addAction("android.intent.action.BRAOADCAST_ACTION_WARNING");
        if (null == kickReceiver) {
            kickReceiver = new KickReceiver();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(kickReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(kickReceiver, intentFilter);
            registerReceiver(kickReceiver, intentFilter);
        }

    }

    @Override
    public void unregisterKickReceiver() {
        // When a receiver is held, this removes its LocalBroadcastManager registration and drops
        // the reference, so the next registerKickReceiver builds a new one. When none is held, it
        // only calls the base version.
        super.unregisterKickReceiver();
        if (null != kickReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(kickReceiver);
            kickReceiver = null;
        }
    }

    /**
     * Set only through setCurrentActivity; the lifecycle callbacks below never update it. It
     * therefore holds, and keeps referenced, whatever activity was last passed in.
     */
    private Activity currentActivity;

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume sets the flag true and pause sets it false. When switching activities,
                // the old activity's pause comes before the new one's resume, so the flag ends up
                // true.
                isForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isForeground = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * 在 Android P 及以上关闭隐藏 API 警告
     */
    private void disableHiddenApiWarning() {
        // Releases before P have no hidden-API warning, so nothing is done.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets its mHiddenApiWarningShown flag to true, so the warning counts as already
            // shown. Any reflection failure is caught and only printed, and startup continues.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前activity
     *
     * @param activity
     */
    public void setCurrentActivity(Activity activity) {
        // No null check: passing null clears the held activity.
        this.currentActivity = activity;

    }


    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    /**
     * Joins root and name with the platform separator, e.g. "/sdcard" and "db" give "/sdcard/db".
     * Only a true result from FileUtils.createDir is logged.
     */
    private void createSdCardDir(String sdPath, String dirName) {
        boolean succeed = FileUtils.createDir(sdPath
                + File.separator + dirName);
        if (succeed) {
            Logger2.info("BaseApplication", "成功创建SD卡目录" + dirName);
        }
    }
}
