/*
 * Butter Knife binding that puts the WebView with id exp_txt_wv into StudentExpActivity.expTxtWv,
 * and clears that field when unbind is called.
 */
package com.obdera.yuanjian.daysign;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class StudentExpActivity_ViewBinding<T extends StudentExpActivity> implements Unbinder {
    protected T target;


    public StudentExpActivity_ViewBinding(T target, View source) {
        this.target = target;

        // This throws when the layout lacks the id or the view is not a WebView.
        target.expTxtWv = Utils.findRequiredViewAsType(source, R.id.exp_txt_wv, "field 'expTxtWv'", WebView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.expTxtWv = null;


        this.target = null;
    }
}
