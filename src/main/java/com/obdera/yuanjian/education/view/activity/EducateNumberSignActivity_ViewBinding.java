/*
 * Binds EducateNumberSignActivity's frequency text and input field from the source view in the
 * constructor. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class EducateNumberSignActivity_ViewBinding<T extends EducateNumberSignActivity> implements Unbinder {
    protected T target;

    public EducateNumberSignActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.signFrequencyTv = Utils.findRequiredViewAsType(source, R.id.sign_frequency_tv, "field 'signFrequencyTv'", TextView.class);
        // findRequiredViewAsType throws if the layout lacks sign_input_et or that view is not an
        // EditText.
        target.signInputEt = Utils.findRequiredViewAsType(source, R.id.sign_input_et, "field 'signInputEt'", EditText.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.signFrequencyTv = null;
        target.signInputEt = null;

        this.target = null;
    }
}
