/*
 * Callback contract for the question edit screen: it receives loaded homework or exam questions,
 * replacement results, score results, and messages, warnings or errors to show.
 * showChangedQuestion takes the same arguments as HomeworkEditAdapter.bindResult.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;
import com.obdera.yuanjian.second.module.HomeworkQuestionsBean;

import java.util.LinkedHashMap;

interface QuestionEditView {
    void onDataLoaded();

    void showToast(String msg);

    void showError(String msg);

    void refreshData();

    void showHomeworkQuestions(HomeworkQuestionsBean entity);

    void showExamQuestions(ExamQuestionsBean entity);

    void showWarning(String titleWarning);

    void showChangedQuestion(ChangeQuestionResultBean result, int originalReplaceQuestionId, QuestionEditView originalQuestionId, int objectType, String questionType);

    void showScoreResult(LinkedHashMap<Integer, Float> scoreMap, QuestionEditView view, int questionId, String questionType, String questionShortName);
}
