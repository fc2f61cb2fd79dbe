/*
 * Receives the exam-paper presenter's submit and publish outcomes and its messages.
 */
package com.obdera.yuanjian.exam.ui;

interface ExamPaperView2 {
    void showMessage(String msg);

    void onSubmitSuccess();

    void onSubmitFailure();

    void onPublishSuccess();
}
