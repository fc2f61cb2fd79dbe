/*
 * Connects the detail screen to its layout. taskDescribeTv is bound as a plain field, and each of
 * the six action texts is looked up once, stored in its activity field, kept in a field here and
 * given a DebouncingOnClickListener that forwards to onClick. unbind reverses this by nulling the
 * seven activity fields, removing each stored view's listener and dropping the target, after which
 * a second unbind throws.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class StudentExtracurricularDetailActivity_ViewBinding<T extends StudentExtracurricularDetailActivity> implements Unbinder {
    protected T target;
    private View signView;
    private View leaveView;
    private View homeworkView;
    private View appraiseView;
    private View leaderView;
    private View scoreView;

    public StudentExtracurricularDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.taskDescribeTv = Utils.findRequiredViewAsType(source, R.id.task_describe_tv, "field 'taskDescribeTv'", TextView.class);
        // One local view variable is reused for each action in the same sequence: find it, cast it
        // into the activity field, keep it here, then attach the listener. The message strings
        // only label the field and method in the exception thrown when the id is missing or the
        // cast fails.
        View view = Utils.findRequiredView(source, R.id.student_sign_tv, "field 'studentSignTv' and method 'onClick'");
        target.studentSignTv = Utils.castView(view, R.id.student_sign_tv, "field 'studentSignTv'", TextView.class);
        // The view is kept on this binding because unbind must clear its listener after the
        // activity field has already been nulled.
        signView = view;
        // Each listener captures the final target, so until unbind clears the listener the view
        // keeps a path to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Same sequence as the sign-in view, applied to the leave text.
        view = Utils.findRequiredView(source, R.id.student_leave_tv, "field 'studentLeaveTv' and method 'onClick'");
        target.studentLeaveTv = Utils.castView(view, R.id.student_leave_tv, "field 'studentLeaveTv'", TextView.class);
        leaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.student_homework_tv, "field 'studentHomeworkTv' and method 'onClick'");
        target.studentHomeworkTv = Utils.castView(view, R.id.student_homework_tv, "field 'studentHomeworkTv'", TextView.class);
        homeworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.student_appraise_tv, "field 'studentAppraiseTv' and method 'onClick'");
        target.studentAppraiseTv = Utils.castView(view, R.id.student_appraise_tv, "field 'studentAppraiseTv'", TextView.class);
        appraiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The leader and score texts follow the same pattern; a view that is not wired here would
        // never deliver its taps to onClick.
        view = Utils.findRequiredView(source, R.id.student_leader_tv, "field 'studentLeaderTv' and method 'onClick'");
        target.studentLeaderTv = Utils.castView(view, R.id.student_leader_tv, "field 'studentLeaderTv'", TextView.class);
        leaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.student_score_tv, "field 'studentScoreTv' and method 'onClick'");
        target.studentScoreTv = Utils.castView(view, R.id.student_score_tv, "field 'studentScoreTv'", TextView.class);
        scoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local first lets the null check reject a repeated unbind before
        // any field is touched.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.taskDescribeTv = null;
        target.studentSignTv = null;
        target.studentLeaveTv = null;
        target.studentHomeworkTv = null;
        target.studentAppraiseTv = null;
        target.studentLeaderTv = null;
        target.studentScoreTv = null;
        // Listener removal uses the views kept here, because the activity fields were nulled just
        // above.
        this.signView.setOnClickListener(null);
        this.signView = null;
        this.leaveView.setOnClickListener(null);
        this.leaveView = null;
        this.homeworkView.setOnClickListener(null);
        this.homeworkView = null;
        this.appraiseView.setOnClickListener(null);
        this.appraiseView = null;
        this.leaderView.setOnClickListener(null);
        this.leaderView = null;
        this.scoreView.setOnClickListener(null);
        this.scoreView = null;
        this.target = null;
    }
}
