/*
 * Click handler for the confirm button of the homework delete dialog: it closes the dialog, shows
 * a progress message and asks the teacher activity to delete the work. Everything it needs is
 * reached through callback.clickListener, which supplies the context, the activity and the work's
 * two ids.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;

class ConfirmDeleteHomeworkListener implements View.OnClickListener {

    final WorkActionCallback callback;
    final ExitConfirmDialog dialog;

    ConfirmDeleteHomeworkListener(WorkActionCallback callback, ExitConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the confirmation first, so only the progress message stays on screen while
        // deleteHomework runs.
        dialog.dismiss();
        LoadingDialog.showMessage(callback.clickListener.adapter.context, "删除中。。。");
        callback.clickListener.adapter.teacherActivity.deleteHomework(callback.clickListener.work.workID, callback.clickListener.work.paperID);
    }
}
