/*
 * Full-screen confirmation dialog with a tick toggle. BaseDialog sets the layout in setupContent,
 * then setupWindow sizes the window, binds the views and allows cancelling by touching outside.
 * Tapping the toggle flips checked and swaps its icon. Tapping the confirm button passes the
 * current checked value to the listener and then dismisses the dialog.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;

public class ConfirmDialog extends BaseDialog {

    /**
     * Starts unchecked for each new instance and is not reset when the same dialog is shown again.
     */
    private boolean checked = false;
    private ConfirmListener listener;

    private ImageView iconView;


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_known:
                    // The click target is iv_known but the icon that changes is iv_5, so the
                    // layout must contain both views.
                    checked = !checked;
                    iconView.setImageResource(checked ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                    break;

                case R.id.que_ding:
                   confirm();
                    break;

            }
        }
    };


    public ConfirmDialog(Context context, int theme, ConfirmListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    /**
     * listener is called without a null check, so the constructor must be given a non-null
     * listener.
     */
    private void confirm() {
        listener.onConfirm(checked);
        dismiss();

    }

    private void bindViews() {
        findViewById(R.id.que_ding).setOnClickListener(clickListener);
        findViewById(R.id.iv_known).setOnClickListener(clickListener);
        iconView = (ImageView) findViewById(R.id.iv_5);
        final TextView title = (TextView) findViewById(R.id.title);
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
        // bindViews needs the content view, which setupContent has already set by the time
        // BaseDialog calls setupWindow.
        bindViews();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.dialog_key_points_select_confirm);

    }


    public interface  ConfirmListener {
        void onConfirm(boolean checked);
    }

}
