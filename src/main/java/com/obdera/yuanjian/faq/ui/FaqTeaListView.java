/*
 * Callbacks through which FaqTeaListPresenter gives a view the teacher's FAQ list and total count,
 * error text, and the id of a deleted question.
 */
package com.obdera.yuanjian.faq.ui;

import com.obdera.yuanjian.faq.entity.FaqTeaObj;

import java.util.List;

/**
 * 教师展示问题列表
 */

interface FaqTeaListView {

    /**
     * 展示问答列表
     * @param faqList
     */
    void showFaqList(List<FaqTeaObj> faqList,String totalCnt);

    /**
     * 展示错误
     * @param errorMessage
     */
    void showError(String errorMessage);

    void onDeleted(int position);
}
