/*
 * Base for dialogs that build their content and their window in two abstract steps. onCreate calls
 * setupContent before setupWindow, and only then the platform onCreate, so setupWindow can already
 * find views in the content.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog implements DialogInterface {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupContent();
        setupWindow();
        super.onCreate(savedInstanceState);
    }

    public BaseDialog(Context context, int theme, int layoutId) {
        super(context, theme);
    }

    public abstract void setupWindow();

    public abstract void setupContent();
}
