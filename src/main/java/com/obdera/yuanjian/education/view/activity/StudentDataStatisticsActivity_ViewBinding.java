/*
 * Binds the statistics activity's WebView field to the rule_txt_wv view of the source and clears
 * that field again on unbind.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class StudentDataStatisticsActivity_ViewBinding<T extends StudentDataStatisticsActivity> implements Unbinder {
    protected T target;

    public StudentDataStatisticsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or is not a WebView.
        target.ruleTxtWv = Utils.findRequiredViewAsType(source, R.id.rule_txt_wv, "field 'ruleTxtWv'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ruleTxtWv = null;
        this.target = null;
    }
}
