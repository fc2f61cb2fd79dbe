/*
 * A popup menu of course actions shown over a host Activity: its list is backed by popBeans, which
 * starts with a single sign-in entry, and setItems replaces the entries. Tapping an entry
 * dismisses the popup and reloads the course identifiers from CourseDetailStore into the public
 * fields. Unless the entry's tag equals the stored selection, the handler then records the tag and
 * opens the screen mapped to that tag, passing those identifiers as extras. Afterwards
 * closeActivity may finish the host.
 */
package com.obdera.yuanjian.ts.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sence.ui.SenceManager;
import com.obdera.yuanjian.course.ui.DownloadVideoActivity;
import com.obdera.yuanjian.faq.ui.FaqTeaActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.ui.MyTaskActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.sign.SignRecordActivity;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.taskutil.SelectionConstants;
import com.obdera.yuanjian.teacher.activity.TeaExamActivity;
import com.obdera.yuanjian.teacher.activity.TeacherHomeworkActNew;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivity;
import com.obdera.yuanjian.ts.adapter.TeaPopAdapter;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.ts.bean.TeaCoursePopBean;

import java.util.ArrayList;
import java.util.List;

public class CoursePopWindow extends PopupWindow {
    private View contentView;
    private Activity activity;
    private TeaPopAdapter adapter;
    /**
     * Filled from CourseDetailStore on each click. When no detail is stored they keep the values
     * from an earlier click (null before any click), and those are what the intents carry.
     */
    public String courseId, cwId, courseTitle, cwareId;
    private LessonListBean.LessonDetail lessonDetail;
    private MessHeightListView listView;
    /**
     * The adapter shares this list, so setItems changes this same instance rather than replacing
     * it. The click handler indexes into it by position.
     */
    private List<TeaCoursePopBean> popBeans = new ArrayList<>();

    public CoursePopWindow(final Activity activity) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_pop_infomation, null);
        setContentView(contentView);
        this.activity = activity;
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        listView = (MessHeightListView) contentView.findViewById(R.id.target_container);
        // Default content is one entry whose tag "2" leads to the sign-in case below; callers
        // replace it through setItems.
        popBeans.add(new TeaCoursePopBean(
                "", "签到", "2"));
        adapter = new TeaPopAdapter(activity, popBeans);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before any branch, so the popup also closes when the tap is ignored
                // because it matches the current selection.
                dismiss();
                // Read fresh on every tap, so a course detail stored after the popup was built is
                // still picked up.
                lessonDetail = CourseDetailStore.getCourseDetail();

                if (lessonDetail != null) {
                    cwareId = lessonDetail.cwareId + "";
                    cwId = lessonDetail.cwId;
                    courseId = lessonDetail.courseID;
                    courseTitle = lessonDetail.cwName;
                }
                String tag = popBeans.get(position).tag;
                // The stored selection is read with a "" default, so with nothing stored any
                // non-empty tag goes on to the switch. A tap on the already-selected tag does
                // nothing beyond the dismissal.
                if (tag.equals(AppPreferences.getInstance3().getString(
                        SelectionConstants.popSelected, ""))) {
                } else {
                    adapter.saveSelectedTag(tag);
                    // Reset on every handled tap. Only tag "5" sets it back to true, so every
                    // other screen sees isExam false.
                    AppPreferences.getInstance3().putBoolean("isExam", false);
                    // A tag outside "1" to "9" matches no case, so the tap only saves the tag and
                    // resets isExam.
                    switch (tag) {
                        case "1":
                            Intent intent = new Intent(BaseApplication.appContext,
                                    TeaPrepareCourseListActivity.class);
                            intent.putExtra("cwName", courseTitle);
                            intent.putExtra("courseID", courseId);
                            intent.putExtra("cwareID", cwareId);
                            intent.putExtra("cwID", cwId);
                            // This launch goes through the host activity, but the flag is added
                            // anyway; cases 3 to 6 start from the application context, where it is
                            // required.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            // Called after startActivity, so the next screen is already requested
                            // before the host may be finished.
                            closeActivity();
                            break;
                        case "2":
                            SenceManager m = new SenceManager(activity);
                            // A SenceManager bound to the host is asked to fetch with "start"
                            // before the sign-record screen is launched.
                            m.fetchSyllabus("start");
                            Intent intentSign = new Intent(activity,
                                    SignRecordActivity.class);
                            intentSign.putExtra("cwName", courseTitle);
                            intentSign.putExtra("courseID", courseId);
                            intentSign.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intentSign);
                            closeActivity();
                            break;
                        case "3":
                            ModelApplication.syncDone = false;
                            Intent intentExp = new Intent(BaseApplication.appContext,
                                    MyTaskActivity.class);
                            intentExp.putExtra("courseID", courseId);
                            intentExp.putExtra("cwName", courseTitle);
                            intentExp.putExtra("cwareID", cwareId);
                            intentExp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // BaseApplication.appContext is not an Activity, so starting from it
                            // needs FLAG_ACTIVITY_NEW_TASK, which is added above.
                            BaseApplication.appContext.startActivity(intentExp);
                            closeActivity();
                            break;
                        case "4":
                            AppPreferences.getInstance3().putBoolean("pagetype", false);
                            ModelApplication.syncDone = false;
                            Intent intentHomeword = new Intent(BaseApplication.appContext,
                                    TeacherHomeworkActNew.class);
                            intentHomeword.putExtra("cwName", courseTitle);
                            intentHomeword.putExtra("courseID", courseId);
                            intentHomeword.putExtra("cwID", cwId);
                            intentHomeword.putExtra("cwareID", cwareId);
                            intentHomeword.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.appContext.startActivity(intentHomeword);
                            closeActivity();
                            break;
                        case "5":
                            // Set after the reset at the top of the handler, so the exam screen
                            // sees isExam true and isHomeWork false.
                            AppPreferences.getInstance3().putBoolean("isExam", true);
                            AppPreferences.getInstance3().putBoolean("isHomeWork", false);
                            Intent intentExam = new Intent(BaseApplication.appContext,
                                    TeaExamActivity.class);
                            intentExam.putExtra("cwName", courseTitle);
                            intentExam.putExtra("cwID", cwId);
                            intentExam.putExtra("cwareID", cwareId);
                            intentExam.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.appContext.startActivity(intentExam);
                            closeActivity();
                            break;
                        case "6":
                            // Goes through launchActivity, which passes cwName, cwID and cwareID
                            // but not courseID.
                            launchActivity(FaqTeaActivity.class);
                            closeActivity();
                            break;
                        case "7":
                            // Unlike the other cases, this reads lessonDetail directly, so it does
                            // nothing without a stored course detail.
                            if (lessonDetail == null) {
                                break;
                            }
                            // The board id is written to preferences and is also sent as an extra
                            // below.
                            AppPreferences.getInstance3().putString("boardID", lessonDetail.boardID + "");
                            Intent intent2 = new Intent(activity, DownloadVideoActivity.class);
                            intent2.putExtra("classTitle", courseTitle);
                            // If cwareId is still null, this concatenation passes the text "null"
                            // rather than a null extra.
                            intent2.putExtra("cwareID", cwareId + "");
                            intent2.putExtra("cwareurl",
                                    lessonDetail.cwURL);
                            intent2.putExtra("cwid", cwId);
                            intent2.putExtra("boardID", lessonDetail.getBoardID() + "");
                            intent2.putExtra("courseID", courseId);
                            intent2.putExtra("eduSubjectName", lessonDetail.getEduSubjectName());
                            intent2.putExtra("teacherName", lessonDetail.getTeacherName());
                            intent2.putExtra("cwName", courseTitle);

                            // Started from the host Activity, so no NEW_TASK flag is needed here
                            // or in cases 8 and 9.
                            activity.startActivity(intent2);
                            closeActivity();
                            break;

                        case "8":
                            Intent intent4 = new Intent(activity, ResourceAndActionBankAct.class);
                            // Cases 8 and 9 open the same screen with the same extras and differ
                            // only in bankType: "1" here, "2" below.
                            intent4.putExtra("bankType", "1");
                            intent4.putExtra("fromWhere", "TeaCoursePopUpWindow");
                            intent4.putExtra("cwareID", cwareId);
                            intent4.putExtra("courseID", courseId);
                            intent4.putExtra("cwName", courseTitle);
                            activity.startActivity(intent4);
                            closeActivity();
                            break;

                        case "9":
                            Intent intent3 = new Intent(activity, ResourceAndActionBankAct.class);
                            intent3.putExtra("bankType", "2");
                            intent3.putExtra("cwareID", cwareId);
                            intent3.putExtra("fromWhere", "TeaCoursePopUpWindow");
                            intent3.putExtra("courseID", courseId);
                            intent3.putExtra("cwName", courseTitle);
                            activity.startActivity(intent3);
                            closeActivity();
                            break;
                    }
                }
            }
        });
    }

    // 宿主不是上课或课程页面时关闭宿主
    private void closeActivity() {
        // The check uses the simple class name, so renaming either host class changes whether the
        // host is finished.
        String activityName = activity.getClass().getSimpleName();
        if (!"TeaGoLessonActivity".equals(activityName) &&
                !"TeaCourseActivity".equals(activityName)) {
            activity.finish();
        }
    }

    private void launchActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent();
        // The global userSign stays set after the launch, because nothing here clears it.
        ModelApplication.userSign = "dayiban";
        intent.putExtra("cwName", courseTitle);
        intent.putExtra("cwID", cwId);
        intent.putExtra("cwareID", cwareId);
        intent.setClass(BaseApplication.appContext, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
    }

    /**
     * Replaces the entries in place and notifies the adapter; an empty list leaves the popup with
     * no rows.
     */
    public void setItems(List<TeaCoursePopBean> items) {
        popBeans.clear();
        popBeans.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
