/*
 * Collects app usage events into local SQLite tables and uploads them from a background thread,
 * all through static methods and shared static state. init stores the context, site config and
 * client type, then builds one DAO per table and the session info that every record copies its
 * device details from. Each record method, while collection is enabled, checks its required
 * arguments, fills a model object and inserts it into its table. uploadAllRecords reads all
 * fourteen tables, sends eight kinds in one merged request and five kinds in pages of up to 50,
 * and deletes rows only after a reply comes back. init should run first, because loginUser and the
 * record methods read the stored site config.
 */
package com.obdera.analysis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.analysis.dao.AnalysisDatabaseHelper;
import com.obdera.analysis.dao.DeleteVideoDao;
import com.obdera.analysis.dao.DownloadVideoDao;
import com.obdera.analysis.dao.NoteInfoDao;
import com.obdera.analysis.dao.OperatInfoDao;
import com.obdera.analysis.dao.PreventUserDao;
import com.obdera.analysis.dao.RuntimeInfoDao;
import com.obdera.analysis.dao.UserAnswerDao;
import com.obdera.analysis.dao.UserBuyBookDao;
import com.obdera.analysis.dao.UserBuyClassDao;
import com.obdera.analysis.dao.UserDoProblemDao;
import com.obdera.analysis.dao.UserLoginDao;
import com.obdera.analysis.dao.UserRegisterDao;
import com.obdera.analysis.dao.VideoInfoDao;
import com.obdera.analysis.dao.VideoPlayDao;
import com.obdera.analysis.model.ActionRecord;
import com.obdera.analysis.model.AppRunInfo;
import com.obdera.analysis.model.ClientEnvironment;
import com.obdera.analysis.model.ClientType;
import com.obdera.analysis.model.DeviceReport;
import com.obdera.analysis.model.DeviceStatus;
import com.obdera.analysis.model.ErrorLog;
import com.obdera.analysis.model.EventParams;
import com.obdera.analysis.model.ExamRecord;
import com.obdera.analysis.model.PageView;
import com.obdera.analysis.model.PlayerAction;
import com.obdera.analysis.model.PlayerConfig;
import com.obdera.analysis.model.PreventLoginRecord;
import com.obdera.analysis.model.ProgressRecord;
import com.obdera.analysis.model.SiteType;
import com.obdera.analysis.model.StudentInfo;
import com.obdera.analysis.model.VideoInfo;
import com.obdera.analysis.upload.AppStartUploader;
import com.obdera.analysis.upload.AppUsageUploader;
import com.obdera.analysis.upload.UploadCallback;
import com.obdera.analysis.util.LogUtil;
import com.obdera.analysis.util.NetworkUtil;
import com.obdera.analysis.util.StringUtil;
import com.obdera.analysis.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static fields and static methods; nothing in this class creates an instance, so every
 * caller shares the same DAOs, session info and flags.
 */
public class Analytics {

    /**
     * Written only by setLoggedIn and read only by getLoggedIn; loginUser and logout leave it
     * unchanged, so it can disagree with the session id that those two methods set.
     */
    private static boolean loggedIn;

    /**
     * Gate checked by loginUser, preventUserLogin and the record methods before they store
     * anything. It starts as true, so collection runs until setEnabled(false). init, logout,
     * setDeviceType and uploadAllRecords do not check it.
     */
    private static boolean enabled = true;

    /**
     * Set by init and null before that. It is passed to every DAO constructor, to
     * AppRunInfo.createInstance and to the network check, so lazy builds made before init receive
     * a null context.
     */
    public static Context appContext;

    //实例化不同日志数据记录管理类
    private static UserRegisterDao registerRecords;

    /**
     * Receives one PageView row for each loginUser call that passes its checks; these rows join
     * the merged upload and are emptied by clearTables.
     */
    private static UserLoginDao loginRecords;

    /**
     * Receives PreventLoginRecord rows from preventUserLogin; they go out in the merged upload and
     * are removed with deleteAll in clearTables.
     */
    private static PreventUserDao preventLoginRecords;

    /**
     * Holds the DeviceStatus rows that recordVideoPlay writes; they join the merged upload and are
     * emptied by clearTables.
     */
    private static VideoInfoDao videoPlayRecords;

    /**
     * Holds the ProgressRecord rows from recordVideoPlayPosition. They are uploaded apart from the
     * merged list by uploadCourseWatchRecords, page by page.
     */
    private static VideoPlayDao courseWatchRecords;

    /**
     * Its ActionRecord rows are read in uploadAllRecords, added to the merged upload and removed
     * with deleteAll in clearTables.
     */
    private static NoteInfoDao purchaseCourseRecords;

    /**
     * Holds the VideoInfo rows from recordCourseUserAction, uploaded in pages by
     * uploadVideoOperationRecords and deleted per page with deleteOperats.
     */
    private static OperatInfoDao videoOperationRecords;

    /**
     * Holds the EventParams rows from recordVideoDelete, uploaded by uploadVideoDeleteRecords and
     * deleted per page with deleteVideos.
     */
    private static DeleteVideoDao videoDeleteRecords;

    /**
     * Holds the StudentInfo rows from recordVideoDownload, uploaded by uploadVideoDownloadRecords
     * and deleted per page with deleteVideos.
     */
    private static DownloadVideoDao videoDownloadRecords;

    /**
     * Its ClientEnvironment rows are uploaded on their own by uploadExerciseRecords and deleted
     * per page with deleteProblems, or emptied with clear() after a single upload.
     */
    private static UserDoProblemDao exerciseRecords;

    /**
     * Its DeviceReport rows join the merged upload and are removed with deleteAll in clearTables.
     */
    private static UserAnswerDao purchaseBookRecords;

    /**
     * Its ExamRecord rows join the merged upload and are emptied by clearTables.
     */
    private static UserBuyClassDao questionRecords;

    /**
     * Its PlayerConfig rows are the last kind added to the merged upload and are emptied by
     * clearTables.
     */
    private static UserBuyBookDao noteRecords;

    /**
     * Table of AppRunInfo rows. uploadAllRecords uploads the stored rows, then leaves exactly one
     * row for the current run; loginUser writes the user id into it and setDeviceType writes the
     * client type.
     */
    private static RuntimeInfoDao appStartRecords;

    /**
     * Device and session details (device id, channel, platform, model and versions) copied into
     * records. Every public method that builds records creates it on first need with
     * createInstance. Its session id holds the user id after loginUser and an empty string after
     * logout.
     */
    private static AppRunInfo sessionInfo;

    /**
     * Supplies getName() as the site value of each record. It stays null until init receives a
     * non-null config; while null, loginUser and the record methods throw inside their try blocks
     * before inserting, so nothing is stored.
     */
    private static SiteType appConfig;

    /**
     * Client type handed to createInstance whenever session info is built lazily; set by init and
     * by setDeviceType.
     */
    public static ClientType deviceType;


    /**
     * Empties the tables whose rows go out in the merged upload; the app-start table is left to
     * its own upload. The database argument is not used. Any exception is printed and swallowed,
     * so a partial clear is possible.
     */
    private static void clearTables(SQLiteDatabase database) {

        try {
            registerRecords.clear();
            loginRecords.clear();
            preventLoginRecords.deleteAll();
            videoPlayRecords.clear();
            purchaseCourseRecords.deleteAll();
            purchaseBookRecords.deleteAll();
            questionRecords.clear();
            noteRecords.clear();
            LogUtil.logInfo("analysis", "清空登录、注册、踢人、看课、购课、购书、答疑、笔记表数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the session id that loginUser set to the user id back to an empty string. Session
     * info is created first if it is missing, so the reset always has a target. The loggedIn flag
     * and the uid already written to the app-start table are left as they are, and enabled is not
     * checked.
     */
    public static void logout() {

        try {

            if (sessionInfo == null) {
                sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
            }

            sessionInfo.setSessionId("");

            LogUtil.logInfo("analysis", "退出登录，清空用户ID");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the value last passed to setLoggedIn, or false if it was never called, since a
     * static boolean starts as false.
     */
    public static boolean getLoggedIn() {
        return Analytics.loggedIn;
    }


    /**
     * Must run before recording. It stores the context and client type, keeps the config only if
     * it is non-null, builds the DAOs and then the session info. A second call replaces the
     * context and client type but keeps the existing DAOs and session info, which were built with
     * the context of the first call.
     */
    public static void init(Context context, SiteType appConfig, ClientType deviceType) {

        try {

            appContext = context;

            Analytics.deviceType = deviceType;

            // A null config is logged and ignored, so any config stored by an earlier call stays
            // in place.
            if (appConfig == null || "".equals(appConfig)) {
                LogUtil.logError("analysis", "域名为空，请调用init方法中传入域名！");
            } else {
                Analytics.appConfig = appConfig;
            }

            // initDaos catches its own exceptions, so session info is still created even if some
            // DAO constructor fails.
            initDaos(context);

            // Built once. A later init with a different client type does not rebuild it;
            // setDeviceType updates its platform id instead.
            if (sessionInfo == null) {
                sessionInfo = AppRunInfo.createInstance(appContext, Analytics.deviceType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates each DAO that is still null, all with the same context. Every recording and upload
     * path calls it first, and the null checks make repeat calls cost nothing after the first
     * success. If one constructor throws, the single catch skips the rest: those fields stay null
     * and the next call tries them again.
     */
    private static void initDaos(Context context) {

        try {

            if (registerRecords == null) {
                registerRecords = new UserRegisterDao(context);
            }

            if (loginRecords == null) {
                loginRecords = new UserLoginDao(context);
            }

            if (preventLoginRecords == null) {
                preventLoginRecords = new PreventUserDao(context);
            }

            if (videoPlayRecords == null) {
                videoPlayRecords = new VideoInfoDao(context);
            }

            if (courseWatchRecords == null) {
                courseWatchRecords = new VideoPlayDao(context);
            }

            if (purchaseCourseRecords == null) {
                purchaseCourseRecords = new NoteInfoDao(context);
            }

            if (videoOperationRecords == null) {
                videoOperationRecords = new OperatInfoDao(context);
            }

            if (videoDeleteRecords == null) {
                videoDeleteRecords = new DeleteVideoDao(context);
            }

            if (videoDownloadRecords == null) {
                videoDownloadRecords = new DownloadVideoDao(context);
            }

            if (exerciseRecords == null) {
                exerciseRecords = new UserDoProblemDao(context);
            }

            if (purchaseBookRecords == null) {
                purchaseBookRecords = new UserAnswerDao(context);
            }

            if (questionRecords == null) {
                questionRecords = new UserBuyClassDao(context);
            }

            if (noteRecords == null) {
                noteRecords = new UserBuyBookDao(context);
            }

            // The app-start DAO is built last, so a failure in any earlier constructor also leaves
            // this one null until the next call.
            if (appStartRecords == null) {
                appStartRecords = new RuntimeInfoDao(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records a login event and makes userId the current session id. Both userId and realName must
     * be non-empty; otherwise an error is logged and nothing changes. The steps run in the order
     * insert, set session id, update the app-start uid, so an exception at any step leaves the
     * later ones undone.
     */
    public static void loginUser(String userId, String realName) {

        try {

            if (enabled) {

                if (StringUtil.isEmpty(userId)) {
                    LogUtil.logError("analysis", "loginUser()中uid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(realName)) {
                    LogUtil.logError("analysis", "loginUser()中userName不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
                }

                initDaos(appContext);

                // PageView setters carry login data: pageType gets the device id and pageTitle the
                // channel, durationMs is always blank, and the other fields follow the trailing
                // notes.
                PageView pageView = new PageView();
                pageView.setPageType(sessionInfo.getDeviceId());
                pageView.setPageName("login"); //EventType
                pageView.setPageTitle(sessionInfo.getChannel());
                pageView.setDurationMs("");
                pageView.setStartTime(TimeUtil.getCurrentTime());//LoginTime
                pageView.setPageUrl(userId); //UserId
                pageView.setReferrer(realName);//UserName
                // With a null appConfig this throws before the insert, so no login row is written
                // and the session id stays as it was.
                pageView.setEndTime(appConfig.getName());//LoginSite
                loginRecords.insert(pageView);

                // The session id now holds the user id until logout blanks it or another login
                // replaces it.
                sessionInfo.setSessionId(userId);

                // Writes the new user id into the app-start table, whose rows uploadAllRecords
                // later sends.
                appStartRecords.updateUid(userId);

                LogUtil.logInfo("analysis", "收集用户登录信息");
                LogUtil.logInfo("analysis", "设置用户登录ID成功");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Records that a user was kept from logging in, copying device, network, platform, product,
     * model, versions and channel from session info. Both arguments must be non-empty. Unlike
     * loginUser it neither changes the session id nor reads appConfig, so it still stores a row
     * when no config was set.
     */
    public static void preventUserLogin(String userId, String realName) {

        try {

            if (enabled) {

                if (StringUtil.isEmpty(userId)) {
                    LogUtil.logError("analysis", "preventUserLogin()中uid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(realName)) {
                    LogUtil.logError("analysis", "preventUserLogin()中userName不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
                }

                initDaos(appContext);

                PreventLoginRecord preventLoginRecord = new PreventLoginRecord();
                preventLoginRecord.setEventType("prevent_user");
                preventLoginRecord.setUserId(userId);
                preventLoginRecord.setUserName(realName);
                preventLoginRecord.setDeviceId(sessionInfo.getDeviceId()); //deviceid
                preventLoginRecord.setNetworkType(sessionInfo.getNetworkType());//networkType
                preventLoginRecord.setPlatformId(sessionInfo.getPlatformId());
                preventLoginRecord.setProductId(sessionInfo.getProductId());
                preventLoginRecord.setModel(sessionInfo.getModel());//手机型号
                preventLoginRecord.setAppVersion(sessionInfo.getAppVersion());//手机应用版本
                preventLoginRecord.setOsVersion(sessionInfo.getOsVersion());//操作系统版本
                // The record always carries a blank session id; the current session id in
                // sessionInfo is not copied into it.
                preventLoginRecord.setSessionId("");
                preventLoginRecord.setChannel(sessionInfo.getChannel());//渠道
                preventLoginRecord.setTimestamp(TimeUtil.getCurrentTime());//生成数据的时间戳
                preventLoginRecords.insert(preventLoginRecord);

                LogUtil.logInfo("analysis", "收集被阻止登录用户信息");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void setLoggedIn(boolean loggedIn) {
        Analytics.loggedIn = loggedIn;
    }


    /**
     * Applies a new client type to later lazy builds, to the session's platform id and to the
     * app-start table. Session info built here uses the argument directly, not the old deviceType.
     * deviceType is assigned before getCode runs, so a null argument is stored and then getCode
     * throws into the catch, leaving the platform id and the app-start table unchanged.
     */
    public static void setDeviceType(ClientType _deviceType) {

        try {
            if (sessionInfo == null) {
                sessionInfo = AppRunInfo.createInstance(appContext, _deviceType);
            }
            initDaos(appContext);
            deviceType = _deviceType;
            // The platform id is the type's code turned into a string by concatenation with an
            // empty string.
            sessionInfo.setPlatformId(_deviceType.getCode() + "");
            appStartRecords.updateMobileSystem(_deviceType);
            LogUtil.logInfo("analysis", "设置设备类型为：" + _deviceType.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes effect on the next call: turning it off stops new records but keeps the stored rows,
     * which uploadAllRecords still sends.
     */
    public static void setEnabled(boolean if_enabled) {
        Analytics.enabled = if_enabled;
    }


    /**
     * Starts a new thread on each call and returns at once. Without a network it only stores a row
     * for the current app start. With a network it reads all fourteen tables, uploads them, and
     * stores the current start either right away when there are no earlier app-start rows or after
     * their upload gets a reply. Exceptions are printed and swallowed.
     */
    public static void uploadAllRecords() {

        new Thread() {

            @Override
            public void run() {

                try {

                    // The network check decides between the full upload and only storing this
                    // start; all other rows wait in their tables for a later call.
                    if (NetworkUtil.isNetworkAvailable(appContext)) { //判断手机网络

                        // DAOs are built again if missing, because this thread may run before init
                        // or after a failed initDaos.
                        initDaos(appContext);

                        List<Object> userOpRecords = new ArrayList<Object>();

                        //开启数据库事务，统一查询各信息表数据
                        SQLiteDatabase database = AnalysisDatabaseHelper
                                .getInstance(appContext);
                        // Android's beginTransaction opens an exclusive transaction, so other
                        // writes on this database wait while the fourteen queries run. The
                        // transaction spans only these reads.
                        database.beginTransaction();
                        LogUtil.logInfo("analysis", "开始查找数据");
                        ArrayList<ErrorLog> registerInfo = registerRecords.queryAll();
                        ArrayList<PageView> loginInfo = loginRecords.queryAll();
                        ArrayList<PreventLoginRecord> pushInfo = preventLoginRecords
                                .queryAll();
                        ArrayList<DeviceStatus> courseInfo = videoPlayRecords
                                .queryAll();
                        ArrayList<ProgressRecord> progressInfo = courseWatchRecords
                                .queryAll();
                        ArrayList<ActionRecord> orderInfo = purchaseCourseRecords
                                .queryAll();
                        ArrayList<VideoInfo> operatInfo = videoOperationRecords
                                .queryAll();
                        ArrayList<EventParams> deleteInfo = videoDeleteRecords
                                .queryAll();
                        ArrayList<StudentInfo> downloadInfo = videoDownloadRecords
                                .queryAll();
                        ArrayList<ClientEnvironment> answerInfo = exerciseRecords
                                .queryAll();
                        ArrayList<DeviceReport> bookOrderInfo = purchaseBookRecords
                                .queryAll();
                        ArrayList<ExamRecord> qsOrderInfo = questionRecords
                                .queryAll();
                        ArrayList<PlayerConfig> noteInfo = noteRecords
                                .queryAll();
                        ArrayList<AppRunInfo> appStartInfo = appStartRecords
                                .queryAll();
                        // The transaction is ended before any upload starts, so the deletes in the
                        // callbacks run outside it.
                        database.setTransactionSuccessful();
                        database.endTransaction();


                        // The merged list gets eight kinds in fixed order: register, login and
                        // prevent-login rows, then the videoPlayRecords, purchaseCourseRecords,
                        // purchaseBookRecords, questionRecords and noteRecords rows. These match
                        // the tables that clearTables empties.
                        if (registerInfo.size() != 0) {
                            userOpRecords.addAll(registerInfo);
                        }
                        if (loginInfo.size() != 0) {
                            userOpRecords.addAll(loginInfo);
                        }
                        if (pushInfo.size() != 0) {
                            userOpRecords.addAll(pushInfo);
                        }
                        if (courseInfo.size() != 0) {
                            userOpRecords.addAll(courseInfo);
                        }
                        if (orderInfo.size() != 0) {
                            userOpRecords.addAll(orderInfo);
                        }
                        if (bookOrderInfo.size() != 0) {
                            userOpRecords.addAll(bookOrderInfo);
                        }
                        if (qsOrderInfo.size() != 0) {
                            userOpRecords.addAll(qsOrderInfo);
                        }
                        if (noteInfo.size() != 0) {
                            userOpRecords.addAll(noteInfo);
                        }
                        // The merged list is sent whole in one request with no 50-row paging,
                        // however many rows it holds.
                        if (userOpRecords.size() != 0) {
                            //登录、注册、踢人、看课、购课、购书、答疑、笔记信息合并为一个集合上传
                            new AppUsageUploader(userOpRecords,
                                    new UploadCallback() {
                                        @Override
                                        public void onSuccess(String responseStr,
                                                              List<?> list) {
                                            // A response of exactly "false" is treated as
                                            // rejection and keeps the rows. Any other response
                                            // clears every table that clearTables covers.
                                            if (!responseStr.equals("false")) {
                                                clearTables(database);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    }).upload();

                            LogUtil.logInfo("analysis", "开始上传登录、注册、踢人、看课、购课、购书、答疑、笔记信息");
                        } else {
                            LogUtil.logInfo("analysis", "未检测登录、注册、踢人、看课、购课、购书、答疑、笔记信息数据，未上传");
                        }

                        // The five remaining kinds are uploaded separately. Each one pages its own
                        // rows and deletes them on its own reply, whatever happens to the merged
                        // upload.
                        uploadCourseWatchRecords(progressInfo);

                        uploadVideoOperationRecords(operatInfo);

                        uploadExerciseRecords(answerInfo);

                        uploadVideoDeleteRecords(deleteInfo);

                        uploadVideoDownloadRecords(downloadInfo);

                        // 应用启动信息
                        if (appStartInfo.size() != 0) {
                            // Earlier app-start rows are sent. Any reply, including "false",
                            // empties the table and stores one row for this run. onFailure does
                            // nothing, so on failure this run's start is not stored.
                            new AppStartUploader(appStartInfo,
                                    new UploadCallback() {
                                        @Override
                                        public void onSuccess(String responseStr,
                                                              List<?> list) {
                                            // Deleting before inserting leaves only the current
                                            // run's row in the table.
                                            appStartRecords.deleteAll();
                                            LogUtil.logInfo("analysis",
                                                    "清空应用启动信息");
                                            appStartRecords.insert();
                                            LogUtil.logInfo("analysis",
                                                    "插入本次应用启动信息");
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    }).upload();

                            LogUtil.logInfo("analysis", "开始上传应用启动信息数据");

                        } else {
                            LogUtil.logInfo("analysis",
                                    "未检测到应用启动信息数据，未上传，并插入本次启动信息");
                            // With no earlier rows to send, this run is stored at once so the next
                            // upload can carry it.
                            appStartRecords.insert();
                        }

                    } else { // 手机无网络
                        // Offline, only this run's start row is added; every other table keeps its
                        // rows for a later call.
                        appStartRecords.insert();
                        LogUtil.logInfo("analysis", "没有网络，插入本次应用启动信息");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }


    /**
     * Uploads delete records, in pages of 50 when there are more than 50. For 120 rows: 120 % 50 =
     * 20, so page = 120 / 50 + 1 = 3, and the pages cover indexes 0–49, 50–99 and 100–119. Each
     * page's reply removes only that page through deleteVideos, so a page that fails stays stored
     * for the next run. With 50 rows or fewer, exactly 50 included, one request is sent and a
     * successful reply empties the whole table with deleteAll. An empty list sends nothing.
     */
    private static void uploadVideoDeleteRecords(
            List<EventParams> deleteInfo) {

        if (deleteInfo.size() > 50) { //数据较多，分批上传
            LogUtil.logInfo("analysis", "用户删除下载视频信息过多，分次上传");
            int page = 0;
            // Ceiling division: an exact multiple such as 100 gives 2 pages and no empty third
            // page.
            if (deleteInfo.size() % 50 == 0) {
                page = deleteInfo.size() / 50;
            } else {
                page = deleteInfo.size() / 50 + 1;
            }

            for (int i = 0; i < page; i++) {

                LogUtil.logInfo("analysis", "用户删除下载视频信息共" + deleteInfo.size()
                        + "条，分" + page + "次进行上传，该次为第" + (i + 1) + "次");
                // Only the last page ends at size(), so a short tail such as 20 rows is included;
                // every earlier page is exactly 50 rows.
                if (i == page - 1) {
                    //判断最后一次直接跳转至最后
                    List<EventParams> deleteInfos = new ArrayList<EventParams>(
                            deleteInfo.subList(i * 50,
                                    deleteInfo.size()));
                    // The list was copied because subList only views deleteInfo; the callback
                    // keeps this copy and deletes exactly these rows.
                    final List<EventParams> deleteInfoese = deleteInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + (deleteInfo.size()));
                    new AppUsageUploader(deleteInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            // Only a reply equal to "false" keeps the page; any other text deletes
                            // it.
                            if (!responseStr.equals("false")) {
                                videoDeleteRecords.deleteVideos(deleteInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + deleteInfoese.size() + "条用户删除下载视频信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                } else {

                    // Middle pages take indexes i * 50 up to, but not including, (i + 1) * 50,
                    // e.g. 50–99 for i = 1.
                    List<EventParams> deleteInfos = new ArrayList<EventParams>(
                            deleteInfo.subList(i * 50,
                                    (i + 1) * 50));
                    final List<EventParams> deleteInfoese = deleteInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + ((i + 1) * 50 - 1));
                    new AppUsageUploader(deleteInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                videoDeleteRecords.deleteVideos(deleteInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + deleteInfoese.size() + "条用户删除下载视频信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                }
            }
        } else {
            // A small list goes out whole; on success the whole table is emptied, not only the
            // uploaded rows.
            if (deleteInfo.size() != 0) {
                new AppUsageUploader(deleteInfo, new UploadCallback() {
                    @Override
                    public void onSuccess(String responseStr, List<?> list) {
                        if (!responseStr.equals("false")) {
                            videoDeleteRecords.deleteAll();
                            LogUtil.logInfo("analysis", "上传成功，清空用户删除下载视频信息表");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                }).upload();

                LogUtil.logInfo("analysis", "用户删除下载视频信息上传");
            } else {
                LogUtil.logInfo("analysis", "未检测到用户删除下载视频信息，不进行上传");
            }
        }
    }


    /**
     * Same paging as uploadVideoDeleteRecords, for download rows: pages of 50 removed with
     * deleteVideos on the download DAO, or a single request followed by deleteAll for 50 rows or
     * fewer. For 51 rows: 51 % 50 = 1, so page = 51 / 50 + 1 = 2, a full page of 50 followed by a
     * page of 1.
     */
    private static void uploadVideoDownloadRecords(
            List<StudentInfo> downloadInfo) {

        if (downloadInfo.size() > 50) {
            LogUtil.logInfo("analysis", "用户下载信息过多，分次上传");
            int page = 0;
            if (downloadInfo.size() % 50 == 0) {
                page = downloadInfo.size() / 50;
            } else {
                page = downloadInfo.size() / 50 + 1;
            }

            for (int i = 0; i < page; i++) {

                LogUtil.logInfo("analysis", "用户下载信息共" + downloadInfo.size() + "条，分"
                        + page + "次进行上传，该次为第" + (i + 1) + "次");
                // The final page takes every remaining row, from i * 50 to the end of the list.
                if (i == page - 1) {
                    //判断最后一次直接跳转至最后
                    List<StudentInfo> downloadInfos = new ArrayList<StudentInfo>(
                            downloadInfo.subList(i * 50,
                                    downloadInfo.size()));
                    final List<StudentInfo> downloadInfoese = downloadInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + (downloadInfo.size()));
                    new AppUsageUploader(downloadInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            // A reply of exactly "false" keeps this page in the table for the next
                            // run.
                            if (!responseStr.equals("false")) {
                                videoDownloadRecords
                                        .deleteVideos(downloadInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + downloadInfoese.size() + "条用户下载信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                } else {

                    // Copied out of the subList view so each callback keeps its own list of 50
                    // rows.
                    List<StudentInfo> downloadInfos = new ArrayList<StudentInfo>(
                            downloadInfo.subList(i * 50,
                                    (i + 1) * 50));
                    final List<StudentInfo> downloadInfoese = downloadInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + ((i + 1) * 50 - 1));
                    new AppUsageUploader(downloadInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                videoDownloadRecords
                                        .deleteVideos(downloadInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + downloadInfoese.size() + "条用户下载信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                }

            }

        } else {
            // Zero rows sends no request and leaves the table untouched.
            if (downloadInfo.size() != 0) {
                new AppUsageUploader(downloadInfo, new UploadCallback() {
                    @Override
                    public void onSuccess(String responseStr, List<?> list) {
                        if (!responseStr.equals("false")) {
                            // Empties the whole download table rather than deleting row by row.
                            videoDownloadRecords.deleteAll();
                            LogUtil.logInfo("analysis", "上传成功，清空用户下载信息表");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                }).upload();

                LogUtil.logInfo("analysis", "用户下载信息上传");
            } else {
                LogUtil.logInfo("analysis", "未检测到用户下载视频信息，不进行上传");
            }
        }
    }


    /**
     * Same paging for exercise rows of type ClientEnvironment: pages are deleted through
     * deleteProblems, and a single small upload ends with clear(). For 150 rows: 150 % 50 == 0, so
     * page = 150 / 50 = 3 exactly, and the last page covers 100–149.
     */
    private static void uploadExerciseRecords(List<ClientEnvironment> answerInfo) {

        if (answerInfo.size() > 50) {
            LogUtil.logInfo("analysis", "用户做题信息过多，分次上传");
            int page = 0;
            if (answerInfo.size() % 50 == 0) {
                page = answerInfo.size() / 50;
            } else {
                page = answerInfo.size() / 50 + 1;
            }

            for (int i = 0; i < page; i++) {

                LogUtil.logInfo("analysis", "用户做题信息共" + answerInfo.size() + "条，分"
                        + page + "次进行上传，该次为第" + (i + 1) + "次");
                // With an exact multiple of 50 the last page is a full 50 rows; otherwise it holds
                // the remainder.
                if (i == page - 1) {
                    //判断最后一次直接跳转至最后
                    List<ClientEnvironment> answerInfos = new ArrayList<ClientEnvironment>(
                            answerInfo.subList(i * 50,
                                    answerInfo.size()));
                    final List<ClientEnvironment> answerInfoese = answerInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + (answerInfo.size()));
                    new AppUsageUploader(answerInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                // Deletes only the rows of this page, leaving pages still waiting
                                // for a reply in place.
                                exerciseRecords.deleteProblems(answerInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + answerInfoese.size() + "条用户做题信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                } else {

                    // Middle pages are always exactly 50 rows, from i * 50 to (i + 1) * 50
                    // exclusive.
                    List<ClientEnvironment> answerInfos = new ArrayList<ClientEnvironment>(
                            answerInfo.subList(i * 50,
                                    (i + 1) * 50));
                    final List<ClientEnvironment> answerInfoese = answerInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + ((i + 1) * 50 - 1));
                    new AppUsageUploader(answerInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                exerciseRecords.deleteProblems(answerInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + answerInfoese.size() + "条用户做题信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                }

            }

        } else {
            if (answerInfo.size() != 0) {
                new AppUsageUploader(answerInfo, new UploadCallback() {
                    @Override
                    public void onSuccess(String responseStr, List<?> list) {
                        if (!responseStr.equals("false")) {
                            // clear() empties the whole exercise table after a single successful
                            // upload.
                            exerciseRecords.clear();
                            LogUtil.logInfo("analysis", "上传成功，清空用户做题信息表");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                }).upload();

                LogUtil.logInfo("analysis", "用户做题信息上传");
            } else {
                LogUtil.logInfo("analysis", "未检测到用户做题信息，不进行上传");
            }
        }
    }


    /**
     * Same paging for video operation rows (VideoInfo): pages are deleted with deleteOperats, and
     * a single small upload ends in deleteAll. For 99 rows: 99 % 50 = 49, so page = 1 + 1 = 2,
     * covering 0–49 and 50–98.
     */
    private static void uploadVideoOperationRecords(
            List<VideoInfo> operatInfo) {

        if (operatInfo.size() > 50) {
            LogUtil.logInfo("analysis", "视频操作信息过多，分次上传");
            int page = 0;
            if (operatInfo.size() % 50 == 0) {
                page = operatInfo.size() / 50;
            } else {
                page = operatInfo.size() / 50 + 1;
            }

            for (int i = 0; i < page; i++) {

                LogUtil.logInfo("analysis", "视频操作信息共" + operatInfo.size() + "条，分"
                        + page + "次进行上传，该次为第" + (i + 1) + "次");
                // The last page runs to size(), e.g. 50–98 in the 99-row case.
                if (i == page - 1) {
                    //判断最后一次直接跳转至最后
                    List<VideoInfo> operatInfos = new ArrayList<VideoInfo>(
                            operatInfo.subList(i * 50,
                                    operatInfo.size()));
                    final List<VideoInfo> operatInfoese = operatInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + (operatInfo.size()));
                    new AppUsageUploader(operatInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                // Deletes exactly the rows that were sent in this page.
                                videoOperationRecords.deleteOperats(operatInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + operatInfoese.size() + "条视频操作信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                } else {

                    List<VideoInfo> operatInfos = new ArrayList<VideoInfo>(
                            operatInfo.subList(i * 50,
                                    (i + 1) * 50));
                    final List<VideoInfo> operatInfoese = operatInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + ((i + 1) * 50 - 1));
                    new AppUsageUploader(operatInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                videoOperationRecords.deleteOperats(operatInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + operatInfoese.size() + "条视频操作信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                }

            }

        } else {
            // Nothing is sent when the list is empty, and the table is left untouched.
            if (operatInfo.size() != 0) {
                new AppUsageUploader(operatInfo, new UploadCallback() {
                    @Override
                    public void onSuccess(String responseStr, List<?> list) {
                        if (!responseStr.equals("false")) {
                            // Empties the whole operation table after the single upload.
                            videoOperationRecords.deleteAll();
                            LogUtil.logInfo("analysis", "上传成功，清空视频操作信息表");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                }).upload();

                LogUtil.logInfo("analysis", "视频操作信息上传");
            } else {
                LogUtil.logInfo("analysis", "未检测到视频操作信息，不进行上传");
            }
        }
    }


    /**
     * Same paging for watch-progress rows (ProgressRecord): each page's own records are passed to
     * deleteByOperDate after a reply other than "false", and 50 rows or fewer go in one request
     * that ends with clear(). For 250 rows: 250 % 50 == 0, so page = 5, and the last page covers
     * 200–249.
     */
    private static void uploadCourseWatchRecords(
            List<ProgressRecord> progressInfo) {

        if (progressInfo.size() > 50) {
            LogUtil.logInfo("analysis", "看课流水信息过多，分次上传");
            int page = 0;
            if (progressInfo.size() % 50 == 0) {
                page = progressInfo.size() / 50;
            } else {
                page = progressInfo.size() / 50 + 1;
            }

            for (int i = 0; i < page; i++) {

                LogUtil.logInfo("analysis", "看课流水信息共" + progressInfo.size() + "条，分"
                        + page + "次进行上传，该次为第" + (i + 1) + "次");
                // The last page takes whatever remains, from i * 50 to the end.
                if (i == page - 1) {
                    //判断最后一次直接跳转至最后
                    List<ProgressRecord> progressInfos = new ArrayList<ProgressRecord>(
                            progressInfo.subList(i * 50,
                                    progressInfo.size()));
                    final List<ProgressRecord> progressInfoese = progressInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + (progressInfo.size()));
                    new AppUsageUploader(progressInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                // deleteByOperDate receives only this page's records.
                                courseWatchRecords.deleteByOperDate(progressInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + progressInfoese.size() + "条看课流水信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                } else {

                    // Middle pages are copied out of the subList view so the callback's list stays
                    // fixed.
                    List<ProgressRecord> progressInfos = new ArrayList<ProgressRecord>(
                            progressInfo.subList(i * 50,
                                    (i + 1) * 50));
                    final List<ProgressRecord> progressInfoese = progressInfos;
                    LogUtil.logInfo("analysis", "第" + (i + 1) + "次，第"
                            + (i * 50) + "~"
                            + ((i + 1) * 50 - 1));
                    new AppUsageUploader(progressInfos, new UploadCallback() {
                        @Override
                        public void onSuccess(String responseStr, List<?> list) {
                            if (!responseStr.equals("false")) {
                                courseWatchRecords.deleteByOperDate(progressInfoese);
                                LogUtil.logInfo("analysis", "上传成功，删除"
                                        + progressInfoese.size() + "条看课流水信息");
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    }).upload();
                }

            }

        } else {
            if (progressInfo.size() != 0) {
                new AppUsageUploader(progressInfo, new UploadCallback() {
                    @Override
                    public void onSuccess(String responseStr, List<?> list) {
                        if (!responseStr.equals("false")) {
                            // Empties the whole watch table after one successful small upload.
                            courseWatchRecords.clear();
                            LogUtil.logInfo("analysis", "上传成功，清空看课流水信息表");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                }).upload();

                LogUtil.logInfo("analysis", "看课流水信息上传");
            } else {
                LogUtil.logInfo("analysis", "未检测到看课流水信息，不进行上传");
            }
        }
    }


    /**
     * 记录用户视频操作
     * @param sourceId          来源ID
     * @param cwareId           课程ID
     * @param videoId           视频ID
     * @param action            操作方式
     * @param beforeTime        操作前时间
     * @param teacherName       讲点时间
     * @param speedNum          播放速度
     * @param effect            视频效果
     * @param lighter           颜色设置
     * @param playCount         操作方法
     */
    public static void recordCourseUserAction(String sourceId, String cwareId, String videoId, PlayerAction action,
                  String beforeTime, String teacherName, String speedNum, String effect, String lighter, String playCount) {

        try {

            // cwareId, videoId and beforeTime are always required. The other values are checked
            // only for the action that uses them: CHANGE_SPEED needs speedNum and SET_COLOR needs
            // lighter. A null action throws at the first equals and is swallowed, so nothing is
            // stored. sourceId, teacherName and playCount are never checked.
            if (enabled) {

                if (StringUtil.isEmpty(cwareId)) {
                    LogUtil.logError("analysis", "courseUserActionRecord()中cwareid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(videoId)) {
                    LogUtil.logError("analysis", "courseUserActionRecord()中videoid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(beforeTime)) {
                    LogUtil.logError("analysis", "courseUserActionRecord()中beforeTime不可为空");
                    return;
                }

                if (action.equals(PlayerAction.CHANGE_SPEED) && StringUtil.isEmpty(speedNum)) {
                    LogUtil.logError("analysis", "courseUserActionRecord()中speedNum不可为空");
                    return;
                }

                if (action.equals(PlayerAction.CHANGE_VIDEO_EFFECT) && StringUtil.isEmpty(effect)) {
                    LogUtil.logError("analysis", "视频效果切换：courseUserActionRecord()中effect不可为空");
                    return;
                }

                // VOLUME and SET_FRONT_OR_BG also carry their value in effect, so they share the
                // check used for CHANGE_VIDEO_EFFECT.
                if (action.equals(PlayerAction.VOLUME) && StringUtil.isEmpty(effect)) {
                    LogUtil.logError("analysis", "设置音量：courseUserActionRecord()中effect不可为空");
                    return;
                }

                if (action.equals(PlayerAction.SET_FRONT_OR_BG) && StringUtil.isEmpty(effect)) {
                    LogUtil.logError("analysis", "设置字体和背景颜色：courseUserActionRecord()中effect不可为空");
                    return;
                }

                if (action.equals(PlayerAction.SET_COLOR) && StringUtil.isEmpty(lighter)) {
                    LogUtil.logError("analysis", "courseUserActionRecord()中lighter不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
                }

                initDaos(appContext);

                // VideoInfo setters carry operation data: subtitle gets the device id, videoName
                // the sourceId, chapterName the videoId and playCount the caller's playCount;
                // startTime, endTime and speed are always blank. The other fields follow the
                // trailing notes.
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setSubtitle(sessionInfo.getDeviceId());
                // The action is stored as its code in string form, not as its name.
                videoInfo.setCourseId("" + action.getCode()); //ActionType
                videoInfo.setCourseName(beforeTime); //BeforeTime
                videoInfo.setTeacherName(teacherName);
                videoInfo.setStartTime("");
                videoInfo.setVideoUrl(effect); //Effect
                videoInfo.setDuration(lighter); //Lighter
                videoInfo.setEndTime("");
                videoInfo.setTeacherId(speedNum); //SpeedNum
                videoInfo.setChapterId(cwareId); //CwareId
                videoInfo.setVideoId("videoplay_operate"); //EventType
                videoInfo.setCoverUrl(sessionInfo.getChannel());//渠道
                videoInfo.setSpeed("");
                videoInfo.setQuality(TimeUtil.getCurrentTime());//Timestamp
                videoInfo.setPlayCount(playCount);
                videoInfo.setVideoName(sourceId);
                videoInfo.setChapterName(videoId);
                // With a null appConfig this throws before the insert, so the operation row is not
                // stored.
                videoInfo.setWatchCount(appConfig.getName()); //Site

                videoOperationRecords.insert(videoInfo);

                LogUtil.logInfo("analysis", "收集用户笔记信息");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录删除操作
     * @param studentId 学生ID
     * @param cwareId   课程ID
     * @param videoId   视频ID
     */
    public static void recordVideoDelete(String studentId, String cwareId, String videoId) {

        try {

            // cwareId and videoId are required; studentId is not checked and may be empty.
            if (enabled) {

                if (StringUtil.isEmpty(cwareId)) {
                    LogUtil.logError("analysis", "courseUserDeleteVideoRecord()中cwareid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(videoId)) {
                    LogUtil.logError("analysis", "courseUserDeleteVideoRecord()中videoid不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
                }

                initDaos(appContext);

                // EventParams setters carry delete data: extra gets the device id, courseId the
                // studentId, and position is always blank.
                EventParams eventParams = new EventParams();
                eventParams.setExtra(sessionInfo.getDeviceId()); // DeviceId
                eventParams.setLessonId(cwareId); // CwareId
                eventParams.setUserName("videoplay_del"); // EventType
                // The current time is read here and again for the timestamp, so the two values can
                // differ if the clock moves between the calls.
                eventParams.setEventType(TimeUtil.getCurrentTime()); // DelTime
                eventParams.setRemark(sessionInfo.getChannel()); // 渠道
                eventParams.setPosition("");
                eventParams.setSource(TimeUtil.getCurrentTime()); // Timestamp
                eventParams.setCourseId(studentId);
                eventParams.setTimestamp(videoId); // videoID
                eventParams.setDuration(appConfig.getName()); // Site
                // The stored row waits for uploadAllRecords, which pages it with the other delete
                // rows.
                videoDeleteRecords.insert(eventParams);

                LogUtil.logInfo("analysis", "收集用户删除视频信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录下载操作
     * @param studentId 学生ID
     * @param cwareId   课程ID
     * @param videoId   视频ID
     */
    public static void recordVideoDownload(String studentId, String cwareId, String videoId) {

        try {

            // Same checks as recordVideoDelete: cwareId and videoId are required, studentId is not
            // checked.
            if (enabled) {

                if (StringUtil.isEmpty(cwareId)) {
                    LogUtil.logError("analysis", "courseUserDownloadVideoRecord()中cwareid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(videoId)) {
                    LogUtil.logError("analysis", "courseUserDownloadVideoRecord()中videoid不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
                }

                initDaos(appContext);

                // StudentInfo setters carry download data: email gets the device id, realName the
                // studentId, city is blank, and className and province each get their own
                // current-time reading.
                StudentInfo studentInfo = new StudentInfo();
                studentInfo.setEmail(sessionInfo.getDeviceId()); // 设备ID
                studentInfo.setStudentId(cwareId); // CwareId
                studentInfo.setLoginName("videoplay_down"); // EventType
                studentInfo.setClassName(TimeUtil.getCurrentTime()); // downTime
                studentInfo.setPhone(sessionInfo.getChannel()); // 渠道
                studentInfo.setCity("");
                studentInfo.setProvince(TimeUtil.getCurrentTime()); // Timestamp
                studentInfo.setRealName(studentId);
                studentInfo.setSchoolName(videoId); // videoID
                studentInfo.setGradeName(appConfig.getName()); // Site

                // Stored until uploadVideoDownloadRecords sends it and gets a reply other than
                // "false".
                videoDownloadRecords.insert(studentInfo);

                LogUtil.logInfo("analysis", "收集用户下载视频信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录用户视频观看位置以及观看进度
     * @param studentId  学生ID
     * @param cwareId    课程ID
     * @param videoId    视频ID
     * @param endTime    播放点
     * @param playLength 播放时长
     * @param requestUrl 请求地址
     */
    public static void recordVideoPlayPosition(String studentId, String cwareId, String videoId, String endTime,
                               String playLength, String requestUrl) {

        try {

            // Five values are required: cwareId, videoId, endTime, playLength and requestUrl;
            // studentId is not checked.
            if (enabled) {

                if (StringUtil.isEmpty(cwareId)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoPositionRecord()中cwareid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(videoId)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoPositionRecord()中videoid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(endTime)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoPositionRecord()中endTime不可为空");
                    return;
                }

                if (StringUtil.isEmpty(playLength)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoPositionRecord()中playlen不可为空");
                    return;
                }

                if (StringUtil.isEmpty(requestUrl)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoPositionRecord()中requestUrl不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext, deviceType);
                }

                initDaos(appContext);

                // ProgressRecord setters carry playback progress: studentName gets the device id,
                // chapterName the studentId, and playCount is always blank. The other fields
                // follow the trailing notes.
                ProgressRecord progressRecord = new ProgressRecord();
                progressRecord.setStudentName(sessionInfo.getDeviceId()); // 终端ID
                progressRecord.setTotalSeconds(endTime);// EndTime
                progressRecord.setCourseName(cwareId); // CwareId
                progressRecord.setLessonName("videoplay_play"); // EventType
                progressRecord.setStudyDays(sessionInfo.getChannel()); // channel
                progressRecord.setProgressPercent(playLength); // Playlen
                progressRecord.setPlayCount("");
                progressRecord.setFirstWatchTime(TimeUtil.getCurrentTime()); // Timestamp
                progressRecord.setFinished(requestUrl); // RequestUrl
                progressRecord.setChapterName(studentId);
                progressRecord.setWatchedSeconds(videoId);// vid
                progressRecord.setLastWatchTime(appConfig.getName()); // Site

                // These rows are uploaded apart from the merged list, in pages, by
                // uploadCourseWatchRecords.
                courseWatchRecords.insert(progressRecord);

                LogUtil.logInfo("analysis", "收集用户看课信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录用户看课播放视频
     * @param studentId  学生ID
     * @param cwareId    课程ID
     * @param videoId    视频ID
     * @param isCharge   是否收费
     * @param beginTime  开始时间
     * @param requestUrl 请求地址
     */
    public static void recordVideoPlay(String studentId, String cwareId, String videoId, boolean isCharge,
                                String beginTime, String requestUrl) {

        try {

            // cwareId, videoId, beginTime and requestUrl are required; isCharge is checked through
            // its string form "true" or "false", and studentId is not checked.
            if (enabled) {

                if (StringUtil.isEmpty(cwareId)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoRecord()中cwareid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(videoId)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoRecord()中videoid不可为空");
                    return;
                }

                if (StringUtil.isEmpty(isCharge+"")) {
                    LogUtil.logError("analysis", "courseUserPlayVideoRecord()中isCharge不可为空");
                    return;
                }

                if (StringUtil.isEmpty(beginTime)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoRecord()中beginTime不可为空");
                    return;
                }

                if (StringUtil.isEmpty(requestUrl)) {
                    LogUtil.logError("analysis", "courseUserPlayVideoRecord()中requestUrl不可为空");
                    return;
                }

                if (sessionInfo == null) {
                    sessionInfo = AppRunInfo.createInstance(appContext,
                            deviceType);
                }

                initDaos(appContext);

                // DeviceStatus setters carry play data: heightPx gets the device id, cpuCores the
                // studentId, and widthPx is always blank. The other fields follow the trailing
                // notes.
                DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setHeightPx(sessionInfo.getDeviceId()); // 终端ID
                deviceStatus.setStorageFree(beginTime); // beginTime
                deviceStatus.setMemoryTotal(cwareId); // CwareId
                deviceStatus.setCpuModel("videoplay_video"); // EventType
                deviceStatus.setBrightness(sessionInfo.getChannel()); // channel
                deviceStatus.setStorageTotal(isCharge + ""); // isCharge
                deviceStatus.setWidthPx("");
                deviceStatus.setDensity(TimeUtil.getCurrentTime()); // Timestamp
                deviceStatus.setCharging(requestUrl); // RequestUrl
                deviceStatus.setBatteryLevel("http"); // NetworkType
                deviceStatus.setCpuCores(studentId);
                deviceStatus.setMemoryFree(videoId); // videoID
                deviceStatus.setOrientation(appConfig.getName()); // Site

                // These rows join the merged upload and are removed along with it by clearTables.
                videoPlayRecords.insert(deviceStatus);

                LogUtil.logInfo("analysis", "收集用户看课视频信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Names some callers use for the methods above.

    public static void loginUser2(String userId, String realName) {
        // Forwards its arguments unchanged, so the checks, the enabled gate and the order of
        // effects are those of loginUser.
        loginUser(userId, realName);
    }

    public static void setClientType(ClientType clientType) {
        // Forwards to setDeviceType, which also updates the session's platform id and the
        // app-start table.
        setDeviceType(clientType);
    }

    public static void recordDownloadStart(String studentId, String cwareId, String videoId) {
        // Only forwards; a row is written only when recordVideoDownload's checks pass and
        // collection is enabled.
        recordVideoDownload(studentId, cwareId, videoId);
    }
}
