/*
 * A ResultCallback extended with hooks for an empty score list and for errors.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface ScoreListView extends ResultCallback {
    void showScoreListEmpty();
    void showScoreListError(String message);
}
