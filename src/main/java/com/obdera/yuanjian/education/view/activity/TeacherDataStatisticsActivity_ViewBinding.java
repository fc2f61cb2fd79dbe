/*
 * Binds the target's ruleTxtWv WebView from the source layout and clears it in unbind. There are
 * no click bindings, and a second unbind throws IllegalStateException.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class TeacherDataStatisticsActivity_ViewBinding<T extends TeacherDataStatisticsActivity> implements Unbinder {
    protected T target;

    public TeacherDataStatisticsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ruleTxtWv = Utils.findRequiredViewAsType(source, R.id.wv_data_statistics, "field 'ruleTxtWv'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.ruleTxtWv = null;

            this.target = null;
        }
    }
}
