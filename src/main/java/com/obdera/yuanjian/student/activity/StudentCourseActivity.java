/*
 * Opens a student class screen that hosts a DownloadVideoFragment built from course fields read
 * from the intent. initData copies the extras into public fields, and initView passes them to the
 * fragment as arguments. As a UserInfoRequest callback, onSuccess only shows the message.
 * onFailure parses the given text as a lesson list; on code "1" it copies the matching lesson's
 * fields over the activity's, stores the lesson JSON and boardID, and refreshes the title. Back
 * from the title bar or the key first dismisses a showing fragment popup, and otherwise finishes.
 */
package com.obdera.yuanjian.student.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.ui.DownloadVideoFragment;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.activity.UserInfoRequest;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import com.google.gson.Gson;

public class StudentCourseActivity extends BaseUIFragmentActivity implements UserInfoRequest.UserInfoCallback {

    private DownloadVideoFragment videoFragment;
    String courseId;
    public String cwId;
    public String cwareId;
    public String broadId;
    public String cwName;
    public String classTitle;
    public String teacherName;
    public String cwUrl;
    public String eduSubjectName;
    public int columnId = 0;

    private int requestCode = 1000;

    private void updateTitle() {
        titleBar.setTitle(classTitle);
    }

    private void initTitle() {
        updateTitle();
    }

    private void back() {
        if (videoFragment != null) {
            // A showing popup takes the first back press, so the screen closes only on a later
            // press.
            if (videoFragment.getPopupWindow() != null && videoFragment.getPopupWindow().isShowing()) {
                videoFragment.getPopupWindow().dismiss();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onSuccess(String message) {
        LoadingDialog.dismissWithContext(this);
        ToastUtil.show(this, message);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("学生课堂");
        courseId = getIntent().getStringExtra("courseID");
        cwId = getIntent().getStringExtra("cwID");
        cwareId = getIntent().getStringExtra("cwareID");
        broadId = getIntent().getStringExtra("broadID");
        cwName = getIntent().getStringExtra("cwName");
        // The title starts as the courseware name, read from the same extra as cwName.
        classTitle = getIntent().getStringExtra("cwName");
        teacherName = getIntent().getStringExtra("teacherName");
        cwUrl = getIntent().getStringExtra("cwURL");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
        // Defaults to 0 when the extra is absent.
        columnId = getIntent().getIntExtra("columnId", 0);
    }

    @Override
    public void onFailure(String datetime) {
        LoadingDialog.dismissWithContext(StudentCourseActivity.this);
        // Null or empty text stops here after the dialog is closed; only a parsed code of "1" goes
        // on to the lesson search.
        if (TextUtils.isEmpty(datetime)) {
            return;
        }
        Gson gson = new Gson();
        LessonListBean lessonList = gson.fromJson(datetime, LessonListBean.class);
        if (!"1".equals(lessonList.code)) {
            return;
        }


        // The match key depends on what the intent gave: with no courseID, a lesson is found by
        // cwId; otherwise by courseID. Only the first match is applied, because each branch breaks
        // after copying.
        for (LessonListBean.LessonDetail detail : lessonList.cwList) {
            if (TextUtils.isEmpty(courseId)) {
                if (detail.cwId.equals(cwId)) {
                    String json2 = gson.toJson(detail);
                    // The whole matching lesson is serialized back to JSON and kept in
                    // CourseDetailStore.
                    CourseDetailStore.setCourseDetail(json2);
                    courseId = detail.courseID;
                    cwId = detail.cwId;
                    // Numeric ids become strings by concatenating with an empty string, e.g. a
                    // boardID of 12 becomes "12".
                    cwareId = detail.cwareId + "";
                    broadId = detail.boardID + "";
                    // boardID is also written to preferences under the key "boardID".
                    AppPreferences.getInstance3().putString("boardID", broadId + "");
                    cwName = detail.cwName;
                    classTitle = detail.cwName;
                    teacherName = detail.teacherName;
                    cwUrl = detail.cwURL;
                    eduSubjectName = detail.eduSubjectName;
                    updateTitle();
                    break;
                }
            } else {
                if (detail.courseID.equals(courseId)) {
                    String json2 = gson.toJson(detail);
                    CourseDetailStore.setCourseDetail(json2);
                    courseId = detail.courseID;
                    cwId = detail.cwId;
                    cwareId = detail.cwareId + "";
                    broadId = detail.boardID + "";
                    AppPreferences.getInstance3().putString("boardID", broadId + "");
                    cwName = detail.cwName;
                    classTitle = detail.cwName;
                    teacherName = detail.teacherName;
                    cwUrl = detail.cwURL;
                    eduSubjectName = detail.eduSubjectName;
                    updateTitle();
                    break;
                }

            }

        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView() {
        initTitle();


        // The fragment receives copies of the fields as they are at this moment; later changes in
        // onFailure update only the activity's fields and title, not these arguments.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        videoFragment = new DownloadVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classTitle", classTitle);
        // Bundle keys differ from field names: cwareurl carries cwUrl and cwid carries cwId.
        bundle.putString("cwareID", cwareId);
        bundle.putString("cwareurl", cwUrl);
        bundle.putString("cwid", cwId);
        bundle.putString("boardID", broadId);
        bundle.putString("courseID", courseId);
        bundle.putString("eduSubjectName", eduSubjectName);
        bundle.putString("teacherName", teacherName);
        videoFragment.setArguments(bundle);
        ft.add(R.id.container, videoFragment);
        ft.commit();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_video, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        back();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default back handling is replaced entirely by back().
        back();
    }

}
