/*
 * Presenter contract that loads knowledge points, plus ResultCallback's callbacks.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.callback.ResultCallback;

interface KnowPointPresenter extends ResultCallback {

    void loadKnowPoints();

}
