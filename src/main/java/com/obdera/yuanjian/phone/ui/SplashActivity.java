/*
 * Decides where the app goes once the splash delay ends. If the privacy terms are not yet
 * accepted, a first dialog is shown; cancelling it leads to a second dialog whose cancel exits the
 * app, while confirming either one stores the consent, starts the SDKs and continues. Continuing
 * refreshes the request key from the server when online and stale, then routes: logged-out users
 * go to login, online users are logged in again with the stored name and password, and offline
 * users open the main screen from the locally saved user. Every exit path starts the next activity
 * and finishes this one, sometimes through the guide screen.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdera.analysis.Analytics;
import com.obdera.analysis.model.ClientType;
import com.obdera.net.Listener;
import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.util.PackageUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.analysis.WatchDogThread;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.OfflineUseTimeRequest;
import com.obdera.frame.extra.UidStore;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.core.auth.LoginRequest;
import com.obdera.yuanjian.http.LoginDataController;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.request2.ObjectRequest;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.course.data.PlayerPreferences;
import com.obdera.yuanjian.course.player.service.SyncService;
import com.obdera.yuanjian.permison.callback.UrlClickListener;
import com.obdera.yuanjian.permison.utils.DialogUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.User;
import com.obdera.yuanjian.phone.service.UserDao;
import com.obdera.yuanjian.phone.util.LinkUtil;
import com.obdera.yuanjian.phone.util.StringResUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SplashActivity extends BaseSplashActivity {
    /**
     * Loaded from UserDao by tryAutoLogin or goToMainFromCache; performLogin reads its name and
     * password and is only reached after both are non-empty.
     */
    private User currentUser;
    private Response.Listener<ContentValues> loginCallback = new Response.Listener<ContentValues>() {
        @Override
        public void onResponse(ContentValues contentValues) {
            // notify is unboxed before code is checked, so every non-null response must carry it
            // as an Integer.
            if (contentValues != null) {
                String code = (String) contentValues.get("code");
                int notify = ((Integer) contentValues.get("notify")).intValue();
                // Code "0" is success: request the offline use time, start the watchdog, route by
                // notify, and start SyncService when a network is connected.
                if ("0".equals(code)) {
                    OfflineUseTimeRequest offlineUseTimeRequest = new OfflineUseTimeRequest(BaseApplication.appContext, offlineTimeErrorListener, offlineTimeSuccessListener);
                    BaseApplication.getInstance().addRequest(offlineUseTimeRequest);
                    WatchDogThread watchDog = ((BaseApplication) getApplication()).getWatchDog();
                    watchDog.startWatchDog(120000L);
                    watchDog.start();
                    routeAfterLogin(notify);
                    if (NetworkUtil.isConnected(SplashActivity.this.getApplicationContext())) {
                        Intent intent = new Intent(SplashActivity.this.getApplicationContext(), SyncService.class);
                        SplashActivity.this.getApplication().startService(intent);
                    }
                } else if (code.equalsIgnoreCase("-12")) {
                    clearSession();
                    Toast.makeText(SplashActivity.this.activity, "您的账号在多台设备上登录，请重试", Toast.LENGTH_LONG).show();
                    goToLoginAfterKick();
                } else if ("-18".equalsIgnoreCase(code)) {
                    clearSession();
                    Toast.makeText(SplashActivity.this.activity, SplashActivity.this.getResources().getString(R.string.cus_login_diff_desc), Toast.LENGTH_LONG).show();
                    goToLogin();
                } else {
                    goToLogin();
                }
            } else {
                goToLogin();
            }
        }
    };
    /**
     * On any network error the offline use time falls back to 5760 under "offline_use_time".
     */
    private Response.ErrorListener offlineTimeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger2.error(SplashActivity.this.logTag, "get offlineTime fail,write default value:5760");
            AppPrefs.getInstance().putLong("offline_use_time", 5760L);
        }
    };
    /**
     * Only code "1" writes a value; for other codes nothing is stored and the previous
     * "offline_use_time" stays. A non-numeric result throws inside Long.valueOf and lands in the
     * catch, which writes 5760.
     */
    private Response.Listener<ContentValues> offlineTimeSuccessListener = new Response.Listener<ContentValues>() {
        @Override
        public void onResponse(ContentValues contentValues) {
            try {
                if (contentValues != null && "1".equals((String) contentValues.get("code"))) {
                    String result = (String) contentValues.get("result");
                    String message = (String) contentValues.get("message");
                    // An empty or null result writes the 5760 fallback; e.g. result "120" stores
                    // 120.
                    if (StringUtil.isNotEmptyOrNull(result)) {
                        long offlineTime = Long.valueOf(result).longValue();
                        Logger2.info(SplashActivity.this.logTag, "get offlineTime signSuccess,write value:" + offlineTime);
                        AppPrefs.getInstance().putLong("offline_use_time", offlineTime);
                        return;
                    }
                    Logger2.error(SplashActivity.this.logTag, "get offlineTime fail" + message + ",write default value:5760");
                    AppPrefs.getInstance().putLong("offline_use_time", 5760L);
                }
            } catch (Exception e) {
                AppPrefs.getInstance().putLong("offline_use_time", 5760L);
                Logger2.info(SplashActivity.this.logTag, "get offlineTime fail,write value:5760");
            }
        }
    };
    /**
     * Any transport error on the login request sends the user to the login screen.
     */
    private Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            goToLogin();
        }
    };

    /**
     * Asks the server for a new key and session settings. On code 1 each non-empty field
     * overwrites its stored value (token as private key, longtime plus the new-time flag,
     * timeout), then routeLaunch runs. Any other code, or a request error, goes to login.
     */
    private void fetchTokenAndConfig() {
        final ObjectRequest objectRequest = new ObjectRequest(RequestType.REQUEST_KEY);
        objectRequest.addListener(new Listener() {
            @Override
            public void onError(Throwable error) {
                Logger2.error(SplashActivity.this.logTag, error.toString());
                goToLogin();
            }

            @Override
            public void onFinish() {
                try {
                    ContentValues contentValues = (ContentValues) objectRequest.getData();
                    if (contentValues != null && contentValues.getAsInteger("code").intValue() == 1) {
                        String asString = contentValues.getAsString("token");
                        if (StringUtil.isNotEmptyOrNull(asString)) {
                            AppPreferences.getInstance().setPrivateKey(asString);
                        }
                        String asString2 = contentValues.getAsString("longtime");
                        if (StringUtil.isNotEmptyOrNull(asString2)) {
                            AppPreferences.getInstance().setLongTime(asString2);
                            AppPreferences.getInstance().setNewTime(true);
                        }
                        String asString3 = contentValues.getAsString("timeout");
                        if (StringUtil.isNotEmptyOrNull(asString3)) {
                            AppPreferences.getInstance().setTimeOut(Integer.valueOf(asString3));
                        }
                        routeLaunch();
                    } else {
                        goToLogin();
                    }
                } catch (Exception e2) {
                    Logger2.error(SplashActivity.this.logTag, e2.toString());
                }
            }
        });
        // Starts the request; the result arrives only through the listener above.
        objectRequest.execute();
    }

    /**
     * The key is refreshed only when a network is connected and isSessionExpired reports true;
     * otherwise routing uses what is already stored.
     */
    private void continueLaunch() {
        Log.d("test", "launchCompleteDoNext---------");
        if (NetworkUtil.isConnected(this) && isSessionExpired()) {
            fetchTokenAndConfig();
        } else {
            routeLaunch();
        }
    }

    /**
     * Second consent prompt, shown after the first dialog is cancelled. Cancelling here shows
     * please_open_privacy and exits the app 800 ms later on the handler; confirming does exactly
     * what the first dialog's confirm does.
     */
    private void showPermissionDialog() {
        DialogUtils.DialogCallback permissionCallback = new DialogUtils.DialogCallback() {
            @Override
            public void onCancel() {
                ToastUtil.show(SplashActivity.this, R.string.please_open_privacy);
                SplashActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PackageUtil.exitApp(SplashActivity.this);
                    }
                }, 800L);
            }

            @Override
            public void onConfirm() {
                AppPreferences.getInstance().setPrivacyAgreed(true);
                if (ModelApplication.getInstance() != null) {
                    ModelApplication.getInstance().initSdks();
                }
                SplashActivity.this.onAgreementAccepted();
            }
        };
        // In the agreement text, @USER_SERVICE@ and @PRIVACY_POLICY@ are replaced by the
        // USER_AGREEMENT and PRIVACY_POLICY values from BaseConfig; a tapped link opens through
        // LinkUtil unless it is empty.
        DialogUtils.showTipDialog(this, StringResUtil.getString4(R.string.ww_privacy_ps_demo_tip4), getString(R.string.privacy_tip_agreement).replace("@USER_SERVICE@", BaseConfig.getInstance().getProperties().getProperty("USER_AGREEMENT")).replace("@PRIVACY_POLICY@", BaseConfig.getInstance().getProperties().getProperty("PRIVACY_POLICY")), permissionCallback, new UrlClickListener() {
            @Override
            public void onUrlClicked(String url) {
                if (!TextUtils.isEmpty(url)) {
                    LinkUtil.openUrl(SplashActivity.this.activity, url);
                }
            }
        });
    }

    /**
     * Offline entry: a user saved locally under the remembered uid is enough to enter the app
     * without a login request. The uid comes from UidStore, or from the "uid" preference when that
     * is empty; a missing uid or user leads to login.
     */
    private void goToMainFromCache() {
        String uid = UidStore.getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = AppPreferences.getInstance().getString("uid", "");
        }
        if (StringUtil.isNotEmptyOrNull(uid)) {
            User findUser = UserDao.findUser(uid);
            this.currentUser = findUser;
            if (findUser == null) {
                goToLogin();
                return;
            }
            WatchDogThread watchDog = ((BaseApplication) getApplication()).getWatchDog();
            watchDog.startWatchDog(120000L);
            // Unlike the online success path, this watchdog is also told to check the offline
            // time.
            watchDog.setCheckOfflineTime(true);
            watchDog.start();
            PageExtra.setUid(uid);
            PageExtra.setLogin(true);
            PageExtra.setUserName(this.currentUser.getName());
            // Writes the uid back to UidStore, so a uid found only in preferences is stored there
            // too.
            UidStore.setUid(PageExtra.getUid());
            LoginDataController.collectLoginInfo(uid, this.currentUser.getName());
            if (NetworkUtil.isConnected(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), SyncService.class);
                getApplication().startService(intent);
            }
            // If the guide is still pending it opens first, with MainActivity passed as its
            // target.
            if (AppPreferences.getInstance().isShowGuide()) {
                goToGuideThen(MainActivity.class);
                return;
            }
            Intent intent2 = new Intent();
            intent2.putExtra("fromSplash", true);
            intent2.setClass(this, MainActivity.class);
            startActivity(intent2);
            finish();
            return;
        }
        goToLogin();
    }

    /**
     * Online entry: a stored user with both a name and a password triggers a LoginRequest.
     * Otherwise login opens, and if PageExtra still holds a uid whose login.html cache entry is
     * valid, its purchase, major, sid, subject, uid, topic and login fields are reset first.
     */
    private void tryAutoLogin() {
        String uid = UidStore.getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = AppPreferences.getInstance().getString("uid", "");
        }
        if (StringUtil.isNotEmptyOrNull(uid)) {
            User findUser = UserDao.findUser(uid);
            this.currentUser = findUser;
            if (findUser == null || TextUtils.isEmpty(findUser.getName()) || TextUtils.isEmpty(this.currentUser.getPsw())) {
                if (!TextUtils.isEmpty(PageExtra.getUid()) && ApiCache.isCacheValid(1, "login.html" + PageExtra.getUid())) {
                    PageExtra.setBuy(false);
                    PageExtra.setMajorid("");
                    PageExtra.setSid("");
                    PageExtra.setSubjectid("");
                    PageExtra.setUid("");
                    PageExtra.setTopicid("");
                    PageExtra.setLogin(false);
                }
                goToLogin();
                return;
            }
            performLogin();
            return;
        }
        goToLogin();
    }

    /**
     * Marks the first launch in preferences; both branches then continue the same way.
     */
    private void onAgreementAccepted() {
        if (!AppPreferences.getInstance().isLaunched()) {
            AppPreferences.getInstance().setLaunched(true);
            continueLaunch();
            return;
        }
        continueLaunch();
    }

    /**
     * Passes the target Class as the "goto_activity" extra, then opens GuideActivity and finishes
     * the splash.
     */
    private void goToGuideThen(Class<?> cls) {
        Intent intent = new Intent();
        intent.putExtra("goto_activity", cls);
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens login, or the guide with LoginActivity as the target while the guide is still to be
     * shown.
     */
    private void goToLogin() {
        if (AppPreferences.getInstance().isShowGuide()) {
            goToGuideThen(LoginActivity.class);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same routing as goToLogin; used after the multi-device response.
     */
    private void goToLoginAfterKick() {
        if (AppPreferences.getInstance().isShowGuide()) {
            goToGuideThen(LoginActivity.class);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Tagged with logTag so releaseResources can cancel it; the answer comes to loginCallback or
     * loginErrorListener.
     */
    private void performLogin() {
        LoginRequest loginRequest = new LoginRequest(this.activity, this.currentUser.getName(), this.currentUser.getPsw(), this.loginErrorListener, this.loginCallback);
        BaseApplication.getInstance().addRequestWithTag(loginRequest, this.logTag);
    }

    /**
     * notify 0 opens PhoneNumberActivity with FORM_TAG "login". Otherwise a pending guide goes
     * first; after that, SelectSchoolActivity opens only when the user is a teacher, a school
     * teacher and has the select-school hint set, and every other user reaches MainActivity.
     */
    private void routeAfterLogin(int notify) {
        if (notify == 0) {
            Intent intent = new Intent();
            intent.putExtra("FORM_TAG", "login");
            intent.setClass(this, PhoneNumberActivity.class);
            startActivity(intent);
            finish();
        } else if (AppPreferences.getInstance().isShowGuide()) {
            goToGuideThen(MainActivity.class);
        } else if (!PageExtra.isTeacher() || !PageExtra.isSchoolTea() || !PageExtra.isSelectSchoolHint()) {
            Intent intent2 = new Intent();
            intent2.putExtra("fromSplash", true);
            intent2.setClass(this, MainActivity.class);
            startActivity(intent2);
            finish();
        } else {
            Intent intent3 = new Intent(this, SelectSchoolActivity.class);
            intent3.putExtra("from", "login");
            startActivity(intent3);
            finish();
        }
    }

    /**
     * A stored logout always wins; otherwise connectivity picks between a fresh login and the
     * cached user.
     */
    private void routeLaunch() {
        if (AppPreferences.getInstance().isLogout()) {
            goToLogin();
        } else if (NetworkUtil.isConnected(this.activity)) {
            tryAutoLogin();
        } else {
            goToMainFromCache();
        }
    }

    // The key is refreshed once a quarter of its timeout (in hours) has passed.
    private boolean isSessionExpired() {
        try {
            String longTime = AppPreferences.getInstance().getLongTime();
            String privateKey = AppPreferences.getInstance().getPrivateKey();
            int timeOut = AppPreferences.getInstance().getTimeOut() / 4;
            // Fresh only with a stored longtime and key and a positive quarter timeout. E.g.
            // timeout 48 gives 12, so a longtime within 43,200,000 ms of now, in either direction,
            // is fresh. Timeouts below 4 divide to 0 and always count as expired, and a
            // non-numeric longtime throws and also counts as expired.
            if (StringUtil.isNotEmptyOrNull(longTime) && StringUtil.isNotEmptyOrNull(privateKey) && timeOut > 0 && Math.abs(System.currentTimeMillis() - Long.valueOf(longTime).longValue()) < ((long) (timeOut * 60 * 60 * 1000))) {
                return false;
            }
            return true;
        } catch (Exception e2) {
            Logger2.error(this.logTag, e2.toString());
            return true;
        }
    }

    /**
     * Resets fewer PageExtra fields than tryAutoLogin does: only the purchase flag, sid, uid and
     * login.
     */
    private void clearSession() {
        PageExtra.setBuy(false);
        PageExtra.setSid("");
        PageExtra.setUid("");
        PageExtra.setLogin(false);
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    protected void initListeners() {
        // Sets the course-detail refresh flag on every splash start.
        PlayerPreferences.getInstance().putBoolean("key_need_refresh_course_detail_url", true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Analytics.setClientType(ClientType.ANDROID_MOBILE);
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the catch
            // absorbs the resulting exception so startup continues.
            getExternalFilesDir(null).mkdirs();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Cancels the pending login request, which was added with this tag.
        BaseApplication.getInstance().cancelRequests(this.logTag);
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_splash_phone);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOthers() {
    }

    /**
     * Left empty, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs once the splash delay ends; a consent already stored skips straight to continueLaunch.
     */
    @Override
    protected void onSplashFinished() {
        if (AppPreferences.getInstance().isPrivacyAgreed()) {
            continueLaunch();
            return;
        }
        // First consent prompt, with the app name in its text. Cancel does not exit; it opens
        // showPermissionDialog as a second chance.
        DialogUtils.showInfoDialog(this, "", getString(R.string.splash_dialog_content, new Object[]{getString(R.string.app_name)}), "", "", "", getString(R.string.cancel), getString(R.string.splash_privacy_agreement).replace("@USER_SERVICE@", BaseConfig.getInstance().getProperties().getProperty("USER_AGREEMENT")).replace("@PRIVACY_POLICY@", BaseConfig.getInstance().getProperties().getProperty("PRIVACY_POLICY")), 0, 0, new DialogUtils.DialogCallback() {
            @Override
            public void onCancel() {
                SplashActivity.this.showPermissionDialog();
            }

            @Override
            public void onConfirm() {
                AppPreferences.getInstance().setPrivacyAgreed(true);
                if (ModelApplication.getInstance() != null) {
                    ModelApplication.getInstance().initSdks();
                }
                SplashActivity.this.onAgreementAccepted();
            }
        }, new UrlClickListener() {
            @Override
            public void onUrlClicked(String url) {
                if (!TextUtils.isEmpty(url)) {
                    LinkUtil.openUrl(SplashActivity.this.activity, url);
                }
            }
        });
    }

    /**
     * Applies a default Configuration (font scale 1, among others) on every call, so resources
     * read through this activity ignore those user settings.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1: result 2 reruns the consent check and routing, and result 3 closes the
        // splash.
        if (1 == requestCode) {
            if (2 == resultCode) {
                onSplashFinished();
            } else if (3 == resultCode) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // splashDuration is static, so this sets the shared field, and only after super.onCreate
        // has run.
        BaseSplashActivity.splashDuration = 1000;
    }
}
