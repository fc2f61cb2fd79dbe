/*
 * Shows a full-width dialog pinned to the bottom of the screen with five buttons from
 * player_setting_dialog, sliding with BottomMenuAnim. The calls must follow this order:
 * setupContent sets the layout, setupWindow sizes the window and binds the buttons, and only then
 * may setButtons run; called earlier, the button fields are still null.
 */
package com.obdera.yuanjian.course.player.utils;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

public class BottomMenuDialog extends BaseDialog {
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private Button fifthButton;

    public BottomMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * findViewById returns null until the content view is set, so this works only after
     * setupContent.
     */
    private void bindButtons() {
        firstButton = (Button) this.findViewById(R.id.imageButton1);
        secondButton = (Button) this.findViewById(R.id.imageButton2);
        thirdButton = (Button) this.findViewById(R.id.imageButton3);
        fourthButton = (Button) this.findViewById(R.id.imageButton4);
        fifthButton = (Button) this.findViewById(R.id.imageButton5);
    }

    @Override
    public void setupWindow() {
        Window win = this.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is the display width in pixels, so the dialog spans the whole screen.
        lp.width = width;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.BottomMenuAnim);
        bindButtons();
    }

    /**
     * Every button shares one listener, so callers tell them apart by view id; text[0]..text[3] go
     * to the first four buttons, so fewer than four values throws ArrayIndexOutOfBoundsException,
     * and the fifth button receives only the listener.
     */
    public void setButtons(View.OnClickListener listener, CharSequence... text) {
        firstButton.setOnClickListener(listener);
        firstButton.setText(text[0]);
        secondButton.setOnClickListener(listener);
        secondButton.setText(text[1]);
        thirdButton.setOnClickListener(listener);
        thirdButton.setText(text[2]);
        fourthButton.setOnClickListener(listener);
        fourthButton.setText(text[3]);
        fifthButton.setOnClickListener(listener);
    }

    @Override
    public void setupContent() {
        this.setContentView(R.layout.player_setting_dialog);
    }

}
