/*
 * Shows a task list in a swipe-to-refresh RecyclerView and pages through it with the adapter's
 * load-more hook. The first load in initListener and each pull-to-refresh ask ExtraTaskPresenter
 * for rows 1 to 20 with the last flag true. Each load-more request instead sends the current
 * startOffset and endOffset with the flag false. Results come back through the SignCalendarView
 * callbacks: onDataLoaded replaces the rows, showSignDays appends to them, and onSignSuccess,
 * onSignFailure and clearCalendar move or reset the shared 20-wide window. Tapping a row copies
 * its IDs into ModelApplication and opens YRTaskModuleActivity unless the task is stopped.
 */
package com.obdera.yuanjian.education.view.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.obdera.yuanjian.education.adapter.AllTaskFragmentAdapter;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.obdera.yuanjian.education.view.activity.YRTaskModuleActivity;
import com.obdera.yuanjian.daysign.contract.SignCalendarView;
import com.obdera.yuanjian.presenter.activity.ExtraTaskPresenter;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;

/**
 * 全部任务fragment
 */

public class AllTaskFragment extends IBaseMvpFragment<ExtraTaskPresenter, SignCalendarView> implements SignCalendarView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener{

    /**
     * 请求参数类
     */
    private CheckApiRepository requestParams = new CheckApiRepository();
    /**
     * 任务列表
     */
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    /**
     * 下拉刷新
     */
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;
    /**
     * Resolved against the host theme by AllTaskFragment_ViewBinding when the views are bound.
     */
    @BindColor(R.color.item_divider_color)
    int dividerColor;
    /**
     * 适配器
     */
    private AllTaskFragmentAdapter adapter;
    /**
     * 管理类
     */
    private CompositeDisposable requestOptions = new CompositeDisposable();
    /**
     * 开始的页码
     */
    private int startOffset = 21;
    /**
     * 结束的页码
     */
    private int endOffset = 40;

    /**
     * Holds the "msg" argument read in onCreate and is passed as the third argument of every
     * loadTaskList call; it stays null if the fragment has no arguments.
     */
    private String message;

    /**
     * Stores the text under "msg" so that onCreate can read it back; fragment arguments are kept
     * when the system recreates the fragment.
     */
    public static AllTaskFragment newInstance(String msg){
        AllTaskFragment fragment = new AllTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the starting window of 21 to 40, the rows just after the first 20 fetched by the
     * first load and by refresh; the adapter's rows are left as they are.
     */
    @Override
    public void clearCalendar()
    {
        startOffset = 21;
        endOffset = 40;
    }

    /**
     * The adapter field is null until initData runs, so this and the other adapter callbacks need
     * initData to have run first.
     */
    @Override
    public void setSignEnabled(boolean on)
    {
        adapter.loadMoreEnd(on);
    }

    @Override
    public void showCalendarLoading()
    {
        // The loading layout becomes the empty view, so it shows only while the adapter has no
        // rows.
        adapter.setEmptyView(R.layout.loading_process_dialog_anim);
    }

    @Override
    public void hideCalendarLoading()
    {
        // Turns load-more back on after onLoadMonth turned it off.
        adapter.setEnableLoadMore(true);
    }

    /**
     * Creates the adapter and registers this fragment as both its load-more listener and its
     * item-click listener.
     */
    @Override
    protected void initData() {
        super.initData();
        adapter = new AllTaskFragmentAdapter();
        showItemRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, showItemRv);
        adapter.setOnItemClickListener(this);
        // Shows the loading animation from the start, before any data has arrived.
        adapter.setEmptyView(R.layout.loading_process_dialog_anim);
    }

    /**
     * 下拉刷新任务列表
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh always asks for rows 1 to 20, the same request as the first load, and
            // ignores the current load-more window.
            presenter.loadTaskList(requestParams, requestOptions, message, 1, 20, 0, 0, true);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Starts the first load of rows 1 to 20 once the listeners are set up.
        presenter.loadTaskList(requestParams, requestOptions, message, 1, 20, 0, 0, true);
    }

    @Override
    protected boolean showTitleBar() {
        // The base result is discarded; this list never shows a title bar.
        super.showTitleBar();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yuanjian_fragment_allany_task;
    }

    @Override
    protected ExtraTaskPresenter createPresenter() {
        return new ExtraTaskPresenter();
    }

    /**
     * 页码回退一页
     */
    @Override
    public void onSignSuccess()
    {
        // Steps back by 20, so 61-80 becomes 41-60; from the starting 21-40 the window would drop
        // to 1-20, which the check below lifts back to 21-40.
        startOffset -= 20;
        endOffset -= 20;
        // Keeps the window from going back before 21 to 40.
        if (startOffset < 21)
        {
            startOffset = 21;
            endOffset = 40;
        }
    }

    @Override
    public void onComplete()
    {
        // Dismisses only the loading dialog of the host activity; the refresh spinner is stopped
        // separately, in onPause2.
        LoadingDialog.dismissWithContext(BaseFragment.getHostActivity());
    }

    /**
     * 页码前进一页
     */
    @Override
    public void onSignFailure()
    {
        // Moves forward by 20 so the next onLoadMoreRequested asks for the following rows: 21-40
        // becomes 41-60.
        startOffset += 20;
        endOffset += 20;
    }

    @Override
    public void onError(String msg)
    {
        ToastUtil.showImageToast(BaseFragment.getHostActivity(), msg);
    }

    @Override
    public void showSignDialog()
    {
        // Marks the current load-more attempt as failed in the adapter.
        adapter.loadMoreFail();
    }

    @Override
    public <E> void onDataLoaded(List<E> list)
    {
        // Replaces all rows. The cast is unchecked, so an element that is not a TaskListInfo fails
        // only later, when a row is read, as in onItemClick.
        adapter.setNewData((List<StudentExtracurricularListDetailDetailInfo.TaskListInfo>)list);
    }

    @Override
    protected void initView()
    {
        super.initView();
        // This step needs showItemRv to be bound already.
        showItemRv.setLayoutManager(new LinearLayoutManager(BaseFragment.getHostActivity()));
        showItemRv.addItemDecoration(new DividerItemDecoration(BaseFragment.getHostActivity(), 1));
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
    }

    @Override
    public void onLoadMonth()
    {
        // Until hideCalendarLoading runs, reaching the end of the list sends no request.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = this.getArguments();
        // Without arguments, message stays null and null is what the presenter receives.
        if (data != null)
        {
            message = data.getString("msg");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from the adapter parameter, which hides the field of the same name; the
        // cast throws if the row is not a TaskListInfo.
        StudentExtracurricularListDetailDetailInfo.TaskListInfo info = (StudentExtracurricularListDetailDetailInfo.TaskListInfo) adapter.getData().get(position);
        // Both IDs are written to the static fields before the check, so they change even when the
        // task is stopped and nothing opens.
        ModelApplication.imagePath = info.getActID();
        ModelApplication.zipPath = info.getActTaskID();
        // Only an isStop of 0 opens the activity, through an Intent with no extras; any other
        // value shows a toast instead.
        if (info.getIsStop()==0) {
            startActivity(new Intent(BaseFragment.getHostActivity(), YRTaskModuleActivity.class));
        } else {
            ToastUtil.showImageToast(BaseFragment.getHostActivity(), "任务已停止");
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the current window with the flag false; only onSignSuccess, onSignFailure and
        // clearCalendar change that window.
        presenter.loadTaskList(requestParams, requestOptions, message, startOffset, endOffset, 0, 0, false);
    }

    @Override
    public void onPause2()
    {
        // Stops the pull-to-refresh spinner.
        refreshItemSrl.setRefreshing(false);
    }

    @Override
    public void onLoadSigns()
    {
        // Ends the current load-more so that the next scroll to the end can request again.
        adapter.loadMoreComplete();
    }

    @Override
    public <E> void showSignDays(List<E> list)
    {
        // Appends to the current rows, with the same unchecked cast as onDataLoaded.
        adapter.addData((Collection<? extends StudentExtracurricularListDetailDetailInfo.TaskListInfo>)list);
    }
}
