/*
 * Carries out the actions chosen in a paper's action dialog. Every handler reads the exam and the
 * adapter through the PaperMoreClickListener it was built with. Preview and publish go to the
 * adapter's activity, the editor is started as an activity, and the delete prompt is an
 * ExitConfirmDialog with two listeners.
 */
package com.obdera.yuanjian.homework.adapter2;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.ui.SendPaperActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.teacher.view.ExamActionDialog;

class PaperActionListener implements ExamActionDialog.ExamActionListener {

    final PaperMoreClickListener moreClickListener;

    PaperActionListener(PaperMoreClickListener listener) {
        moreClickListener = listener;
    }

    @Override
    public void onPreview() {
        // The loading dialog is shown before the activity is asked for the result of this paper
        // id, passed as a string.
        LoadingDialog.show2(moreClickListener.adapter.context);
        moreClickListener.adapter.activity.showResult(moreClickListener.exam.getPaperID() + "", null);
    }

    @Override
    public void onDelete() {
        // A paper whose isSave is 0 opens the homework editor; any other value opens
        // SendPaperActivity for the exam. In this branch isSave is already 0, so hasChanged equals
        // openStatus == 0: status 0 gives true, status 2 gives false.
        if (moreClickListener.exam.getIsSave() == 0) {
            moreClickListener.adapter.context.startActivity(new EditHomeworkIntentBuilder(0, moreClickListener.exam.getOpenStatus(), moreClickListener.exam.getPaperName(),
                    ModelApplication.tempDirName, ModelApplication.appName, moreClickListener.exam.getPaperID() + "",
                    moreClickListener.exam.getIsGrade()).setParamsBean(moreClickListener.exam)
                    .setHasChanged(moreClickListener.exam.getOpenStatus() == 0 && moreClickListener.exam.getIsSave() == 0)
                    .toIntent(moreClickListener.adapter.context));
        } else {
            SendPaperActivity.launch(moreClickListener.adapter.context, moreClickListener.exam);
        }
    }

    @Override
    public void onCopy() {
        ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(moreClickListener.adapter.context);
        exitConfirmDialog.show();
        ExitConfirmDialog.ExitConfirmView contentView = exitConfirmDialog.getContentView();
        contentView.messageView.setText(moreClickListener.adapter.context.getResources().getString(R.string.delete_tips));
        contentView.exitButton.setText("取消");
        contentView.cancelButton.setText("删除");
        // setExitListener gets the dismiss-only handler and setCancelListener the
        // ConfirmDeletePaperListener; both hold this listener and the dialog.
        exitConfirmDialog.setExitListener(new DismissDialogListener(this, exitConfirmDialog));
        exitConfirmDialog.setCancelListener(new ConfirmDeletePaperListener(this, exitConfirmDialog));
    }

    @Override
    public void edit() {
        // Open status 0 or 1 opens the editor; any other status, such as 2 or 3, opens the publish
        // dialog with hasChanged false and the paper's current times, name and answer setting.
        if (moreClickListener.exam.getOpenStatus() == 0
                || moreClickListener.exam.getOpenStatus() == 1) {
            moreClickListener.adapter.context.startActivity(new EditHomeworkIntentBuilder(0, moreClickListener.exam.getOpenStatus(), moreClickListener.exam.getPaperName(),
                    ModelApplication.tempDirName, ModelApplication.appName, moreClickListener.exam.getPaperID() + "",
                    moreClickListener.exam.getIsGrade()).setParamsBean(moreClickListener.exam)
                    .setHasChanged(moreClickListener.exam.getOpenStatus() == 0 && moreClickListener.exam.getIsSave() == 0)
                    .toIntent(moreClickListener.adapter.context));
        } else {
            moreClickListener.adapter.showEditDialog(moreClickListener.exam.getPaperID(),
                    false, moreClickListener.exam.getStartTime(), moreClickListener.exam.getEndTime(),
                    moreClickListener.exam.getPaperName(), moreClickListener.exam.getShowAnswer());
        }
    }
}
