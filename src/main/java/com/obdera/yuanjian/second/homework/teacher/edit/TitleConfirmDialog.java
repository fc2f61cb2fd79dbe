/*
 * Full-screen confirmation dialog that shows a given title with an on/off switch. Tapping the
 * toggle view flips a local flag and swaps the switch icon. Tapping the confirm view hands the
 * flag to the ConfirmListener and closes the dialog. The switch starts off for each new instance,
 * and setListener must be called before confirm is tapped.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

/**
 * 带标题和开关的确认对话框
 */
public class TitleConfirmDialog extends BaseDialog {

    private ConfirmListener listener;
    private ImageView toggleImage;
    /**
     * Starts false and changes only when the toggle view is tapped.
     */
    private boolean checked;
    private String title;
    private TextView titleView;

    public TitleConfirmDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.title = title;
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.me_homework_toggle_title_confirm);
    }

    @Override
    public void setupWindow() {
        // Makes the dialog fill the screen, centered, with the fade animation.
        Window gravity = getWindow();
        WindowManager.LayoutParams params = gravity.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        gravity.setAttributes(params);
        gravity.setGravity(Gravity.CENTER);
        gravity.setWindowAnimations(R.style.fade);
        // bindViews looks up views in the layout, so setupContent must already have set it when
        // this runs.
        bindViews();
        setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        toggleImage = (ImageView) findViewById(R.id.iv_title_checked);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        findViewById(R.id.tv_title_verify).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.tv_title_toggle).setOnClickListener(new ButtonClickListener());
    }

    public interface ConfirmListener {
        void onConfirm(boolean on);
    }

    /**
     * Each button gets its own instance, but both share the dialog's checked flag; the clicked
     * view's ID selects the action.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_verify: {
                    // Passes the state at the moment of the tap, then dismisses.
                    listener.onConfirm(checked);
                    dismiss();
                    break;
                }
                case R.id.tv_title_toggle: {
                    checked = !checked;
                    toggleImage.setImageResource(checked ? R.drawable.me_homework_icon_switch_on : R.drawable.me_homework_icon_switch_off);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
