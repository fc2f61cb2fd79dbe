/*
 * Starts X5WebActivity on any non-empty address, passed as the "filepath" extra and started from
 * the application context; openLink is a second name for the same call.
 */
package com.obdera.yuanjian.exam;

import android.content.Intent;
import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;

/**
 * Opens an external link (a resource, task or banner link) in the in-app web viewer.
 */
public class LinkOpener {

    public static void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(BaseApplication.appContext, X5WebActivity.class);
        intent.putExtra("filepath", url);
        // Starting an activity from a non-Activity context requires NEW_TASK, or the platform
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
    }

    public static void openLink(String url) {
        open(url);
    }
}
