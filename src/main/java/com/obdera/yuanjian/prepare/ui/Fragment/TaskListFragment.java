/*
 * Shows one course's task list, paged from the server, in a pull-to-refresh RecyclerView. Every
 * request goes through requestTasks, which stamps the fragment's course id on a TaskQuery and
 * picks the teacher or student URL. Each success callback parses the JSON on a new thread and
 * posts it under one EventBus tag, for both roles. The subscriber then replaces or appends to
 * taskList depending on pageStart and rebuilds the adapter. Paging state (pageStart, pageSize,
 * lastPageCount) and the current TaskQuery are shared by refresh, load-more, retry and external
 * query changes. Each of these resets or advances paging before requesting again.
 */
package com.obdera.yuanjian.prepare.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList.TaskListEntity;
import com.obdera.yuanjian.prepare.ui.TaskDetailActivity;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;
import com.obdera.yuanjian.taskutil.TaskNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaskListFragment extends BaseFragment {
    private Context context;
    private ListAdapter listAdapter;
    /**
     * Rows currently shown; null until the first successful response, then replaced on a first
     * page and appended to on later pages.
     */
    private ArrayList<TaskListEntity> taskList;
    /**
     * pageStart and pageSize are sent as the range parameters of each request; they start at 0 and
     * 20 and return there through resetPaging.
     */
    private int pageStart = 0;
    private int pageSize = pageStart + 20;
    /**
     * Size of the most recent page received; a full page of 20 or more is taken to mean more rows
     * may follow.
     */
    private int lastPageCount;
    /**
     * Query reused by refresh, retry and load-more; onActivityCreated sets it to an empty query,
     * and applyQuery or the refresh event replace it.
     */
    private TaskQuery taskQuery;
    /**
     * Read from the "courseID" argument in onCreateView; it overrides whatever course id a
     * TaskQuery carries.
     */
    private String courseId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * 需要去服务器请求数据时调用此方法
     */
    private void requestTasks(TaskQuery taskQuery) {
        // Overwrites the caller's course id, so the list is always scoped to this fragment's
        // course.
        taskQuery.setCourseId(courseId);
        // Role decides only the URL builder and the failure handling; both paths deliver their
        // results to onResponseGetTeacherTaskList.
        if (PageExtra.isTeacher()) {
            loadTeacherTasks(taskQuery);
        } else {
            loadStudentTasks(taskQuery);
        }
    }

    /**
     * 隐藏错误提示页面
     */
    private void hideErrorView() {
        getErrLayout().setLayoutVisible(false);

    }

    /**
     * Factory that stores the course id under "courseID", the same key onCreateView reads back.
     */
    public static TaskListFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString("courseID", courseId);
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openTaskDetail(Context context, TaskListEntity task) {
        TaskNavigator.openTask(context, task);
    }

    /**
     * 重置分页项
     */
    private void resetPaging() {
        // A pageStart of 0 is also the signal in the response handler to replace taskList rather
        // than append to it.
        pageStart = 0;
        pageSize = pageStart + 20;
    }

    /**
     * 更新UI列表
     */
    private void updateList() {
        // The adapter is created lazily on the first result and reused afterwards, with the new
        // list pushed into it.
        if (listAdapter == null) {
            listAdapter = new ListAdapter(taskList);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(taskList);
            listAdapter.notifyDataSetChanged();
        }

        // 加载更多
        if (lastPageCount >= 20) {
            listAdapter.setEnableLoadMore(true);
            listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Advances the range; for example 0 and 20 become 21 and 40, then 41 and 60.
                    // The nonzero pageStart makes the response append.
                    pageStart = pageSize + 1;
                    pageSize = pageSize + 20;
                    requestTasks(taskQuery);
                }
            }, recyclerView);
        } else {
            listAdapter.setEnableLoadMore(false);
        }
        // An empty result shows the no-data view without a retry button, because nothing failed.
        if (ListUtils.isEmpty(taskList)) {
            showErrorView(false);
        } else {
            hideErrorView();
        }
    }

    /**
     * 显示错误界面
     */
    private void showErrorView(boolean showRetry) {
        // Shows a fixed "no data" message. The retry button appears only for network failures,
        // which pass true.
        hideLoading();
        getErrLayout().setLayoutVisible(true);
        getErrLayout().setErrText("暂无数据");
        getErrLayout().setRetryVisible(showRetry);
        if (showRetry) {
            getErrLayout().setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts from the first page with the last query, so the response
                    // replaces any partial list.
                    hideErrorView();
                    showLoading();
                    resetPaging();
                    requestTasks(taskQuery);
                }
            });
        }
    }

    /**
     * 任务列表请求结果
     */
    @Subscriber(tag = "eventbus_tag_getteachertasklist")
    private void onResponseGetTeacherTaskList(GsonMyTaskList gsonMyTaskList) {
        // Ends the pull-to-refresh spinner whether the code check passes or not.
        swipeRefreshLayout.setRefreshing(false);
        // Any code rejected by ActivityStateUtil.isStateOneAlt shows the no-data view, not the
        // retry view.
        if (ActivityStateUtil.isStateOneAlt(gsonMyTaskList.getCode())) {
            lastPageCount = gsonMyTaskList.getTaskList().size();
            // pageStart 0 means a fresh query or refresh, so the received list becomes taskList;
            // later pages are added to its end.
            if (pageStart == 0) {
                taskList = (ArrayList<TaskListEntity>) gsonMyTaskList.getTaskList();
            } else {
                taskList.addAll(gsonMyTaskList.getTaskList());
            }
            updateList();
        } else {
            showErrorView(false);
        }

        // The loading indicator is hidden 300 ms after the result is handled, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 300);
    }

    /**
     * 刷新任务列表的消息
     */
    @Subscriber(tag = "eventbus_tag_refresh_task_list")
    private void onResponseRefreshTaskList(TaskQuery taskQuery) {
        // Does the same as applyQuery but is triggered by an EventBus post tagged
        // "eventbus_tag_refresh_task_list" carrying a TaskQuery.
        resetPaging();
        this.taskQuery = null;
        this.taskQuery = taskQuery;
        requestTasks(taskQuery);
    }

    /**
     * 通知服务器访问了任务
     */
    public void sendTaskView(String taskID) {
        // Requests the red-point click URL for the task with type argument "2" and a 20-second
        // timeout. Both callbacks ignore the outcome.
        StringRequestHelper.getWithTimeout(new ApiRequestBuilder().getRedPointClickUrl(taskID, "2"), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {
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

    /**
     * 学生端请求数据
     */
    public void loadStudentTasks(TaskQuery taskQuery) {
        // Paging values go into the URL as strings, so the request covers the current pageStart
        // and pageSize range.
        String url = new PrepareApiUrls().buildStudentTaskListUrl(PageExtra.getUid(), PageExtra.getSchoolId(), taskQuery.getClassId(), taskQuery.getCourseId(), taskQuery.getChapterId(), taskQuery.getStageId(), String.valueOf(pageStart), String.valueOf(pageSize));
        StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                // Parsing runs on a new thread, and the result reaches the UI only through the
                // EventBus subscriber above.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.postEventWithTag(new JsonUtils().fromJson(result, GsonMyTaskList.class), "eventbus_tag_getteachertasklist");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // A student failure shows the retry view only when nothing is listed yet, so a
                // failed load-more keeps the rows already shown.
                hideLoading();
                if (ListUtils.isEmpty(taskList)) {
                    showErrorView(true);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 10 * 1000);
    }

    /**
     * 老师端请求数据
     */
    public void loadTeacherTasks(TaskQuery taskQuery) {
        // Same parameters as the student request, but with the teacher URL builder.
        String url = new PrepareApiUrls().buildTeacherTaskListUrl(PageExtra.getUid(), PageExtra.getSchoolId(), taskQuery.getClassId(), taskQuery.getCourseId(), taskQuery.getChapterId(), taskQuery.getStageId(), String.valueOf(pageStart), String.valueOf(pageSize));
        StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.postEventWithTag(new JsonUtils().fromJson(result, GsonMyTaskList.class), "eventbus_tag_getteachertasklist");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // Unlike the student path, a teacher failure always shows the retry view, even
                // over rows already loaded.
                showErrorView(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 10 * 1000);
    }

    /**
     * 按照先前请求的条件重新请求
     */
    public void reloadTasks() {
        // Does nothing before onActivityCreated has set a query; otherwise it shows loading and
        // repeats the last query from the first page.
        if (taskQuery != null) {
            showLoading();
            applyQuery(taskQuery);
        }
    }

    /**
     * 根据条件请求数据
     */
    public void applyQuery(TaskQuery taskQuery) {
        // Paging must be reset before requesting, or a new query would be appended to the previous
        // results.
        resetPaging();
        this.taskQuery = null;
        this.taskQuery = taskQuery;
        requestTasks(taskQuery);
    }

    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page of the current query, replacing the list.
                resetPaging();
                requestTasks(taskQuery);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只有列表顶部完全可见时才允许下拉刷新
                int firstTop = 0;
                // An empty list leaves firstTop at 0, so refresh stays enabled.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstTop = recyclerView.getChildAt(0).getTop();
                }
                // Refresh is allowed only while the first visible child's top is not above the
                // list's top edge, so a downward drag mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(firstTop >= 0);
            }
        });
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks come only from item_task_going, which convert registers; they open
                // the task detail screen directly, without sending the view notice.
                TaskListEntity task = (TaskListEntity) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.item_task_going:
                        TaskDetailActivity.start(getContext(), task);
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    TaskListEntity task = (TaskListEntity) adapter.getData().get(position);
                    // For type "2" tasks, the id and status are recorded in PageExtra before
                    // opening.
                    if (task.getTaskTypeID().equals("2")) {
                        PageExtra.setCurrentShowTaskId(task.getDailyTaskID());
                        PageExtra.setCurrentShowTaskStatus(task.getCurStatus());
                    }
                    sendTaskView(task.getDailyTaskID());
                    openTaskDetail(getContext(), task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 列表adapter
     */
    public class ListAdapter extends BaseQuickAdapter<TaskListEntity, BaseViewHolder> {

        public ListAdapter(List<TaskListEntity> data) {
            // Each row is inflated from item_task, and the adapter shares the list instance it is
            // given.
            super(R.layout.item_task, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TaskListEntity item) {
            TextView item_task_title = (TextView) helper.getView(R.id.item_task_title);
            helper.setText(R.id.item_task_title, item.getTheme());
            helper.addOnClickListener(R.id.item_task_going);
            // 任务附件
            if (StringUtil.isNotEmptyOrNull(item.getAccessory())) {
                if ("1".equals(item.getAccessory())) {
                    helper.getView(R.id.item_task_attachment_icon).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.item_task_attachment_icon).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.item_task_attachment_icon).setVisibility(View.GONE);
            }
            // 任务icon
            switch (item.getTaskTypeID()) {
                case "1":
                    helper.setImageResource(R.id.icon, R.drawable.task_icon_document);
                    break;
                case "2":
                    helper.setImageResource(R.id.icon, R.drawable.task_icon_test);
                    break;
                case "3":
                    helper.setImageResource(R.id.icon, R.drawable.task_icon_answer);
                    break;
                default:
                    break;
            }
            TextView numTextView = (TextView) helper.getView(R.id.item_task_num_join_task);
            TextView timeTextView = (TextView) helper.getView(R.id.item_task_time_remaining);
            LinearLayout statusLayout = (LinearLayout) helper.getView(R.id.status);
            // Colors are read from the fragment's resources on every bind.
            int blueColor = getResources().getColor(R.color.main_green_cyan);
            int grayColor = getResources().getColor(R.color.common_gb_text_gray);
            //判断任务状态
            switch (item.getCurStatus()) {
                // Status "0" is drawn in gray with the end date and a joined/total count, for
                // example "12/30".
                case "0":
                    statusLayout.setBackgroundResource(R.drawable.task_bg_finish);
                    numTextView.setTextColor(grayColor);
                    timeTextView.setTextColor(grayColor);
                    item_task_title.setTextColor(grayColor);
                    numTextView.setVisibility(View.VISIBLE);
                    timeTextView.setVisibility(View.VISIBLE);
                    DrawableTextHelper.setCompoundDrawable(getActivity(), timeTextView, R.drawable.task_time_gray);
                    timeTextView.setText(item.getEndDate());
                    numTextView.setText(item.getJoinNum() + "/" + item.getTotalNum());
                    break;
                // Status "1" hides the count and shows the start date with a blue clock and a blue
                // title.
                case "1":
                    statusLayout.setBackgroundResource(R.drawable.task_bg_finish);
                    DrawableTextHelper.setCompoundDrawable(getActivity(), timeTextView, R.drawable.task_time_blue);
                    item_task_title.setTextColor(blueColor);
                    numTextView.setVisibility(View.GONE);
                    timeTextView.setVisibility(View.VISIBLE);
                    timeTextView.setText(item.getStartDate());
                    break;
                // Status "2" uses the in-progress background, all text in blue, with end date and
                // count.
                case "2":
                    statusLayout.setBackgroundResource(R.drawable.task_bg_doing);
                    numTextView.setTextColor(blueColor);
                    timeTextView.setTextColor(blueColor);
                    item_task_title.setTextColor(blueColor);
                    numTextView.setVisibility(View.VISIBLE);
                    timeTextView.setVisibility(View.VISIBLE);
                    DrawableTextHelper.setCompoundDrawable(getActivity(), timeTextView, R.drawable.task_time_gray);
                    timeTextView.setText(item.getEndDate());
                    numTextView.setText(item.getJoinNum() + "/" + item.getTotalNum());
                    break;
            }
        }
    }

    /**
     * Serializable, so it can travel in bundles or intents; the four ids fill the matching URL
     * parameters.
     */
    public static class TaskQuery implements Serializable {
        private String classId;
        private String courseId;
        private String stageId;
        private String chapterId;

        /**
         * Only courseId gets a default, an empty string; the other ids stay null until set.
         */
        public TaskQuery() {
            this.courseId = "";
        }

        public String getClassId() {
            return classId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getStageId() {
            return stageId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setStageId(String stageId) {
            this.stageId = stageId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if the fragment was built without arguments, which is why newInstance should be
        // used.
        courseId = getArguments().getString("courseID");
        // The base fragment's view is cast to LinearLayout and the list layout is appended to it,
        // keeping the base error and loading views around the list.
        LinearLayout linearLayout = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_task_list, container, false);
        context = view.getContext();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.darker_gray, android.R.color.holo_red_light,
                android.R.color.darker_gray, android.R.color.holo_red_light);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DrawableDividerDecoration(context, 1, R.drawable.task_shape_list_divider));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        linearLayout.addView(view);
        // Must run after the views are found, since the listeners use swipeRefreshLayout and
        // recyclerView.
        initListeners();
        return linearLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // The first load uses an empty query; requestTasks then fills in the course id.
        taskQuery = new TaskQuery();
        requestTasks(taskQuery);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriber methods receive events only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
