/*
 * Full-screen confirmation dialog with an on/off switch whose listener is fixed at construction.
 * The toggle view flips checked and swaps the icon, and the confirm view reports checked through
 * onToggle and then dismisses. The switch starts off for each new instance.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

class ToggleConfirmDialog extends BaseDialog {

    private ToggleListener listener;
    private boolean checked;
    private ImageView toggleImage;

    /**
     * One listener serves both views; any other view ID is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_toggle:
                    checked = !checked;
                    toggleImage.setImageResource(checked ? R.drawable.me_homework_icon_switch_on : R.drawable.me_homework_icon_switch_off);
                    break;
                case R.id.tv_verify:
                    confirm();
                    break;
                default:
                    break;
            }
        }
    };

    ToggleConfirmDialog(Context context, int themeResId, ToggleListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.me_homework_toggle_confirm);
    }

    @Override
    public void setupWindow() {
        Window gravity = getWindow();
        WindowManager.LayoutParams params = gravity.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        gravity.setAttributes(params);
        gravity.setGravity(Gravity.CENTER);
        gravity.setWindowAnimations(R.style.fade);
        // bindViews needs the layout from setupContent to be set first.
        bindViews();
        setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        findViewById(R.id.tv_verify).setOnClickListener(clickListener);
        findViewById(R.id.tv_toggle).setOnClickListener(clickListener);
        // toggleImage is set only here, so a toggle tap relies on bindViews having run.
        toggleImage = findViewById(R.id.iv_checked);
    }

    /**
     * The listener runs before dismiss is called.
     */
    private void confirm() {
        listener.onToggle(checked);
        dismiss();
    }

    interface ToggleListener {
        void onToggle(boolean on);
    }
}
