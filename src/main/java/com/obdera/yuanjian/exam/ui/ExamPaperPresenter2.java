package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.callback.ResultCallback;

/**
 * Presenter for submitting and publishing an exam paper; results go to an ExamPaperView2.
 */
interface ExamPaperPresenter2 extends ResultCallback {

    void submitPaper(String flowID, String userID, String paperID, String subjectID);

    void publishPaperWithId();
}
