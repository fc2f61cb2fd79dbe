/*
 * Presenter contract for reloading question types and creating a split-score paper, plus
 * ResultCallback's onLoaded and onFailed callbacks.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.callback.ResultCallback;

interface ExamPaperPresenter extends ResultCallback {
    void refreshQuestionTypes();

    void createSplitScorePaper(String userID, String paperID, String quesTypeList2, String quesTypeList3, String quesTypeList4, double totalScore);
}
