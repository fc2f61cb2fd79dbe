/*
 * Click handler for a row's menu button: each click builds an action dialog for the row's exam,
 * wired to a new PaperActionListener that reads the adapter and exam through this object.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.view.View;

import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.teacher.view.ExamActionDialog;

/**
 * 作业操作事件
 */
class PaperMoreClickListener implements View.OnClickListener {

    final ExamListAdapter adapter;
    final ExamTeaObj exam;

    PaperMoreClickListener(ExamListAdapter adapter, ExamTeaObj exam) {
        this.adapter = adapter;
        this.exam = exam;
    }

    @Override
    public void onClick(View v) {
        ExamActionDialog dialog = new ExamActionDialog(
                this.adapter.context, this.exam, new PaperActionListener(this));
        dialog.show();
    }

}
