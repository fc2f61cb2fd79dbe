/*
 * Shows a student's paged task list for one course and opens a tapped task through TaskNavigator.
 * onResume resets to the first page, fills courseId from CourseDetailStore when the arguments gave
 * none, and asks TaskPresenter for the range pageIndex to pageIndex + pageSize; results come back
 * on showTaskList or showError. Refresh and load-more share pageIndex and loadingMore, and the row
 * tapped last decides where a reloaded list scrolls.
 */
package com.obdera.yuanjian.student.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.golessons.util.CourseRequestSender;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.UrlBuilder;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.Fragment.TaskListFragment;
import com.obdera.yuanjian.student.adapter.TaskListAdapter;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.taskutil.TaskNavigator;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import java.util.List;

public class StuTaskFragment extends BaseFragment implements TaskPresenter.ExamTeaPresenter {
    @BindView(R.id.recycler_view)
    XListView listView;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    private List<GsonMyTaskList.TaskListEntity> taskList;
    private TaskListAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean loadingMore = false;
    private LessonListBean.LessonDetail lessonDetail;
    private String courseId;
    private TaskPresenter presenter = new TaskPresenter();
    /**
     * Index into taskList of the row tapped last; after a non-append load, showTaskList scrolls
     * back to it.
     */
    private int selectedPosition = 0;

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
        // Marks the app as online each time data is set up.
        ModelApplication.offlineMode = false;
        courseId = getArguments().getString("courseID");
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
                loadTasks();
            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // From 1 the start index becomes 1 + 20 + 1 = 22, so the request covers 22 to 42.
                pageIndex = pageIndex + pageSize + 1;
                loadTasks();
            }
        });
        // 条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while opening a task, such as a null taskList or a null task type,
                // is printed and the tap does nothing more.
                try {
                    selectedPosition = position - 1;
                    GsonMyTaskList.TaskListEntity entity = taskList.get(position - 1);
                    // Only tasks of type "2" store their daily task id and current status in
                    // PageExtra before they open.
                    if (entity.getTaskTypeID().equals("2")) {
                        PageExtra.setCurrentShowTaskId(entity.getDailyTaskID());
                        PageExtra.setCurrentShowTaskStatus(entity.getCurStatus());
                    }
                    reportAccess(entity.getDailyTaskID());
                    TaskNavigator.openTask(getCurrentContext(), entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载任务列表
     */
    private void loadTasks() {
        LoadingDialog.showLoading(getActivity(), "加载中。。。");
        TaskListFragment.TaskQueryParams params = new TaskListFragment.TaskQueryParams();
        params.setCourseId(courseId);
        params.setFilterType("");
        params.setFilterStatus("");
        // The presenter calls back into this fragment, and showTaskList or showError dismisses the
        // loading dialog shown above.
        presenter.loadTaskList(this, params, pageIndex, pageIndex + pageSize);
    }

    @Override
    public void showTaskList(GsonMyTaskList taskListEntities) {
        LoadingDialog.dismissLoading(getActivity());// 结束刷新中的旋转进度条
        listView.stopRefresh();
        // 加载更多
        if (loadingMore) {
            // During load-more, a null response, a null list or an empty list steps pageIndex back
            // by pageSize (22 to 2); otherwise the page is appended. Outside load-more, a null
            // response keeps the current taskList.
            if (taskListEntities == null || taskListEntities.getTaskList() == null || taskListEntities.getTaskList().size() == 0) {// 数据为空时，回退到前一页
                pageIndex = pageIndex - pageSize;
            } else if (taskListEntities.getTaskList() != null) {
                taskList.addAll(taskListEntities.getTaskList());
            }
        } else if (taskListEntities != null) {
            taskList = taskListEntities.getTaskList();
        }
        // firstRow is read before loadingMore is cleared: after load-more the list stays at its
        // current top row, and otherwise it goes back to the row tapped last.
        int firstRow = loadingMore ? listView.getFirstVisiblePosition() : selectedPosition;
        loadingMore = false;
        if (taskList != null) {
            adapter = new TaskListAdapter(getActivity(), taskList);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
            listView.setSelection(firstRow);
        }
    }


    @Override
    public void showError(String info) {
        // Errors dismiss the loading dialog and end the pending load; no message is shown.
        LoadingDialog.dismissLoading(getCurrentContext());// 结束刷新中的旋转进度条
        listView.stopRefresh();
        loadingMore = false;
    }

    public void reportAccess(String taskId) {
        // Reports the tapped task's daily task id as an access of type "2", with a 20 * 1000 ms
        // timeout.
        String url = new UrlBuilder().buildAccessUrl(taskId, "2");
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
        // Every resume reloads from the first page; courseId comes from the stored course detail
        // only when the arguments gave none.
        pageIndex = 1;
        if (TextUtils.isEmpty(courseId)) {
            lessonDetail = CourseDetailStore.getCourseDetail();
            courseId = lessonDetail.courseID;
        }
        loadTasks();
    }
}
