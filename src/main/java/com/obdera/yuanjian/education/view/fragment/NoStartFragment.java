/*
 * Shows a task list in a swipe-to-refresh RecyclerView, loaded through ExtraTaskRefreshPresenter
 * with 3 as the seventh loadTaskList argument. The first load in initListener and each refresh
 * request rows 1 to 20 with the last flag true. Load-more sends the current startOffset and
 * endOffset window with the flag false. The SignCalendarView callbacks replace or append rows and
 * move or reset the window. A tap stores the row's IDs in ModelApplication and opens
 * YRTaskModuleActivity if the task is not stopped.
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
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.education.adapter.NoStartFragmentAdapter;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.obdera.yuanjian.education.view.activity.YRTaskModuleActivity;
import com.obdera.yuanjian.daysign.contract.SignCalendarView;
import com.obdera.yuanjian.presenter.activity.ExtraTaskRefreshPresenter;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;

/**
 * 未开始任务fragment
 */

public class NoStartFragment extends IBaseMvpFragment<ExtraTaskRefreshPresenter, SignCalendarView> implements SignCalendarView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener{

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
     * Resolved from item_divider_color1 by NoStartFragment_ViewBinding.
     */
    @BindColor(R.color.item_divider_color1)
    int dividerColor;
    /**
     * 适配器
     */
    private NoStartFragmentAdapter adapter;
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
     * Holds the "msg" argument read in onCreate, which is sent with every loadTaskList call; it
     * stays null without arguments.
     */
    private String message;

    /**
     * Puts the text under "msg" in the arguments so that onCreate can recover it.
     */
    public static NoStartFragment newInstance(String msg){
        NoStartFragment fragment = new NoStartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the load-more window to 21-40, the range just after the first 20 rows.
     */
    @Override
    public void clearCalendar()
    {
        startOffset = 21;
        endOffset = 40;
    }

    /**
     * The adapter exists only after initData, so this and the other adapter callbacks throw
     * NullPointerException if they are called before it.
     */
    @Override
    public void setSignEnabled(boolean on)
    {
        adapter.loadMoreEnd(on);
    }

    @Override
    public void showCalendarLoading()
    {
        // The loading layout is shown as the empty view only while there are no rows; initData
        // sets none, so it appears only after this call.
        adapter.setEmptyView(R.layout.loading_process_dialog_anim);
    }

    @Override
    public void hideCalendarLoading()
    {
        // Turns load-more back on after onLoadMonth.
        adapter.setEnableLoadMore(true);
    }

    /**
     * Registers this fragment as the adapter's load-more listener and item-click listener.
     */
    @Override
    protected void initData() {
        super.initData();
        adapter = new NoStartFragmentAdapter();
        showItemRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, showItemRv);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Starts the first load of rows 1 to 20.
        presenter.loadTaskList(requestParams, requestOptions, message, 1, 20, 0, 3, true);
    }

    @Override
    protected boolean showTitleBar() {
        // This list never shows a title bar.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yuanjian_fragment_allany_task;
    }

    @Override
    protected ExtraTaskRefreshPresenter createPresenter() {
        return new ExtraTaskRefreshPresenter();
    }

    /**
     * 页码回退一页
     */
    @Override
    public void onSignSuccess()
    {
        // Steps back by 20, so 61-80 becomes 41-60; from 21-40 the result 1-20 is lifted back to
        // 21-40 by the check below.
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
        // Dismisses the loading dialog on the host activity.
        LoadingDialog.dismissWithContext(BaseFragment.getHostActivity());
    }

    /**
     * 页码前进一页
     */
    @Override
    public void onSignFailure()
    {
        // Advances by 20 so the next load-more asks for the following rows: 21-40 becomes 41-60.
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
        // Marks the current load-more attempt as failed.
        adapter.loadMoreFail();
    }

    @Override
    public <E> void onDataLoaded(List<E> list)
    {
        // Replaces the rows; the cast is unchecked, so wrong element types fail only when a row is
        // read.
        adapter.setNewData((List<StudentExtracurricularListDetailDetailInfo.TaskListInfo>)list);
    }

    @Override
    protected void initView()
    {
        super.initView();
        // Relies on showItemRv having been bound already.
        showItemRv.setLayoutManager(new LinearLayoutManager(BaseFragment.getHostActivity()));
        showItemRv.addItemDecoration(new DividerItemDecoration(BaseFragment.getHostActivity(), 1));
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
    }

    @Override
    public void onLoadMonth()
    {
        // Load-more stays off until hideCalendarLoading turns it back on.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = this.getArguments();
        if (data != null)
        {
            message = data.getString("msg");
            // Logs the received argument on the error level.
            LogUtils.logError("--->"+ message);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter hides the field; the cast throws for a row that is not a
        // TaskListInfo.
        StudentExtracurricularListDetailDetailInfo.TaskListInfo info = (StudentExtracurricularListDetailDetailInfo.TaskListInfo) adapter.getData().get(position);
        // Written before the stop check, so these statics change even when no activity opens.
        ModelApplication.imagePath = info.getActID();
        ModelApplication.zipPath = info.getActTaskID();
        // Only an isStop of 0 opens the activity, with no Intent extras; anything else shows a
        // toast.
        if (info.getIsStop()==0) {
            startActivity(new Intent(BaseFragment.getHostActivity(), YRTaskModuleActivity.class));
        } else {
            ToastUtil.showImageToast(BaseFragment.getHostActivity(), "任务已停止");
        }
    }

    /**
     * 下拉刷新任务列表
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh always asks for rows 1 to 20, whatever the current window is.
            presenter.loadTaskList(requestParams, requestOptions, message, 1, 20, 0, 3, true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the window with the flag false; the window changes only through the sign and clear
        // callbacks.
        presenter.loadTaskList(requestParams, requestOptions, message, startOffset, endOffset, 0, 3, false);
    }

    @Override
    public void onPause2()
    {
        // Stops the refresh spinner.
        refreshItemSrl.setRefreshing(false);
    }

    @Override
    public void onLoadSigns()
    {
        // Ends the current load-more so that later scrolls can request more.
        adapter.loadMoreComplete();
    }

    @Override
    public <E> void showSignDays(List<E> list)
    {
        // Appends rows, with the same unchecked cast as onDataLoaded.
        adapter.addData((Collection<? extends StudentExtracurricularListDetailDetailInfo.TaskListInfo>)list);
    }
}
