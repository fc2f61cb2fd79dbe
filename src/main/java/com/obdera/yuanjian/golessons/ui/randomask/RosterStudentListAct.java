/*
 * Loads every student for the current user from the server and shows them in a
 * RandomAskStudentListFragment, with a line that counts students per class. loadData calls
 * fetchRoster, which parses the reply on a new thread and posts the GsonClassStudent on the event
 * bus. onReponseEventBus stores the list, puts the fragment into R.id.container and then builds
 * the summary. A pick in the list goes back to RandomAskAct1 through the fragment's static field,
 * not through this activity.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.log.Logger2;
import com.obdera.webcast.R;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.golessons.entity.gson.GsonClassStudent;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class RosterStudentListAct extends BaseUIFragmentActivity {


    private TextView classSummaryView;
    /**
     * Both maps are keyed by classID and are fields that are not cleared, so a second reply would
     * add its counts on top of the first.
     */
    private HashMap<String, Integer> classCounts = new HashMap<>();
    private HashMap<String, String> classNames = new HashMap<>();
    private ArrayList<Student> students;

    private void fetchRoster(String userID, String currentLessonPrepareID) {

        // With no user or root path the request is skipped, and no list or summary is shown.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(ModelApplication.rootPath)) {
            return;
        }
        String url = new LessonRequestBuilder().getRandomAskAllUrl(userID, ExamHelper.stripNonDigits(ModelApplication.rootPath));
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String json) {
                // The JSON is parsed off the callback's thread; onReponseEventBus receives the
                // result only through the posted event.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.postEvent(new JsonUtils().fromJson(json,
                                GsonClassStudent.class));
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.log(logTag, "onErrorResponse: ");
            }
        });

    }

    /**
     * Counts students per classID and keeps the first class name seen for each ID. With two
     * students in a class named Class A and one in Class B, the text is "Class A (2) Class B (1)
     * ", each entry followed by a space. The entries follow HashMap iteration order, not the list
     * order.
     */
    private void showClassSummary() {
        try {

            for (Student student : students) {
                String classID = student.getClassID();
                if (classCounts.containsKey(classID)) {
                    Integer currentCount = classCounts.get(classID);
                    classCounts.put(classID, currentCount + 1);
                } else {
                    classCounts.put(classID, 1);

                }

                if (!classNames.containsKey(classID)) {
                    classNames.put(classID, student.getClassName());
                }
            }

            StringBuilder summary = new StringBuilder();

            for (Map.Entry<String, Integer> entry : classCounts.entrySet()) {
                String classID = entry.getKey();
                Integer count = entry.getValue();
                summary.append(classNames.get(classID) + " (" + count + ") ");

            }
            classSummaryView.setText(summary.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Subscriber
    private void onReponseEventBus(GsonClassStudent event) {

        // The cast assumes the reply's list is an ArrayList. The fragment is replaced before the
        // summary is built, so a failure in the summary does not keep the list from showing.
        students = (ArrayList<Student>) event.getAllstudentList();
        replaceFragment(R.id.container, RandomAskStudentListFragment.newInstance
                (students));
        showClassSummary();

    }

    @Override
    protected void initData() {

        classSummaryView = (TextView) findViewById(R.id.student_classname);
    }

    @Override
    protected void initViews() {

        titleBar.setTitle("花名册");

    }

    @Override
    protected void loadData() {
        fetchRoster(PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_small_hua, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }


}
