/*
 * Shows the user's courses as an expandable list, with each course as a group and its classes as
 * children. Picking a class opens PrepareLessonsActivity with that class and its course. Loading
 * follows the cache-then-network path: JSON cached per uid is parsed first, otherwise
 * CourseRequestSender fetches from a url built by PrepareApiUrls. The reply is cached and shown.
 * The courses field maps group positions to course entities for both the adapter and the click
 * listeners.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.simplelib.network.NetUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.util.CourseRequestSender;
import com.obdera.yuanjian.golessons.util.GsonParser;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.adapter.CourseExpandableAdapter;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class PrepareCourseActivity extends BaseActivity {
    private TextView titleView;
    private TextView leftButton;
    private Context context;
    private ExpandableListView expandableListView;
    /**
     * Group position i is courses.get(i), and that course's getClassList() supplies the children.
     */
    private ArrayList<GsonCourse.CourseListEntity> courses = new ArrayList<GsonCourse.CourseListEntity>();
    /**
     * Null until the first non-empty list is shown; the group and child listeners depend on it.
     */
    CourseExpandableAdapter courseAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.prepare_course_layout);
    }

    @Override
    protected void initData() {
        context = this;
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.courseListView);
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        titleView.setText("备课");
        leftButton = (TextView) findViewById(R.id.leftButton);
        ViewUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
    }

    @Override
    protected void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Every group except the clicked one is collapsed and the clicked one is expanded,
                // so at most one group is open at a time.
                if (courseAdapter != null) {
                    for (int i = 0; i < courseAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            expandableListView.collapseGroup(i);
                        } else {
                            expandableListView.expandGroup(groupPosition);
                        }
                    }
                }
                // Returning true consumes the click, which stops the default toggle, so clicking
                // an open group leaves it open.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The adapter's select takes the child position first and the group position
                // second.
                courseAdapter.select(childPosition, groupPosition);
                Intent intent = new Intent(context, PrepareLessonsActivity.class);
                // Both entities are cast to Serializable to travel as extras under the keys
                // "class" and "course"; an entity that does not implement it would throw
                // ClassCastException here.
                intent.putExtra("class", (Serializable) courses.get(
                        groupPosition).getClassList().get(childPosition));
                intent.putExtra("course", (Serializable) courses.get(groupPosition));
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        String json = AppConfigManager.getInstance().getCourseJson(PageExtra.getUid());
        if (StringUtil.isNotEmpty(json)) {
            GsonParser gsonParser = new GsonParser();
            GsonCourse gypCourse = gsonParser.parse(json, GsonCourse.class);
            courses = (ArrayList<GsonCourse.CourseListEntity>) gypCourse.getCourseList();
            // A null or empty course list in the cache leads to a network request instead of an
            // empty screen.
            if (courses == null || courses.size() < 1) {
                requestCourses();
            } else {
                showCourses();
            }
        } else {
            requestCourses();
        }
    }

    @Override
    protected void release() {

    }

    private void showCourses() {
        if (courses != null && courses.size() > 0) {
            if (courseAdapter == null) {
                courseAdapter = new CourseExpandableAdapter(context,
                        courses, expandableListView);
                expandableListView.setAdapter(courseAdapter);
                // The first group is opened only when the adapter is first created; later
                // refreshes keep whatever groups are open.
                expandableListView.expandGroup(0);
            } else {
                courseAdapter.notifyDataSetChanged();
            }

        }
    }

    private void requestCourses() {
        if (NetUtil.isNetworkAvailable(this)) {
            LoadingDialog.show(context, "正在加载...");
            // Teachers send a null class id; other users send their own class id from PageExtra.
            CourseRequestSender.send(new PrepareApiUrls().buildCourseClassInfoUrl(PageExtra.getUid(),
                    PageExtra.getSchoolId(), PageExtra.isTeacher() ? null : PageExtra.getClassId()),
                    new CourseRequestSender.NetworkCallback() {

                        @Override
                        public void onSuccess(String result) {
                            try {
                                LoadingDialog.dismiss(context);
                                // The reply is cached before its code is checked, so loadData
                                // later reads it back whatever it contains.
                                AppConfigManager.getInstance().saveCourseJson(PageExtra.getUid(),
                                        result);
                                JSONObject object = new JSONObject(result);
                                int code = object.optInt("code");
                                // Only code 1 refreshes the list; other codes close the dialog and
                                // leave the list unchanged.
                                if (code == 1) {
                                    GsonParser gsonParser = new GsonParser();
                                    GsonCourse gypCourse = gsonParser.parse(result, GsonCourse.class);
                                    courses = (ArrayList<GsonCourse.CourseListEntity>) gypCourse.getCourseList();
                                    showCourses();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // On failure only a toast is shown, and the list stays as it was.
                            LoadingDialog.dismiss(context);
                            Toast.makeText(context, "获取课表科目与班级数据失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }, new DefaultRetryPolicy(10000, 0, 1.0f));
        }
    }
}
