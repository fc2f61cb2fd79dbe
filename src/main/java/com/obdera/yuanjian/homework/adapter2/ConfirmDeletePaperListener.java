/*
 * Click handler for the confirm button of the paper delete dialog; it reaches the context, the
 * activity and the exam through actionListener.moreClickListener.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;

/**
 * Confirms the delete: it shows a cancelable progress dialog, closes the confirmation, and hands
 * the paper id to activity.showError. That call is the one that carries out the delete.
 */
class ConfirmDeletePaperListener implements View.OnClickListener {

    final PaperActionListener actionListener;
    final ExitConfirmDialog dialog;

    ConfirmDeletePaperListener(PaperActionListener listener, ExitConfirmDialog dialog) {
        actionListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.showCancelable(actionListener.moreClickListener.adapter.context,
                "正在删除....", true);
        dialog.dismiss();
        // The id is appended to "" to pass it as a String, so a numeric id such as 42 arrives as
        // "42".
        actionListener.moreClickListener.adapter.activity.showError(
                actionListener.moreClickListener.exam.getPaperID() + "");
    }
}
