/*
 * Handles a click on the confirmation dialog's 取消 button, which WorkActionCallback.onCopy sets up.
 * The click only dismisses that dialog and starts no other action.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.course.data.ExitConfirmDialog;

class CancelDeleteListener implements View.OnClickListener {

    final WorkActionCallback callback;
    final ExitConfirmDialog dialog;

    CancelDeleteListener(WorkActionCallback callback, ExitConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
