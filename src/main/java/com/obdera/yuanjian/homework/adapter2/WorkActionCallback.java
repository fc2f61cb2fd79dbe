/*
 * Carries out the choices made in a homework action dialog for the work held by its
 * WorkClickListener, reaching the adapter's context, presenter and helpers through that listener.
 * onPreview shows a loading dialog and asks the presenter to copy the work, and onDelete opens the
 * send-assignment screen with the work's IDs. onCopy asks for delete confirmation, and edit opens
 * either the editor or the send dialog, depending on the work's flag.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Intent;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.second.homework.teacher.edit.SendAssignmentActivity;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;
import com.obdera.yuanjian.teacher.view.HomeworkActionDialog;

class WorkActionCallback implements HomeworkActionDialog.HomeworkActionListener {

    final WorkClickListener clickListener;

    WorkActionCallback(WorkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPreview() {
        LoadingDialog.show2(clickListener.adapter.context);
        clickListener.adapter.teacherActivity.copyHomework(clickListener.work.workID, clickListener.work.paperID, null);
    }

    @Override
    public void onDelete() {
        Intent intent = new Intent(clickListener.adapter.context,
                SendAssignmentActivity.class);
        // The IDs and the name are sent as strings through + "", while showAnswer keeps its own
        // type. classID is the comma-terminated list from getClassIds.
        intent.putExtra("workID", clickListener.work.workID + "");
        intent.putExtra("workName", clickListener.work.workName + "");
        intent.putExtra("showAnswer", clickListener.work.showAnswer);
        intent.putExtra("classID", clickListener.adapter.getClassIds(clickListener.work));
        intent.putExtra("paperID", clickListener.work.paperID + "");
        intent.putExtra("flag", true);
        clickListener.adapter.context.startActivity(intent);
    }

    @Override
    public void onCopy() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(clickListener.adapter.context);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
        contentView.messageView.setText(clickListener.adapter.context.getResources().getString(R.string.homework_confirm_delete));
        // exitButton is labelled 取消 and cancelButton 删除, and each listener below is set on the
        // button with the matching label.
        contentView.exitButton.setText("取消");
        contentView.cancelButton.setText("删除");
        dialog.setExitListener(new CancelDeleteListener(this, dialog));
        // 删除
        dialog.setCancelListener(new ConfirmDeleteHomeworkListener(this, dialog));
    }

    @Override
    public void edit() {
        TeacherHomeworkBean.Work theWork = clickListener.work;
        // Flags 0 and 1 open the editor, marked as changed when isIssue is 0. Every other flag
        // opens the adapter's send dialog with hasChanged false.
        switch (theWork.flag) {
            case 0:
            case 1:
                clickListener.adapter.context.startActivity(new EditHomeworkIntentBuilder(theWork.showAnswer, 0, theWork.workName, clickListener.adapter.className, clickListener.adapter.courseId + "", theWork.paperID + "", 0)
                        .setWorkID(theWork.workID + "")
                        .setClassID(clickListener.adapter.getClassIds(theWork))
                        .setHasChanged(theWork.isIssue == 0)
                        .toIntent(clickListener.adapter.context));
                break;
            default:
                clickListener.adapter.showDialog(theWork.workID, theWork.paperID,
                        theWork.className, false, theWork.openDate, theWork.closeDate,
                        theWork.workName, theWork.showAnswer);
        }
    }
}
