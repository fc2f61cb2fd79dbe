/*
 * Full-screen notice dialog that shows a title supplied by the caller and one confirm button that
 * dismisses it. BaseDialog sets the fixed layout in setupContent. setupWindow then sizes the
 * window to match the parent, centres it with the popupDialog animation, binds the button and the
 * title, and allows cancelling by touching outside.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.webcast.R;

public class TitleDialog extends BaseDialog {


    private boolean confirmed = false;
    /**
     * Read once in bindViews during creation, so changing it afterwards does not change the text
     * on screen.
     */
    String title = "";
    private TextView titleView;



    /**
     * Only the que_ding id is handled; clicks from any other view fall through and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.que_ding:
                    closeDialog();
                    break;

            }
        }
    };


    public TitleDialog(Context context, int theme, String title) {
        super(context, theme);
        this.title = title;
    }

    private void closeDialog() {
        dismiss();
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.que_ding)).setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

    }

    @Override

    public void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.popupDialog);
        bindViews();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.dialog_reg_lecture_list_select_fail_tip);

    }




}
