/*
 * Opens a homework action dialog for one work when a row's menu button is clicked. The listener
 * also links WorkActionCallback back to the adapter and the work.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;
import com.obdera.yuanjian.teacher.view.HomeworkActionDialog;

class WorkClickListener implements View.OnClickListener {

    final HomeworkListAdapter adapter;
    final TeacherHomeworkBean.Work work;

    WorkClickListener(HomeworkListAdapter adapter, TeacherHomeworkBean.Work work) {
        this.adapter = adapter;
        this.work = work;
    }

    @Override
    public void onClick(View view) {
        // A new dialog and callback are built on each click.
        HomeworkActionDialog actionDialog = new HomeworkActionDialog(adapter.context, work,
                new WorkActionCallback(this));
        actionDialog.show();
    }

}
