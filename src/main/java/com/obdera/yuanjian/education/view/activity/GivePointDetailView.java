/*
 * Callbacks for a point-giving screen: receives a loaded detail, a saved confirmation message, or
 * an error message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.GivePointDetailResp;

public interface GivePointDetailView {
    void showGivePointSaved(String message);
    void showGivePointError(String message);
    void showGivePointDetail(GivePointDetailResp detail);
}
