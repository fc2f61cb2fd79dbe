/*
 * A stateless check over PageExtra.isRead, so a new instance per call gives the same answer.
 */
package com.obdera.yuanjian.core.message;

import android.app.Activity;

import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * Tells whether the user has messages not yet read, from the read flag the app keeps.
 */
public class MessageChecker {

    /**
     * The flag is app-wide, so neither the screen nor the notify choice changes the answer.
     */
    public MessageChecker(Activity activity, boolean notify) {
    }

    public boolean hasNewMessage() {
        // True exactly when the flag says not read.
        return !PageExtra.isRead();
    }
}
