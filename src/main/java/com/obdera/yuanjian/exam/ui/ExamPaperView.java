/*
 * Callbacks through which the exam-paper presenter shows question types, errors or a created
 * paper.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.exam.entity.QuestionTypeObj;

import java.util.List;

interface ExamPaperView {

    void showQuestionTypes(List<QuestionTypeObj> questions);

    void showError(String errorMessage);

    void onPaperCreated(String paperId);
}
