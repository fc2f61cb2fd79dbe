/*
 * Opens the per-row action dialog when the teacher taps the menu icon. Each click creates a new
 * MenuActionCallback that keeps this listener and reads its adapter and work fields for every
 * action.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;
import com.obdera.yuanjian.teacher.view.HomeworkActionDialog;

class MoreMenuClickListener implements View.OnClickListener {
    final TeacherHomeworkBean.Work work;
    final TeacherHomeworkAdapter adapter;

    MoreMenuClickListener(TeacherHomeworkAdapter adapter, TeacherHomeworkBean.Work work) {
        this.adapter = adapter;
        this.work = work;
    }

    @Override
    public void onClick(View v) {
        new HomeworkActionDialog(adapter.context, work, new MenuActionCallback(this)).show();
    }
}
