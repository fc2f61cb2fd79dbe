/*
 * View callbacks for a FAQ list with its flag and total count, errors, and deletions.
 */
package com.obdera.yuanjian.faq.ui;

import com.obdera.yuanjian.faq.entity.FaqTeaObj;

import java.util.List;

interface FaqListView {
    void showError(String errorMessage);

    void onDeleted(int position);

    void showList(List<FaqTeaObj> data, String flag, String totalCnt);
}
