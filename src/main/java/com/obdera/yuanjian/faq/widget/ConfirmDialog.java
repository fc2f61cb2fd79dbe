/*
 * A two-button confirmation dialog built on BaseDialog. setupWindow stretches the window to the
 * full display width and centers it, setupContent inflates the layout, and setButtons fills in the
 * message and button labels.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

public class ConfirmDialog extends BaseDialog {


    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        // The display's full pixel width is used as the dialog width, so the dialog spans the
        // screen edge to edge.
        int width = window.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

    }

    @Override
    public void setupContent() {

        setContentView(R.layout.dialog_faq_divice_confirm);
    }

    /**
     * Needs the layout from setupContent to be set already, since findViewById returns null
     * otherwise. button2 labels bt_old_divice_confirm and button1 labels bt_new_divice_confirm.
     * Both buttons share onClickListener, which has to tell them apart by view id.
     */
    public void setButtons(View.OnClickListener onClickListener, String msg, String button1, String button2) {
        Button one = (Button) findViewById(R.id.bt_old_divice_confirm);
        one.setText(button2);
        one.setOnClickListener(onClickListener);

        Button two = (Button) findViewById(R.id.bt_new_divice_confirm);
        two.setText(button1);
        two.setOnClickListener(onClickListener);

        TextView msgText = (TextView) findViewById(R.id.tv_no_net);

        msgText.setText(msg);
    }
}
