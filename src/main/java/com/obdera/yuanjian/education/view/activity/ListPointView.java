/*
 * Receives point entries together with the evaluation start time and status strings to display, or
 * an error or plain message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.education.bean.ListPointObj;

import java.util.List;

public interface ListPointView {
    void showListPoints(List<ListPointObj> pointList, String evaluationStartTime, String evaluationStatus);
    void showListPointError(String message);
    void showListPointMessage(String message);
}
