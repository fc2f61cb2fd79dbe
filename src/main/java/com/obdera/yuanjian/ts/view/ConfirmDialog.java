/*
 * Shows a centred, full-width dialog from a fixed layout that the user can close only with its
 * confirm button, because back presses and outside taps are disabled.
 */
package com.obdera.yuanjian.ts.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdera.yuanjian.R;

public class ConfirmDialog extends Dialog {
    private TextView confirmButton;

    public ConfirmDialog(Activity context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tea_dialog_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the window spans the
        // screen width and fits its content's height.
        window.setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.confirmButton = (TextView) findViewById(R.id.tv_confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog.this.dismiss();
            }
        });
    }
}
