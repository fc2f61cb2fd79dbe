/*
 * Lists FAQ questions about one exercise, named by the "QNo" extra, and lets a logged-in user ask
 * a new one. Every load goes through loadQuestions, which sends a paged list request; on reply it
 * puts the current user's questions before the others and appends them to questions, which the
 * adapter shows. reloadFlag, refreshFlag and loadMoreFlag must be set before loadData: the first
 * goes into the request URL, and the other two decide which indicator to stop and whether the list
 * is cleared. A ContentObserver schedules a full refresh one second after each database change.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.faq.adapter.QuestionAdapter2;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.task.QuestionListRequest;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.util.FaqCategoryIds;
import com.obdera.yuanjian.faq.util.FaqUrlBuilder;
import com.obdera.yuanjian.faq.view.adapter.RefreshListAdapter;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答疑问题界面
 */
public class FaqTopicActivity extends BaseUIActivity {


  private XListView listView;
  private QuestionAdapter2 adapter;
  private QuestionObserver observer;
  private TextView submitButton;
  /**
   * Shared by the list parameters and the ask intent; it is created once in the constructor and
   * both update it in place.
   */
  private FaqQuestion pendingQuestion;
  private LoadErrLayout errLayout;
  /**
   * All questions shown so far; a refresh clears it and load-more appends to it.
   */
  private List<FaqQuestion> questions = new ArrayList<>();
  /**
   * Request parameters built in loadQuestions and forwarded to the ask page.
   */
  private HashMap<String, String> paramMap;
  // 习题号
  private String qNo;
  private String qNoName;
  private String qNoPaperName;
  private String siteCourseId;
  /**
   * Passed to buildListUrl together with the current list each time a request is built.
   */
  private boolean reloadFlag = false;
  /**
   * Set for a pull-up or pull-down so the reply handler stops that indicator instead of the
   * full-screen loading; cleared once the reply is handled.
   */
  private boolean loadMoreFlag = false;
  private boolean refreshFlag = false;

  public FaqTopicActivity() {
    pendingQuestion = new FaqQuestion();
  }

  @Override
  @SuppressLint("InflateParams")
  protected View getContentLayout() {
    return inflater.inflate(R.layout.faq_from_layout, null);
  }

  @Override
  protected void initData() {
    Intent it = getIntent();
    qNo = it.getStringExtra("QNo");
    qNoName = it.getStringExtra("QNoName");
    qNoPaperName = it.getStringExtra("QNoPaperName");
    siteCourseId = it.getStringExtra("siteCourseID");
    // The handler is created on the main thread here, so observer callbacks run there.
    observer = new QuestionObserver(new Handler());
    registerObserver();

  }

  private void registerObserver() {
    // true also reports changes to URIs below CONTENT_URI.
    getContentResolver().registerContentObserver(FaqDatabase.CONTENT_URI, true, observer);
  }


  @Override
  protected void initView() {
    listView = (XListView) findViewById(R.id.faq_from_list);
    listView.setPullRefreshEnable(true);
    // Load-more stays off until a reply brings a full page of 20.
    listView.setPullLoadEnable(false);
    submitButton = (TextView) findViewById(R.id.faq_from_submit);
    errLayout = (LoadErrLayout) findViewById(R.id.err_layout);
  }

  @Override
  protected void initListener() {
    listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {
      @Override
      public void onRefresh() {
        // Clearing the adapter makes updateList build a new one for the refreshed list.
        adapter = null;
        reloadFlag = true;
        refreshFlag = true;
        loadData();
      }

      @Override
      public void onLoadMore() {
        reloadFlag = false;
        loadMoreFlag = true;
        loadData();
      }
    }, new String[]{"1100" + qNo});
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PageExtra.isLogin()) {
          openSubjectAsk();
        } else {
          ToastUtil.show(FaqTopicActivity.this, "请先登录");
        }
      }
    });
    setErrorClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry hides the error and clears both indicator flags, so the full-screen loading is
        // shown for a load from the start.
        showLoadError(false);
        refreshFlag = false;
        loadMoreFlag = false;
        reloadFlag = true;
        loadData();
      }
    });
  }


  private void showEmptyError() {
    // 显示无问题错误
    errLayout.setErrText("没有与本题相关的答疑");
    // Retry is hidden because an empty list is not an error; the user is sent to the ask page
    // instead.
    errLayout.setRetryVisible(false);
    errLayout.setVisibility(View.VISIBLE);
    // 没有问题时直接打开提问页
    openSubjectAsk();
  }

  private void openSubjectAsk() {
    Intent askIntent = new Intent(this, FaqAskPortraitActivity.class);
    askIntent.putExtra("type", 2);
    askIntent.putExtra("maps", paramMap);
    askIntent.putExtra("qNoName", qNoName);
    askIntent.putExtra("QNoPaperName", qNoPaperName);
    // categoryID becomes "16" and faqType "0" here, replacing the category loadQuestions wrote,
    // while paramMap was already built from the earlier value.
    pendingQuestion.setUid(PageExtra.getUid());
    pendingQuestion.setCategoryID("16");
    pendingQuestion.setCourseID(siteCourseId);
    pendingQuestion.setFaqType("0");
    askIntent.putExtra("question", pendingQuestion);
    startActivity(askIntent);
    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
  }

  @Override
  protected void loadData() {
    titleBar.setTitle("与本题相关的答疑");
    titleBar.hideRightButton();
    loadQuestions();
  }

  @Override
  protected void finishPage() {
    finish();
    overridePendingTransition(0, R.anim.activity_down_out);
  }


  private void loadQuestions() {
    // Category and course are set on the shared pendingQuestion before it feeds the parameters; 20
    // is the page size, also used for the URL below.
    pendingQuestion.setCategoryID(FaqCategoryIds.getCategoryId("200") + "");
    pendingQuestion.setCourseID(siteCourseId);
    paramMap = new FaqUrlBuilder().buildAskParams(PageExtra.getUid(), PageExtra.getUserName(),
        pendingQuestion, 20, qNo, "");
    if (NetUtil.isNetAvailable(context)) {
      // Full-screen loading appears only for a first load or a retry, since pull gestures show
      // their own indicator.
      if (!refreshFlag && !loadMoreFlag) {
        showLoading();
      }
      FaqUrlBuilder serverUrl = new FaqUrlBuilder();
      String url = serverUrl.buildListUrl(questions, reloadFlag, 20, siteCourseId, qNo);
      QuestionListRequest request = new QuestionListRequest(context, url,
          new Response.Listener<List<FaqQuestion>>() {
            @Override
            public void onResponse(List<FaqQuestion> response) {
              if (null != response) {
                // More than 19 items, that is a full page of 20, enables load-more; a shorter page
                // means there is nothing more to fetch.
                if (response.size() > 19) {
                  listView.setPullLoadEnable(true);
                } else {
                  listView.setPullLoadEnable(false);
                }
                // 没有数据时
                if (response.size() == 0) {
                  // An empty load-more page just stops its indicator and keeps the list; an empty
                  // first load or refresh shows the empty message and opens the ask page.
                  if (loadMoreFlag) {
                    listView.stopLoadMore();
                    loadMoreFlag = false;
                    return;
                  } else if (refreshFlag) {
                    listView.stopRefresh();
                    refreshFlag = false;
                  } else {
                    hideLoading();
                    ToastUtil.showRes(context, R.string.faq_no_ask);
                  }
                  showEmptyError();
                } else {
                  errLayout.setVisibility(View.GONE);
                  if (refreshFlag) {
                    listView.stopRefresh();
                    // The list is cleared only here, after a refresh has succeeded, so a failed
                    // refresh keeps the old rows.
                    questions.clear();
                    refreshFlag = false;
                  } else if (loadMoreFlag) {
                    listView.stopLoadMore();
                    loadMoreFlag = false;
                  } else {
                    hideLoading();
                  }
                  // 当前用户的问答和其他人的问答分开显示
                  List<FaqQuestion> myQuestion = new ArrayList<>();
                  List<FaqQuestion> otherQuestions = new ArrayList<>();
                  // For a page [A by another user, B by me, C by another], the rows are appended
                  // as B, A, C; the grouping applies within each page only.
                  for (FaqQuestion ques : response) {
                    if (ques.getUid().equals(PageExtra.getUid())) {
                      myQuestion.add(ques);
                    } else {
                      otherQuestions.add(ques);
                    }
                  }
                  // 把我的和别人的分开的列表合并
                  questions.addAll(myQuestion);
                  questions.addAll(otherQuestions);
                  updateList(questions);
                }
              } else {
                handleLoadError();
              }
            }
          }, new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
          handleLoadError();
        }
      });

      BaseApplication.getInstance().addToRequestQueue(request, requestTag);
    } else {
      hideLoading();
      showLoadError(true);
    }

  }


  private void handleLoadError() {
    // A failed refresh or load-more only stops its indicator and shows a toast, keeping the list;
    // a failed first load disables load-more and shows the retry layout.
    if (refreshFlag) {
      listView.stopRefresh();
      refreshFlag = false;
      ToastUtil.showRes(context, R.string.global_generic_server_down);
    } else if (loadMoreFlag) {
      listView.stopLoadMore();
      loadMoreFlag = false;
      ToastUtil.showRes(context, R.string.global_generic_server_down);
    } else {
      listView.setPullLoadEnable(false);
      hideLoading();
      showLoadError(true);
    }
  }


  private void updateList(List<FaqQuestion> questions) {
    // The first call wraps the adapter in RefreshListAdapter and attaches it; later calls only
    // notify the existing adapter.
    if (adapter == null) {
      adapter = new QuestionAdapter2(context, questions);
      RefreshListAdapter listAdapter = new RefreshListAdapter(adapter);
      listAdapter.setListView(listView);
      listView.setAdapter(listAdapter);
    } else {
      adapter.notifyDataSetChanged();
      listView.invalidate();
    }
  }

  @Override
  protected void onPause() {
    // Audio started from list items is stopped and released when leaving the screen, but only
    // while it is playing.
    if (adapter != null && adapter.getAudioHelper() != null) {
      if (adapter.getAudioHelper().isPlaying()) {
        adapter.getAudioHelper().stopPlay();
        adapter.getAudioHelper().release();
      }
    }
    super.onPause();

  }

  @Override
  protected void onDestroy() {
    // Unregistered first, so no refresh is scheduled while the screen is being destroyed.
    unregisterObserver();
    // 关闭播放器
    if (adapter != null && adapter.getAudioHelper() != null) {
      if (adapter.getAudioHelper().isPlaying()) {
        adapter.getAudioHelper().stopPlay();
        adapter.getAudioHelper().release();
      }
    }
    super.onDestroy();
  }

  /**
   * 数据库观察者，监控问题和回答的变化
   */
  private class QuestionObserver extends ContentObserver {
    public QuestionObserver(Handler handler) {
      super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
      // reloadFlag is set here and again by the delayed task.
      reloadFlag = true;
      scheduleRefresh();
      super.onChange(selfChange);
    }
  }

  /**
   * 延时一秒后刷新列表
   */
  public void scheduleRefresh() {
    // Each call posts its own task, so several changes in a row trigger several reloads; the task
    // sets refreshFlag, so the reply replaces the list and stops the pull indicator.
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
      public void run() {
        reloadFlag = true;
        refreshFlag = true;
        loadData();
      }
    };
    handler.postDelayed(runnable, 1000);
  }

  private void unregisterObserver() {
    // observer is set to null, so a second call does nothing.
    if (observer != null) {
      getContentResolver().unregisterContentObserver(observer);
      observer = null;
    }
  }

  @Override
  protected void onAfterCreate() {
    // Cancels the requests in the application queue that carry this screen's requestTag.
    BaseApplication.getInstance().cancelPendingRequests(requestTag);
  }
}
