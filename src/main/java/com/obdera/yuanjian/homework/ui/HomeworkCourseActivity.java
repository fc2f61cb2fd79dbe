/*
 * Shows the signed-in user's homework courses in a grid, fetched as JSON from the server. Each
 * course not yet stored is written to the local database, and the database is the fallback when
 * offline or when the request fails. Network and database results both go through courseHandler,
 * which stores them in courses and rebuilds the grid adapter. Tapping a course opens
 * HomeworkChapterActivity with its PaperSummary under "homeworkcourse", and the title bar's right
 * icon opens RecordActivity with flag "3". The refreshing flag chooses whether the swipe spinner
 * or the page loader is stopped.
 */
package com.obdera.yuanjian.homework.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.homework.adapter.TitleListAdapter;
import com.obdera.yuanjian.homework.entity.PaperSummary;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.record.ui.RecordActivity;
import com.obdera.yuanjian.homework.dao.HomeworkDao;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkCourseActivity extends BaseUIActivity {


    /**
     * Swipe-to-refresh wrapper whose listener triggers loadCoursesFromNet.
     */
    private SwipeRefreshLayout refreshLayout;

    private GridView courseGrid;

    private TitleListAdapter courseAdapter;

    // 课程的实体类，主要包括课程id名，进而查询本课程的章节列表
    private List<PaperSummary> courses;


    private ExamRequestBuilder urlBuilder;

    /**
     * Set by a swipe refresh; it decides which loading indicator a response stops.
     */
    private boolean refreshing;

    @SuppressLint("HandlerLeak")
    private Handler courseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 从数据库加载课程
                case 1920:
                    loadCoursesFromDb();
                    break;
                // 显示课程
                case 113:
                    showCourses(courses);
                    break;
                // 获取课程失败
                case 192:
                    ToastUtil.showToast(HomeworkCourseActivity.this, "获取数据失败");
                    break;
                // 获取网络课程列表成功
                case 1130:
                    courses = (List<PaperSummary>) msg.obj;
                    showCourses(courses);
                    break;
            }
        }

    };

    private void loadCoursesFromDb() {
        // Database courses are keyed by the user's uid only.
        courses = HomeworkDao.listCourses(PageExtra.getUid());
        // A null list and an empty list both lead to the failure toast.
        if (courses != null && courses.size() > 0) {
            courseHandler.sendEmptyMessage(113);
        } else {
            courseHandler.sendEmptyMessage(192);
        }
    }

    private void loadCoursesFromNet() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (!refreshing) {
                showLoading();// 显示加载图标
            }
            // The request URL is built from the user's uid.
            String url = urlBuilder.requestHomeworkCware(PageExtra.getUid());
            StringRequest request = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The indicator is stopped before parsing, so a JSONException
                                // cannot leave it spinning.
                                if (refreshing) {
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    hideLoading();
                                }

                                JSONObject paperSummaryJson = new JSONObject(response);
                                // Code "1" is success with a "workCwarList" array, and "101" is
                                // passed to SessionManager as an invalid session; any other code
                                // is ignored and the grid stays unchanged.
                                String code = paperSummaryJson.optString("code");

                                if ("1".equals(code)) {
                                    JSONArray jsonArray = paperSummaryJson
                                            .optJSONArray("workCwarList");
                                    // A missing or empty array sends no message, so the grid keeps
                                    // whatever it showed before.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        List<PaperSummary> temp = new ArrayList<PaperSummary>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject paperSummaryObj = jsonArray
                                                    .optJSONObject(i);
                                            // Field mapping: cwName becomes the title shown on the
                                            // chapter screen, cwareId becomes count, which keys
                                            // the database and the chapter request (optInt gives 0
                                            // if absent), masterDegree becomes the category, and
                                            // cwID becomes remark, which the chapter screen uses
                                            // as a directory name.
                                            PaperSummary paperSummary = new PaperSummary();
                                            paperSummary
                                                    .setPaperTitle(paperSummaryObj
                                                            .optString("cwName"));
                                            paperSummary.setCount(paperSummaryObj
                                                    .optInt("cwareId"));
                                            paperSummary
                                                    .setCategoryName(paperSummaryObj
                                                            .optString("masterDegree"));
                                            paperSummary.setRemark(paperSummaryObj.optString("cwID"));
                                            temp.add(paperSummary);
                                            // 存储数据
                                            if (!HomeworkDao.courseExists(
                                                    PageExtra.getUid(),
                                                    "" + paperSummary.getCount())) {
                                                HomeworkDao.insertCourse(PageExtra.getUid(),
                                                        paperSummary);
                                            }
                                        }
                                        // 更新页面
                                        Message msg = Message.obtain();
                                        // The grid shows the list parsed from this response, not a
                                        // list read back from the database.
                                        msg.obj = temp;
                                        msg.what = 1130;
                                        courseHandler.sendMessage(msg);
                                    }
                                } else if ("101".equals(code)) {
                                    SessionManager.getInstance().handleInvalidSession();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a request error the indicator is stopped and the database copy is
                            // shown instead.
                            if (refreshing) {
                                refreshLayout.setRefreshing(false);
                            } else {
                                hideLoading();
                            }
                            loadCoursesFromDb();
                        }
                    });
            // Each call builds a new Volley request queue for its single request.
            com.android.volley.toolbox.Volley.newRequestQueue(activity).add(request);
        } else {
            if (refreshing) {
                refreshLayout.setRefreshing(false);
            }
            loadCoursesFromDb();
            ToastUtil.showToast(activity, "请连接网络");
        }
    }

    private void showCourses(List<PaperSummary> result) {
        // The adapter is recreated on every load so the grid always shows the current list.
        courseAdapter = new TitleListAdapter(result, this);
        courseGrid.setAdapter(courseAdapter);
    }

    @Override
    protected void initData() {
        courseGrid = (GridView) findViewById(R.id.main_gridview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner alternates dark gray and white.
        refreshLayout.setColorSchemeResources(android.R.color.darker_gray,
                android.R.color.white, android.R.color.darker_gray, android.R.color.white);
    }

    @Override
    protected void initListeners() {
        loadCoursesFromNet();
    }

    @Override
    protected void initViews() {
        urlBuilder = new ExamRequestBuilder(this);
        titleBar.setTitle("作业");
        Drawable db = getResources().getDrawable(R.drawable.ic_history_selector);
        // The drawable gets explicit bounds of its minimum size so the title bar has a size to
        // draw it at.
        db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
        titleBar.setRightIcon(db);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initOthers() {
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeworkCourseActivity.this,
                        HomeworkChapterActivity.class);
                // A GridView has no header offset, so position indexes courses directly;
                // PaperSummary is cast to Serializable to travel as an extra.
                intent.putExtra("homeworkcourse", (Serializable) courses.get(position));
                startActivity(intent);
            }

        });

        titleBar.getLeftButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadCoursesFromNet();
            }
        });


    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.homework_course_activity, null);
    }

    @Override
    protected void onBarRightClick() {
        Intent intent = new Intent(this, RecordActivity.class);
        // RecordActivity receives flag "3" when opened from this screen.
        intent.putExtra("flag", "3");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the base class handles clicks; the switch adds no case of its own.
        switch (v.getId()) {
            default:
                break;
        }
    }

}
