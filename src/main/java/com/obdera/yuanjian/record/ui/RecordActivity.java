/*
 * Shows a list of the user's past practice records of one kind, picked by the "flag" intent extra,
 * and opens a tapped record in GBDoQuestionActivity. loadRecords sends a Volley request built from
 * the record type and a paging cursor, decodes the "paramValue" payload, turns "resultList" into
 * RecordBean rows and stores each one through RecordDao. It then posts to handler12, which updates
 * the adapter. When a request fails or returns nothing while the list is empty, showEmptyState
 * routes to loadLocalRecords, which shows the stored rows or an error layout. The flags
 * refreshing, loadingMore and firstLoad are shared between the pull listeners, the network
 * callbacks and the handler, and together they decide which indicator to stop and whether rows
 * replace or extend the list.
 */
package com.obdera.yuanjian.record.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.l.a.RecordAdapter;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.l.d.RecordDao;
import com.obdera.yuanjian.data.request.RecordRequest;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.view.NoticeBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordActivity extends BaseUIActivity {

    /**
     * Holds only the most recent page: a non-empty network result clears it first, and
     * loadLocalRecords replaces it with the list read from RecordDao.
     */
    private List<RecordBean> records = null;
    /**
     * True while a pull gesture started the load, so the callbacks stop the pull indicator instead
     * of hiding the full-screen loading view.
     */
    private boolean refreshing;
    private boolean loadingMore;

    private LoadErrLayout loadErrLayout3;
    private RelativeLayout contentLayout2;
    private RecordRequest recordRequester;

    private String requestUrl;
    private XListView listView;
    /**
     * Overwritten in initData from the "flag" extra; parsing treats "1" and "2" specially and any
     * other value as work-curve records.
     */
    private String recordType = "1";
    private RecordAdapter recordAdapter;
    /**
     * Size of the last server page; 20 or more rows turns pull-to-load-more on in handler12.
     */
    private int recordCount;
    /**
     * Set after stored rows are shown, so the next load-more fetches from an empty cursor and
     * replaces those rows rather than extending them, then clears itself.
     */
    private boolean firstLoad;
    /**
     * Server "msg" from the last response; loadLocalRecords shows it when there are no stored
     * rows.
     */
    private String resultMessage;
    private RelativeLayout noticeContainer;
    private NoticeBanner noticeView;
    /**
     * Paging cursor: the id of the last row of the current page, or empty for a fresh first page.
     */
    private String lastRecordId;
    /**
     * Created on first request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_record, null);
        return view;
    }

    // 1581: records loaded from network, 1582: fall back to local records
    @SuppressLint("HandlerLeak")
    private Handler handler12 = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this runs on the UI thread and may touch views.
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1581:
                    contentLayout2.setVisibility(View.VISIBLE);
                    // Passes true to showRecords only for a load-more that follows a network page;
                    // a first load-more after stored rows, and every plain load, pass false.
                    if (loadingMore) {
                        if (firstLoad) {
                            firstLoad = false;
                            showRecords(records, false);
                        } else {
                            showRecords(records, true);
                        }
                    } else {
                        showRecords(records, false);
                    }
                    // Example: a page of 20 rows gives recordCount 20 and enables pull-load; 19 or
                    // fewer disables it.
                    if (recordCount > 19) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    break;
                case 1582:
                    loadLocalRecords();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches one page for recordType and hands the parsed rows to handler12; offline, it stops
     * the pull indicator, shows a toast and falls back through showEmptyState without sending
     * anything.
     */
    private void loadRecords() {
        loadErrLayout3.setLayoutVisible(false);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            if (refreshing) {
                listView.stopRefresh();
            }
            ToastUtil.showToast(activity, "请连接网络");
            showEmptyState();
            return;
        } else {
            // The full loading view appears only for non-pull loads, matching hideLoading in the
            // response branch.
            if (!refreshing) {
                showLoading();
            }
        }

        // Example: after a page ending with id "T", a load-more sends "T" as the cursor; refreshes
        // and the first load-more after stored rows send "".
        if (loadingMore && !firstLoad) {
            if (records.size() > 0) {
                lastRecordId = records.get(records.size() - 1).getRecordId();
            }
        } else {
            lastRecordId = "";
        }
        requestUrl = recordRequester.requestRecord(recordType, lastRecordId);
        StringRequest request = new StringRequest(requestUrl, new Response.Listener<String>() {

            @Override public void onResponse(String response1) {
                try {
                    // Stops whichever indicator this load started; the pull indicator is stopped
                    // again below for every parsed response.
                    if (refreshing) {
                        listView.stopRefresh();
                    } else {
                        hideLoading();
                    }

                    JSONObject object = new JSONObject(response1);

                    // Code "1" carries data, "101" logs the session out and shows the empty
                    // fallback, and any other code only shows the fallback.
                    String code = object.optString("code");
                    resultMessage = object.optString("msg");
                    if ("1".equals(code)) {
                        // The record list travels encoded inside "paramValue" and must be decoded
                        // by UrlParamEncoder before it can be parsed as JSON.
                        String paperViewInfoStr =
                                object.optString("paramValue");
                        String response =
                                UrlParamEncoder.decodeRequestData(paperViewInfoStr);
                        JSONObject recordobject = new JSONObject(response);
                        JSONArray jsonArray =
                                recordobject.optJSONArray("resultList");

                        // If "resultList" is absent, optJSONArray returns null and length()
                        // throws, which lands in the catch below.
                        recordCount = jsonArray.length();

                        // An empty page keeps the current records and rows and goes to the empty
                        // fallback instead.
                        if (jsonArray.length() > 0) {
                            records.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RecordBean record = new RecordBean();
                                JSONObject jsonObj = jsonArray.optJSONObject(i);
                                // Each record kind maps different server keys onto the same
                                // RecordBean fields; the record id comes from "pointTestID",
                                // "paperScoreID" or "workCurveID".
                                if (recordType.equals("1")) {
                                    record.setRecordId(jsonObj
                                            .optString("pointTestID"));
                                    record.setTitle(jsonObj
                                            .optString("PointName"));
                                    record.setCount(jsonObj.optString("quesNum"));
                                    record.setPointFlag(jsonObj.optString("pointFlag"));
                                    record.setCwId(jsonObj.optString("cwID"));
                                    record.setRecordType("1");

                                } else if (recordType.equals("2")) {
                                    record.setRecordId(jsonObj
                                            .optString("paperScoreID"));
                                    record.setTitle(jsonObj
                                            .optString("paperViewName"));
                                    record.setScore(jsonObj.optString("lastScore"));
                                    record.setPaperViewId(jsonObj
                                            .optString("paperViewID"));
                                    record.setSpendTime(jsonObj
                                            .optString("spendTime"));
                                    record.setCwId(jsonObj.optString("cwID"));
                                    record.setPaperUse(jsonObj.optString("paperUse"));
                                    record.setRecordType("2");
                                } else {
                                    record.setRecordId(jsonObj
                                            .optString("workCurveID"));
                                    record.setTitle(jsonObj
                                            .optString("workCurveName"));
                                    record.setSpendTime(jsonObj
                                            .optString("spendTime"));
                                    // The work-curve rate arrives as a fraction and is stored as a
                                    // whole percent string through formatRate.
                                    final String rate = jsonObj.optString("rate");
                                    String formatRate = formatRate(rate);
                                    record.setAccuracy(formatRate);
                                    record.setCwId(jsonObj.optString("cwID"));
                                    record.setRecordType("3");
                                }
                                // 公共部分
                                record.setCreateTime(jsonObj
                                        .optString("createTime"));
                                record.setSiteCourseId(jsonObj
                                        .optString("siteCourseID"));
                                records.add(record);
                                // Every parsed row is also stored under the current uid, which is
                                // what loadLocalRecords later reads back.
                                RecordDao.saveRecord(PageExtra.getUid(), record);
                            }
                            Message message = Message.obtain();
                            message.what = 1581;
                            handler12.sendMessage(message);
                        } else {
                            // 暂无数据
                            showEmptyState();

                        }
                    } else if ("101".equals(code)) {
                        showEmptyState();
                        SessionManager.getInstance().logout();

                    } else {
                        showEmptyState();
                    }
                    // The pull indicator is stopped for every parsed response, and the load-more
                    // indicator only in load-more mode.
                    listView.stopRefresh();
                    if (loadingMore) {
                        listView.stopLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the loading view and pull indicator are stopped, and stored rows
            // are shown if the list is still empty.
            @Override public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                listView.stopRefresh();
                showEmptyState();
            }
        }

        );
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity);
        }
        requestQueue.add(request);

    }

    /**
     * The flag is chosen by handler12 and passed through unchanged to the adapter's setItems.
     */
    private void showRecords(List<RecordBean> records, boolean b) {
        recordAdapter.setItems(records, b);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so no waiting request is processed after the
        // activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Used for the first load, pull-refresh and retry; offline it goes straight to stored rows
     * instead of the network path.
     */
    private void reloadRecords() {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    loadRecords();
                } else {
                    loadLocalRecords();
                }
    }

    private void showEmptyState() {

        // Rows already on screen are kept on failure; the fallback to stored rows happens only
        // when the adapter is empty.
        if (recordAdapter.getCount() <= 0) {
            handler12.sendEmptyMessage(1582);
        }
    }

    private void loadLocalRecords() {
        // Reads the stored rows for this uid and record type, replacing the records field.
        records = RecordDao.getRecords(PageExtra.getUid(), recordType);
        if (records != null && records.size() > 0) {

            contentLayout2.setVisibility(View.VISIBLE);

            showRecords(records, false);
            // Marks the rows as stored ones, so the next load-more restarts from the first server
            // page.
            firstLoad = true;

            loadErrLayout3.setLayoutVisible(false);
        } else {
            // 暂无数据
            if (NetworkUtil.isNetworkAvailable(activity)) {
                loadErrLayout3.setLayoutVisible(true);
                loadErrLayout3.setRetryVisible(false);
                if (resultMessage == null) {
                    loadErrLayout3.setErrText("没有做题记录！请做题之后再来！");
                } else {
                    loadErrLayout3.setErrText(resultMessage);
                }

                listView.setVisibility(View.GONE);
            } else {
                loadErrLayout3.setLayoutVisible(true);
                loadErrLayout3.setErrText("请检查网络后重试");


            }
        }
        listView.stopRefresh();
    }

    /**
     * 转换未含有百分号比率
     */
    private String formatRate(String aveRate) {
        // Null or empty input gives "0"; otherwise the value is scaled to a percent and cut at the
        // decimal point without rounding. For example, "0.856" becomes "85.6" and returns "85",
        // and "1" becomes "100.0" and returns "100". Text that is not a number throws
        // NumberFormatException, which the response handler catches.
        if (aveRate == null || "".equals(aveRate)) {
            return "0";
        }
        String rateStr;
        rateStr = String.valueOf(Float.parseFloat(aveRate) * 100);
        rateStr = rateStr.substring(0, rateStr.indexOf("."));
        // the list's row adds the "%" itself
        aveRate = rateStr;
        return aveRate;
    }

    @Override
    protected void initView() {

        loadErrLayout3 = (LoadErrLayout) findViewById(R.id.load_err_layout);
        contentLayout2 = (RelativeLayout) findViewById(R.id.line);
        noticeContainer = (RelativeLayout) findViewById(R.id.notice_container);
        listView = (XListView) findViewById(R.id.list);

        // Load-more stays off until handler12 sees a full page of 20 or more rows.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // The adapter is built once with the record type known at this point.
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(this, recordType);
        }
        listView.setAdapter(recordAdapter);

    }

    @Override
    protected void initListeners() {
        // Work-curve records show a notice banner above the list.
        if (recordType.equals("3")) {
            noticeView = new NoticeBanner(activity);
            noticeView.getTextView().setText("此乃旧版记录，新版正在调整，稍后奉上！");
            noticeContainer.addView(noticeView.getRootLayout());
        }
        // Starts the first load; refreshing and loadingMore are still false, so the full loading
        // view is used.
        reloadRecords();


    }

    @Override
    protected void initData() {
        recordRequester = new RecordRequest(this);
        records = new ArrayList<RecordBean>();


        // Picks the record kind and the matching title; types other than "1", "2" and "3" keep the
        // default title.
        recordType = getIntent().getStringExtra("flag");

        if (recordType.equals("1")) {
            titleBar.setTitle("知识点做题记录");

        } else if (recordType.equals("2")) {
            titleBar.setTitle("考试记录");
        } else if (recordType.equals("3")) {
            titleBar.setTitle("作业做题记录");
        }
    }

    @Override
    protected void initOthers() {

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        listView.setOnLoadListener(new XListView.OnLoadListener() {
            // Refresh clears load-more mode, so the cursor resets to "" and parsed rows replace
            // the list.
            @Override public void onRefresh() {
                refreshing = true;
                loadingMore = false;
                reloadRecords();
            }

            // Load-more skips reloadRecords and its offline fallback; refreshing is set so the
            // full loading view stays hidden and the pull indicator is stopped afterwards.
            @Override public void onLoadMore() {
                refreshing = true;
                loadingMore = true;
                loadRecords();
            }
        }, 121207);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each kind sends its own extras to GBDoQuestionActivity with cmd 1, using the
                // row's record id under the key that matches its type.
                RecordBean record = (RecordBean) parent.getItemAtPosition(position);
                if (recordType.equals("1")) {
                    Intent pointTestIntent =
                            new Intent(RecordActivity.this, GBDoQuestionActivity.class);
                    pointTestIntent.putExtra("recordType", "1");
                    pointTestIntent.putExtra("cmd", 1);

                    pointTestIntent.putExtra("pointTestID", record.getRecordId());

                    pointTestIntent.putExtra("title", record.getTitle());
                    pointTestIntent.putExtra("siteCourseID", record.getSiteCourseId());
                    pointTestIntent.putExtra("pointFlag", record.getPointFlag());
                    pointTestIntent.putExtra("cwID", record.getCwId());
                    pointTestIntent.putExtra("locationDesc", "1");
                    startActivity(pointTestIntent);
                } else if (recordType.equals("2")) {
                    Intent pointTestIntent =
                            new Intent(RecordActivity.this, GBDoQuestionActivity.class);
                    pointTestIntent.putExtra("recordType", "2");
                    pointTestIntent.putExtra("cmd", 1);
                    pointTestIntent.putExtra("paperScoreID", record.getRecordId());
                    pointTestIntent.putExtra("paperViewID", record.getPaperViewId());
                    pointTestIntent.putExtra("score", record.getScore());
                    pointTestIntent.putExtra("siteCourseID", record.getSiteCourseId());
                    pointTestIntent.putExtra("title", record.getTitle());
                    pointTestIntent.putExtra("spendTime", record.getSpendTime());
                    pointTestIntent.putExtra("cwID", record.getCwId());
                    // Blank paperUse or paperUse "6" opens with locationDesc "4"; any other value
                    // uses "5".
                    if (StringUtil.isBlank(record.getPaperUse())) {
                        pointTestIntent.putExtra("locationDesc", "4");
                    } else {
                        if ("6".equals(record.getPaperUse())) {
                            pointTestIntent.putExtra("locationDesc", "4");
                        } else {
                            pointTestIntent.putExtra("locationDesc", "5");
                        }
                    }

                    startActivity(pointTestIntent);

                } else if (recordType.equals("3")) {
                    Intent pointTestIntent =
                            new Intent(RecordActivity.this, GBDoQuestionActivity.class);
                    pointTestIntent.putExtra("recordType", "3");
                    pointTestIntent.putExtra("cmd", 1);
                    pointTestIntent.putExtra("workCurveID", record.getRecordId());
                    pointTestIntent.putExtra("siteCourseID", record.getSiteCourseId());
                    pointTestIntent.putExtra("title", record.getTitle());
                    pointTestIntent.putExtra("spendTime", record.getSpendTime());
                    pointTestIntent.putExtra("accuracy", record.getAccuracy());
                    pointTestIntent.putExtra("cwID", record.getCwId());
                    pointTestIntent.putExtra("isOldWorkRecord", true);
                    // 跳转到旧版课件作业
                    pointTestIntent.putExtra("locationDesc", "2");
                    startActivity(pointTestIntent);
                }

            }
        });

        loadErrLayout3.setRetryClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retry clears both flags so the reload shows the full loading view and fetches a
                // fresh first page.
                refreshing = false;
                loadingMore = false;
                reloadRecords();
            }
        });

    }
}
