/*
 * Lists the current user's courses and opens RecordListActivity for the course that is tapped.
 * loadData first tries the course JSON that AppConfigManager caches per uid. If that cache is
 * empty or holds no courses, it falls back to a signed Volley GET, whose reply is cached and
 * shown. The courses field is shared between loading, showCourses and the item click listener,
 * whose positions index into it.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.simplelib.network.NetUtil;
import com.obdera.yuanjian.R;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.golessons.util.GsonParser;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.adapter.CourseListAdapter;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LearnRecordActivity extends BaseActivity {
    private TextView titleView;
    private TextView leftButton;
    private Context context;
    private ListView listView;
    /**
     * Starts empty and is replaced by each parsed course list; item click positions are looked up
     * here, so it must match what the adapter shows.
     */
    private ArrayList<GsonCourse.CourseListEntity> courses = new ArrayList<GsonCourse.CourseListEntity>();
    /**
     * Null until showCourses first gets a non-empty list; after that it is only notified, never
     * rebuilt.
     */
    CourseListAdapter courseAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.record_course_layout);
    }

    @Override
    protected void initData() {
        // Kept as a field so the anonymous listeners and Volley callbacks can reach the activity,
        // since inside them this is the inner class.
        context = this;
    }

    @Override
    protected void initViews() {
        Logger2.log(">] 课堂记录");
        listView = (ListView) findViewById(R.id.courseListView);
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        titleView.setText("课堂记录");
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position comes from the list view backed by courses, so the id and name
                // passed as extras belong to the row that was tapped.
                Intent intent = new Intent(context, RecordListActivity.class);
                intent.putExtra("OUT_CourseID", courses.get(position).getCourseID());
                intent.putExtra("OUT_CourseName", courses.get(position).getCourseName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The cache is keyed by uid; a missing or empty string goes straight to the network.
        String json = AppConfigManager.getInstance().getCourseJson(PageExtra.getUid());
        if (StringUtil.isNotEmpty(json)) {
            GsonParser gsonParser = new GsonParser();
            GsonCourse gypCourse = gsonParser.parse(json, GsonCourse.class);
            // A null parse result keeps the previous courses list (empty at first), which then
            // leads to a request below.
            if (gypCourse != null) {
                courses = (ArrayList<GsonCourse.CourseListEntity>) gypCourse.getCourseList();
            }
            // A null list and an empty list both fall back to the network, so a cached reply with
            // no courses is fetched again on every visit.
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
        // A null or empty list leaves the view unchanged and shows no message.
        if (courses != null && courses.size() > 0) {
            if (courseAdapter == null) {
                courseAdapter = new CourseListAdapter(context,
                        courses);
                listView.setAdapter(courseAdapter);
            } else {
                courseAdapter.notifyDataSetChanged();
            }

        }
    }

    private void requestCourses() {
        // With no network the method returns without any feedback, so with an empty cache the list
        // stays empty.
        if (NetUtil.isNetworkAvailable(this)) {
            LoadingDialog.show(context, "正在加载...");
            // The endpoint is the "courseapi" property followed by the "COURSE_CLASS_INFO"
            // property.
            String url = BaseConfig.getInstance().getProperties().getProperty("courseapi")
                    + BaseConfig.getInstance().getProperties().getProperty("COURSE_CLASS_INFO");
            String ltime;
            String personalKey1, time, md5Key, version, stageKey, schoolId, uid;

            // 请求参数
            Map<String, String> params = new HashMap<String, String>();
            ltime = AppConfigManager.getInstance().getLtime();
            personalKey1 = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");

            // The same time string is both hashed into pkey and sent as the time parameter, which
            // lets the two be checked against each other.
            time = com.obdera.frame.util.DateUtil.format(new Date());
            version = AppUtil.getVersionName(activity);
            stageKey = AppConfigManager.getInstance().getStageKey();
            schoolId = PageExtra.getSchoolId();
            uid = PageExtra.getUid();
            // pkey is the MD5 of uid, the literal "1" (the same value sent as platformSource), the
            // app version name, the PERSONAL_KEY3 property, the stage key and time, in that order.
            // Changing any part or the order changes the key.
            md5Key = com.obdera.simplelib.crypto.Md5Util.md5(uid + "1" + version + personalKey1
                    + stageKey + time);
            params.put("ltime", ltime);
            params.put("pkey", md5Key);
            params.put("platformSource", "1");
            params.put("schoolID", schoolId);
            params.put("time", time);
            params.put("userID", uid);
            params.put("version", version);
            params.put("classID", PageExtra.getClassId());
            // The parameters are appended to the url, so the request is a plain GET with no body.
            url = StringUtil.appendParams(url, params);
            StringRequest zhiiSimpleRequest = new StringRequest(
                    Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        LoadingDialog.dismiss(context);
                        // The raw reply is stored before its code is checked, so the next loadData
                        // parses whatever arrived.
                        AppConfigManager.getInstance().saveCourseJson(
                                PageExtra.getUid(), response);
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        // Only code 1 replaces the list; any other code just closes the dialog and
                        // leaves the screen as it was.
                        if (code == 1) {
                            GsonParser gsonParser = new GsonParser();
                            GsonCourse gypCourse = gsonParser.parse(response, GsonCourse.class);
                            courses = (ArrayList<GsonCourse.CourseListEntity>) gypCourse.getCourseList();
                            showCourses();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss(context);
                    // On a network error the list is left unchanged and only a toast is shown.
                    Toast.makeText(context, "获取课表科目与班级数据失败", Toast.LENGTH_SHORT)
                            .show();
                }
            });
            // DefaultRetryPolicy with a 10000 ms timeout, 0 retries and a backoff multiplier of
            // 1.0 gives a single attempt of up to ten seconds.
            zhiiSimpleRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            // A new request queue is built on each call.
            Volley.newRequestQueue(this).add(zhiiSimpleRequest);

        }
    }
}
