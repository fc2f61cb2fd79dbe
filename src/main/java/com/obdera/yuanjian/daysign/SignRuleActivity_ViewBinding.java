/*
 * Butter Knife binding that copies the WebView with id rule_txt_wv from the layout into
 * SignRuleActivity.ruleTxtWv, and sets that field back to null on unbind.
 */
package com.obdera.yuanjian.daysign;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class SignRuleActivity_ViewBinding<T extends SignRuleActivity> implements Unbinder {
    protected T target;


    public SignRuleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a WebView.
        target.ruleTxtWv = Utils.findRequiredViewAsType(source, R.id.rule_txt_wv, "field 'ruleTxtWv'", WebView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target is nulled at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ruleTxtWv = null;


        this.target = null;
    }
}
