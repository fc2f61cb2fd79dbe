/*
 * Pairs the point question screen with its presenter. The view calls loadPoints and gets
 * onPointListLoaded or onLoadFailed. Sending takes two calls: submitWithMedia, whose result
 * returns as submitQuestion, and then submit, answered by onPublishSuccess or onSubmitError.
 */
package com.obdera.yuanjian.second.faq.faqpoint;

import com.obdera.yuanjian.second.module.PointListBean;

import java.util.List;

/**
 * 答疑 -> 知识点提问: the screen and its presenter.
 */
interface PointContract {

    interface View2 {
        void onPointListLoaded(PointListBean bean);

        void onLoadFailed(String message);

        /** The question's content, with the uploaded images and voice, ready to be sent. */
        void submitQuestion(String path);

        void showMessage(String message);

        void onPublishSuccess();

        void onSubmitError(String message);
    }

    interface Presenter {
        void loadPoints(String courseId, String cwId);

        /** Uploads the images and the voice, then hands the content back to submitQuestion. */
        void submitWithMedia(String title, String content, List<String> imagePaths, String voicePath);

        void submit(String title, String content, String voiceFlag, String courseId, String categoryId,
                    String chapterId, String pointId);
    }
}
