/*
 * Receives leave information to display, with separate hooks for an error message and a plain
 * message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;

public interface LeaveView {
    void showLeaveInfo(JiaTiaoDetailResp detail);
    void showLeaveError(String message);
    void showLeaveMessage(String message);
}
