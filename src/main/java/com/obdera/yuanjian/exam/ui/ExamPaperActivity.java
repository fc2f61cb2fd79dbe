/*
 * Shows the current user's mock-exam courseware list, fetching it from the server when a network
 * is available and reading it from the local database otherwise. requestPaperList runs from
 * onStartLoad and on pull-to-refresh. Its Volley callback parses subjects, papers and courseware
 * from the JSON reply, caches each through the DAOs, and posts the filtered courseware list to
 * messageHandler, which installs a fresh adapter. The handler's message codes hand results from
 * both the network and cache paths to the UI, and cwareList is the list that both the adapter and
 * the item click read. Tapping a row opens ExamWebActivity for that row's subject, and the title
 * bar's right button opens the answering records.
 */
package com.obdera.yuanjian.exam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.adapter.CwareForExamAdapter;
import com.obdera.yuanjian.exam.db.ExamCwareDao;
import com.obdera.yuanjian.exam.db.ExamPaperDao;
import com.obdera.yuanjian.exam.util.ExamUrlProvider;
import com.obdera.yuanjian.exam.entity.CwareForExam;
import com.obdera.yuanjian.exam.entity.EduSubject;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.record.ui.RecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模拟考试首页界面
 */
public class ExamPaperActivity extends BaseUIActivity {

    /**
     * Rows currently shown. Each network result or database read replaces them, and the item click
     * indexes them with the header offset.
     */
    private List<CwareForExam> cwareList;
    private XListView courseListView;
    /**
     * Recreated on every fill rather than updated, so the list view is always bound to the newest
     * list.
     */
    private CwareForExamAdapter paperAdapter;
    /**
     * Used only to supply the paper-list request URL.
     */
    private ExamUrlProvider paperPresenter;

    /**
     * Set once a pull-to-refresh starts. While it is true, requestPaperList and its response skip
     * the floating loading view, and the list's own refresh header is the only progress sign.
     */
    private boolean isLoadingMore;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.exam_paper_activity, null);
    }

    /**
     * Builds a new adapter over the given list and attaches it; the previous adapter is dropped
     * rather than updated.
     */
    protected void fillAdapter(List<CwareForExam> cwareList) {
        paperAdapter = null;
        paperAdapter = new CwareForExamAdapter(this, cwareList);
        courseListView.setAdapter(paperAdapter);
    }

    @Override
    protected void initData() {
        paperPresenter = new ExamUrlProvider(this);
        String title = "无纸化模拟考试系统";
        titleBar.setTitle(title);
        // The right button (the answering records) shows the history icon, at its intrinsic
        // minimum size.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_history_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        titleBar.setRightIcon(drawable);
    }

    @Override
    protected void bindListeners() {
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择
                Intent intent = new Intent(context, ExamWebActivity.class);
                // The list view puts a header row at position 0, so data item i sits at position i
                // + 1. A click on the header itself is ignored.
                if (position < 1) {
                    return;
                }
                // The subject ID is the only extra ExamWebActivity receives from this screen.
                intent.putExtra("eduSubjectID", cwareList.get(position - 1).getEduSubjectID());
                context.startActivity(intent);
            }
        });
        // Pull-to-refresh reruns the same network request as the first load. Load-more does
        // nothing, which matches the setPullLoadEnable(false) call in findViews.
        courseListView.setRefreshListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // 刷新
                isLoadingMore = true;
                requestPaperList();
            }

            @Override
            public void onLoadMore() {
                // 加载更多
            }
        }, 324);
    }

    @Override
    protected void onStartLoad() {
        // The first load goes straight to the network path, which itself falls back to the
        // database when offline.
        requestPaperList();
    }

    /**
     * Reads the user's cached courseware into cwareList. It posts 1515 to show the rows, or 1512
     * to toast a failure when the database returns null or no rows. Both the offline branch and
     * the code "101" reply reach it.
     */
    private void loadCachedPapers() {
        // 从数据库读取该用户的课程
        cwareList = ExamCwareDao.queryCwares(PageExtra.getUid());
        if (cwareList == null || cwareList.size() <= 0) {
            messageHandler.sendEmptyMessage(1512);
        } else {
            // 加载界面
            messageHandler.sendEmptyMessage(1515);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 1581 carries a freshly parsed list in obj and replaces cwareList. 1515 shows the
            // cwareList already filled from the database. 1582 starts that database read, and 1512
            // only toasts. The no-argument Handler is bound to the thread that builds the
            // activity, so the adapter swaps happen on the main thread.
            switch (msg.what) {
                case 1581:
                    // Unchecked cast: the only sender of 1581 puts a List<CwareForExam> in obj.
                    cwareList = (List<CwareForExam>) msg.obj;
                    fillAdapter(cwareList);
                    break;
                case 1512:
                    ToastUtil.showToast(ExamPaperActivity.this, "获取数据失败");
                    break;
                case 1582:
                    loadCachedPapers();
                    break;
                case 1515:
                    fillAdapter(cwareList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void findViews() {
        // 初始化所有控件
        courseListView = (XListView) findViewById(R.id.xlv_course_list);
        // Loading more is switched off, so only onStartLoad and pull-to-refresh trigger requests.
        courseListView.setPullLoadEnable(false);

    }

    // 联网请求在线试卷
    private void requestPaperList() {
        // 有网络时，联网请求数据，并更新缓存，显示出来，没有网络的时候，就从数据库中读取数据，显示出来
        boolean isNetworkAvailale = NetworkUtil.isNetworkAvailable(context);
        if (isNetworkAvailale) {
            // On the first load the floating loading view is shown. After a refresh has set
            // isLoadingMore, the header animation stands in for it, and onResponse skips
            // hideLoading for the same reason.
            if (!isLoadingMore) {
                // 非刷新时浮动提示
                showLoading();
            }
            // 请求试卷列表
            String requestUrl = paperPresenter.getPaperListUrl();
            // Uses Volley's GET constructor. Volley delivers both listeners on the main thread, so
            // they can touch views and the handler directly.
            StringRequest getRequest = new StringRequest(
                    requestUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                if (!isLoadingMore) {
                                    // 停止进度条
                                    hideLoading();
                                }
                                // optString and optInt return "" or 0 for missing keys, so an
                                // absent field becomes an empty value instead of throwing.
                                JSONObject jsonObject = new JSONObject(response);
                                // 解析json数据
                                String code = jsonObject.optString("code");
                                List<EduSubject> eduSubjects = new ArrayList<EduSubject>();
                                List<Paper> requestPapers = new ArrayList<Paper>();
                                // Only code "1" is parsed. Code "101" falls back to the cache and
                                // ends the session, and any other code only stops the refresh.
                                if ("1".equals(code)) {
                                    // 获取到试卷数据,解析，并存入缓存
                                    JSONArray eduSujects = jsonObject.optJSONArray("eduSubjectList");
                                    if (eduSujects == null || eduSujects.length() <= 0) {
                                    } else {
                                        for (int i = 0; i < eduSujects.length(); i++) {
                                            EduSubject entity = new EduSubject();
                                            JSONObject subjectObj = eduSujects.optJSONObject(i);
                                            // 赋值操作
                                            entity.setBoardID(subjectObj
                                                    .optString("boardID"));
                                            entity.setCourseEduID(subjectObj
                                                    .optString("courseEduID"));
                                            entity.setDispOrder(subjectObj
                                                    .optInt("dispOrder"));
                                            entity.setEduSubjectID(subjectObj
                                                    .optString("eduSubjectID"));
                                            entity.setEduSubjectName(subjectObj
                                                    .optString("eduSubjectName"));
                                            entity.setOrderNo(subjectObj
                                                    .optInt("orderNo"));
                                            // 加入到集合
                                            eduSubjects.add(entity);
                                            // 加入缓存
                                            if (!ExamCwareDao.hasEduSubject(PageExtra.getUid(), subjectObj.optString("boardID"))) {
                                                ExamCwareDao.insertEduSubject(entity, PageExtra.getUid());
                                            }
                                        }
                                    }
                                    //// 解析试卷数据，并缓存
                                    JSONArray paperViewList = jsonObject.optJSONArray("paperViewList");
                                    if (paperViewList == null || paperViewList.length() <= 0) {
                                    } else {
                                        for (int i = 0; i < paperViewList.length(); i++) {
                                            Paper entity = new Paper();
                                            JSONObject paperViewObj = paperViewList
                                                    .optJSONObject(i);
                                            entity.setContestTimeLimit(paperViewObj
                                                    .optInt("contestTimeLimit"));
                                            entity.setContestTimes(paperViewObj
                                                    .optInt("contestTimes"));
                                            entity.setCwID(paperViewObj.optString("cwID"));
                                            entity.setEduSubjectID(paperViewObj
                                                    .optString("eduSubjectID"));
                                            entity.setOutChapterID(paperViewObj
                                                    .optInt("outChapterID"));
                                            entity.setPaperID(paperViewObj
                                                    .optString("paperID"));
                                            entity.setPaperViewID(paperViewObj
                                                    .optString("paperViewID"));
                                            entity.setPaperViewName(paperViewObj
                                                    .optString("paperViewName"));
                                            entity.setSiteCourseID(paperViewObj
                                                    .optString("siteCourseID"));
                                            entity.setSubmitTimes(paperViewObj
                                                    .optString("submitTimes"));
                                            entity.setPaperUse(paperViewObj
                                                    .optString("paperUse"));
                                            // 加入到集合
                                            requestPapers.add(entity);
                                            // 保存试卷数据
                                            ExamPaperDao.savePaper(entity);
                                            if (!ExamPaperDao.isPaperRecorded(entity.getPaperID(), entity.getSiteCourseID())) {
                                                // 记录试卷到本地数据库
                                                ExamPaperDao.insertPaperRecord(entity.getPaperID(), entity.getSiteCourseID());
                                            }

                                        }
                                    }

                                    //// 解析课程数据列表
                                    JSONArray cwIDList = jsonObject.optJSONArray("cwIDList");
                                    List<CwareForExam> oldPaperList = new ArrayList<CwareForExam>();
                                    List<CwareForExam> newPaperList = new ArrayList<CwareForExam>();
                                    if (cwIDList == null || cwIDList.length() <= 0) {
                                    } else {
                                        for (int i = 0; i < cwIDList.length(); i++) {
                                            JSONObject cwareObj = cwIDList.optJSONObject(i);
                                            // 解析课程信息
                                            CwareForExam entity = new CwareForExam();
                                            entity.setUserID(PageExtra.getUid());
                                            entity.setCwareClassName(cwareObj.optString("cwareClassName"));
                                            entity.setCwID(cwareObj.optString("cwID"));
                                            entity.setEduSubjectID(cwareObj.optString("eduSubjectID"));
                                            entity.setCwShowName(cwareObj.optString("cwShowName"));
                                            entity.setRownum(cwareObj.optInt("rownum"));
                                            // Only entries whose cwareClassName equals this exact
                                            // string are displayed; the rest are still cached
                                            // through saveCware. For example, three entries with
                                            // one match yield one visible row.
                                            if ("无纸化考试模拟系统".equals(entity.getCwareClassName())) {
                                                newPaperList.add(entity);
                                            } else {
                                                oldPaperList.add(entity);
                                            }
                                            // 缓存这些课程信息
                                            ExamPaperDao.saveCware(entity);

                                        }
                                    }

                                    // 数据解析并缓存到本地完成
                                    Message msg = Message.obtain();
                                    msg.obj = newPaperList;
                                    msg.what = 1581;
                                    messageHandler.sendMessage(msg);
                                } else if ("101".equals(code)) {
                                    // 验证失效返回
                                    messageHandler
                                            .sendEmptyMessage(1582);
                                    // 用户信息失效
                                    SessionManager.getInstance().onSessionExpired();
                                }
                                // Reached for every reply that parses, whatever its code, to close
                                // the pull-to-refresh header.
                                courseListView.stopRefresh();

                            } catch (Exception e) {
                                // Parsing failures are only printed. No message is posted, so the
                                // list keeps its previous rows.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path hides the loading view and stops refresh without loading
                    // cached data, which leaves the rows already shown.
                    hideLoading();
                    courseListView.stopRefresh();

                }
            });

            // 加入请求队列
            Volley.newRequestQueue(context).add(getRequest);
        } else {
            // 没有网络时，从缓存中读取数据
            courseListView.stopRefresh();
            // loadCachedPapers posts its result through the handler, so the rows update after this
            // method returns.
            loadCachedPapers();
            ToastUtil.showToast(context, "请连接网络");

        }

    }

    @Override
    protected void onBarLeftClick() {
        // The left bar button only closes this screen.
        finish();
    }

    @Override
    protected void onBarRightClick() {
        Intent intent = new Intent(this, RecordActivity.class);
        // Flag "2" is the only extra passed to RecordActivity.
        intent.putExtra("flag", "2");
        startActivity(intent);
    }
}
