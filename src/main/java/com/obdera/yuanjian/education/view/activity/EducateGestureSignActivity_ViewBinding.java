/*
 * Butter Knife style binder for EducateGestureSignActivity. The constructor finds the
 * sign-frequency text view and the container frame layout in the source view and writes them into
 * the activity's fields. unbind nulls both fields and the target.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class EducateGestureSignActivity_ViewBinding<T extends EducateGestureSignActivity> implements Unbinder {
    protected T target;//绑定的目标页面

    //构造函数
    public EducateGestureSignActivity_ViewBinding(T target, View source) {
        this.target = target;
        //找到控件
        target.signFrequencyTv = Utils.findRequiredViewAsType(source, R.id.sign_frequency_tv, "field 'signFrequencyTv'", TextView.class);
        target.containerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'containerFl'", FrameLayout.class);
    }

    //清空资源
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first call nulled target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.signFrequencyTv = null;
        target.containerFl = null;

        this.target = null;
    }
}
