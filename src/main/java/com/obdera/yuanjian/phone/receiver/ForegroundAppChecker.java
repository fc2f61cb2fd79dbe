/*
 * Answers whether a package, by default this app, owns a running task, using an ActivityManager
 * fetched once from BaseApplication.context. getInstance builds the single instance lazily under
 * the class lock, so that context must already be set before the first call.
 */
package com.obdera.yuanjian.phone.receiver;

import android.app.ActivityManager;
import android.content.Context;

import com.obdera.frame.activity.BaseApplication;

import java.util.List;

public class ForegroundAppChecker {
    private static ForegroundAppChecker instance;
    ActivityManager activityManager;

    private ForegroundAppChecker() {
        activityManager = (ActivityManager) BaseApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static synchronized ForegroundAppChecker getInstance() {
        if (instance == null) {
            instance = new ForegroundAppChecker();
        }
        return instance;
    }

    public boolean isAppInForeground() {
        return isPackageInForeground(BaseApplication.context.getPackageName());
    }

    public boolean isPackageInForeground(String packageName) {
        boolean contain = false;
        // At most 100 tasks are scanned, and a task matches only when both its top and its base
        // activity belong to the package, so a task started by another app that shows our activity
        // does not count.
        List<ActivityManager.RunningTaskInfo> rt = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo r : rt) {
            String pkg = r.topActivity.getPackageName();
            String baseActivityName = r.baseActivity.getPackageName();
            if (pkg.equals(packageName) && baseActivityName.equals(packageName)) {
                contain = true;
               break;
            }
        }
        return contain;
    }
}
