/*
 * Carries out the actions chosen in a row's HomeworkActionDialog. It reaches the row's Work and
 * the adapter through the MoreMenuClickListener that created it. Depending on the callback, it
 * copies the homework through the adapter, opens SendAssignmentActivity, raises a confirm dialog
 * that can lead to deletion, or opens editing. Which editor it opens depends on the Work's flag.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Intent;

import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.second.homework.teacher.edit.SendAssignmentActivity;
import com.obdera.yuanjian.teacher.view.HomeworkActionDialog;

class MenuActionCallback implements HomeworkActionDialog.HomeworkActionListener {
    final MoreMenuClickListener moreMenuListener;

    MenuActionCallback(MoreMenuClickListener moreMenuClickListener) {
        this.moreMenuListener = moreMenuClickListener;
    }

    @Override
    public void onPreview() {

        // Passes a null name to copyWork, so the repository receives null as workName. The adapter
        // reports the outcome by toast.
        moreMenuListener.adapter.copyWork(moreMenuListener.work.workID, moreMenuListener.work.paperID, null);
    }

    @Override
    public void onDelete() {

        Intent intent = new Intent(moreMenuListener.adapter.context, SendAssignmentActivity.class);
        // IDs and name are turned into strings by concatenating with an empty string, so a null
        // workName arrives as the text "null".
        intent.putExtra("workID", "" + moreMenuListener.work.workID);
        intent.putExtra("paperID", "" + moreMenuListener.work.paperID);
        intent.putExtra("workName", "" + moreMenuListener.work.workName);
        intent.putExtra("showAnswer", moreMenuListener.work.showAnswer);
        // classID comes from getClassIds, a comma-joined list with a trailing comma, such as
        // "3,7," for classes 3 and 7.
        intent.putExtra("classID", moreMenuListener.adapter.getClassIds(moreMenuListener.work));
        intent.putExtra("flag", true);
        moreMenuListener.adapter.context.startActivity(intent);
    }

    @Override
    public void onCopy() {

        ExitConfirmDialog dialog = new ExitConfirmDialog(moreMenuListener.adapter.context);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView content = dialog.getContentView();
        content.messageView.setText(moreMenuListener.adapter.context.getResources().getString(R.string.delete_duty_all));
        content.exitButton.setText("取消");
        // The exit button is labelled cancel and only closes the dialog. The cancel button is
        // labelled delete and runs DeleteConfirmListener.
        content.cancelButton.setText("删除");
        dialog.setExitListener(new CancelClickListener(this, dialog));
        dialog.setCancelListener(new DeleteConfirmListener(this, dialog));
    }

    @Override
    public void edit() {
        // Flags 0 and 1 open the editor activity built by EditHomeworkIntentBuilder. hasChanged is
        // true only while isIssue is 0.
        if (moreMenuListener.work.flag == 0 || moreMenuListener.work.flag == 1) {
            moreMenuListener.adapter.context.startActivity(new EditHomeworkIntentBuilder(moreMenuListener.work.showAnswer, 0, moreMenuListener.work.workName, moreMenuListener.adapter.courseId, moreMenuListener.adapter.userId, moreMenuListener.work.paperID + "", 0)
                    .setWorkID(moreMenuListener.work.workID + "")
                    .setClassID(moreMenuListener.adapter.getClassIds(moreMenuListener.work))
                    .setHasChanged(moreMenuListener.work.isIssue == 0)
                    .toIntent(moreMenuListener.adapter.context));
        } else {
            // Other flags append the class IDs to the adapter's classIds field, with commas
            // between them and none after the last: classes 3 and 7 add "3,7". These are added
            // after whatever the field already holds.
            for (int i = 0; i < moreMenuListener.work.classList.size(); i++) {
                if (moreMenuListener.work.classList.size() - 1 == i) {
                    moreMenuListener.adapter.classIds += moreMenuListener.work.classList.get(i).classID;
                } else {
                    moreMenuListener.adapter.classIds += moreMenuListener.work.classList.get(i).classID + ",";
                }
            }
            // Other flags then show the publish dialog with hasChanged false. Its confirmation
            // calls back into the adapter's publishWork.
            moreMenuListener.adapter.showEditDialog(
                    moreMenuListener.work.workID,
                    moreMenuListener.work.paperID,
                    moreMenuListener.work.className,
                    false,
                    moreMenuListener.work.openDate,
                    moreMenuListener.work.closeDate,
                    moreMenuListener.work.workName,
                    moreMenuListener.work.showAnswer
            );
        }
    }
}
