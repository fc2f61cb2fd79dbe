/*
 * Presenter contract: load the record list for a flow, or submit a score for one.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.callback.ResultCallback;

interface RecordPresenter extends ResultCallback {
    void loadRecordList(String flowID);
    void loadRecordMessage(String flowID,int score);
}
