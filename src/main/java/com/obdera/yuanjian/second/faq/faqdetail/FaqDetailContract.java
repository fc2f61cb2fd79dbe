/*
 * Pairs the detail screen with its presenter. The view calls loadDetail and then reads the loaded
 * data through the presenter's getters once onDetailLoaded fires. Every failure arrives through
 * showError instead, and destroy ends pending work.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

/**
 * 答疑详情: the screen and its presenter.
 */
interface FaqDetailContract {

    interface View2 {
        /** The question, its answers and follow-ups (and, for type 0, the exercise) are loaded. */
        void onDetailLoaded();

        void showError(String message);
    }

    interface Presenter {
        void loadDetail();

        FaqItemBean getFaqItem();

        /** The title of the first question, shown on the follow-up screen. */
        String getFaqTitle();

        /** The exercise a type 0 question was asked about. */
        FaqQuestionBean getQuestionBean();

        void destroy();
    }
}
