/*
 * A ResultCallback that receives a score update for an object ID as three score strings, or a
 * score detail with a message, all-score and score strings.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface ScoreDetailView extends ResultCallback {
    void showScoreUpdate(String objID, String myscore, String teascore, String groupscore);
    void showScoreDetail(String message, String objID, String allScore, String scores);
}
