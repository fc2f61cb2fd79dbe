/*
 * Lists the courses open to the current user and class for asking a question, and opens
 * FaqCategoryActivity for the tapped course. Courses come from a Volley CourseRequest whose URL is
 * built by faqDataSource. faqDataSource is created in loadData, so loadData must run before a
 * pull-down reaches loadCourses. pullRefreshing chooses between the list's pull header and the
 * full-page loading view when a load starts and ends. A RESULT_OK from the category screen closes
 * this screen as well.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.net.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.adapter.CourseAdapter;
import com.obdera.yuanjian.faq.entity.Course;
import com.obdera.yuanjian.faq.request.CourseRequest;
import com.obdera.yuanjian.faq.util.FaqUrlBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.trace.TraceLog;

import java.util.List;

public class FaqCourseActivity extends BaseUIActivity {
    private XListView listView;
    /**
     * Created in loadData and used by every loadCourses call after that.
     */
    private FaqUrlBuilder faqDataSource;
    private boolean pullRefreshing = false;
    private boolean offline = false;

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.faq_my_course_layout, null);
    }

    @Override
    protected void initData() {
        TraceLog.write(">] 提问");
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.faq_course_grid);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Course course = (Course) listView.getItemAtPosition(position);
                Intent intent = new Intent(context, FaqCategoryActivity.class);
                intent.putExtra("course", course);
                // Request code 0 brings the category screen's result back to onActivityResult
                // here.
                intent.putExtra("from", "FaqCourseActivity");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_right_out);
            }
        });
        listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pullRefreshing = true;
                if (NetUtil.isConnected(context)) {
                    loadCourses();
                } else {
                    // An offline pull-down closes the header and asks the user to check the
                    // network; no request is made.
                    listView.stopRefresh();
                    ToastUtil.showToast(getApplicationContext(), "请检查网络");
                }
            }

            @Override
            public void onLoadMore() {

            }
        }, new String[]{"200000" + PageExtra.getUid()});
        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorView(false);
                // Retry clears pullRefreshing so the reload uses the full-page loading view.
                pullRefreshing = false;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        faqDataSource = new FaqUrlBuilder();
        titleBar.setTitle("提问");
        titleBar.hideRightButton();
        loadCourses();
    }

    @Override
    protected void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_left_out);
    }

    private void loadCourses() {
        if (NetUtil.isConnected(context)) {
            // A pull-down already shows its header, so the full-page loading view is used only for
            // other loads.
            if (!pullRefreshing)
                showLoading();
            // The URL depends on the uid and class id read from PageExtra at call time.
            String courseURL = faqDataSource.getCourseUrl(PageExtra.getUid(),PageExtra.getClassId());
            CourseRequest request = new CourseRequest(courseURL,
                    new Response.Listener<List<Course>>() {
                        @Override
                        public void onResponse(List<Course> courses) {
                            // null counts as a failure; an empty list shows a 暂无数据 tip and keeps
                            // the list; a non-empty list replaces the adapter.
                            if (courses == null)
                                onCourseLoadFailed();
                            else if (courses.size() == 0) {
                                ToastUtil.showTip(context, "暂无数据");
                                if (pullRefreshing) {
                                    listView.stopRefresh();
                                    pullRefreshing = false;
                                }
                                hideLoading();
                            } else {
                                if (pullRefreshing) {
                                    listView.stopRefresh();
                                    pullRefreshing = false;
                                } else
                                    hideLoading();
                                showCourses(courses);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onCourseLoadFailed();
                        }
                    }, context);
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else if (offline) {
            if (pullRefreshing) {
                listView.stopRefresh();
                pullRefreshing = false;
            }
        } else {
            hideLoading();
            showErrorView(true);
        }
    }

    private void onCourseLoadFailed() {
        // A failed pull-down keeps the list and shows a server-error toast; a failed plain load
        // shows the retry view.
        if (pullRefreshing) {
            listView.stopRefresh();
            ToastUtil.showToastRes(context, R.string.global_generic_server_down);
            pullRefreshing = false;
        } else if (offline) {
            hideLoading();
        } else {
            listView.stopRefresh();
            hideLoading();
            showErrorView(true);
        }
    }

    private void showCourses(List<Course> courses) {
        if (courses != null) {
            CourseAdapter courseAdapter = new CourseAdapter(context, courses);
            listView.setAdapter(courseAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FaqCategoryActivity returns RESULT_OK after a later screen succeeds, and this screen
        // then closes too.
        if (resultCode == RESULT_OK) {
            finish();
        }

    }

    @Override
    protected void releaseResources() {
        // Cancels requests still queued under tag so their responses are not delivered after
        // teardown.
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back matches the title-bar back button, finishing with the reverse slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FaqCourseActivity.this.finish();
            this.overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
