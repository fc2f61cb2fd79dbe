/*
 * Binds the sign-in screen's widgets from an inflated view tree into the target activity's fields,
 * and sends clicks on four of them to target.onClickView. The constructor looks up each required
 * id and casts it to ImageView, TextView or MonthDateView. It keeps the four clickable views in
 * its own fields so that unbind can detach their listeners. unbind nulls every bound field and
 * then the target, so a second call finds target null and throws IllegalStateException.
 */
package com.obdera.yuanjian.daysign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.daysign.view.MonthDateView;

public class StudentSignActivity_ViewBinding<T extends StudentSignActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled last by unbind; a null value is how unbind knows the
     * bindings were already cleared.
     */
    protected T target;
    /**
     * These four fields hold only the views that received a click listener, so unbind can detach
     * exactly those listeners.
     */
    private View leftBtnIvView;
    private View rightBtnIvView;
    private View dateTxtTvView;
    private View signBtnTvView;

    public StudentSignActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // The description string names the field and the method; Butterknife puts it in the error
        // it raises when the id is absent or the view is not of the cast type.
        View view = Utils.findRequiredView(source, R.id.sign_previous_month_btn_iv, "field 'leftBtnIv' and method 'onClickView'");
        target.leftBtnIv = Utils.castView(view, R.id.sign_previous_month_btn_iv, "field 'leftBtnIv'", ImageView.class);
        this.leftBtnIvView = view;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_next_month_btn_iv, "field 'rightBtnIv' and method 'onClickView'");
        target.rightBtnIv = Utils.castView(view, R.id.sign_next_month_btn_iv, "field 'rightBtnIv'", ImageView.class);
        this.rightBtnIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_sign_txt_tv, "field 'dateTxtTv' and method 'onClickView'");
        target.dateTxtTv = Utils.castView(view, R.id.sign_sign_txt_tv, "field 'dateTxtTv'", TextView.class);
        this.dateTxtTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Views without a listener are bound by type in one step and are not kept in this class.
        target.monthTxtMdv = Utils.findRequiredViewAsType(source, R.id.sign_month_txt_mdv, "field 'monthTxtMdv'", MonthDateView.class);
        target.signExpValueTv = Utils.findRequiredViewAsType(source, R.id.sign_exp_value_tv, "field 'signExpValueTv'", TextView.class);
        target.signSignGradeIv = Utils.findRequiredViewAsType(source, R.id.sign_sign_grade_iv, "field 'signSignGradeIv'", ImageView.class);
        target.signSumValueTv = Utils.findRequiredViewAsType(source, R.id.sign_sum_value_tv, "field 'signSumValueTv'", TextView.class);
        target.signContinueTv = Utils.findRequiredViewAsType(source, R.id.sign_continue_tv, "field 'signContinueTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sign_sign_btn_tv, "field 'signBtnTv' and method 'onClickView'");
        target.signBtnTv = Utils.castView(view, R.id.sign_sign_btn_tv, "field 'signBtnTv'", TextView.class);
        this.signBtnTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.leftBtnTv = Utils.findRequiredViewAsType(source, R.id.left_btn_tv, "field 'leftBtnTv'", TextView.class);
        target.rightBtnTv = Utils.findRequiredViewAsType(source, R.id.right_btn_tv, "field 'rightBtnTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T studentSignActivity = this.target;
        if (studentSignActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        studentSignActivity.leftBtnIv = null;
        studentSignActivity.rightBtnIv = null;
        studentSignActivity.dateTxtTv = null;
        studentSignActivity.monthTxtMdv = null;
        studentSignActivity.signExpValueTv = null;
        studentSignActivity.signSignGradeIv = null;
        studentSignActivity.signSumValueTv = null;
        studentSignActivity.signContinueTv = null;
        studentSignActivity.signBtnTv = null;
        studentSignActivity.leftBtnTv = null;
        studentSignActivity.rightBtnTv = null;
        // Each listener was set as an anonymous class that captures target, so clearing it stops
        // the views from holding the activity after unbinding.
        this.leftBtnIvView.setOnClickListener(null);
        this.leftBtnIvView = null;
        this.rightBtnIvView.setOnClickListener(null);
        this.rightBtnIvView = null;
        this.dateTxtTvView.setOnClickListener(null);
        this.dateTxtTvView = null;
        this.signBtnTvView.setOnClickListener(null);
        this.signBtnTvView = null;
        // Nulled only after every field and listener is cleared, so a repeated unbind throws
        // instead of running again.
        this.target = null;
    }
}
