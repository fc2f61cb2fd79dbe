/*
 * Lists a student's exam papers for one courseware and starts or reviews them. IDs come from the
 * arguments, or from CourseDetailStore when cwID is empty at resume. Each resume clears the exam
 * and review flags, returns to the first page and loads. The presenter returns the list as JSON,
 * which is parsed with Gson and paged through pageIndex and isLoadingMore. Tapping a paper either
 * opens its answers for review or, for an open unrecorded paper, shows ExamStartDialog; starting
 * goes through presenter.startExam, whose onPaperReady callback computes the remaining seconds and
 * launches GBDoQuestionActivity.
 */
package com.obdera.yuanjian.student.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.config.AppConfig;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.check.resp.ExamStuResp;
import com.obdera.yuanjian.exam.util.CacheUtil;
import com.obdera.yuanjian.exam.entity.ExamStuObj;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.dialog.ExamStartDialog;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.student.adapter.ExamAdapter;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class StuExamFragment extends BaseFragment implements ExamPresenter.ExamView {
    @BindView(R.id.recycler_view)
    XListView listView;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    private List<ExamStuObj> paperList;
    private LessonListBean.LessonDetail lessonDetail;
    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean isLoadingMore = false;
    private ExamPresenter presenter = new ExamPresenter();
    /**
     * JSON parser; its fromJson(String, Class) call turns the list response into ExamStuResp.
     */
    private com.google.gson.Gson gson = new com.google.gson.Gson();

    private ExamStartDialog paperDialog;
    private ExamAdapter examAdapter;

    private String cwId;
    private String cwareId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_student;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets shared flags in AppConfigManager before any paper can be opened: isExam true and
        // isHomeWork false.
        AppConfigManager.getInstance().putBoolean("isHomeWork", false);
        AppConfigManager.getInstance().putBoolean("isExam", true);
        cwId = getArguments().getString("cwID");
        cwareId = getArguments().getString("cwareID");


    }

    @Override
    protected void initView() {
        super.initView();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setListViewListener(new XListView.ListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // Advances the start past the last range: 1 becomes 22, so the next request covers
                // 22 to 42.
                pageIndex = pageIndex + pageSize + 1;
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores position 0 and taps made before any paper is loaded; rows map to
                // paperList at position - 1.
                if (position >= 1 && paperList.size() > 0) {
                    final ExamStuObj examStuObj = paperList.get(position - 1);
                    // Recorded papers can only be reviewed, and only when isClose and showAnswer
                    // are both 1; unrecorded papers can be started only while isClose is not 1.
                    if (examStuObj.getIsRecord() == 1) {
                        //做过了
                        if (examStuObj.getIsClose() == 1) {
                            //已经考试结束
                            if (examStuObj.getShowAnswer() == 1) {
                                // Static review flag on ModelApplication; onResume sets it back to
                                // false when this screen returns.
                                ModelApplication.isReviewMode = true;
                                Intent intent = new Intent(getActivity(), GBDoQuestionActivity.class);
                                RecordBean recordBean = new RecordBean();
                                recordBean.setSiteCourseId(examStuObj.getSiteCourseID());
                                recordBean.setTitle(examStuObj.getPaperName());
                                intent.putExtra("recordBean", recordBean);
                                intent.putExtra("recordType", "5");
                                intent.putExtra("cmd", 1);
                                intent.putExtra("title", examStuObj.getPaperName());
                                intent.putExtra("cwID", examStuObj.getCwID());
                                intent.putExtra("paperID", examStuObj.getPaperID() + "");
                                intent.putExtra("locationDesc", "5");
                                // The paper ID is also kept in the static AppConfig.currentPaperId
                                // before AppConfig.openPaper receives the intent.
                                AppConfig.currentPaperId = examStuObj.getPaperID() + "";
                                AppConfig.getInstance().openPaper(getActivity(), intent, examStuObj.getPaperID() + "", examStuObj.getCwID());
                            } else {
                                ToastUtil.show(getActivity(), "此试卷不允许查看答案解析");
                            }
                        } else {
                            ToastUtil.show(getActivity(), "考试未结束不允许查看答案解析");
                        }

                    } else {

                        if (examStuObj.getIsClose() == 1) {
                            //已经考试结束
                            ToastUtil.show(getActivity(), "本次考试已结束！");
                        } else {

                            //去做题
                            if (examStuObj.getIsRead() == 0) {
                                //标记一下这个paperid是读过的
                                presenter.markPaperRead(examStuObj.getPaperID() + "");
                            }

                            // Builds the Paper for the start dialog from the list entry; the paper
                            // ID fills the paper, view and site course ID fields alike, and the
                            // attempt count is fixed at 1.
                            final Paper mPaper = new Paper();
                            mPaper.setCwID(examStuObj.getCwID());
                            mPaper.setContestTimeLimit(examStuObj.getTimeLimit());
                            mPaper.setContestTimes(1);
                            mPaper.setPaperID(examStuObj.getPaperID() + "");
                            mPaper.setPaperViewID(examStuObj.getPaperID() + "");
                            mPaper.setSiteCourseID(examStuObj.getPaperID() + "");
                            mPaper.setPaperViewName(examStuObj.getPaperName());
                            mPaper.setStartTime(examStuObj.getStartTime());

                            // The cache result feeds the dialog, and the listener passes it on
                            // through startExam to onPaperReady, which sends it as isCache.
                            boolean isDownload = isPaperCached(mPaper);

                            paperDialog = new ExamStartDialog(getActivity(), R.style.MyDialogStyle, mPaper, isDownload, new ExamStartDialog.OnStartExamListener() {
                                @Override
                                public void onStartExam(Paper paper, boolean isDownload) {
                                    LoadingDialog.showCancelable(getActivity(), "加载中。。。", true);
                                    // The end time string travels with the request so onPaperReady
                                    // can compute how long the attempt may last.
                                    presenter.startExam(paper, isDownload, examStuObj.getEndTime());
                                }
                            });
                            paperDialog.show();
                        }
                    }
                }
            }
        });

    }

    private void loadData() {
        LoadingDialog.show(getActivity(), "加载中。。。");
        presenter.loadExamList(this, cwId, cwareId, pageIndex, pageIndex + pageSize);
    }

    @Override
    public void onExamListLoaded(String examResult) {
        LoadingDialog.dismiss(getActivity());
        listView.stopLoad();
        ExamStuResp examStuResp = gson.fromJson(examResult, ExamStuResp.class);

        if (isLoadingMore) {
            //加载更多的时候没有数据了
            if (examStuResp == null || examStuResp.paperList == null || examStuResp.paperList.size() == 0) {
                // An empty load-more steps pageIndex back by pageSize and returns early, leaving
                // the current adapter and scroll position untouched.
                pageIndex = pageIndex - pageSize;
                ToastUtil.show(getActivity(), "没有更多数据了!");
                isLoadingMore = false;
                return;
            }
            paperList.addAll(examStuResp.paperList);
        } else if (examStuResp != null) {
            // On refresh a null response keeps the current list.
            paperList = examStuResp.paperList;
        }

        isLoadingMore = false;

        if (paperList != null) {
            examAdapter = new ExamAdapter(getActivity(), paperList);
            listView.setAdapter(examAdapter);
            listView.setEmptyView(emptyView);
            // Scrolls to row pageIndex after the adapter is rebuilt over the whole list.
            listView.setSelection(pageIndex);
        }
    }

    /**
     * endTimeStr is parsed as yyyy-MM-dd HH:mm:ss in the default time zone, and startTime is
     * subtracted from it as milliseconds. The gap becomes whole seconds, minus 5, floored at 1: an
     * end of 10:00:00 and a start of 09:30:00 give 1,800,000 ms, 1800 s and lastTime 1795, and a
     * start after the end gives 1. An unparseable end string shows the exception text and opens
     * nothing.
     */
    @Override
    public void onPaperReady(long startTime, Paper paper, boolean isDownload, String endTimeStr) {

        try {
            long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTimeStr).getTime();
            long endStamp = endTime - startTime;

            long endTime2 = endStamp / 1000;
            long endTime3 = endTime2 - 5;
            if (endTime3 < 1) {
                endTime3 = 1;
            }

            LoadingDialog.dismiss(getActivity());
            Intent intent = new Intent(getActivity(), GBDoQuestionActivity.class);
            intent.putExtra("paper", paper);
            intent.putExtra("cmd", 9);
            intent.putExtra("eduSubjectName", paper.getPaperViewName());
            intent.putExtra("isCache", isDownload);

            // Sent as a long, so the receiving screen has to read lastTime as a long extra.
            intent.putExtra("lastTime", endTime3);

            getActivity().startActivity(intent);
        } catch (ParseException e) {
            ToastUtil.show(getActivity(), e.toString());
        }

    }

    /**
     * A paper counts as downloaded when CacheUtil finds the file at the path buildCachePath
     * derives.
     */
    private boolean isPaperCached(Paper paper) {
        String cachePath = buildCachePath(paper);
        return CacheUtil.isFileCached(getActivity(), cachePath);
    }

    private String buildCachePath(Paper paper) {
        // With the fields set in the click handler, a paper ID of 37 and a uid of u1 give
        // /37/37-37u1, since site course ID, paper ID and view ID all hold the paper ID.
        return "/" + paper.getSiteCourseID() + "/" + paper.getPaperID() + "-" + paper.getPaperViewID() + PageExtra.getUid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the static exam-started and review flags each time the list comes back into view.
        AppConfig.examStarted = false;
        ModelApplication.isReviewMode = false;
        pageIndex = 1;
        // Uses the shared course detail only when no cwID came from the arguments; getCourseDetail
        // must then return non-null.
        if (TextUtils.isEmpty(cwId)) {
            lessonDetail = CourseDetailStore.getCourseDetail();
            cwareId = lessonDetail.cwareId + "";
            cwId = lessonDetail.cwId;
        }
        loadData();
    }

}
