/*
 * Shows a student's paged homework list for one course and sends a tapped item to the right
 * screen. The course ids come from the fragment arguments, or from CourseDetailStore when courseId
 * is empty at resume. onResume then loads the first page through the presenter, which answers on
 * showHomeworkList or showError. Pull-to-refresh and load-more share pageIndex and the loadingMore
 * flag, and showHomeworkList reads that flag to decide whether to replace or append workList. A
 * tap opens the question screen or the detail screen, or it reports the access and shows a
 * HomeworkDialog whose start action opens the offline homework screen with a cache flag.
 */
package com.obdera.yuanjian.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.exam.util.CacheUtil;
import com.obdera.yuanjian.exam.newexam.ui.HomeWorkDetailActivity;
import com.obdera.yuanjian.golessons.util.CourseRequestSender;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.UrlBuilder;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.second.homework.student.HomeworkDialog;
import com.obdera.yuanjian.student.adapter.HomeworkListAdapter;
import com.obdera.yuanjian.student.bean.GBStudentHomeworkListBean;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import java.util.List;

public class StuHomeworkFragment extends BaseFragment implements HomeworkContract.HomeworkView {
    @BindView(R.id.recycler_view)
    XListView listView;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * The presenter is built with this fragment and its context when the fragment is constructed,
     * before any view exists; its results come back through showHomeworkList and showError.
     */
    private HomeworkContract.HomeworkPresenter presenter = new StuHomeworkPresenter(this, getCurrentContext());
    private HomeworkListAdapter adapter;

    /**
     * Backs the adapter: a first-page load replaces it and load-more appends to it, and it stays
     * null until a non-null list arrives.
     */
    private List<GBStudentHomeworkListBean.Work> workList;
    // 相关参数
    private String courseId, cwId, cwareId;
    /**
     * Start index sent to the presenter; the end index is always pageIndex + pageSize, so the
     * first request asks for 1 to 21.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set only by onLoadMore and cleared in both showHomeworkList and showError, so it tells
     * whether the pending response is to be appended.
     */
    private boolean loadingMore = false;
    private LessonListBean.LessonDetail lessonDetail;
    private String siteCourseId;
    private HomeworkDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_student;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Stores flags in AppConfigManager that mark the current mode as homework rather than
        // exam.
        AppConfigManager.getInstance().putBoolean("isHomeWork", true);
        AppConfigManager.getInstance().putBoolean("isExam", false);

        // getArguments() must be non-null; a missing key leaves the id null, and onResume then
        // fills it from CourseDetailStore.
        courseId = getArguments().getString("courseID");
        cwId = getArguments().getString("cwID");
        cwareId = getArguments().getString("cwareID");
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                // 显示第一页
                pageIndex = 1;
                // Resetting to 1 without setting loadingMore makes showHomeworkList replace
                // workList instead of appending to it.
                loadHomework();
            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Moves the start index past the previous range: from 1 it becomes 1 + 20 + 1 =
                // 22, so loadHomework asks for 22 to 42.
                pageIndex = pageIndex + pageSize + 1;
                loadHomework();
            }
        });
        // 条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of workList, so position 1 maps to index 0.
                GBStudentHomeworkListBean.Work work = workList.get(position - 1);
                Homework homework = new Homework();
                homework.setWorkId(work.workID);
                homework.setWorkName(work.workName);
                homework.setCwId(work.cwID);
                homework.setCloseDate(work.closeDate);
                // isRecord 0 becomes record status 1, and isRecord 1 becomes status 2.
                homework.setRecordStatus(work.isRecord + 1);
                // 已测
                if (work.isRecord == 1) {
                    // For a work already recorded with flag 1, the questions open only when
                    // showAnswer is 1; otherwise a toast says answers can be viewed after the
                    // homework ends. Any other flag opens the questions directly.
                    if (work.flag == 1) {
                        // 显示解析
                        if (1 == work.showAnswer) {
                            openWorkQuestion(work);
                        } else {
                            ToastUtil.showToast(getCurrentContext(), "此作业结束后才可查看答案解析");
                        }
                    } else {
                        openWorkQuestion(work);
                    }
                } else {
                    // For a work not yet recorded, flag 0 opens HomeWorkDetailActivity with the id
                    // and title. Any other flag reports the access and shows the dialog.
                    if (work.flag == 0) {
                        Intent intent = new Intent(getCurrentContext(), HomeWorkDetailActivity.class);
                        intent.putExtra("workID", "" + homework.getWorkId());
                        intent.putExtra("title", homework.getWorkName());
                        startActivity(intent);
                    } else {
                        reportAccess(homework.getWorkId() + "");
                        // The dialog gets the cache state checked at tap time, and its start
                        // callback hands the homework and cache flag to openOfflineHomework.
                        dialog = new HomeworkDialog(getCurrentContext(), R.style.MyDialogStyle, homework, isCached(homework), new HomeworkDialog.OnHomeworkActionListener() {
                            @Override
                            public void onStartHomework(Homework homework, boolean isCache) {
                                openOfflineHomework(homework, isCache);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

    }

    /**
     * 加载作业列表
     */
    private void loadHomework() {
        // The loading dialog shown here is dismissed by showHomeworkList or showError.
        LoadingDialog.showLoading(getCurrentContext(), "加载中。。。", true);
        presenter.loadHomeworkList(courseId, cwId, cwareId, pageIndex, pageIndex + pageSize);
    }

    @Override
    public void showHomeworkList(GBStudentHomeworkListBean homeworkListBean) {
        // The site course id from the latest response is kept for openWorkQuestion.
        siteCourseId = homeworkListBean.siteCourseID;
        List<GBStudentHomeworkListBean.Work> temp = homeworkListBean.workList;
        LoadingDialog.dismissLoading(getCurrentContext());// 结束刷新中的旋转进度条
        listView.stopRefresh();
        // 加载更多
        if (loadingMore) {
            // When load-more returns nothing, pageIndex steps back by pageSize, for example from
            // 22 to 2.
            if (temp == null || temp.size() == 0) {// 数据为空时，回退到前一页
                pageIndex = pageIndex - pageSize;
            } else {
                workList.addAll(temp);
            }
        } else {
            // A refresh or first load replaces workList with the response list outright, even when
            // that list is null.
            workList = temp;
        }
        loadingMore = false;
        if (workList != null) {
            // A new adapter is built for every response and the list scrolls to row pageIndex;
            // when workList is null the list keeps its previous adapter.
            adapter = new HomeworkListAdapter(getCurrentContext(), workList);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
            listView.setSelection(pageIndex);
        }
    }

    /**
     * 开始做题
     *
     * @param work 作业实体bean
     */
    public void openWorkQuestion(GBStudentHomeworkListBean.Work work) {
        // Marks the app as online before the question screen starts; the site course id is stored
        // globally as well as passed in the intent.
        ModelApplication.offlineMode = false;
        Intent intent = new Intent(getCurrentContext(), GBDoQuestionActivity.class);
        // 构建实体
        RecordBean recordBean = new RecordBean();
        recordBean.setSiteCourseId(siteCourseId);// 站点课程id
        recordBean.setTitle(work.workName);// 作业名称
        intent.putExtra("recordBean", recordBean);
        intent.putExtra("spendTime", work.spendTime);// 作业耗时
        intent.putExtra("accuracy", work.rightRate);// 准确率
        intent.putExtra("recordType", 3 + "");
        intent.putExtra("cmd", 1);
        // The work id is passed as a string under workCurveID.
        intent.putExtra("workCurveID", work.workID + "");
        intent.putExtra("siteCourseID", siteCourseId);
        ModelApplication.currentSiteCourseId = siteCourseId;
        intent.putExtra("title", work.workName);
        intent.putExtra("cwID", cwId);
        intent.putExtra("locationDesc", "2");
        startActivity(intent);
    }

    @Override
    public void showError(String info) {
        // Clearing loadingMore makes the next response replace the list; pageIndex keeps the value
        // the failed request used.
        loadingMore = false;
        LoadingDialog.dismissLoading(getCurrentContext());// 结束刷新中的旋转进度条
        listView.stopRefresh();
        ToastUtil.showToast(getCurrentContext(), info);

    }

    /**
     * 离线作业
     */
    private void openOfflineHomework(Homework homework, boolean isCache) {
        // Opens the question screen with cmd 5 and the whole Homework as a Serializable extra,
        // started from the context rather than the fragment.
        Intent intent = new Intent(getCurrentContext(), GBDoQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 5
        );
        bundle.putBoolean("isCache", isCache);
        bundle.putString("from", "homework");
        bundle.putSerializable("homework", homework);
        intent.putExtras(bundle);
        getCurrentContext().startActivity(intent);

    }

    /**
     * True when CacheUtil finds a file at the path built from the homework and the user id.
     */
    private boolean isCached(Homework homework) {
        String filePath = buildCachePath(homework);
        return CacheUtil.isFileCached(getCurrentContext(), filePath);
    }

    private String buildCachePath(Homework homework) {
        StringBuilder stringBuilder = new StringBuilder();
        // Path shape is "/chapterId/cwId-workId" with the uid appended directly after workId, no
        // separator: the key GBDoQuestionActivity keeps a started homework under.
        stringBuilder.append("/").append(homework.getChapterId())
                .append("/").append(homework.getCwId())
                .append("-").append(homework.getWorkId()) // workId
                .append(PageExtra.getUid());
        return stringBuilder.toString();
    }

    public void reportAccess(String workId) {
        // Builds the access URL for the work with type "4" and sends it with a 20 * 1000 ms
        // timeout.
        String url = new UrlBuilder().buildAccessUrl(workId, "4");
        CourseRequestSender.send(url, new CourseRequestSender.NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }

            @Override
            public void onFailure() {
            }
        }, 20 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page. When the arguments gave no courseId, the
        // course, courseware and cw ids are taken from the stored course detail, and cwareId is
        // turned into a string.
        pageIndex = 1;
        if (TextUtils.isEmpty(courseId)) {
            lessonDetail = CourseDetailStore.getCourseDetail();
            courseId = lessonDetail.courseID;
            cwareId = lessonDetail.cwareId + "";
            cwId = lessonDetail.cwId;
        }
        loadHomework();
    }
}
