package com.obdera.yuanjian.faq.ui;

import com.obdera.yuanjian.callback.ResultCallback;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import java.util.List;

/**
 * Presenter for a question's detail screen; the ResultCallback hooks trigger loading and disposal.
 */
interface FaqDetailPresenter extends ResultCallback {
    void uploadImages(String contentHead, String str, List<String> compressedList, String absolutePath);

    void delete(int id, int position, int status);

    void submitAppeal(String questionId, String stringResult);

    FaqQuestionBean getQuestion();

    FaqItemBean getItem();

}
