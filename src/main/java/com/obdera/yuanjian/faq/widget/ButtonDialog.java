/*
 * A dialog that spans the full display width, opens with the pop_menu window animation and shows
 * the layout id passed to the constructor. Callers then look up views in that layout and give them
 * one click listener, as a left/right pair, a single button, or two picker rows plus a cancel row;
 * the listener tells them apart by view id.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

public class ButtonDialog extends BaseDialog {
    private Context context;
    private int layoutId;
    private Button leftButton;
    private Button rightButton;
    private Button singleButton;

    /**
     * layoutId is kept because setupContent sets it as the content view.
     */
    public ButtonDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId, layoutId);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public void setupWindow() {
        Window win = this.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();// 宽度铺满屏幕
        // The width change only takes effect once the changed attributes are passed back through
        // setAttributes below.
        LayoutParams params = win.getAttributes();
        params.width = width;
        win.setWindowAnimations(R.style.pop_menu);
        win.setAttributes(params);
    }

    @Override
    public void setupContent() {
        this.setContentView(layoutId);
    }



    /**
     * 设置按钮事件
     *
     * @param listener
     * @param texts
     */
    public void setButtons(android.view.View.OnClickListener listener, CharSequence... texts) {
        // The layout must contain dismiss_btn and ok_btn, and the content must already be set, or
        // these lookups return null and the next calls throw.
        leftButton = (Button) findViewById(R.id.dismiss_btn);
        rightButton = (Button) findViewById(R.id.ok_btn);
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        // texts needs at least two entries: the first labels the left button and the second the
        // right one. Any further entries are ignored.
        leftButton.setText(texts[0]);
        rightButton.setText(texts[1]);
    }
    /**
     * 设置独立按钮事件
     *
     * @param listener
     * @param text
     */
    public void setSingleButton(android.view.View.OnClickListener listener, CharSequence text) {
        singleButton = (Button) findViewById(R.id.single_btn);
        singleButton.setOnClickListener(listener);
        singleButton.setText(text);
    }

    /**
     * Sets the two choice rows (tv_first, tv_second) of a picker layout; taps go to the listener.
     */
    public void setItemButtons(android.view.View.OnClickListener listener, CharSequence first, CharSequence second) {
        android.widget.TextView firstView = (android.widget.TextView) findViewById(R.id.tv_first);
        android.widget.TextView secondView = (android.widget.TextView) findViewById(R.id.tv_second);
        firstView.setOnClickListener(listener);
        secondView.setOnClickListener(listener);
        firstView.setText(first);
        secondView.setText(second);
    }

    /**
     * The cancel row of a picker layout is its single button.
     */
    public void setCancelButton(android.view.View.OnClickListener listener, CharSequence text) {
        // Delegates to setSingleButton, so a picker layout must give its cancel row the id
        // single_btn.
        setSingleButton(listener, text);
    }
}
