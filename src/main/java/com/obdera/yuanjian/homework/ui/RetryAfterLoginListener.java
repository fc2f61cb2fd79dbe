/*
 * Session-check callback for pushed-question submits: a retry resends the same answers JSON and
 * records through the activity's submitRecords, and a cancel does nothing.
 */
package com.obdera.yuanjian.homework.ui;

import com.obdera.yuanjian.user.session.SessionManager;

class RetryAfterLoginListener implements SessionManager.CheckTaskCallback {
    final SubmitResponseListener listener;
    RetryAfterLoginListener(SubmitResponseListener responseListener) {
        listener = responseListener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRetry() {
        listener.activity.submitRecords(listener.answersJson, listener.records);
    }
}
