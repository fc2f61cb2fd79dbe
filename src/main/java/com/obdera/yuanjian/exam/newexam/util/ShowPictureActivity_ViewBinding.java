/*
 * Assigns the activity's WebView field from the layout on construction and clears it on unbind; a
 * second unbind throws because target is already null.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class ShowPictureActivity_ViewBinding<T extends ShowPictureActivity> implements Unbinder {
    protected T target;

    public ShowPictureActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType looks up wv_show_picture and casts it to WebView.
        target.pictureShowWv = Utils.findRequiredViewAsType(source, R.id.wv_show_picture, "field 'pictureShowWv'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.pictureShowWv = null;
        this.target = null;
    }
}
