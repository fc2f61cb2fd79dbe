package com.obdera.yuanjian.user.session;

import android.content.ContentValues;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.log.Logger2;
import com.obdera.net.Listener;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.request2.ObjectRequest;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.session.AppPreferences;

/**
 * Keeps the request session alive. A server answer of code "101" means the session key has
 * expired: a check fetches a fresh key (token and login time, as the splash screen does) and
 * then tells the waiting callback whether the caller may retry. logout() ends the session and
 * returns to the login page.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    private static SessionManager instance;
    private CheckTaskCallback callback;

    /** Outcome of a session check; callers override the forms they use. */
    public interface CheckTaskCallback {
        default void onSuccess() {
        }

        default void onCheckSuccess() {
        }

        default void onFail() {
        }

        default void onFailure() {
        }

        default void onCheckFailed() {
        }

        default void onRetry() {
        }

        default void onCancel() {
        }
    }

    public SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setCheckTaskCallback(CheckTaskCallback callback) {
        this.callback = callback;
    }

    public void setTokenCallback(CheckTaskCallback callback) {
        this.callback = callback;
    }

    public void setCallback(CheckTaskCallback callback) {
        this.callback = callback;
    }

    public void registerCallback(CheckTaskCallback callback) {
        this.callback = callback;
    }

    public void checkTask(CheckTaskCallback callback) {
        this.callback = callback;
    }

    public void setSessionListener(CheckTaskCallback callback) {
        this.callback = callback;
    }

    public void checkTask() {
        checkSession();
    }

    /** Requests a new session key; the callback hears the result. */
    public void checkSession() {
        final CheckTaskCallback current = callback;
        final ObjectRequest objectRequest = new ObjectRequest(RequestType.REQUEST_KEY);
        objectRequest.addListener(new Listener() {
            @Override
            public void onError(Throwable error) {
                Logger2.error(TAG, String.valueOf(error));
                notifyFailed(current);
            }

            @Override
            public void onFinish() {
                boolean ok = false;
                try {
                    ContentValues values = (ContentValues) objectRequest.getData();
                    if (values != null && values.getAsInteger("code") != null
                            && values.getAsInteger("code").intValue() == 1) {
                        String token = values.getAsString("token");
                        if (StringUtil.isNotEmptyOrNull(token)) {
                            AppPreferences.getInstance3().setPrivateKey(token);
                            ok = true;
                        }
                        String longTime = values.getAsString("longtime");
                        if (StringUtil.isNotEmptyOrNull(longTime)) {
                            AppPreferences.getInstance3().setLongTime(longTime);
                            AppPreferences.getInstance3().setNewTime(true);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, e.toString());
                }
                if (ok) {
                    notifySuccess(current);
                } else {
                    notifyFailed(current);
                }
            }
        });
        objectRequest.execute();
    }

    public void requestToken() {
        checkSession();
    }

    public void startCheck() {
        checkSession();
    }

    public void check() {
        checkSession();
    }

    public void start() {
        checkSession();
    }

    public void execute() {
        checkSession();
    }

    public void runCheckTasks() {
        checkSession();
    }

    private static void notifySuccess(CheckTaskCallback c) {
        if (c != null) {
            c.onSuccess();
            c.onCheckSuccess();
            c.onRetry();
        }
    }

    private static void notifyFailed(CheckTaskCallback c) {
        if (c != null) {
            c.onFail();
            c.onFailure();
            c.onCheckFailed();
            c.onCancel();
        }
    }

    /** Clears the login state kept for the current user. */
    public void clearSession() {
        PageExtra.setSid("");
        PageExtra.setLogin(false);
    }

    /** The session is gone: clear it and send the user back to the login page. */
    public void logout() {
        clearSession();
        try {
            Intent intent = new Intent(BaseApplication.appContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            BaseApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        }
    }

    public void handleReLogin() {
        logout();
    }

    public void handleInvalidSession() {
        logout();
    }

    public void onSessionExpired() {
        logout();
    }

    public void handleSessionExpired() {
        logout();
    }

    /** A background sync met an expired session: renew it quietly. */
    public void handleSessionError() {
        checkSession();
    }
}
