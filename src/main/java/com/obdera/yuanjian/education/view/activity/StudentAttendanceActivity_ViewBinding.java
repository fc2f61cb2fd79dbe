/*
 * Connects the attendance screen's sign-in and leave views to its onClick method, wrapping each in
 * a DebouncingOnClickListener so rapid repeat taps are collapsed, and keeps both views so unbind
 * can detach the listeners.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class StudentAttendanceActivity_ViewBinding<T extends StudentAttendanceActivity> implements Unbinder {
    protected T target;

    private View signView; //签到打卡
    private View leaveView; //请假申请


    public StudentAttendanceActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the source, so both views must exist
        // in the inflated layout.
        this.signView = Utils.findRequiredView(source, R.id.student_sign_tv, "method 'onClick'");
        this.signView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.leaveView = Utils.findRequiredView(source, R.id.student_leave_tv, "method 'onClick'");
        this.leaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first call.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.signView.setOnClickListener(null);
        this.signView = null;
        this.leaveView.setOnClickListener(null);
        this.leaveView = null;
        this.target = null;
    }
}
