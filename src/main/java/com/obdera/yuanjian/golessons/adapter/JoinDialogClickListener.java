/*
 * Opens an ActivityDialog for one activity row and gives its confirm button a SubmitClickListener.
 * That listener keeps this listener and the dialog, so the submit step can reach the adapter and
 * the row's entity, and can close the dialog.
 */
package com.obdera.yuanjian.golessons.adapter;

import android.view.View;

import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.obdera.yuanjian.prepare.view.ActivityDialog;

class JoinDialogClickListener implements View.OnClickListener {
    final LessonActivityAdapter adapter;
    final GsonLesson.ActivityListEntity entity;

    JoinDialogClickListener(LessonActivityAdapter lessonActivityAdapter, GsonLesson.ActivityListEntity activityListEntity) {
        adapter = lessonActivityAdapter;
        entity = activityListEntity;
    }

    @Override
    public void onClick(View v) {
        LogUtil.log(">] LessonsRecyclerAdapter");
        ActivityDialog dialog = new ActivityDialog(adapter.context, ActivityDialog.DEFAULT_STYLE, 1);
        dialog.show();
        dialog.confirmView.setOnClickListener(new SubmitClickListener(this, dialog));
    }
}
