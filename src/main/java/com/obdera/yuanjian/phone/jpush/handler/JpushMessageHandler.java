/*
 * Turns a push SDK broadcast bundle into a push-history row and an Intent. handleMessage takes the
 * title and message from two possible keys each and reads the optional JSON extra for its url and
 * push fields. It inserts a row only for a new message id, then returns an Intent that runAction
 * starts. handleOpened marks every unread row as read. Every content provider call catches its own
 * errors, so a failing history never stops the Intent from being built.
 */
package com.obdera.yuanjian.phone.jpush.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.SplashActivity;
import com.obdera.yuanjian.phone.util.JPushHistoryContentProvider;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;

import org.json.JSONObject;

/**
 * Push messages: each one is kept once (by message id) in the push history, and opening its
 * notification leads to its page (its "url" in the web viewer, else the app's start screen).
 * The extra keys are those of the push SDK's broadcasts.
 */
public class JpushMessageHandler {

    /**
     * The plain message keys are tried first; the notification keys are the fallback.
     */
    private static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    private static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Stores the message in the push history unless it is there already.
     *
     * @return what opening it should do: an Intent to start
     */
    public static Object handleMessage(Context context, Bundle bundle, String msgId) {
        // No bundle gives no row and no Intent, and runAction then does nothing.
        if (bundle == null) {
            return null;
        }
        // first prefers the message key; for example, an empty TITLE with a set
        // NOTIFICATION_CONTENT_TITLE yields the notification title.
        String title = first(bundle.getString(EXTRA_TITLE), bundle.getString(EXTRA_NOTIFICATION_TITLE));
        String message = first(bundle.getString(EXTRA_MESSAGE), bundle.getString(EXTRA_ALERT));
        JSONObject extra = null;
        // A bad JSON extra is treated like no extra: url stays empty and the push fields are left
        // out of the row.
        try {
            String extraText = bundle.getString(EXTRA_EXTRA);
            if (!TextUtils.isEmpty(extraText)) {
                extra = new JSONObject(extraText);
            }
        } catch (Exception e) {
            extra = null;
        }
        String url = extra == null ? "" : extra.optString("url");
        // A message without an id is never stored; with an id, the lookup keeps one row per id.
        if (!TextUtils.isEmpty(msgId) && !exists(context, msgId)) {
            ContentValues values = new ContentValues();
            values.put("package", context.getPackageName());
            // 0 marks the row unread; handleOpened sets it to 1.
            values.put("state", 0);
            values.put("title", title);
            values.put("message", message);
            values.put("uid", PageExtra.getUid());
            values.put("url", url);
            values.put("msg_id", msgId);
            // Local receive time in milliseconds; the extra's pushDate is stored separately as
            // text.
            values.put("date", System.currentTimeMillis());
            // Copied only with a parsed extra; optString turns missing keys into empty strings.
            if (extra != null) {
                values.put("action", extra.optString("action"));
                values.put("data", extra.optString("data"));
                values.put("pushID", extra.optString("pushID"));
                values.put("pushCategory", extra.optString("pushCategory"));
                values.put("categoryName", extra.optString("categoryName"));
                values.put("pushDate", extra.optString("pushDate"));
                values.put("pushStyle", extra.optString("pushStyle"));
                values.put("publisher", extra.optString("publisher"));
            }
            // A failed insert is only logged, and the Intent is still returned.
            try {
                context.getContentResolver().insert(JPushHistoryContentProvider.CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent;
        // With a url, the web viewer opens it under the title as its theme; otherwise the start
        // screen opens.
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("filepath", url);
            intent.putExtra("theme", title);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        // Needed to start an activity from a context that may not be an Activity, such as a
        // broadcast receiver's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** an opened notification counts as read */
    public static void handleOpened(Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("state", 1);
            // No message id is passed, so every unread row is marked read, not only the opened
            // one.
            context.getContentResolver().update(JPushHistoryContentProvider.CONTENT_URI, values,
                    "state = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runAction(Context context, Object action) {
        if (action instanceof Intent) {
            // Anything but an Intent, null included, is ignored.
            context.startActivity((Intent) action);
        }
    }

    private static boolean exists(Context context, String msgId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(JPushHistoryContentProvider.CONTENT_URI,
                    new String[]{"_id"}, "msg_id = ?", new String[]{msgId}, null);
            // Any row with this msg_id counts; a query error counts as absent, so the message is
            // inserted.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // Closed on every path, including the error return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String first(String a, String b) {
        // An empty or null a gives b, and a null b gives an empty string, so the result is never
        // null.
        return TextUtils.isEmpty(a) ? (b == null ? "" : b) : a;
    }
}
