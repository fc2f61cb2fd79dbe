package com.obdera.yuanjian.phone.util;

/**
 * Whether a task web page should close on back instead of going back in its history.
 */
public class TaskPresenter {

    private static volatile boolean finishOnBack;

    public static boolean shouldFinish() {
        return finishOnBack;
    }

    public static void setShouldFinish(boolean finish) {
        finishOnBack = finish;
    }
}
