/*
 * Confirms a deletion started from the more-menu dialog. It closes the prompt, shows a loading
 * message, then asks the adapter to delete the menu's Work. The adapter's deleteWork dismisses
 * that loading message on success, on a failed response code and on error alike.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final MenuActionCallback menuCallback;
    final ExitConfirmDialog dialog;

    DeleteConfirmListener(MenuActionCallback menuActionCallback, ExitConfirmDialog dialog) {
        this.menuCallback = menuActionCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LoadingDialog.showMessage(menuCallback.moreMenuListener.adapter.context, "删除中。。。");

        menuCallback.moreMenuListener.adapter.deleteWork(menuCallback.moreMenuListener.work.workID, menuCallback.moreMenuListener.work.paperID, menuCallback.moreMenuListener.work);
    }
}
