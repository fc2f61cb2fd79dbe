/*
 * Shows the answer board as a paged list and keeps it in step with the local FAQ store. A reload
 * can come from onResume, the retry button, a pull-down, a load-more or a change notification on
 * FaqDatabase.CONTENT_URI. Each one first resets the paging flags and offset. It then either calls
 * ChapterLoader.load over the network, whose callback feeds onQuestionsLoaded, or goes straight to
 * ChapterLoader.query, whose result arrives through handler and is drawn by showQuestions. All of
 * these paths share the flags pullRefreshing, loadingMore, refreshing, canLoad and pendingLoad,
 * which decide which indicator is stopped and whether a result is drawn or re-read through query.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statistics.event.ActionTracker;
import com.obdera.frame.net.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.adapter.QuestionAdapter;
import com.obdera.yuanjian.faq.callback.QuestionLoadCallback;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.widget.ChapterLoader;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程答疑板Activity
 */

public class FaqBoardActivity extends BaseUIActivity {

    private XListView listView;
    private TextView emptyView;
    private QuestionAdapter adapter;
    /**
     * True while the pull-down header is active; the result paths then call stopRefresh and clear
     * it instead of relying on the full-page loading view.
     */
    private boolean pullRefreshing;
    /**
     * True during a load-more, so the result paths call stopLoadMore; it is cleared again when
     * results or a failure arrive.
     */
    private boolean loadingMore;
    /**
     * Passed to ChapterLoader.load; it is set for first-page loads and cleared by onLoadMore.
     */
    private boolean refreshing;
    /**
     * Last tapped list position, which refreshAdapter restores with setSelection so a reload keeps
     * the list at the item that was opened.
     */
    private int selectedPosition;
    /**
     * Paging window for ChapterLoader.query; every reload resets it to 0 and 30, and each
     * load-more advances offset by pageSize, e.g. 0, 30, 60.
     */
    private int offset = 0;
    private int pageSize = 30;
    private ChapterLoader questionLoader;
    /**
     * Set once handler has delivered a list; while false, the failure and empty-result paths may
     * show the no-data tip or the held list.
     */
    private boolean dataLoaded;
    private String uid;
    /**
     * Backing list given to the adapter; the result paths clear and refill this same instance
     * rather than replacing it.
     */
    private List<FaqQuestion> questionList = new ArrayList<FaqQuestion>();
    private boolean pendingLoad;
    private QuestionObserver observer;
    /**
     * Gates the full-page loading view in loadIfNeeded; it is set false once that view is shown or
     * a pull or load-more starts, and set true again only by handler case 20.
     */
    private boolean canLoad = true;
    /**
     * Last list delivered by handler or the network path; item clicks index into it, so it has to
     * match the rows on screen.
     */
    private List<FaqQuestion> currentQuestions;

    @Override
    protected View createContentView() {

        return View.inflate(getApplicationContext(),
                R.layout.faq_board_activity, null);
    }

    @Override
    protected void initData() {
        selectedPosition = 0;
        uid = PageExtra.getUid();
        // The observer is registered here and unregistered in onDestroy, so it stays registered
        // from setup until teardown.
        observer = new QuestionObserver(new Handler());
        questionLoader = new ChapterLoader(context);
        registerObserver();
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.lv_board_list);
        listView.setPullLoadEnable(true);
        emptyView = (TextView) findViewById(R.id.tv_no_faq);
        titleBar.setTitle("答疑板");
        titleBar.setRightText("提问");
    }

    @Override
    protected void onRightClick() {
        // 点击提问
        if (PageExtra.isLogin()) {
            startActivity(new Intent(this, FaqCourseActivity.class));
        } else {
            ToastUtil.showToast(getApplicationContext(), "请先登录");
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void initListeners() {
        // Retry repeats the refreshData reset, so leaving the error screen always restarts from
        // offset 0.
        setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showErrorView(false);
                refreshing = true;
                pullRefreshing = false;
                loadingMore = false;
                offset = 0;
                pageSize = 30;
                if (NetUtil.isConnected(context)) {
                    loadQuestions("");
                } else {
                    requestQuestions();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (currentQuestions != null && position >= 1
                        && position <= currentQuestions.size()) {
                    ActionTracker.onEvent(FaqBoardActivity.this, "710");
                    Intent intent = new Intent(FaqBoardActivity.this,
                            FaqDetailsActivity.class);
                    // Item positions are offset by one, so position 1 maps to index 0. Taps on the
                    // header at position 0 or on the footer are ignored.
                    intent.putExtra("question",
                            (Serializable) currentQuestions.get(position - 1));
                    startActivity(intent);
                    selectedPosition = position;
                }
            }
        });
        listView.setRefreshListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                pullRefreshing = true;
                loadingMore = false;
                // canLoad is cleared so that loadIfNeeded does not put the full-page loading view
                // over the pull header.
                canLoad = false;
                offset = 0;
                pageSize = 30;
                if (NetUtil.isConnected(context)) {
                    loadQuestions("");
                } else {
                    requestQuestions();
                }
            }

            @Override
            public void onLoadMore() {
                refreshing = false;
                loadingMore = true;
                pullRefreshing = false;
                canLoad = false;
                // Moves the query window one page, e.g. offset 30 becomes 60 with pageSize 30;
                // loadQuestions itself passes a fixed 30 to ChapterLoader.load, and the window
                // applies when the page is re-read through requestQuestions.
                offset = offset + pageSize;
                loadQuestions("");
            }
        }, 12121);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * First-page reset used by onResume; with no connection it reads through query instead of the
     * network.
     */
    private void refreshData() {
        refreshing = true;
        pullRefreshing = false;
        loadingMore = false;
        offset = 0;
        pageSize = 30;
        if (NetUtil.isConnected(context)) {
            loadQuestions("");
        } else {
            requestQuestions();
        }
    }

    /**
     * Reacts to changes under FaqDatabase.CONTENT_URI, or any URI below it, by reloading page one
     * with the same flags as a pull-down.
     */
    private class QuestionObserver extends ContentObserver {

        public QuestionObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshing = true;
            pullRefreshing = true;
            loadingMore = false;
            offset = 0;
            pageSize = 30;
            // 延迟100毫秒后重新加载
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (NetUtil.isConnected(context)) {
                        loadQuestions("");
                    } else {
                        requestQuestions();
                    }
                }
            }, 100);
            super.onChange(selfChange);
        }
    }

    private void registerObserver() {
        getContentResolver().registerContentObserver(FaqDatabase.CONTENT_URI, true,
                observer);
    }

    /**
     * Shows the full-page loading view only for a plain reload, never during a pull-down or
     * load-more, and not again until canLoad is restored.
     */
    private void loadIfNeeded() {
        if (pullRefreshing || loadingMore || !canLoad) {
            return;
        }
        showLoading();
        canLoad = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one after setup, reloads page one from offset 0.
        refreshData();
    }

    private void loadQuestions(String qid) {
        if (NetUtil.isConnected(context)) {
            loadIfNeeded();
            // Results come back to loadCallback, which is attached right after this call; with no
            // connection the request fails at once through onRequestFailed.
            questionLoader.load(questionList, refreshing, 30, "",
                    uid, qid);
            questionLoader.setCallback(loadCallback);
        } else {
            onRequestFailed();
        }
    }

    private void requestQuestions() {
        // Reads one page at offset and pageSize, and the outcome comes back to handler as a
        // Message.
        questionLoader.query(handler, offset, pageSize, uid);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Code 10 carries the page list in obj; the list becomes currentQuestions and
            // showQuestions draws it.
            case 10:
                currentQuestions = (List<FaqQuestion>) msg.obj;
                dataLoaded = true;
                canLoad = false;
                listView.setPullLoadEnable(true);
                showQuestions(currentQuestions);
                break;
            // Code 20 reopens canLoad; the error view appears only when nothing has been shown
            // yet, so a list already on screen stays.
            case 20:
                dataLoaded = false;
                canLoad = true;
                if (ListUtils.isEmpty(currentQuestions)) {
                    onRequestFailed();
                }
                break;
            }
        }
    };

    private QuestionLoadCallback loadCallback = new QuestionLoadCallback() {
        @Override
        public void onQuestionsLoaded(List<FaqQuestion> questions, String qid) {
            // A null list is handled like onLoadFailed and falls back to reading through
            // requestQuestions.
            if (questions != null) {
                hideLoading();
                FaqBoardActivity.this.onQuestionsLoaded(questions, qid);
            } else {
                requestQuestions();
            }
        }

        @Override
        public void onLoadFailed() {
            requestQuestions();
        }
    };

    /**
     * Stops whichever list indicator is active and clears its flag so the next pull or load-more
     * can start, then shows the retry view.
     */
    private void onRequestFailed() {
        hideProgress();
        if (pullRefreshing) {
            listView.stopRefresh();
            pullRefreshing = false;
        }
        if (loadingMore) {
            listView.stopLoadMore();
            loadingMore = false;
        }
        if (pendingLoad && !dataLoaded) {
            showNoDataTip();
        }
        showErrorView(true);
    }

    private void onQuestionsLoaded(List<FaqQuestion> questions, String qid) {
        // An empty network page ends both indicators; the empty state replaces the list only when
        // questionList is also empty, so a load-more past the end keeps the rows already shown.
        if (questions.size() == 0) {
            listView.stopRefresh();
            pullRefreshing = false;
            listView.stopLoadMore();
            loadingMore = false;
            if (pendingLoad) {
                hideProgress();
                if (!dataLoaded) {
                    refreshAdapter(questionList);
                }
            }
            if (questionList == null || questionList.size() == 0) {
                showEmptyView();
                listView.setVisibility(View.GONE);
            }
        } else {
            // During a load-more or pull-down the network page is not drawn directly; it is
            // re-read through requestQuestions so that it follows the offset and pageSize window
            // and arrives through handler.
            if (loadingMore) {
                listView.stopLoadMore();
                requestQuestions();
                return;
            }
            if (pullRefreshing || pendingLoad) {
                if (pendingLoad) {
                    pendingLoad = false;
                }
                requestQuestions();
                return;
            }
            questionList.clear();
            this.currentQuestions = questions;
            questionList.addAll(questions);
            refreshAdapter(questionList);
        }
        hideProgress();
    }

    private void showEmptyView() {
        // All content views are removed, including the list. A later refreshAdapter adds the
        // list's layout back.
        contentLayout.removeAllViews();
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setText("暂无答疑数据,您可以到看课或做题页面提问!");
        textView.setTextSize(15);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to its
        // minimum size first or the icon would have no size.
        Drawable drawable = getResources().getDrawable(R.drawable.common_load);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setLayoutParams(params);
        contentLayout.addView(textView);
    }

    /**
     * Both branches replace questionList with the delivered page; they differ only in which
     * indicator stops and in whether the progress view is hidden.
     */
    private void showQuestions(List<FaqQuestion> questions) {
        if (loadingMore) {
            listView.stopLoadMore();
            loadingMore = false;
            questionList.clear();
            questionList.addAll(questions);
            refreshAdapter(questionList);
        } else {
            listView.stopRefresh();
            questionList.clear();
            questionList.addAll(questions);
            refreshAdapter(questionList);
            if (pendingLoad) {
                loadQuestions("");
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Walks up from listView to the ancestor directly inside contentLayout. If that ancestor has
     * no parent, showEmptyView detached it, so contentLayout is cleared of the empty-state text
     * and the ancestor is added back. A list that is still attached is left as it is.
     */
    private void restoreListLayout() {
        View root = listView;
        while (root.getParent() instanceof View && root.getParent() != contentLayout) {
            root = (View) root.getParent();
        }
        if (root.getParent() == null) {
            contentLayout.removeAllViews();
            contentLayout.addView(root);
        }
    }

    private void refreshAdapter(List<FaqQuestion> allQuestionList) {
        restoreListLayout();
        listView.setVisibility(View.VISIBLE);
        // The adapter is built only on the first call, with questionList; later calls reuse it and
        // redraw through notifyDataSetInvalidated.
        if (adapter == null) {
            adapter = new QuestionAdapter(allQuestionList, this);
        }
        listView.setAdapter(adapter);
        listView.setSelection(selectedPosition);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(observer);
        if (adapter != null) {
            if (adapter.getPlayer() != null && adapter.getPlayer().isPlaying()) {
                adapter.getPlayer().stop();
                adapter.getPlayer().release();
            }
        }

    }

    @Override
    protected void onPause() {
        // If the adapter's player is playing, it is stopped and released when the screen leaves
        // the foreground; onDestroy repeats the same check.
        if (adapter != null) {
            if (adapter.getPlayer() != null && adapter.getPlayer().isPlaying()) {
                adapter.getPlayer().stop();
                adapter.getPlayer().release();
            }
        }
        super.onPause();
    }

}
