/*
 * Receives a leave detail response to display, or an error message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;

public interface LeaveDetailView {
    void showLeaveDetail(JiaTiaoDetailResp detail);
    void showLeaveDetailError(String message);
}
