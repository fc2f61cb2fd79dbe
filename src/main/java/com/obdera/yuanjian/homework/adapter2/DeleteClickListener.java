/*
 * Handles a row's delete button by asking for confirmation before anything is deleted. Each
 * instance is bound to one adapter and one Work when the row is bound. onClick builds a yes/no
 * dialog whose confirm button gets a ConfirmDeleteListener, which reads both fields of this
 * listener to perform the deletion.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

class DeleteClickListener implements View.OnClickListener {
    final TeacherHomeworkBean.Work work;
    final TeacherHomeworkAdapter adapter;

    DeleteClickListener(TeacherHomeworkAdapter adapter, TeacherHomeworkBean.Work work) {
        this.adapter = adapter;
        this.work = work;
    }

    @Override
    public void onClick(View v) {

        ExitConfirmDialog dialog = new ExitConfirmDialog(adapter.context);
        // The dialog is shown before its content view is read and relabelled.
        dialog.show();
        ExitConfirmDialog.ExitConfirmView content = dialog.getContentView();
        content.messageView.setText("是否删除该作业?");
        content.exitButton.setText("是");
        content.cancelButton.setText("否");
        dialog.setExitListener(new ConfirmDeleteListener(this, dialog));
    }
}
