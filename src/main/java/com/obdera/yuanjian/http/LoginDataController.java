/*
 * Drives login for a screen. It validates the username, sends LoginRequest through
 * BaseApplication's request queue and routes replies to callbacks set beforehand. After a
 * successful login it fetches an offline-use time into AppPrefs. Reply code "-12" instead parses a
 * device list and shows an unbind dialog, whose ChangeMidRequest result goes to unbindCallback. It
 * also handles offline login against UserDao, caches credentials locally and copies session data
 * into PageExtra.
 */
package com.obdera.yuanjian.http;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obdera.analysis.Analytics;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.AppPreferences;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.ChangeMidRequest;
import com.obdera.frame.extra.CheckUserExistRequest;
import com.obdera.frame.extra.OfflineUseTimeRequest;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.lib.net.DeviceInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.core.auth.LoginRequest;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.User;
import com.obdera.yuanjian.phone.service.UserDao;
import com.obdera.yuanjian.phone.ui.widget.AlertContainerDialog;
import com.obdera.yuanjian.phone.ui.widget.AlertWidget;
import com.obdera.yuanjian.phone.ui.widget.SelectableItemView;
import com.obdera.yuanjian.phone.util.MessageDialogUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDataController {

    /**
     * Kept from the constructor and used by handleDeviceList, its dialog and the offline-time
     * request. login, fetchCaptcha and isNetworkConnected take their own context instead.
     */
    private Context context;
    /**
     * Each callback stays null until its setter runs, and a path that reaches an unset callback
     * throws NullPointerException.
     */
    private DataCallback<ContentValues> unbindCallback;
    private DataCallback<ContentValues> loginCallback;
    private DataCallback<String> smsCallback;
    private DataCallback<String> captchaCallback;
    private LoginResultListener loginResultListener;
    private String TAG = "LoginDataController";

    /**
     * Turns the offline-time reply into the "offline_use_time" preference. Every path, including
     * the catch, writes either the parsed value or default_time.
     */
    private Response.Listener<ContentValues> offlineTimeCallback = new Response.Listener<ContentValues>() {

        @Override
        public void onResponse(ContentValues contentValues) {

            try {
                if (contentValues != null) {
                    // Success here is code "1", unlike the "0" that login and the unbind request
                    // check.
                    if ("1".equals((String) contentValues.get("code"))) {
                        String offlineTime = (String) contentValues.get("result");
                        if (StringUtil.isNotEmptyOrNull(offlineTime)) {
                            // Example: result "2880" stores 2880, while "abc" throws
                            // NumberFormatException and the catch stores default_time.
                            long time = Long.valueOf(offlineTime);
                            Logger2.info(TAG, "get offlineTime signSuccess,write value:" + time);
                            AppPrefs.getInstance().putLong("offline_use_time", time);
                        } else {
                            Logger2.warn(TAG, "get offlineTime fail,write default value:" + default_time);
                            AppPrefs.getInstance().putLong("offline_use_time", default_time);
                        }

                    } else {
                        Logger2.warn(TAG, "get offlineTime fail,write default value:" + default_time);
                        AppPrefs.getInstance().putLong("offline_use_time", default_time);
                    }

                } else {
                    Logger2.warn(TAG, "get offlineTime fail,write default value:" + default_time);
                    AppPrefs.getInstance().putLong("offline_use_time", default_time);
                }
            } catch (Exception e) {
                // Any failure, such as a code that is not a String, also falls back to
                // default_time.
                AppPrefs.getInstance().putLong("offline_use_time", default_time);
                Logger2.warn(TAG, "get offlineTime fail,write default value:" + default_time);
            }
        }
    };

    /**
     * A network or server error also stores default_time.
     */
    private Response.ErrorListener offlineTimeFailCallback = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            AppPrefs.getInstance().putLong("offline_use_time", default_time);
            Logger2.warn(TAG, "get offlineTime fail,write default value:" + default_time);

        }
    };
    /**
     * The constant expression 60*24*4 gives 5760. As a compile-time constant, it already holds
     * that value when the listeners above read it, even though it is declared after them.
     */
    private final long default_time = 60 * 24 * 4L;

    public LoginDataController(Context context) {
        this.context = context;
    }

    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    /**
     * Resets the PageExtra session values after a failed device-list step, so no logged-in flag or
     * uid from the attempt remains.
     */
    private void clearLoginInfo() {
        PageExtra.setBuy(false);
        PageExtra.setSid("");
        PageExtra.setUid("");
        PageExtra.setLogin(false);
    }

    /**
     * Static and exception-swallowing, so an analytics failure does not interrupt login;
     * loginLocally calls it before reporting success.
     */
    public static void collectLoginInfo(String uid, String alias) {
        try {
            Log.d("test", "collectLoginInfo=" + uid);
            Analytics.loginUser2(uid, alias);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Written by the dialog's checkboxes and read by its confirm button. Holds the last checked
     * device, or null after an uncheck or an error in the click handler.
     */
    private DeviceInfo selectedDevice;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showUnbindDialog(final Context context, final List<DeviceInfo> devices, final String uid) {
        try {
            // A null list ends the login through loginCallback.onError without showing any dialog.
            if (devices == null) {
                loginCallback.onError();
                return;
            }

            int deviceCount = devices.size();

            final AlertContainerDialog dialog = new AlertContainerDialog(context);
            dialog.show();
            final AlertWidget alertWidget = dialog.getAlertWidget();

            alertWidget.setTitle("请解除绑定以下其中一台设备");
            alertWidget.setMessage("解除绑定后的设备将无法登录，请谨慎操作！");

            List<SelectableItemView> selectableItemViews = new ArrayList<SelectableItemView>();
            // With an empty list, the dialog shows no rows.
            if (deviceCount > 0) {
                for (int i = 0; i < deviceCount; i++) {
                    SelectableItemView selectableItemView = new SelectableItemView(context);
                    // The row and its checkbox carry the list index as tag, so the click handler
                    // can map back into devices; e.g. checking the third row sets selectedDevice
                    // to devices.get(2).
                    selectableItemView.setTag(i);
                    selectableItemView.getCheckBox().setTag(i);
                    selectableItemView.getTextView().setText(devices.get(i).getName());
                    selectableItemViews.add(selectableItemView);

                    selectableItemView.getCheckBox().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int index = Integer.valueOf(v.getTag().toString());
                                if (((CheckBox) v).isChecked()) {
                                    selectedDevice = devices.get(index);
                                } else {
                                    selectedDevice = null;
                                }
                                alertWidget.updateSelection(Integer.valueOf(v.getTag().toString()));
                            } catch (Exception e) {
                                selectedDevice = null;
                                Logger2.warn(TAG, e.toString());
                            }
                        }
                    });
                }
            }

            alertWidget.setItems(selectableItemViews);
            // Not cancelable, so the back key cannot close the dialog without going through the
            // two buttons.
            dialog.setCancelable(false);
            alertWidget.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining marks the user as not logged in and fails the login.
                    dialog.dismiss();
                    PageExtra.setLogin(false);
                    loginCallback.onError();
                }
            });

            alertWidget.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without a checked device, the dialog stays open and only a toast is
                        // shown.
                        if (selectedDevice != null) {
                            dialog.dismiss();
                            // Asks the server to move uid off the selected device's mid. Code "0"
                            // in the reply reports success to unbindCallback; any other code or a
                            // network error reports onError. In this constructor, the error
                            // listener comes before the response listener.
                            ChangeMidRequest changeMidRequest = new ChangeMidRequest(context, uid, selectedDevice.getMid(),
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            unbindCallback.onError();
                                        }
                                    },
                                    new Response.Listener<ContentValues>() {
                                        @Override
                                        public void onResponse(ContentValues contentValues) {
                                            if (contentValues.getAsString("code").equalsIgnoreCase("0")) {
                                                unbindCallback.onSuccess(contentValues);
                                            } else {
                                                unbindCallback.onError();
                                            }
                                        }
                                    }
                            );
                            BaseApplication.getInstance().addToRequestQueue(changeMidRequest);
                        } else {
                            Toast.makeText(context, "请选取需要解除绑定的设备", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Logger2.warn(TAG, e.getMessage().toString());
                        unbindCallback.onError();
                    }
                }
            });

        } catch (Exception e) {
            // Setup failures are logged and toasted only; no callback is invoked on this path.
            Logger2.warn(TAG, e.getMessage().toString());
            Toast.makeText(context, "您的账号在多台设备上登录,请检查网络后重试并注销一台设备", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Handles login code "-12". It parses the reply's "result" string as JSON, turns each "mlist"
     * entry into DeviceInfo(mid, mname), then shows the unbind dialog with the reply's uid.
     * Example: {"mlist":[{"mid":"m1","mname":"Pad"}]} yields one row labelled Pad.
     */
    protected void handleDeviceList(ContentValues values) {
        try {
            String result = values.getAsString("result");
            String uid = (String) values.get("uid");
            JSONObject json = new JSONObject(result);
            List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
            // An absent "mlist" gives an empty list and still shows the dialog; a value present
            // but not an array aborts with a toast and loginCallback.onError.
            if (json.has("mlist")) {
                JSONArray jsonArr = json.optJSONArray("mlist");
                if (jsonArr == null) {
                    Toast.makeText(context, "获取设备列表失败", Toast.LENGTH_LONG).show();
                    clearLoginInfo();
                    loginCallback.onError();
                    return;
                } else {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject object = jsonArr.optJSONObject(i);
                        String mid = object.getString("mid");
                        String mname = object.getString("mname");
                        DeviceInfo info = new DeviceInfo(mid, mname);
                        deviceList.add(info);
                    }
                }

            }
            showUnbindDialog(context, deviceList, uid);

        } catch (Exception e) {
            // Bad JSON, or an entry that is not an object or lacks mid or mname, lands here. It
            // clears the session values and fails the login.
            clearLoginInfo();
            loginCallback.onError();
            Logger2.warn(TAG, e.getMessage().toString());
        }
    }

    /**
     * Returns null when no last-login uid is stored or it is empty; otherwise returns whatever
     * UserDao.findUser gives for that uid.
     */
    public User getCurrentUser() {
        String uid = UserDao.getLastLoginUid();
        User user = StringUtil.isNotEmptyOrNull(uid) ? UserDao.findUser(uid) : null;
        return user;
    }

    /**
     * 缓存用户名和密码
     *
     * @param alias
     * @param password
     */
    public void updateLocalUser(String uid, String password, String alias) {
        // Every write uses PageExtra.getUid() rather than the uid argument, so saveLoginInfo must
        // run first. A known user gets only the password replaced; a new one is inserted with
        // alias and password. Either way, the last login time is then set to now, formatted by
        // DateUtils.
        Boolean hasUser = UserDao.hasUser(PageExtra.getUid());
        if (hasUser) {
            UserDao.updatePassword(PageExtra.getUid(), password);
        } else {
            UserDao.insertUser(PageExtra.getUid(), alias, password);
        }
        UserDao.updateLastLoginTime(PageExtra.getUid(),
                DateUtils.formatDateTime(new Date()));
    }

    public boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public void fetchCaptcha(Context context, String email) {
        // When connected, sends email through CheckUserExistRequest, passes the String reply to
        // captchaCallback.onSuccess and any failure to onError. When offline, it shows a warning
        // tip and no callback fires.
        if (isNetworkConnected(context)) {
            CheckUserExistRequest checkRequest = new CheckUserExistRequest(email,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            captchaCallback.onError();
                        }
                    },
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sid) {
                            captchaCallback.onSuccess(sid);
                        }
                    });
            BaseApplication.getInstance().addToRequestQueue(checkRequest);
        } else {
            MessageDialogUtil.showTip(context, MessageDialogUtil.MessageType.WARNING, R.string.network_connect_failure);
        }
    }

    /**
     * Offline login. It scans every stored user and takes the first whose name equals alias and
     * whose stored password equals password exactly; username only goes to analytics. A null list
     * or no match calls onLoginFailed, and loginResultListener must be set first.
     */
    public void loginLocally(String username, String alias, String password) {
        boolean userExist = false;
        User loginUser = null;
        List<User> users = UserDao.findAllUsers();
        if (users != null) {
            for (User user : users) {
                if (user.getName().equals(alias) && user.getPsw().equals(password)) {
                    loginUser = user;
                    userExist = true;
                    break;
                }
            }
            if (userExist) {
                collectLoginInfo(username, alias);
                loginResultListener.onLoginSuccess(loginUser);
            } else {
                loginResultListener.onLoginFailed();
            }
        } else {
            loginResultListener.onLoginFailed();
        }


    }

    /**
     * Before any request, rejects usernames containing characters other than letters, digits and
     * underscore. For example, "abc_1" passes, while "a.b" shows a toast and returns with no
     * callback. Because of the *, an empty name also passes.
     */
    public void login(Context context, String username, String password) {
        //以字母、数字、下划线组成
        if (!username.matches("[0-9A-Za-z_]*")) {
            ToastUtil.showToast(context, "用户名格式不正确");
            return;
        }

        LoginRequest loginRequest = new LoginRequest(context, username, password,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loginCallback.onError();
                    }
                },
                new Response.Listener<ContentValues>() {
                    @Override
                    public void onResponse(ContentValues contentValues) {
                        if (contentValues != null) {
                            String code = (String) contentValues.get("code");
                            Logger2.info(TAG, "code is :" + code);
                            try {
                                // Code "0" stores the school id, reports success and then queues
                                // the offline-time fetch handled by the listeners above.
                                if ("0".equals(code)) {
                                    PageExtra.setSchoolId(contentValues.getAsString("schoolID"));
                                    loginCallback.onSuccess(contentValues);

                                    OfflineUseTimeRequest request = new OfflineUseTimeRequest(LoginDataController.this.context, offlineTimeFailCallback, offlineTimeCallback);
                                    BaseApplication.getInstance().addToRequestQueue(request);

                                } else if ("-12".equalsIgnoreCase(code)) {
                                    // Code "-12" goes to the device list and unbind dialog rather
                                    // than to a direct result.
                                    handleDeviceList(contentValues);
                                } else {
                                    // Every other code is also passed to onSuccess, so the
                                    // callback must check "code" itself.
                                    loginCallback.onSuccess(contentValues);
                                }
                            } catch (Exception e) {
                                // An exception from a callback or from request setup is only
                                // printed, and the login gets no further callback.
                                e.printStackTrace();
                            }
                        } else {
                            Logger2.warn(TAG, "获取登录信息失败");
                            // A null reply is treated as a failure.
                            loginCallback.onError();
                        }
                    }

                }
        );
        BaseApplication.getInstance().addToRequestQueue(loginRequest);
    }

    public void setCaptchaCallback(DataCallback<String> captchaCallback) {
        this.captchaCallback = captchaCallback;
    }

    public void setLoginCallback(DataCallback<ContentValues> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setUnbindCallback(DataCallback<ContentValues> unbindCallback) {
        this.unbindCallback = unbindCallback;
    }

    public void setSmsCallback(DataCallback<String> smsCallback) {
        this.smsCallback = smsCallback;
    }

    /**
     * Copies the login reply into PageExtra and the app preferences, keyed by the reply's uid;
     * updateLocalUser relies on the uid set here. isTeacher and isSchoolTea become true only for
     * the string "1". Exceptions are swallowed, so values set before a failure stay set.
     */
    public void saveLoginInfo(ContentValues contentValues, String alias) {
        try {
            String uid = (String) contentValues.get("uid");
            PageExtra.setPhone(uid, (String) contentValues.get("mobilePhone"));
            PageExtra.setEmail(uid, (String) contentValues.get("email"));
            PageExtra.setSign((String) contentValues.get("sign"));
            PageExtra.setUserName(alias);
            PageExtra.setUid(uid);
            PageExtra.setSid((String) contentValues.get("sid"));
            PageExtra.setLogin(true);
            PageExtra.setIsTeacher("1".equals(contentValues.getAsString("isTeacher")));
            PageExtra.setIsSchoolTea("1".equals(contentValues.getAsString("isSchoolTea")));
            // Reads PageExtra.getUid(), which was just set to this reply's uid.
            AppPreferences.setUid(PageExtra.getUid());
            com.obdera.yuanjian.session.AppPreferences.getInstance3().setImageUrl(uid, (String) contentValues.get("imgurl"));
            com.obdera.yuanjian.session.AppPreferences.getInstance3().setFullName(uid, (String) contentValues.get("fullName"));

            // Marks the cache entry keyed "login.html" plus uid as refreshed.
            ApiCache.updateCacheTime("login.html" + uid);
            PageExtra.setSchoolId(contentValues.getAsString("schoolID"));
            PageExtra.setClassId(contentValues.getAsString("classID"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by loginLocally, which reports either a matched stored User or a failure.
     */
    public interface LoginResultListener {
        void onLoginSuccess(User user);
        void onLoginFailed();
    }
}
