/*
 * One eagerly built instance forwards finishAll to the shared ActivityStack, while the static
 * finishActivity works on any Context and needs no instance.
 */
package com.obdera.yuanjian.util;

import android.app.Activity;
import android.content.Context;

import com.obdera.frame.activity.ActivityStack;

/**
 * Closes the app's open screens, as kept by the ActivityStack.
 */
public class AppManager {

    /**
     * Built when the class loads, so getInstance never returns null and never builds a second one.
     */
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void finishAllActivity() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Finishes the given screen; a context that is no activity is left alone.
     */
    public static void finishActivity(Context context) {
        // A null context also fails instanceof, so it is ignored like any context that is not an
        // activity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
