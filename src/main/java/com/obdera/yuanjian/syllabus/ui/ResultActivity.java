/*
 * Displays a paged list of lessons for one class and course, fetched with a signed GET request.
 * onCreate reads the intent extras, builds the header and list, then requests the first page.
 * Pulling up to load more sets startIndex to the number of lessons already held and requests the
 * next page. Each non-empty page is appended to the shared lessons list, which the adapter is
 * built on once and then notified about; an empty page turns paging off. The request queue is
 * created on first use and stopped in onDestroy.
 */
package com.obdera.yuanjian.syllabus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.simplelib.util.AppInfo;
import com.obdera.simplelib.util.DateUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.simplelib.log.LogHub;
import com.obdera.simplelib.url.UrlSigner;
import com.obdera.simplelib.widget.XListView;
import com.obdera.yuanjian.adapter.CourseListAdapter;
import com.obdera.yuanjian.course.ClassInfo;
import com.obdera.yuanjian.course.CourseItem;
import com.obdera.yuanjian.date.LessonParser;
import com.obdera.yuanjian.date.ViewUtil;
import com.pritaren.websocketclient.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ResultActivity extends Activity {
    private TextView barTitle;
    private TextView barLeftButton;
    private TextView titleText;
    /**
     * Filled from the intent in readIntentExtras and sent as query parameters; classId and token
     * also feed the signature.
     */
    private String courseId, classId, userId, schoolId, token, lastTime, courseName;
    private ClassInfo info;
    private XListView listView;
    /**
     * Offset of the first lesson to request; each request asks for the window from startIndex to
     * startIndex + 20.
     */
    private int startIndex = 0;
    /**
     * Holds every page loaded so far and is handed to the adapter by reference, so
     * notifyDataSetChanged sees appended items.
     */
    private List<CourseItem> lessons = new ArrayList<>();
    private CourseListAdapter adapter;
    private com.android.volley.RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_result);
        // Must run before initViews, which reads info and courseName for the title; a missing
        // "info" extra throws inside readIntentExtras.
        readIntentExtras();
        initViews();
        // First request, with startIndex still 0.
        loadLessons();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void initViews() {
        barTitle = (TextView) findViewById(R.id.bar_title);
        barTitle.setText("筛选课程");
        barLeftButton = (TextView) findViewById(R.id.bar_left);
        ViewUtil.expandTouchArea(barLeftButton,80,80,80,80);
        titleText = (TextView) findViewById(com.obdera.webcast.R.id.title);
        listView = (XListView) findViewById(R.id.detailsListView);
        titleText.setText(courseName + "  " + info.getClassName());
        // Only pull-up paging is enabled and pull-to-refresh is off, so onRefresh is left empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The next page starts after what is already held; after two full pages of 20, the
                // request covers 40 to 60.
                startIndex = lessons.size();
                loadLessons();
            }
        });
        barLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadLessons() {
        // Without a network nothing is sent and no message is shown.
        if (NetworkUtil.isNetworkAvailable(ResultActivity.this)) {

            // One timestamp is used both as the "time" parameter and inside the signature, so the
            // two always match.
            String time = DateUtil.formatDateTime(new Date());
            String version = AppInfo.getVersionName(this);
            // The signed string joins classId, the platform source "1", version, time and token in
            // this order; it must stay in step with the classID, platformSource, version and time
            // values sent below.
            String pkey = UrlSigner.sign(classId + "1" + version + time + "PKEY_SALT_PLACEHOLDER" + token);
            Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("ltime", lastTime);
            params.put("platformSource", "1");
            params.put("version", version);
            params.put("classID", classId);
            params.put("courseID", courseId);
            params.put("schoolID", schoolId);
            params.put("pkey", pkey);
            // The first page sends startIndex 0 and endIndex 20.
            params.put("endIndex", "" + (startIndex + 20));
            params.put("startIndex", "" + startIndex);
            params.put("userID", userId);
            // A fresh random long makes every request URL different.
            params.put("random", String.valueOf(new Random().nextLong()));
            String url = ViewUtil.appendQueryParams("http://api.example/mobile/prepareLesson/getPrepareLesson.shtm", params);
            Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        int code = jsonObject.optInt("code");
                        // Only code 1 is handled; any other code leaves the list and paging
                        // unchanged, with no message.
                        if (code == 1) {
                            List<CourseItem> lessonList = LessonParser.parseLessons(jsonObject);
                            // A null or empty page ends paging: load-more is disabled and a toast
                            // says everything is loaded.
                            if (lessonList != null && lessonList.size() > 0) {
                                listView.setPullLoadEnable(true);
                                lessons.addAll(lessonList);
                                refreshAdapter();
                            } else {
                                listView.setPullLoadEnable(false);
                                Toast.makeText(ResultActivity.this, "数据已加载完成", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON is only printed; the list stays as it was.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ResultActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            });
            // 10-second timeout and zero retries, so a failed request goes straight to the error
            // toast.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
            LogHub.info(TAG, "url = " + url);
            if (requestQueue == null) {
                requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            }
            requestQueue.add(request);
        }
    }

    private void readIntentExtras() {
        info = (ClassInfo) getIntent().getSerializableExtra("info");
        courseId = info.getCourseId();
        classId = info.getClassId();
        userId = getIntent().getStringExtra("uid");
        courseName = getIntent().getStringExtra("coursename");
        schoolId = getIntent().getStringExtra("schoolID");
        token = getIntent().getStringExtra("token");
        lastTime = getIntent().getStringExtra("ltime");
    }

    private static final String TAG = ResultActivity.class.getSimpleName();

    /**
     * The first successful page creates the adapter over lessons and attaches it; later pages only
     * notify it.
     */
    private void refreshAdapter() {

        if (adapter == null) {
            adapter = new CourseListAdapter(ResultActivity.this, lessons);
            listView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
