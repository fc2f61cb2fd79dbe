/*
 * Shows a paged list of task items in a RecyclerView with swipe-to-refresh and load-more, driven
 * by a TaskListPresenter through the SignCalendarView callbacks. The presenter's callbacks feed
 * the adapter: onDataLoaded replaces the list, showSignDays appends, and the other callbacks
 * switch the load-more footer between complete, failed, ended and disabled states. The
 * loadStart/loadEnd window is shared between these callbacks and each load-more request;
 * onSignFailure moves it forward by 20, onSignSuccess moves it back by 20, and clearCalendar
 * resets it. The "msg" argument read in onCreate is passed to every load. Clicking an item stores
 * its IDs in static ModelApplication fields and opens YRTaskModuleActivity unless the task is
 * stopped.
 */
package com.obdera.yuanjian.education.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.base.view.fragment.IBaseMvpFragment;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.DividerItemDecoration;
import com.obdera.yuanjian.presenter.activity.TaskListPresenter;
import com.obdera.yuanjian.daysign.contract.SignCalendarView;
import com.obdera.yuanjian.education.adapter.UnderwayFragmentAdapter;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.obdera.yuanjian.education.view.activity.YRTaskModuleActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;

public class UnderwayFragment extends IBaseMvpFragment<TaskListPresenter, SignCalendarView> implements SignCalendarView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Resolved from the theme by the binding class rather than by a findViewById call.
     */
    @BindColor(R.color.txt_9B9B9B) int dividerColor;//分割线颜色
    @BindView(R.id.showItemRv)
    RecyclerView showItemRv;
    @BindView(R.id.refreshItemSrl)
    SwipeRefreshLayout refreshItemSrl;
    private CheckApiRepository taskModel = new CheckApiRepository();
    private CompositeDisposable listModel = new CompositeDisposable();
    private UnderwayFragmentAdapter adapter;
    /**
     * The first page always asks for 1 to 20, so the next load-more window starts at 21; each
     * shift moves both ends by 20, which keeps the window 20 items wide.
     */
    private int loadStart = 21;//开始的加载位置
    private int loadEnd = 40;
    /**
     * Stays null if the fragment was created without arguments.
     */
    private String message;


    /**
     * The message goes into the arguments bundle under "msg" rather than into a field, so onCreate
     * reads it back even when Android recreates the fragment.
     */
    public static UnderwayFragment newInstance(String message) {
        UnderwayFragment newFragment = new UnderwayFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        newFragment.setArguments(args);
        return newFragment;
    }

    /**
     *  重置加载位置
     */
    @Override
    public void clearCalendar() {
        // Puts the window back to the one that follows the first page.
        this.loadStart = 21;
        this.loadEnd = 40;
    }

    /**
     *  没有更多数据
     */
    @Override
    public void setSignEnabled(boolean enabled) {
        // Forwards the flag to loadMoreEnd, which marks that no further page exists.
        this.adapter.loadMoreEnd(enabled);
    }

    /**
     *  设置加载中样式
     */
    @Override
    public void showCalendarLoading() {
        // The loading layout shows only while the adapter has no items.
        this.adapter.setEmptyView(R.layout.window_loading_layout);
    }

    @Override
    public void hideCalendarLoading() {
        // Undoes onLoadMonth, which turns load-more off.
        this.adapter.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every presenter callback dereferences adapter, so it must exist before any load is
        // started.
        adapter = new UnderwayFragmentAdapter();
        showItemRv.setAdapter(adapter);
        // Attaching to the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, showItemRv);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // First-page request for items 1 to 20 with a final true flag; refresh sends the same
        // call, and load-more sends false instead.
        presenter.loadTaskList(this.taskModel, this.listModel,message, 1, 20, 0, 1, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected TaskListPresenter createPresenter() {
        return new TaskListPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        showItemRv.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        showItemRv.addItemDecoration(new DividerItemDecoration(getHostActivity(), 1));
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
    }

    /**
     *  禁止加载更多
     */
    @Override
    public void onLoadMonth() {
        adapter.setEnableLoadMore(false);
    }

    /**
     *  刷新
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Reissues the first-page request but does not reset loadStart/loadEnd itself.
            presenter.loadTaskList(taskModel, listModel,message, 1, 20, 0, 1, true);
        }
    }

    @Override
    public void onLoadSigns() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onSignSuccess() {
        // Moves the window back by 20, e.g. 41..60 becomes 21..40.
        this.loadStart -= 20;
        this.loadEnd -= 20;
        if (this.loadStart == 21 && this.loadEnd == 40) {
            this.loadStart = 21;
            this.loadEnd = 40;
        }
    }

    @Override
    public void onComplete() {
        // Closes the loading dialog that belongs to the host activity.
        LoadingDialog.dismissWithContext(BaseFragment.getHostActivity());
    }

    @Override
    public void onSignFailure() {
        // Moves the window forward by 20, e.g. 21..40 becomes 41..60.
        this.loadStart += 20;
        this.loadEnd += 20;
    }


    @Override
    public void onError(String message) {
        // The parameter shadows the message field, so this shows the error text.
        ToastUtil.showToast(BaseFragment.getHostActivity(),message);
    }

    @Override
    public void showSignDialog() {
        // Puts the load-more footer into its failed state.
        this.adapter.loadMoreFail();
    }

    @Override
    public <E> void onDataLoaded(List<E> list) {
        // The cast is unchecked, so an element of another type only fails when the adapter reads
        // it.
        adapter.setNewData((List<StudentExtracurricularListDetailDetailInfo.TaskListInfo>) list);
    }


    /**
     *  需要加载数据
     */
    @Override
    public void onLoadMoreRequested() {
        // Requests the current window, and the false flag sets this apart from the first-page
        // request.
        presenter.loadTaskList(this.taskModel, this.listModel,message, this.loadStart, this.loadEnd, 0, 1, false);
    }

    /**
     *  追加数据
     */
    @Override
    public <E> void showSignDays(List<E> list) {
        // Appends after the existing items instead of replacing them, as onDataLoaded does.
        this.adapter.addData((Collection<? extends StudentExtracurricularListDetailDetailInfo.TaskListInfo>) list);
    }

    @Override
    public void onPause2() {
        // Stops the refresh spinner started by a swipe.
        refreshItemSrl.setRefreshing(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was not built through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("msg");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's data list, and the element is cast without a check.
        StudentExtracurricularListDetailDetailInfo.TaskListInfo taskListInfo = (StudentExtracurricularListDetailDetailInfo.TaskListInfo) adapter.getData().get(position);
        // Writes the item's two IDs and a fixed "mine" value into static ModelApplication fields
        // before the stop check, so they are set whether or not the activity opens.
        ModelApplication.imagePath =taskListInfo.getActID();
        ModelApplication.zipPath =taskListInfo.getActTaskID();
        ModelApplication.noMediaPath = "mine";
        // Only an isStop of 0 opens the task, and any other value shows a toast.
        if (taskListInfo.getIsStop() ==0){
            startActivity(new Intent(getHostActivity(), YRTaskModuleActivity.class));

        }else {
            ToastUtil.showToast(getHostActivity(), "任务已停止");
        }
    }
}
