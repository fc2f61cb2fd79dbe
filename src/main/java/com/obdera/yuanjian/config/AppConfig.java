/*
 * Keeps exam state in static fields shared app-wide; both start methods set currentPaperId before
 * startActivity, so it is already set when the question screen starts.
 */
package com.obdera.yuanjian.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Which paper the student has open, and whether an exam was started from the list; the exam list
 * clears examStarted whenever it shows again.
 */
public class AppConfig {

    public static String currentPaperId = "";
    public static boolean examStarted = false;

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Opens the question screen of an exam and marks the exam as started.
     */
    public void startExam(Context context, Intent intent, String paperId, String cwId) {
        // Set before the screen starts; nothing here resets it.
        examStarted = true;
        openPaper(context, intent, paperId, cwId);
    }

    /**
     * Opens the question screen of a paper (for instance to read its answers).
     */
    public void openPaper(Context context, Intent intent, String paperId, String cwId) {
        currentPaperId = paperId;
        // A non-Activity context can start an activity only with FLAG_ACTIVITY_NEW_TASK, or
        // Android throws; the flag goes onto the caller's own intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
