/*
 * Sends the query for the row chosen from the swipe menu when the dialog's confirm button is
 * tapped, passing a SubmitCallback that handles the reply.
 */
package com.obdera.yuanjian.golessons.adapter;

import android.text.TextUtils;
import android.view.View;

import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.prepare.view.ActivityDialog;

class SubmitClickListener implements View.OnClickListener {
    final JoinDialogClickListener parentListener;
    final ActivityDialog dialog;

    SubmitClickListener(JoinDialogClickListener joinDialogClickListener, ActivityDialog activityDialog) {
        parentListener = joinDialogClickListener;
        dialog = activityDialog;
    }

    @Override
    public void onClick(View v) {
        // An empty prepareId is filled from the stored xjbk_prepareID preference and kept on the
        // adapter, so later taps and launched screens use it too.
        if (TextUtils.isEmpty(parentListener.adapter.prepareId)) {
            parentListener.adapter.prepareId = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
        }
        // If prepareId is still empty, the tap does nothing and the dialog stays open.
        if (TextUtils.isEmpty(parentListener.adapter.prepareId)) {
            return;
        }
        parentListener.adapter.activityApi.queryDetailWithType(
                parentListener.entity.getDetailID(),
                parentListener.entity.getDetailType(),
                parentListener.adapter.prepareId,
                parentListener.entity.getType(),
                new SubmitCallback(this)
        );
    }
}
