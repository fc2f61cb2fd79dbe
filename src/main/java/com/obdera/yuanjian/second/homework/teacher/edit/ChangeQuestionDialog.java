/*
 * Shows a full-screen dialog with a tappable checkbox and a confirm button, and hands the checkbox
 * state to the listener on confirm. setupWindow sizes and animates the window and then wires the
 * views. initViews looks views up by id, so the layout set in setupContent must already be in
 * place when setupWindow runs. The hint text depends on whether the stored session is in exam
 * mode.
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
import com.obdera.yuanjian.session.AppPreferences;

class ChangeQuestionDialog extends BaseDialog {
    /**
     * Starts false and flips on each tap of check_view; this is the value passed to onConfirm.
     */
    private boolean checked;
    private ImageView checkIcon;
    private OnConfirmListener listener;

    ChangeQuestionDialog(Context context, int themeResId, OnConfirmListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomeDialogAnim);
        initViews();
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.tb_change_question_dialog);
    }

    private void initViews() {
        findViewById(R.id.confirm).setOnClickListener(clickListener);

        findViewById(R.id.check_view).setOnClickListener(clickListener);
        checkIcon = findViewById(R.id.checkIcon);
        TextView title = findViewById(R.id.title);
        // The "isExam" flag, defaulting to false, picks the longer hint that also mentions editing
        // scores.
        if (AppPreferences.getInstance3().getBoolean("isExam", false)) {
            title.setText("温馨提示：点击题目可以进行换题或者修改分数操作");
        }else {
            title.setText("温馨提示：点击题目可以进行换题操作");
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    confirm();
                    break;
                case R.id.check_view:
                    // The icon is swapped on each toggle so the drawable always matches the flag.
                    checked = !checked;
                    checkIcon.setImageResource(checked ? R.drawable.homework_change_question_dialog_checked : R.drawable.homework_change_question_dialog_unchecked);
                    break;
                default:
                    break;
            }
        }
    };

    private void confirm() {
        // The listener is called before dismiss and is not null-checked, so the constructor must
        // receive a non-null listener.
        listener.onConfirm(checked);
        dismiss();
    }

    interface OnConfirmListener {
        void onConfirm(boolean sawAgain);
    }
}
