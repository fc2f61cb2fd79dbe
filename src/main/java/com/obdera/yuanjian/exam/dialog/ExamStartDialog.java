/*
 * A full-screen confirmation dialog shown before an exam. It warns that the paper can be taken
 * only once and cannot be answered again after submitting. Its confirm button reads "继续考试" when
 * resuming and "开始考试" otherwise. Confirming passes the paper and the resume flag to the
 * OnStartExamListener given to the constructor and then closes the dialog. Cancelling or touching
 * outside closes it without calling the listener.
 */
package com.obdera.yuanjian.exam.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

/**
 * 开始考试弹框
 */

public class ExamStartDialog extends BaseDialog {
    private boolean isContinue;
    private Paper paper;

    /**
     * The paper and resume flag are stored only to be handed back unchanged to the listener on
     * confirm.
     */
    public ExamStartDialog(Context context, int themeResId, Paper paper, boolean isContinue, OnStartExamListener listener) {
        super(context, themeResId);
        this.paper = paper;
        this.isContinue = isContinue;
        this.listener = listener;
    }

    @Override
    public void setupContent() {
        this.setContentView(R.layout.view_homework_student_dialog);
    }

    @Override
    public void setupWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Matching the parent in both directions makes the window cover the whole screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomMenuAnim);
        // initViews looks up views in the layout set by setupContent, so that layout must already
        // be in place.
        this.initViews();
        this.setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        // Both buttons share one listener, which tells them apart by view id.
        this.findViewById(R.id.exam_start_confirm).setOnClickListener(this.clickListener);
        this.findViewById(R.id.exam_start_cancel).setOnClickListener(this.clickListener);
        ((TextView) findViewById(R.id.exam_start_confirm)).setText(isContinue ? "继续考试" : "开始考试");
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("试卷只能做一次，请安排好时间。\n未做完前请勿提交，提交后不能再答！");
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.exam_start_cancel) {
                ExamStartDialog.this.dismiss();
            } else if (id == R.id.exam_start_confirm) {
                // The listener is called before dismiss and must be non-null, because confirm
                // calls it with no null check.
                ExamStartDialog.this.listener.onStartExam(paper, isContinue);
                ExamStartDialog.this.dismiss();
            }

        }
    };
    OnStartExamListener listener;

    public interface OnStartExamListener {
        void onStartExam(Paper paper, boolean isContinue);
    }
}
