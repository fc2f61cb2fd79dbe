package com.obdera.yuanjian.faq.ui;

import com.obdera.yuanjian.callback.ResultCallback;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import java.util.List;

/**
 * Presenter for a question's detail screen; the ResultCallback hooks trigger loading and disposal.
 */
interface FaqDetailPresenter extends ResultCallback {
    void uploadImages(String contentHead, String content, List<String> compressedList, String absolutePath);

    void delete(int id, int position, int status);

    void submitAppeal(String questionId, String stringResult);

    FaqQuestionBean getQuestion();

    FaqItemBean getItem();


    /** Loads the question and its answers (the ResultCallback's onFailed is the presenter's request). */
    default void loadData() {
        onFailed();
    }

    /** Uploads the answer's images, then submits the answer. */
    default void submitAnswer(String contentHead, String content, List<String> images, String voicePath) {
        uploadImages(contentHead, content, images, voicePath);
    }
}
