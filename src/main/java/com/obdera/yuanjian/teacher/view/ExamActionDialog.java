/*
 * Shows a full-width action sheet at the bottom of the screen for one exam, with its paper name,
 * start and end times, class names and answer-visibility setting, and offers preview, edit, delete
 * and copy. The exam and an ExamActionListener are passed to the constructor, read in onCreate to
 * fill the views, and used in onClick to report which action was chosen. Each action tap calls the
 * matching listener method and then dismisses the dialog. Deletion is turned off for open statuses
 * 1, 2 and 3.
 */
package com.obdera.yuanjian.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;

public class ExamActionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ExamActionListener listener;

    private TextView startTimeView, endTimeView;
    private ExamTeaObj exam;

    /**
     * Callbacks the host implements. Each action tap calls exactly one of them, always before the
     * dialog is dismissed.
     */
    public interface ExamActionListener {
        void onPreview();

        void onDelete();

        void onCopy();

        void edit();
    }

    public ExamActionDialog(
            Context context,
            ExamTeaObj exam,
            ExamActionListener listener) {
        // Applies the transparentFrameWindowStyle theme here. Gravity and size are set later in
        // onCreate, after the content view exists.
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.listener = listener;
        this.exam = exam;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. The listener runs before dismiss, so it is
        // called while the dialog is still showing. Other ids fall through with no effect and
        // leave the dialog open; this includes the bottom layout that onCreate also registers.
        switch (v.getId()) {
            case R.id.ll_preview:
                listener.onPreview();
                dismiss();
                break;
            case R.id.ll_edit:
                listener.edit();
                dismiss();
                break;
            case R.id.ll_delete:
                listener.onDelete();
                dismiss();
                break;
            case R.id.ll_copy:
                listener.onCopy();
                dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam_action);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height turns the dialog into a
        // sheet whose height follows its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        TextView examNameView = findViewById(R.id.tv_homework_name);
        LinearLayout closeLayout = findViewById(R.id.ll_close);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        TextView classNamesView = findViewById(R.id.tv_class_names);
        TextView examEndTimeView = findViewById(R.id.tv_homework_endTime);
        TextView examStartTimeView = findViewById(R.id.tv_homework_startTime);
        endTimeView = examEndTimeView;
        startTimeView = examStartTimeView;
        // Shows each time with its last three characters removed, so a 19-character value displays
        // its first 16. A null or empty time leaves the layout's own text in place.
        if (!TextUtils.isEmpty(exam.getStartTime())) {
            startTimeView.setText(exam.getStartTime().substring(0, exam.getStartTime().length() - 3));
        }
        if (!TextUtils.isEmpty(exam.getEndTime())) {
            endTimeView.setText(exam.getEndTime().substring(0, exam.getEndTime().length() - 3));
        }
        examNameView.setText(exam.getPaperName());
        // Puts a space before each class name, so classes A and B display as " A B", with a
        // leading space.
        String classNames = "";
        for (int i = 0; i < exam.getClassList().size(); i++) {
            classNames += " " + exam.getClassList().get(i).getClassName();
        }
        classNamesView.setText(classNames);
        LinearLayout previewBtn = findViewById(R.id.ll_preview);
        LinearLayout editBtn = findViewById(R.id.ll_edit);
        LinearLayout delBtn = findViewById(R.id.ll_delete);
        LinearLayout copyBtn = findViewById(R.id.ll_copy);
        TextView previewTv = findViewById(R.id.tv_preview);
        TextView delTv = findViewById(R.id.tv_delete);
        TextView answerTv = findViewById(R.id.tv_answer);
        // Only a showAnswer of 1 shows the text that lets students view the answer analysis after
        // the exam ends. Every other value shows the text that forbids it.
        if (exam.getShowAnswer() == 1) {
            answerTv.setText("允许学生考试结束后查看答案解析");
        } else {
            answerTv.setText("不允许学生考试结束后查看答案解析");
        }
        ImageView preViewImg = findViewById(R.id.iv_preview);
        ImageView delImg = findViewById(R.id.iv_delete);
        previewBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        //根据状态禁用删除
        switch (exam.getOpenStatus()) {
            // Statuses 1, 2 and 3 disable the delete row together with its icon and label. A
            // disabled row does not deliver clicks, so onDelete cannot be reached. Any other
            // status leaves delete enabled.
            case 1:
                delTv.setEnabled(false);
                delImg.setEnabled(false);
                delBtn.setEnabled(false);
                break;
            case 2:
                delImg.setEnabled(false);
                delTv.setEnabled(false);
                delBtn.setEnabled(false);
                break;
            case 3:
                delImg.setEnabled(false);
                delTv.setEnabled(false);
                delBtn.setEnabled(false);
                break;
        }
    }
}
