/*
 * Second step of the row delete-button flow. When the user confirms the yes/no dialog built by
 * DeleteClickListener, this closes the dialog and asks the adapter to delete that row's homework.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.course.data.ExitConfirmDialog;

class ConfirmDeleteListener implements View.OnClickListener {
    final ExitConfirmDialog dialog;
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, ExitConfirmDialog dialog) {
        this.deleteListener = deleteClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        deleteListener.adapter.deleteWork(deleteListener.work.workID, deleteListener.work.paperID, deleteListener.work);
    }
}
