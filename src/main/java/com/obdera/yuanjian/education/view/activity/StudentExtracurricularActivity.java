/*
 * Lists a student's extracurricular activities in a pull-to-refresh RecyclerView and routes taps
 * to detail and to-do screens. initTitle and each swipe refresh ask StudentActivityPresenter to
 * load activities, passing the request repository, disposable container and the activities list.
 * Results come back through the SignStatusView callbacks: onDataLoaded replaces the adapter rows,
 * and refreshStatus swaps the list for the empty page. showGrade records in SpUtils whether the
 * user is a group leader and shows or hides the group-leader entry to match. Tapping a row stores
 * the activity id in ModelApplication and opens the task list with the id and name as extras.
 */
package com.obdera.yuanjian.education.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.base.view.activity.MBaseMvpActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.education.adapter.StudentExtracurricularListAdapter;
import com.obdera.yuanjian.education.bean.StudentExtracurricularInfo;
import com.obdera.yuanjian.presenter.activity.StudentActivityPresenter;
import com.obdera.yuanjian.daysign.contract.SignStatusView;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

//课外活动列表
public class StudentExtracurricularActivity extends MBaseMvpActivity<StudentActivityPresenter, SignStatusView> implements SignStatusView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.group_leader_tv)
    TextView groupLeaderTv; //组长处理
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    @BindView(R.id.empty_page_rl)
    RelativeLayout emptyPageRl; //空页面
    private StudentExtracurricularListAdapter adapter;
    /**
     * The same list instance is given to the adapter when it is built and to every presenter load
     * call.
     */
    private List<StudentExtracurricularInfo.ActivitiesListInfo> activities = new ArrayList<>();
    private CheckApiRepository requestParams = new CheckApiRepository();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void showGrade(int grade) {
        // Grade 1 counts as group leader: the flag is saved through SpUtils and the group-leader
        // entry is shown; any other value clears the flag and hides the entry.
        if (1 == grade) {
            SpUtils.setLeader(true);
            groupLeaderTv.setVisibility(View.VISIBLE);
        } else {
            SpUtils.setLeader(false);
            groupLeaderTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new StudentExtracurricularListAdapter(activities);
        showItemRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Shows the refresh spinner for the first load; onPause2 is what turns it off.
        startRefreshing();
        refreshItemSrl.setOnRefreshListener(new RefreshListener()); //刷新
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Without a network connection no load is requested and only the toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
            return;
        }
        presenter.loadStudentActivities(requestParams, disposables, activities, true);
    }

    public void startRefreshing() {
        refreshItemSrl.setRefreshing(true);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Uses the same arguments as the first load in initTitle, so a pull-to-refresh repeats
            // that request.
            presenter.loadStudentActivities(requestParams, disposables, activities, true);
        }
    }

    @Override
    protected StudentActivityPresenter createPresenter() {
        return new StudentActivityPresenter();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissWithContext(getInstance());
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onComplete() {
        LoadingDialog.showMessage(getInstance(),"正在加载中...");
    }

    @Override
    public <E> void onDataLoaded(List<E> list) {
        // Unchecked cast: the presenter must deliver ActivitiesListInfo items, or a
        // ClassCastException surfaces later when the rows are read. setNewData replaces the shown
        // rows rather than appending to them.
        adapter.setNewData((List<StudentExtracurricularInfo.ActivitiesListInfo>) list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("课外活动");
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        showItemRv.addItemDecoration(new ColorDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_extracurricular_layout;
    }

    @Override
    public void refreshStatus() {
        // Hides the whole refresh layout and shows the empty page in its place.
        refreshItemSrl.setVisibility(View.GONE);
        emptyPageRl.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.group_leader_tv, R.id.iv_mine, R.id.class_leader_ll})
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.group_leader_tv) { //组长处理
            ModelApplication.noMediaPath = "zuzhang";
            MBaseActivity.startActivity3(ToDoActivity.class);
        } else if (vid == R.id.iv_mine) { //我
            ModelApplication.noMediaPath = "mine";
            MBaseActivity.startActivity3(ToDoActivity.class);
        } else if (vid == R.id.class_leader_ll) { //班长数据统计
            MBaseActivity.startActivity3(StudentDataStatisticsActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any load still running so its callbacks cannot touch the views of this destroyed
        // activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // The loading dialog is held in a static field of LoadingDialog, so it is dismissed here
        // in case it is still showing.
        Dialog dialog = LoadingDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter passed to the callback, so position indexes the rows currently
        // shown after the latest setNewData.
        StudentExtracurricularInfo.ActivitiesListInfo activitiesListInfo = (StudentExtracurricularInfo.ActivitiesListInfo) adapter.getData().get(position);
        // The activity id goes into both ModelApplication.imagePath and the actID extra, and
        // noMediaPath is set to mine, before the task list screen opens.
        ModelApplication.imagePath = activitiesListInfo.getActID();
        ModelApplication.noMediaPath = "mine";
        Intent intent = new Intent(this, StudentExtracurricularListDetailActivity.class);
        intent.putExtra("actID", activitiesListInfo.getActID());
        intent.putExtra("theme", activitiesListInfo.getActName());
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause2() {
        // Stops the refresh spinner started by startRefreshing or by a swipe.
        refreshItemSrl.setRefreshing(false);
    }
}
