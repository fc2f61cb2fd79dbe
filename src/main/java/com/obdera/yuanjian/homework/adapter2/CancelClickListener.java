/*
 * Closes the confirmation dialog raised by MenuActionCallback.onCopy without deleting anything. It
 * is attached to the dialog's exit button, which that method labels as cancel.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.course.data.ExitConfirmDialog;

class CancelClickListener implements View.OnClickListener {
    final MenuActionCallback menuCallback;
    final ExitConfirmDialog dialog;

    CancelClickListener(MenuActionCallback menuActionCallback, ExitConfirmDialog dialog) {
        this.menuCallback = menuActionCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
