/*
 * Shows the current user's collected questions in a pull-to-refresh list, loading from the network
 * when it is available and otherwise from the local CollectDao store. The request callback and the
 * Volley error listener never touch views. Instead they post message 935 (success) or 936
 * (failure) to messageHandler, which decides between showing the fetched list and calling
 * loadFromLocal. Each onResume, pull-refresh and retry tap goes through reloadStoreData. The
 * questions field is shared: both the callback and loadFromLocal overwrite it, and list clicks
 * index into it by row.
 */
package com.obdera.yuanjian.store.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.obdera.frame.widget.XListView;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.api.ExamStoreApi;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.result.model.ResourceItem;
import com.obdera.yuanjian.collect.request.CollectListRequest;
import com.obdera.yuanjian.collect.request.ResponseCallback;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.store.adapter.StoreQuestionAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class StoreActivity extends BaseUIActivity{

    private LoadErrLayout errorLayout;
    private RelativeLayout divider;
    private XListView listView;
    private StoreQuestionAdapter adapter;
    private List<ResourceItem> questions;
    private ExamStoreApi examStoreApi;
    /**
     * Set true by a pull and false by a retry tap; when true, the list header shows progress
     * instead of the full loading view, and the header is stopped when the load ends.
     */
    private boolean isRefreshing;
    private boolean hasLocalData;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 935:
                    // 获取网络数据成功的
                    hideLoading();
                    if (isRefreshing) {
                        listView.stopRefresh();
                    }
                    // A successful response with a null or empty list is handled like a failure
                    // and falls back to the local store.
                    if (questions != null && questions.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        updateAdapter();
                    } else {
                        loadFromLocal();
                    }
                    break;

                case 936:
                    hideLoading();
                    loadFromLocal();
                    break;

            }
        }

    };

    private ResponseCallback<List<ResourceItem>> callback = new ResponseCallback<List<ResourceItem>>() {

        @Override
        public void onFailure() {
            messageHandler.sendEmptyMessage(936);
        }

        @Override
        public void onSuccess(List<ResourceItem> questions) {
            // Stored before 935 is posted, so the handler reads the new list when it runs.
            StoreActivity.this.questions = questions;
            messageHandler.sendEmptyMessage(935);
        }
    };

    /**
     * 从网络加载数据
     */
    private void loadFromNetwork() {
        errorLayout.setLayoutVisible(false);
        // Checked again even though reloadStoreData already checked; the offline branch still
        // stops the refresh header and posts 936, so the local fallback runs.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (!isRefreshing) {
                showLoading();
            }
            String url = examStoreApi.buildCourseUrl();
            CollectListRequest request = new CollectListRequest(url, callback, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    messageHandler.sendEmptyMessage(936);
                }
            });

            // A new request queue is created for each load.
            com.android.volley.toolbox.Volley.newRequestQueue(activity).add(request);
        } else {
            // 没网络
            if (isRefreshing) {
                listView.stopRefresh();
            }
            messageHandler.sendEmptyMessage(936);
        }
    }

    /**
     * 加载数据
     */
    private void reloadStoreData() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadFromNetwork();
        } else {
            loadFromLocal();
        }
    }

    /**
     * 从本地加载数据
     */
    private void loadFromLocal() {
        // Reads the stored collection for the signed-in uid, replacing whatever questions held,
        // including a list fetched earlier.
        questions = CollectDao.queryCourses(PageExtra.getUid());
        if (questions != null && questions.size() > 0) {
            updateAdapter();
            hasLocalData = true;
            errorLayout.setLayoutVisible(false);
        } else {
            // With nothing stored, the message depends on connectivity: online means the
            // collection really is empty, so retry is hidden and the list removed; offline shows a
            // check-network text and leaves the retry button and the list as they were.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                errorLayout.setLayoutVisible(true);
                errorLayout.setRetryVisible(false);
                errorLayout.setErrText("还没有收藏题哦，赶紧去做题吧！");
                listView.setVisibility(View.GONE);
            } else {
                errorLayout.setLayoutVisible(true);
                errorLayout.setErrText("请检查网络后重试");
            }
        }
        // Runs on every path, so the pull header stops even when nothing is shown.
        listView.stopRefresh();
    }

    private void updateAdapter() {
        // The adapter is made once, from the first list; later loads pass the new list to setItems
        // rather than replacing the ListView's adapter.
        if (adapter == null) {
            adapter = new StoreQuestionAdapter(questions, this);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(questions);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        errorLayout = (LoadErrLayout) findViewById(R.id.error_layout);
        errorLayout.setLoadImage(R.drawable.store_no_content_icon);
        divider = (RelativeLayout) findViewById(R.id.line);
        divider.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("收藏题集");
        examStoreApi = new ExamStoreApi(this);
    }

    @Override
    protected void initOthers() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A pull sets isRefreshing before loading, so loadFromNetwork skips the full-screen
        // loading view.
        listView.setOnRefreshListener(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                isRefreshing = true;
                reloadStoreData();
            }

            @Override
            public void onLoadMore() {
            }
        }, 121207);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the first row of the list is the pull-refresh header;
                // clicking the header gives position -1 and is ignored.
                position = position - 1;
                if (position < 0) {
                    return;
                }
                ResourceItem question = questions.get(position);
                Intent intent = new Intent(StoreActivity.this, GBDoQuestionActivity.class);
                // The extra keys do not match the getters (courseID from getStatus, siteCwName from
                // getTime, siteCourseID from getUrl), as CollectListParser fills them;
                // GBDoQuestionActivity reads them by these keys.
                intent.putExtra("courseID", question.getStatus());
                intent.putExtra("siteCwName", question.getTime());
                intent.putExtra("siteCourseID", question.getUrl());
                intent.putExtra("cmd", 4);
                startActivity(intent);
            }
        });

        errorLayout.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry is not a pull, so isRefreshing is cleared and the full loading view
                // shows again.
                isRefreshing = false;
                reloadStoreData();
            }
        });
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.course_listview, null);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so the list reflects the
        // collection as it is at that moment.
        reloadStoreData();
    }

}
