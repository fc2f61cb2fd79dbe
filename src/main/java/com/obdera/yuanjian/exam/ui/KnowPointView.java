/*
 * Receives loaded chapters or an error message from the knowledge-point presenter.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.exam.entity.ChapterObj;

import java.util.List;

interface KnowPointView {

    void showChapters(List<ChapterObj> chapters);

    void showError(String errorMessage);

}
