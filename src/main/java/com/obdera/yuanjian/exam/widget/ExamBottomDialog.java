/*
 * Shows an ExamDialogLayout as a full-width dialog anchored to the bottom, and exposes its mode
 * rows and confirm button to callers. The layout is built only in onCreate, so layout is null
 * until the dialog has been created, for example by showing it, and the getters and setters work
 * only after that. The exit button dismisses the dialog. Confirm gets no listener here and is left
 * to the caller through getConfirmText.
 */
package com.obdera.yuanjian.exam.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;

public class ExamBottomDialog extends BaseDialog {
    public Context context;
    public ExamDialogLayout layout;

    public ExamBottomDialog(final Context context) {
        super(context);
        this.context = context;
    }

    public TextView getAnswerModeText() {
        return layout.getAnswerModeText();
    }

    public TextView getConfirmText() {
        return layout.confirmText;
    }

    public TextView getReciteModeText() {
        return layout.getReciteModeText();
    }

    /**
     * The int goes straight to setTextColor, so it must be a colour value, not a resource id.
     */
    public void setAnswerModeTextColor(int colorID) {
        layout.getAnswerModeText().setTextColor(colorID);
    }

    /**
     * Takes a drawable resource id and sets it as the icon's background.
     */
    public void setAnswerModeIconResource(int res) {
        layout.getAnswerModeIcon().setBackgroundResource(res);
    }

    public void setReciteModeTextColor(int colorID) {
        layout.getReciteModeText().setTextColor(colorID);
    }

    public void setReciteModeIconResource(int res) {
        layout.getReciteModeIcon().setBackgroundResource(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new ExamDialogLayout(getContext());
        setContentView(layout.getRootView());
        setAttributes(ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM);
        if (layout.exitText != null)
            layout.exitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
    }

}
