/*
 * A load ends in one of two ways: a question list with a qid, or a failure that carries no
 * details.
 */
package com.obdera.yuanjian.faq.callback;

import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.util.List;

/** The answer of ChapterLoader.load: the user's questions from the server, or a failure. */
public interface QuestionLoadCallback {
    void onQuestionsLoaded(List<FaqQuestion> questions, String qid);

    void onLoadFailed();
}
