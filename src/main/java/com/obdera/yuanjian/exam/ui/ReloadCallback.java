/*
 * Repeats the paper request with the same URL once SessionManager reports success; a failure does
 * nothing.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.user.session.SessionManager;

class ReloadCallback implements SessionManager.CheckTaskCallback {
    final PaperResponseListener listener;

    ReloadCallback(PaperResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        PaperResponseListener paperResponseListener = listener;
        paperResponseListener.layout.fetchPaper(paperResponseListener.requestUrl);
    }

    @Override
    public void onFailure() {

    }
}
