/*
 * Lists the user's exams page by page through an ExamStuContract presenter and lets the user view
 * answers, start an exam or switch course. loadExamList works out the row range and asks the
 * presenter. onExamListLoaded and onLoadError are the callbacks that rebuild the rows, counters
 * and pull listeners, and they share pageIndex, startIndex and endIndex as paging state. Tapping
 * an open, unsubmitted exam turns it into a Paper, checks its local cache and shows a start
 * dialog. Confirming asks the presenter to check the exam time, and jumpToDoQuestion then opens
 * the question screen with the seconds left. The course bar builds a popup from the presenter's
 * course list and reloads the exams when a different course is picked.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.net.NetworkStatus;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.config.AppConfig;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.exam.adapter.ExamStuAdapter;
import com.obdera.yuanjian.exam.util.CacheUtil;
import com.obdera.yuanjian.exam.entity.ExamStuObj;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.dialog.ExamStartDialog;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.golessons.util.CourseRequestSender;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.popup.CoursePopupMenu;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.UrlBuilder;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.l.c.RecordBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有试卷列表界面
 */
public class ExamStuActivity extends BaseActivity
        implements ExamStuContract.View {

    private TextView titleTextView, rightButton, leftButton;
    private LinearLayout courseLayout;
    private TextView courseTextView, totalNumTextView, progressNumTextView, endedNumTextView;
    private ImageView courseIcon;
    private XListView examListView;
    /**
     * Read from the launching intent's "outCwID" extra and returned by getOutCwID; it is null when
     * the extra is absent.
     */
    private String outCwID;
    private RelativeLayout noDataLayout;
    private View cutLine, cutLine2;
    /**
     * Rows add up across pages. A non-paged load clears the list before asking again, and
     * onExamListLoaded replaces the rows with the first page and appends later pages.
     */
    List<ExamStuObj> examList = new ArrayList<ExamStuObj>();// 列表数据
    /**
     * Created in initViews with this view and the context, and destroyed in onDestroy. All list,
     * course and exam-time requests go through it.
     */
    ExamStuContract.Presenter examPresenter;

    Drawable arrowDrawable;

    // 试卷Dialog
    private ExamStartDialog paperDialog;
    /**
     * Zero-based page number. A paged load raises it before the request, and onLoadError lowers it
     * again.
     */
    private int pageIndex = 0;
    /**
     * The row range is sent to the presenter as strings: page 0 is "0" to "20", and page n is
     * n*20+1 to n*20+20.
     */
    private String startIndex, endIndex;

    @Override
    protected void initLayout() {
        setContentView(R.layout.act_student_exam);
    }

    @Override
    protected void initViews() {
        Logger2.print(">] 考试");
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton = (TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);
        courseTextView = (TextView) findViewById(R.id.course_tv);
        totalNumTextView = (TextView) findViewById(R.id.tv_examstu_totalnum);
        progressNumTextView = (TextView) findViewById(R.id.tv_examstu_jinxingnum);
        endedNumTextView = (TextView) findViewById(R.id.tv_examstu_jieshunum);
        courseLayout = (LinearLayout) findViewById(R.id.course_place);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_nodata);
        cutLine = findViewById(R.id.cut_line);
        cutLine2 = findViewById(R.id.cut_line2);
        examList.clear();
        courseIcon = (ImageView) findViewById(R.id.course_icon);

        titleTextView.setText("我的考试");
        examListView = (XListView) findViewById(R.id.lv_examstu);
        examPresenter = new ExamStuPresenter(this,context);
        // 清空已选课程
        ModelApplication.currentCwID = "";
        ModelApplication.currentCwareID = "";

        outCwID = getIntent().getStringExtra("outCwID");
    }

    @Override
    protected void initParams() {
        startIndex = "0";
        endIndex = "20";
    }

    @Override
    protected void bindListeners() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        courseLayout.setOnClickListener(this);

        examListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /* 考试列表点击事件 */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger2.print(">] ExamStuObj onItemClick=");
                // Position 0 is the list header, so data row i sits at position i + 1.
                if (position >= 1) {
                    if (examList.size() > 0) {
                        ExamStuObj exam = examList.get(position - 1);
                        // 是否已提交过
                        if (exam.getIsRecord() == 1) {
                            // 考试是否已结束
                            if (exam.getIsClose() == 1) {
                                // 是否可点击查看答案
                                if (exam.getShowAnswer() == 1) {
                                    // 查看答案
                                    ModelApplication.isShowAnswer = true;
                                    Intent intent = new Intent(context, GBDoQuestionActivity.class);
                                    RecordBean recordBean = new RecordBean();
                                    recordBean.setSiteCourseId(exam.getSiteCourseID());
                                    recordBean.setTitle(exam.getPaperName());
                                    intent.putExtra("recordBean", recordBean);
                                    intent.putExtra("recordType", "5");
                                    intent.putExtra("cmd", 1);
                                    intent.putExtra("title", exam.getPaperName());
                                    intent.putExtra("cwID", exam.getCwID());
                                    intent.putExtra("paperID", exam.getPaperID() + "");
                                    intent.putExtra("locationDesc", "5");
                                    AppConfig.currentPaperId = "" + exam.getPaperID();
                                    // When the "isExam" setting is on and the user is not a
                                    // teacher, the launch goes through AppConfig.startExam with
                                    // the paper ID and cwID instead of starting the intent
                                    // directly.
                                    if (AppConfigManager.getInstance().getBoolean("isExam", false) && !PageExtra.isTeacher()) {
                                        AppConfig.getInstance().startExam(context, intent, "" + exam.getPaperID(), exam.getCwID());
                                    } else {
                                        startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.showToast(context, "本次考试已结束！");
                                }
                            } else {
                                ToastUtil.showToast(context, "您已提交过试卷！");
                            }
                        } else {
                            // 考试是否已结束
                            if (exam.getIsClose() == 1) {
                                ToastUtil.showToast(context, "本次考试已结束！");
                            } else {// 弹出确认窗口
                                // 标记为已读
                                if (exam.getIsRead() == 0) {
                                    markExamRead(exam.getPaperID() + "");
                                }
                                // 这里需要将考试转为实体paper
                                Paper paper = new Paper();
                                paper.setCwID(exam.getCwID());
                                paper.setContestTimeLimit(exam.getTimeLimit());
                                paper.setContestTimes(1);
                                paper.setPaperID(exam.getPaperID() + "");
                                paper.setPaperViewID(exam.getPaperID() + "");
                                paper.setSiteCourseID(exam.getPaperID() + "");
                                paper.setPaperViewName(exam.getPaperName());
                                paper.setStartTime(exam.getStartTime());

                                boolean isCache = isPaperCached(paper);
                                // Reloads page 0 without a loading dialog while the start dialog
                                // is up, so the rows refresh behind it.
                                loadExamList(false, false);
                                paperDialog = new ExamStartDialog(context, R.style.MyDialogStyle, paper,isCache, new ExamStartDialog.OnStartExamListener() {
                                    @Override
                                    public void onStartExam(Paper paper, boolean isCache) {
                                        // 弹出等待界面
                                        LoadingDialog.show(context, "加载中...", true);
                                        Logger2.print(">]确认dialog");
                                        // The exam's end time travels with the request so that
                                        // jumpToDoQuestion gets back the same paper, cache flag
                                        // and end time.
                                        examPresenter.checkExamTime(paper,isCache,exam.getEndTime());
                                    }
                                });
                                paperDialog.show();

                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the first page with the loading dialog, and this
        // also covers the first display.
        loadExamList(false, true);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                break;
            case R.id.leftButton:
                finish();
                break;
            case R.id.course_place:
                /* 显示课程的下拉列表 */
                showCourseMenu();
                break;
            default:
                break;
        }
    }

    CoursePopupMenu coursePopup;

    private String currentMenu, currentCourseId;

    public void showCourseMenu() {
        // The popup is rebuilt when it was never built or another menu was last shown. The null
        // check comes first, so currentMenu, which is unset before the first call, is not read
        // then. A null or empty course list toasts and returns before anything is shown.
        if (coursePopup == null || !currentMenu.equals("menu_of_course")) {
            // 加载数据
            ArrayList<GsonCourse.CourseListEntity> courses = examPresenter.getCourseList();
            if (courses == null || courses.size() == 0) {
                ToastUtil.showToast(context, "当前没有课程数据");
                return;
            }
            String[] subjectNames = new String[courses.size()];
            String[] subjectIds = new String[courses.size()];
            for (int i = 0; i < courses.size(); i++) {
                subjectNames[i] = courses.get(i).getCourseName();
                subjectIds[i] = courses.get(i).getCourseID();
            }
            ArrayList<CoursePopupMenu.CoursePopupItem> items = CoursePopupMenu.buildItems(subjectNames, subjectIds);
            this.showCoursePopup(currentCourseId, items);
        }
        currentMenu = "menu_of_course";
        toggleCoursePopup();
    }

    /**
     * 初始化课程下拉框
     */
    private void showCoursePopup(String cwSelectedId, ArrayList<CoursePopupMenu.CoursePopupItem> subjects) {
        coursePopup = new CoursePopupMenu(context, subjects, "");
        coursePopup.setItemListener(new CoursePopupMenu.CoursePopupItemListener() {
            @Override
            public void onItemSelected(CoursePopupMenu.CoursePopupItem item, int position) {
                // Picking the already selected course does nothing. The position indexes the
                // presenter's course list, which works because the popup items were built from
                // that list in the same order. The chosen course's cware and cw IDs become the
                // global selection before the reload.
                if (!currentCourseId.equals(item.getId())) {
                    ArrayList<GsonCourse.CourseListEntity> courses = examPresenter.getCourseList();
                    ModelApplication.currentCwareID = courses.get(position).getCwareID();
                    ModelApplication.currentCwID = courses.get(position).getCwID();
                    currentCourseId = item.getId();
                    courseTextView.setText(item.getName());
                    loadExamList(false, true);
                    coursePopup.setSelected(item.getId());
                }
            }
        });
        coursePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 改变小图标状态
                courseIcon.setImageResource(R.drawable.list_btn_zhankai_n);
            }
        });
        if (!TextUtils.isEmpty(cwSelectedId))
            coursePopup.setSelected(cwSelectedId);
    }

    /**
     * 切换课程下拉框
     */
    private void toggleCoursePopup() {
        // One tap on the course bar drops the popup below the first divider and switches the icon
        // to its collapse image. The next tap dismisses it, and the dismiss listener restores the
        // expand image.
        if (coursePopup.isShowing()) {
            coursePopup.dismiss();
        } else {
            // 显示
            coursePopup.showAsDropDown(cutLine);
            // 改变小图标状态
            if (currentMenu.equals("menu_of_course")) {
                courseTextView.setCompoundDrawables(null, null, arrowDrawable,
                        null);
                courseIcon.setImageResource(R.drawable.list_btn_shouqi_n);
            }
        }
    }


    @Override
    public void onExamListLoaded(List<ExamStuObj> list, String inProgress, String ended) {
        stopRefreshing();
        // The empty view appears only when the first page is empty; an empty later page keeps the
        // earlier rows visible.
        if (list.size() == 0 && pageIndex == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        totalNumTextView.setText("共有试卷：" + (Integer.parseInt(inProgress) + Integer.parseInt(ended)));
        progressNumTextView.setText("进行中：" + inProgress);
        endedNumTextView.setText("已结束：" + ended);
        if (pageIndex == 0) {
            examList.clear();
        }
        examList.addAll(list);
        // A new adapter is built over the accumulated examList each time; loadExamList later calls
        // notifyDataSetChanged on it.
        examAdapter = new ExamStuAdapter(this, examList);
        examAdapter.notifyDataSetChanged();
        examListView.setAdapter(examAdapter);
        // Load-more is offered only when this page brought at least 20 rows, so 20 rows enable it
        // and 7 disable it.
        examListView.setPullLoadEnable(list.size() > 19);
        // Scrolls to the position given by startIndex, for example 21 after the second page loads.
        examListView.setSelection(Integer.parseInt(startIndex));
        examListView.setPullRefreshEnable(true);
        // The listener is reinstalled after every load. Refresh reloads page 0 and load-more asks
        // for the next page, and each does so only when the device is connected.
        examListView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                if (NetworkStatus.isConnected(context)) {
                    loadExamList(false, true);
                } else {
                    ToastUtil.showToast(context, "无法联网，请检查手机网络连接。");
                    examListView.stopRefresh();
                    LoadingDialog.dismiss(context);
                }

            }

            @Override
            public void onLoadMore() {
                if (NetworkStatus.isConnected(context)) {
                    loadExamList(true, true);
                } else {
                    ToastUtil.showToast(context, "无法联网，请检查手机网络连接。");
                    examListView.stopLoadMore();
                    LoadingDialog.dismiss(context);
                }
            }
        });
    }

    @Override
    public void onCourseSelected(String courseId, String courseName) {
        currentCourseId = courseId;
        courseTextView.setText(courseName);
        // Dropping the popup makes showCourseMenu rebuild it with the new selection next time.
        coursePopup = null;
        loadExamList(false, false);
    }

    ExamStuAdapter examAdapter;

    /**
     * With isMore the method moves to the next page; otherwise it clears the rows and resets
     * paging to page 0. From pageIndex 0, a load-more sets pageIndex to 1, startIndex to "21" and
     * endIndex to "40".
     */
    public void loadExamList(boolean isMore, boolean isShowLoading) {
        if (isShowLoading) {
            LoadingDialog.show(context, "加载中....", true);
        }
        // 计算分页的开始和结束序号
        if (isMore) {
            pageIndex++;
            startIndex = pageIndex * 20 + 1 + "";
            endIndex = pageIndex * 20 + 20 + "";
        } else {
            if (examList == null || examList.size() == 0) {

            } else {
                // examAdapter exists here because examList gains rows only in onExamListLoaded,
                // which creates the adapter in the same call.
                examList.clear();
                examAdapter.notifyDataSetChanged();
            }
            pageIndex = 0;
            startIndex = "0";
            endIndex = "20";
        }
        LogUtil.log("AAA", "isMore=" + isMore);
        LogUtil.log("AAA", "startIndex=" + startIndex);
        LogUtil.log("AAA", "endIndex=" + endIndex);
        examPresenter.requestExamList(startIndex, endIndex);

    }

    /**
     * Closes the dialog and both pull animations and stamps the refresh time; it runs first in
     * every successful load.
     */
    private void stopRefreshing() {
        LoadingDialog.dismiss(context);
        examListView.stopRefresh();
        examListView.stopLoadMore();
        String currentTime = DateUtil.getCurrentTime();
        examListView.setRefreshTime(currentTime);
    }


    @Override
    public void onLoadError(String errorMsg) {
        LoadingDialog.dismiss(context);
        examListView.stopRefresh();
        examListView.stopLoadMore();
        // Undoing the increment keeps the next load-more on the page that failed, and page 0 stays
        // at 0.
        if (pageIndex > 0) {
            pageIndex--;
        }
        ToastUtil.showToast(context, errorMsg);
    }

    @Override
    public void jumpToDoQuestion(long serviceTime, Paper paper,boolean isCache, String endTime) {
        long endTimeMs = 0;
        long remainTillEnd = 0;
        try {
            // The end time must match yyyy-MM-dd HH:mm:ss in the device's default time zone. A
            // string that cannot be parsed goes to the catch, which toasts the exception text
            // instead of opening the exam.
            endTimeMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime();
            LogUtil.log("AAA", "结束时间：" + endTimeMs);
            // serviceTime is used in the same milliseconds as the parsed date. With an end of
            // 10:00:00 and a server time of 09:59:00, the gap is 60000 ms, or 60 s, which gives
            // 55; an end time already passed gives 1.
            remainTillEnd = (endTimeMs - serviceTime) / 1000 - 5;// 剩余秒数减去5秒，最少为1秒
            remainTillEnd = remainTillEnd < 1 ? 1 : remainTillEnd;
            LogUtil.log("AAA", "考试倒计时：" + remainTillEnd);

            LoadingDialog.dismiss(context);
            Logger2.print(">] 跳转到DoQuestionActivity");
            Intent intent = new Intent(context, GBDoQuestionActivity.class);
            intent.putExtra("paper", paper);
            intent.putExtra("cmd", 9);
            intent.putExtra("eduSubjectName", paper.getPaperViewName());
            intent.putExtra("isCache", isCache);
            intent.putExtra("lastTime", remainTillEnd);
            context.startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        examPresenter.destroy();
    }

    /**
     * 判断试卷是否缓存
     */
    private boolean isPaperCached(Paper paper) {
        // True when CacheUtil finds a file at the path built below. The flag goes to the start
        // dialog and on to the question screen.
        String paperFilePath = buildPaperCachePath(paper);
        return CacheUtil.isFileCached(context, paperFilePath);
    }

    /**
     * 拼接本地缓存试卷文件路径
     */
    private String buildPaperCachePath(Paper paper) {
        // For an exam with paper ID 42, all three IDs are 42, so the path is "/42/42-42".
        return "/" + paper.getSiteCourseID() + "/" + paper.getPaperID() + "-" + paper.getPaperViewID();
    }

    @Override
    public String getOutCwID() {
        return outCwID;
    }

    public void markExamRead(String paperId) {
        // Reports the paper as read with type "3". Neither callback uses the result, so the row's
        // read state changes only after a later reload.
        CourseRequestSender.send(new UrlBuilder().buildReadUrl(paperId, "3"), new CourseRequestSender.NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        }, 20000);
    }
}
