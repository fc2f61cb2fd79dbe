/*
 * Shows a record list with its record id, a score reply message, or an error.
 */
package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.exam.entity.QuestionInfoListObj;

import java.util.List;

interface RecordView {
    void showError(String message);
    void showRecordList(List<QuestionInfoListObj> records,int recordID);
    void showRecordMessage(String msg);
}
