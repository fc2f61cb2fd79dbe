/*
 * Adds nothing of its own: the constructor hands the context, the PrepareView screen and the
 * teacher paper list straight to ExamListAdapter.
 */
package com.obdera.yuanjian.exam.adapter;

import android.content.Context;

import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.homework.adapter2.ExamListAdapter;
import com.obdera.yuanjian.teacher.activity.PrepareView;

import java.util.List;

/**
 * The teacher's published papers: the old screen's name for the paper list adapter of TeaExamActivity.
 */
public class ExamTeaAdapter extends ExamListAdapter {

    public ExamTeaAdapter(Context context, PrepareView activity, List<ExamTeaObj> exams) {
        super(context, activity, exams);
    }
}
