/*
 * Contract for a presenter that requests paged FAQ lists and deletes entries.
 */
package com.obdera.yuanjian.faq.ui;

import com.obdera.yuanjian.callback.ResultCallback;

interface FaqAnswerPresenter extends ResultCallback{
    void requestFaqList(int flag, int start, int showCount, int pageType);

    void delete(int id, int position, int status);
}
