/*
 * Collects a title and a text from string resources and, when showDialog is called, builds a
 * platform AlertDialog with a single positive button. The setters return the instance for
 * chaining; an unset title or text reaches the builder as null.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice with a title, a text and one button that closes it.
 */
public class PromptDialog {

    private final Context context;
    private CharSequence title;
    private CharSequence content;

    public PromptDialog(Context context) {
        this.context = context;
    }

    public PromptDialog setTitleText(int resId) {
        this.title = context.getString(resId);
        return this;
    }

    public PromptDialog setContentText(int resId) {
        this.content = context.getString(resId);
        return this;
    }

    public AlertDialog showDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", null)
                .show();
    }
}
