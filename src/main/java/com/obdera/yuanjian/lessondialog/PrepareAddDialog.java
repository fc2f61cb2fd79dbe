/*
 * Bottom-anchored, full-width dialog offering six ways to add an item: vote, quick test,
 * brainstorm, group and two bank pages. A click reads the current course detail and the prepare id
 * saved in preferences, writes type markers to shared preferences, starts the chosen screen and
 * then dismisses the dialog. setupContent sets the layout; setupWindow sizes the window and binds
 * the buttons, so it needs that layout already in place.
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

import com.obdera.webcast.R;
import com.obdera.yuanjian.course.model.ClassInfo;
import com.obdera.yuanjian.exam.teacher.ui.NewSuitangceActivity;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.ui.AddBrainStromActivity;
import com.obdera.yuanjian.prepare.ui.AddGroupActivity;
import com.obdera.yuanjian.prepare.ui.AddVoteActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PrepareAddDialog extends BaseDialog implements View.OnClickListener {


    private Activity activity;
    private TextView voteButton;
    private TextView brainstormButton;
    private TextView quickTestButton;
    private TextView resourceButton;
    private TextView bankButton;
    private TextView groupButton;
    private LessonListBean.LessonDetail lessonDetail;
    private String allItemIds;
    Lesson lesson;
    //当前课程id
    String courseId;
    //上课人数
    String studentNum;
    //班级id
    String classId;

    /**
     * Values loaded here are snapshots from preferences at construction; courseId and classId are
     * replaced on every click.
     */
    public PrepareAddDialog(Activity activity) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        lesson = JSON.parseObject(AppPreferences.getInstance3().getString("lesson", null), Lesson.class);
        courseId = AppPreferences.getInstance3().getString("courseId", null);
        studentNum = AppPreferences.getInstance3().getString("studentNum", null);
        classId = AppPreferences.getInstance3().getString("classId", null);
        allItemIds = AppPreferences.getInstance3().getString("allItemIds", null);
    }

    private void bindViews() {
        voteButton = (TextView) findViewById(R.id.voteButton);
        // The cancel button has no case in onClick, so a tap on it falls to default and only
        // dismisses.
        findViewById(R.id.cancelButton).setOnClickListener(this);
        brainstormButton = (TextView) findViewById(R.id.brainstormButton);
        quickTestButton = (TextView) findViewById(R.id.quickTestButton);
        resourceButton = (TextView) findViewById(R.id.resourceButton);
        bankButton = (TextView) findViewById(R.id.bankButton);
        groupButton = (TextView) findViewById(R.id.groupButton);
        groupButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        brainstormButton.setOnClickListener(this);
        quickTestButton.setOnClickListener(this);
        resourceButton.setOnClickListener(this);
        bankButton.setOnClickListener(this);
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        // Width is set to the full display width so the sheet spans the screen, and gravity puts
        // it at the bottom.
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
        lessonDetail = CourseDetailStore.getCourseDetail();
        setContentView(R.layout.dialog_add);
    }

    @Override
    public void onClick(View v) {

        // Course and class ids come from the current course detail and the prepare id from the
        // JSON object saved under xjbk; both must be present when a button is tapped.
        LessonListBean.LessonDetail detail = CourseDetailStore.getCourseDetail();
        String xjbk = AppPreferences.getInstance3().getString("xjbk", "");
        JSONObject wrapper = JSON.parseObject(xjbk);
        courseId = detail.courseID + "";
        String prepareId = wrapper.getString("prepareID");
        classId = detail.classId + "";

        switch (v.getId()) {
            case R.id.voteButton:
                // xjbk_type marks the item kind (vote 1, brainstorm 2, group 3, quick test 4), and
                // xjbk_detailType is 1 for all four.
                AppPreferences.getInstance3().putString("xjbk_type", "1");
                AppPreferences.getInstance3().putString("xjbk_detailType", "1");
                Intent ins = new Intent(activity, AddVoteActivity.class);
                ins.putExtra("courseId", courseId);
                ins.putExtra("prepareId", prepareId);
                ins.putExtra("classId", classId);
                activity.startActivity(ins);
                break;
            case R.id.quickTestButton:
                AppPreferences.getInstance3().putString("xjbk_type", "4");
                AppPreferences.getInstance3().putString("xjbk_detailType", "1");
                // The quick test screen gets a ClassInfo whose title carries the course id and
                // whose subject is blank, rather than separate extras.
                Intent testIn = new Intent(activity, NewSuitangceActivity.class);
                ClassInfo testCourseBean = new ClassInfo();
                testCourseBean.setTitle(courseId);
                testCourseBean.setSubject("");
                testIn.putExtra("teacherCourseBean", testCourseBean);
                activity.startActivity(testIn);
                break;
            case R.id.brainstormButton:
                AppPreferences.getInstance3().putString("xjbk_type", "2");
                AppPreferences.getInstance3().putString("xjbk_detailType", "1");
                Intent intent = new Intent(activity, AddBrainStromActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("classId", classId);
                activity.startActivity(intent);
                break;
            case R.id.resourceButton:
                // The two bank entries clear xjbk_type and differ only in detail type and the
                // first argument to start: resource uses 2, bank uses 1.
                AppPreferences.getInstance3().putString("xjbk_detailType", "2");
                AppPreferences.getInstance3().putString("xjbk_type", null);
                ResourceAndActionBankAct.start(activity, "2", "0", 300, NewNrepareLessonsActivity.lessonCacheKey2);
                break;
            case R.id.bankButton:
                AppPreferences.getInstance3().putString("xjbk_detailType", "1");
                AppPreferences.getInstance3().putString("xjbk_type", null);
                ResourceAndActionBankAct.start(activity, "1", "0", 300, NewNrepareLessonsActivity.lessonCacheKey2);
                break;
            case R.id.groupButton:
                AppPreferences.getInstance3().putString("xjbk_type", "3");
                AppPreferences.getInstance3().putString("xjbk_detailType", "1");
                // Only the course id goes to the group screen, while vote also gets the prepare
                // and class ids.
                Intent grouptin = new Intent(this.activity, AddGroupActivity.class);
                grouptin.putExtra("courseId", courseId);
                activity.startActivity(grouptin);
                break;
            default:
                break;
        }

        // Every choice, including cancel and unknown ids, closes the dialog after its screen is
        // started.
        dismiss();


    }

}
