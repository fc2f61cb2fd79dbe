/*
 * Shows a full-width action sheet at the bottom of the screen for one homework, with its name,
 * open and close dates, class names and answer-visibility setting, and offers preview, edit,
 * delete and copy. The homework and a HomeworkActionListener are passed to the constructor.
 * onCreate fills the views from the homework and wires the four action rows. onClick calls the
 * matching listener method and then dismisses the dialog. All of onCreate's setup runs inside one
 * try block, so a failure part way through leaves the dialog partly filled.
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
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

public class HomeworkActionDialog extends Dialog implements View.OnClickListener {

    private HomeworkActionListener listener;
    private Context context;

    private TextView startTimeView,endTimeView;

    /**
     * Callbacks the host implements. Each action tap calls exactly one of them, before the dialog
     * closes.
     */
    public interface HomeworkActionListener{
        void onPreview();
        void onDelete();
        void onCopy();
        void edit();
    }

    private TeacherHomeworkBean.Work work;

    public HomeworkActionDialog(
            Context context,
            TeacherHomeworkBean.Work work,
            HomeworkActionListener listener) {
        // Applies the transparentFrameWindowStyle theme here. Window gravity and size are set in
        // onCreate, after the content view is in place.
        super(context, R.style.transparentFrameWindowStyle);
        this.listener = listener;
        this.work = work;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The listener call comes before dismiss, so the
        // callback runs while the dialog is still showing. Unknown ids do nothing and keep the
        // dialog open.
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
        // Any exception while building the sheet is printed and swallowed. Views that had not been
        // filled yet keep their layout defaults, and action rows that had not been wired yet stay
        // inert.
        try {
            setContentView(R.layout.dialog_homework_action);
            Window window = getWindow();
            // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height gives a sheet along
            // the bottom edge whose height follows its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            this.setCanceledOnTouchOutside(true);
            this.setCancelable(true);
            TextView homeNameView = findViewById(R.id.tv_homework_name);
            TextView classNamesView = findViewById(R.id.tv_class_names);
            TextView homeEndTimeView = findViewById(R.id.tv_homework_endTime);
            TextView homeStartTimeView = findViewById(R.id.tv_homework_startTime);
            endTimeView = homeEndTimeView;
            startTimeView = homeStartTimeView;
            // Drops the last three characters of each date, so a 19-character openDate shows its
            // first 16. A null or empty date keeps the layout text. A value shorter than three
            // characters throws, and the catch below stops the setup there.
            if(!TextUtils.isEmpty(work.openDate)) {
                startTimeView.setText(work.openDate.substring(0,work.openDate.length()-3));
            }
            if(!TextUtils.isEmpty(work.closeDate)) {
                endTimeView.setText(work.closeDate.substring(0,work.closeDate.length()-3));
            }
            homeNameView.setText(work.workName);
            String classNames = "";
            // A null classList leaves the label empty. Otherwise each name gets a leading space,
            // so classes A and B display as " A B".
            if (work.classList!=null ) {
                for (int i = 0; i < work.classList.size(); i++) {
                    classNames+= " "+(work.classList.get(i).className);
                }
            }
            classNamesView.setText(classNames);
            LinearLayout previewBtn = findViewById(R.id.ll_preview);
            LinearLayout editBtn = findViewById(R.id.ll_edit);
            LinearLayout delBtn = findViewById(R.id.ll_delete);
            LinearLayout copyBtn = findViewById(R.id.ll_copy);
            TextView editTv = findViewById(R.id.tv_edit);
            TextView copyTv = findViewById(R.id.tv_copy);
            TextView previewTv = findViewById(R.id.tv_preview);
            TextView delTv = findViewById(R.id.tv_delete);
            ImageView editImg = findViewById(R.id.iv_edit);
            ImageView preViewImg = findViewById(R.id.iv_preview);
            ImageView copyImg = findViewById(R.id.iv_copy);
            ImageView delImg = findViewById(R.id.iv_delete);
            TextView answerTv = findViewById(R.id.tv_answer);
            // Only showAnswer equal to 1 shows the text that lets students view the answer
            // analysis right after submitting. Every other value shows the text that forbids it.
            if(work.showAnswer == 1) {
                answerTv.setText("允许学生提交后立即查看答案解析");
            } else {
                answerTv.setText("不允许学生提交后立即查看答案解析");
            }
            previewBtn.setOnClickListener(this);
            editBtn.setOnClickListener(this);
            delBtn.setOnClickListener(this);
            copyBtn.setOnClickListener(this);

            //根据状态禁用删除
            switch (work.flag){
                // Flags 1, 2 and 3 disable the delete row, its icon and its label. A disabled row
                // stops delivering clicks, so onDelete cannot be triggered. Any other flag leaves
                // delete usable.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
