package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.callback.ResultCallback;

/**
 * Presenter for submitting and publishing an exam paper; results go to an ExamPaperView2.
 */
interface ExamPaperPresenter2 extends ResultCallback {

    void submitPaper(String flowID, String userID, String paperID, String subjectID);

    void publishPaperWithId();

    /** Creates and publishes the paper (the ResultCallback's onFailed is the presenter's request). */
    default void publishPaper() {
        onFailed();
    }

    /** Cancels pending requests (onLoaded disposes them). */
    default void destroy() {
        onLoaded();
    }
}
