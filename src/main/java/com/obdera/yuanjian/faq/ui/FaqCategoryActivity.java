/*
 * Lists the answer categories of one course, which arrives as a Course extra under "course", and
 * sends a tap to the next screen. Categories are fetched with a Volley CategoryRequest queued
 * under tag. A first load uses the full-page loading view and a pull-down uses the list header;
 * pullRefreshing decides which indicator is stopped. A category whose name contains 知识点 opens
 * FaqPointAct and any other opens SelectChapterActivity, both with request code 1. A RESULT_OK
 * result is passed upward and closes this screen as well.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.net.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.adapter.CategoryAdapter;
import com.obdera.yuanjian.faq.entity.Category;
import com.obdera.yuanjian.faq.entity.Course;
import com.obdera.yuanjian.faq.request.CategoryRequest;
import com.obdera.yuanjian.faq.util.FaqUrlBuilder;
import com.obdera.yuanjian.second.faq.faqpoint.FaqPointAct;

import java.util.List;

public class FaqCategoryActivity extends BaseUIActivity {

    private XListView listView;
    private Course course;
    private String courseName;
    private String courseId;
    private boolean pullRefreshing = false;
    private boolean offline = false;

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.faq_my_course_layout, null);
    }

    @Override
    protected void initData() {
        // The starting Intent has to carry the Course extra; its id and name feed the request URL,
        // the refresh key and the title.
        course = (Course) getIntent().getSerializableExtra("course");
        courseId = course.getId()+"";
        courseName = course.getName();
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
                Category category = (Category) listView.getItemAtPosition(position);
                if (category.getName().contains("知识点")) {
                    Intent it = new Intent(FaqCategoryActivity.this,FaqPointAct.class);
                    it.putExtra("course", course);
                    it.putExtra("category", category);
                    startActivityForResult(it,1);
                } else {
                    openChapterPage(category);
                }
            }
        });
        // The refresh listener is keyed by a string built from the course id, so each course gets
        // its own key.
        listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pullRefreshing = true;
                if (NetUtil.isConnected(context)) {
                    loadCategories();
                } else {
                    // An offline pull-down only closes the header and clears pullRefreshing, so
                    // the next pull starts from a clean state.
                    listView.stopRefresh();
                    pullRefreshing = false;
                    ToastUtil.showToast(context, "请检查网络");
                }
            }

            @Override
            public void onLoadMore() {

            }
        }, new String[]{"200000" + courseId});
        // Retry clears the error view and pullRefreshing so that loadData shows the full-page
        // loading view again.
        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorView(false);
                pullRefreshing = false;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        titleBar.hideRightButton();
        titleBar.setTitle(courseName);
        loadCategories();
    }

    @Override
    protected void onLeftClick() {
        FaqCategoryActivity.this.finish();
        overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_left_out);
    }

    private void loadCategories() {
        if (NetUtil.isConnected(context)) {
            // A pull-down already shows the header, so the full-page loading view is used only for
            // other loads.
            if (!pullRefreshing)
                showLoading();
            FaqUrlBuilder builder = new FaqUrlBuilder();
            String categoryURL = builder.getCategoryUrl(courseId);
            LogUtil.i(tag, "categoryURL : " + categoryURL);
            CategoryRequest request = new CategoryRequest(categoryURL,
                    new Response.Listener<List<Category>>() {
                        @Override
                        public void onResponse(List<Category> categories) {
                            // There are three outcomes: null is treated as a failure; an empty
                            // list shows a toast that the course offers no answers and leaves the
                            // list as it is; a non-empty list replaces the adapter.
                            if (categories == null) {
                                onCategoryLoadFailed();
                            } else if (categories.size() == 0) {
                                ToastUtil.showToast(context,
                                        "该课程不提供答疑");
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
                                showCategories(categories);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onCategoryLoadFailed();
                        }
                    }, context);
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else if (offline) {
            if (pullRefreshing) {
                listView.stopRefresh();
                pullRefreshing = false;
            }
        } else {
            // When disconnected and offline is not set, the load ends on the retry view.
            hideLoading();
            showErrorView(true);
        }
    }

    private void onCategoryLoadFailed() {
        // A failed pull-down keeps the current list and only shows a server-error toast; a failed
        // plain load shows the retry view instead.
        if (pullRefreshing) {
            listView.stopRefresh();
            ToastUtil.showToastRes(context, R.string.global_generic_server_down);
            pullRefreshing = false;
        } else if (offline) {
            hideLoading();
        } else {
            hideLoading();
            listView.stopRefresh();
            showErrorView(true);
        }
    }

    private void showCategories(List<Category> categories) {
        // A new adapter is built on each successful load.
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, categories);
        listView.setAdapter(categoryAdapter);
    }

    private void openChapterPage(Category category) {
        Intent intent = new Intent(context,
                SelectChapterActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("CourseName", courseName);
        startActivityForResult(intent,1);
        this.overridePendingTransition(R.anim.activity_left_in,
                R.anim.activity_right_out);
    }
    
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                // Passing RESULT_OK back lets FaqCourseActivity, which starts this screen for a
                // result, finish too, so a success on a later screen closes both.
                setResult(resultCode);
                finish();
            }
        }

    @Override
    protected void releaseResources() {
        // Cancels requests still queued under tag, so their responses are not delivered to this
        // closing screen.
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title-bar back button, with the same reverse slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FaqCategoryActivity.this.finish();
            this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
