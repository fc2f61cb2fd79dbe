/*
 * Bottom-anchored, full-width dialog for adding to a courseware: two bank pages, a task and, only
 * when the dialog type is 3, homework. It gives the button ids voteButton, brainstormButton,
 * quickTestButton and groupButton new roles. Clicks forward the public courseId, cwareId,
 * cwareName and homeworkCwId fields as intent extras. Nothing in this class assigns them, so the
 * creator must set them before use. Each choice starts its screen and then dismisses.
 */
package com.obdera.yuanjian.lessondialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.entity.CreateTaskParamsBean;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.ui.CreateTaskActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.obdera.yuanjian.teacher.activity.TeaCreateHomeworkActivity;

import com.alibaba.fastjson.JSON;

public class PrepareResourceDialog extends BaseDialog implements View.OnClickListener {


    private Activity activity;
    private TextView bankOneButton;
    private TextView bankTwoButton;
    private TextView taskButton;
    private String allItemIds;
    private TextView homeworkButton;
    Lesson lesson;
    //当前课程id
    String courseIdLocal;
    //上课人数
    String studentNum;
    //班级id
    String classId;
    public String classCode;
    /**
     * Separate from courseIdLocal, which is read from preferences: the click handlers send this
     * field, not the stored one.
     */
    public String courseId;
    public String courseTitle;
    public String cwareId ;
    public String cwareName;
    public String homeworkCwId;
    String dialogType;



    /**
     * Preference values are read once here; dialogType later decides in bindViews whether homework
     * is offered.
     */
    public PrepareResourceDialog(Activity activity,String dialogType) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.dialogType=dialogType;
        lesson = JSON.parseObject(AppPreferences.getInstance3().getString("lesson", null), Lesson.class);
        courseIdLocal = AppPreferences.getInstance3().getString("courseId", null);
        studentNum = AppPreferences.getInstance3().getString("studentNum", null);
        classId = AppPreferences.getInstance3().getString("classId", null);
        allItemIds = AppPreferences.getInstance3().getString("allItemIds", null);
    }

    private void bindViews() {
        bankOneButton = (TextView) findViewById(R.id.voteButton);
        bankTwoButton = (TextView) findViewById(R.id.brainstormButton);
        taskButton = (TextView) findViewById(R.id.quickTestButton);
        homeworkButton = (TextView) findViewById(R.id.groupButton);
        // Homework starts hidden and is shown only for type 3, but its listener is bound either
        // way.
        homeworkButton.setVisibility(View.GONE);

        //类型为3时显示作业按钮
        if("3".equals(dialogType)){
            homeworkButton.setVisibility(View.VISIBLE);
        }

        homeworkButton.setOnClickListener(this);

        bankOneButton.setOnClickListener(this);
        bankTwoButton.setOnClickListener(this);
        taskButton.setOnClickListener(this);
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        // Width is set to the display width so the sheet spans the screen; bindViews runs here, so
        // the layout from setupContent must already be set.
        int width = display.getWidth();
        WindowManager.LayoutParams wlBackground = window.getAttributes();
        wlBackground.width = width;

        window.setAttributes(wlBackground);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);

        bindViews();
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void setupContent() {
        setContentView(R.layout.dialog_add_resource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voteButton:
                // Bank one opens the bank screen with bankType 1; bank two below uses 2 and adds
                // courseIdFromTask, and otherwise sends the same extras.
                Intent intent = new Intent(activity, ResourceAndActionBankAct.class);
                intent.putExtra("bankType",""+1);
                intent.putExtra("pagetype",NewNrepareLessonsActivity.lessonCacheKey);
                intent.putExtra("courseID", courseId);
                intent.putExtra("cwName", cwareName);
                intent.putExtra("cwareID", cwareId);
                activity.startActivity(intent);
                break;
            case R.id.brainstormButton:
                Intent ins = new Intent(activity, ResourceAndActionBankAct.class);
                ins.putExtra("bankType",""+2);
                ins.putExtra("pagetype",NewNrepareLessonsActivity.lessonCacheKey);
                ins.putExtra("courseIdFromTask", "1");
                ins.putExtra("courseID", courseId);
                ins.putExtra("cwName", cwareName);
                ins.putExtra("cwareID", cwareId);
                activity.startActivity(ins);
                break;
            case R.id.quickTestButton:
                // The task parameters are saved as JSON under paramsBean before the task screen
                // starts, with type 1 and detail type 3.
                CreateTaskParamsBean createTaskParamsBean = new CreateTaskParamsBean();
                createTaskParamsBean.setCwareID(cwareId);
                createTaskParamsBean.setCourseID(courseId);
                createTaskParamsBean.setTypeID("1");
                createTaskParamsBean.setDetailType("3");
                AppPreferences.getInstance3().putString("paramsBean", JSON.toJSONString(createTaskParamsBean));
                // Started with the application context, not the dialog's activity.
                CreateTaskActivity.start(BaseApplication.appContext, createTaskParamsBean, NewNrepareLessonsActivity.lessonCacheKey);

                break;

            case R.id.groupButton:
                // Homework sets detail type 4 in preferences plus a boolean pagetype flag,
                // alongside the pagetype extra on the intent.
                AppPreferences.getInstance3().putString("xjbk_detailType", "4");
                Intent intent1 = new Intent(this.activity,TeaCreateHomeworkActivity.class);
                intent1.putExtra("cwId", homeworkCwId);
                intent1.putExtra("cwareId", cwareId);
                intent1.putExtra("courseID", courseId);
                intent1.putExtra("pagetype",NewNrepareLessonsActivity.lessonCacheKey);
                AppPreferences.getInstance3().putBoolean("pagetype", true);//进去的页面标识
                this.activity.startActivity(intent1);
                break;

            default:
                break;
        }

        // No cancel button is bound here; the dialog closes after any choice or on an outside
        // touch.
        dismiss();


    }

}
