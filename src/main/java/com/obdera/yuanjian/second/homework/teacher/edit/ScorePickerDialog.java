/*
 * Shows a full-screen score picker dialog with OK and cancel buttons. The constructor stores an
 * integer score, a decimal score and a third value. OK hands those three values back to the
 * PickerConfirmListener and closes the dialog; cancel and outside taps only close it. setupContent
 * installs the layout, and setupWindow sizes the window, sets its animation and wires the buttons.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

public class ScorePickerDialog extends BaseDialog {

    public interface PickerConfirmListener {
        public void onConfirm(int intScore, int decScore, int index);
    }

    private int firstValue, secondValue, thirdValue;
    private PickerConfirmListener callback;

    public ScorePickerDialog(Context context, int themeResId, int intScore, int decScore, int totalScore, PickerConfirmListener listener) {
        super(context, themeResId);
        this.firstValue = intScore;
        this.secondValue = decScore;
        this.thirdValue = totalScore;
        this.callback = listener;
    }

    /**
     * Needs fragment_scroll_score set as content first, because findViewById returns null for
     * buttons not yet in the window.
     */
    private void bindButtons() {
        findViewById(R.id.picker_OK).setOnClickListener(clickListener);
        findViewById(R.id.picker_cancel).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.picker_OK:
                    confirmSelection();
                    break;
                case R.id.picker_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes the values exactly as given to the constructor. thirdValue, taken from the totalScore
     * argument, arrives as the listener's index parameter. The listener runs before dismiss.
     */
    private void confirmSelection() {
        callback.onConfirm(firstValue, secondValue, thirdValue);
        dismiss();
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();  //得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.btn_pop_window_animstyle);  //设置窗口弹出动画
        //初始化按钮
        bindButtons();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.fragment_scroll_score);
    }
}
