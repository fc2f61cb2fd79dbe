/*
 * Click handler that only dismisses the confirmation dialog it was built with;
 * PaperActionListener.onCopy installs it as that dialog's exit listener.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.course.data.ExitConfirmDialog;

class DismissDialogListener implements View.OnClickListener {

    final PaperActionListener actionListener;
    final ExitConfirmDialog dialog;

    DismissDialogListener(PaperActionListener listener, ExitConfirmDialog dialog) {
        actionListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
