/*
 * Shows the live course list. initData, onRestart and pull-to-refresh each call
 * LivePlayerListPresenter.loadData with the same loadParams, disposables, courseList and current
 * user id, and the LivePlayerListView methods here (showData, stopRefresh, showLoading,
 * hideLoading, showMessage) update the screen. Tapping a row whose useful value is 1 copies
 * session values from PageExtra into Global static fields and opens Welcome; any other value only
 * shows a toast. The title bar's left view and the back key both return to MainActivity with
 * CLEAR_TOP and finish this activity.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.utils.UrlUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.utils.NetUtil;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.presenter.BasePresenter;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.base.view.activity.MBaseMvpActivity;
import com.obdera.yuanjian.check.model.bean.LoadParams;
import com.obdera.yuanjian.golessons.widget.RecycleViewDivider;
import com.obdera.yuanjian.liveplayermodule.adapter.LivePlayerListAdapter;
import com.obdera.yuanjian.liveplayermodule.bean.LivePlayerListInfo.CourseListBean;
import com.obdera.yuanjian.liveplayermodule.presenter.impl.LivePlayerListPresenter;
import com.obdera.yuanjian.liveplayermodule.view.iview.LivePlayerListView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
public class LivePlayerListActivity extends LivePlayerBaseActivity implements View.OnClickListener
        , LivePlayerListView,BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_show_item)
    RecyclerView showItemRv;
    @BindView(R.id.srl_refresh_item)
    SwipeRefreshLayout refreshItemSrl;
    @BindColor(R.color.color_ffebebeb)
    int dividerColor;

    private LivePlayerListAdapter adapter;
    /**
     * One list instance is given to the adapter and to every loadData call; reassigning it would
     * split the two.
     */
    private List<CourseListBean> courseList = new ArrayList<>();
    private LoadParams loadParams = new LoadParams();
    /**
     * Handed to each loadData call and disposed in onDestroy, which cancels whatever was added to
     * it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected BasePresenter providePresenter() {
        // Delegates to createPresenter so the base class holds a LivePlayerListPresenter; the
        // casts before each loadData call rely on that.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_livepalyer_list;
    }

    @Override
    protected boolean useTitleBar() {
        return true;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getResources().getString(R.string.my_live_player_name));
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        showItemRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 50, dividerColor));
        getTitleLeftView().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Offline, only a toast is shown and no request starts; the list stays as it is until a
        // refresh or restart.
        if (!NetUtil.isNetConnected(LivePlayerListActivity.this)) {
            ToastUtil.showToast(LivePlayerListActivity.this, "无法联网，请检查手机网络连接！");
        } else {
            LogUtil.log("--->"+PageExtra.getUid());
            ((LivePlayerListPresenter) presenter).loadData(loadParams, disposables, courseList,PageExtra.getUid(),true);
        }
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new LivePlayerListAdapter(courseList);
        showItemRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
        refreshItemSrl.setOnRefreshListener(new LivePlayerListActivity.RefreshListener());
        // Setting refreshing in code only shows the spinner; SwipeRefreshLayout does not call
        // onRefresh for it.
        startRefresh();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(LivePlayerListActivity.this, msg);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(MBaseActivity.getCurrentActivity(), "加载中。。。");
    }

    @Override
    public void hideLoading() {
        LoadingDialog.hide(MBaseActivity.getCurrentActivity());
    }

    public void startRefresh() {
        refreshItemSrl.setRefreshing(true);
    }

    @Override
    public void stopRefresh() {
        refreshItemSrl.setRefreshing(false);
    }

    @Override
    public <E> void showData(List<E> list) {
        // The cast is unchecked at runtime, so a list of another element type fails only later,
        // when an item is read as CourseListBean.
        adapter.setNewData((List<CourseListBean>) list);
    }

    protected LivePlayerListPresenter createPresenter() {
        return new LivePlayerListPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's current data, the list it was last given.
        CourseListBean courseListBean = (CourseListBean) adapter.getData().get(position);
        switch (courseListBean.getUseful()) {
            case 1:
                LogUtil.log("--->"+courseListBean.getUseful());
                openCourse(courseListBean);
                break;
            default:
                ToastUtil.showToast(LivePlayerListActivity.this, "暂未开通 ");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(LivePlayerListActivity.this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task; finish then
        // also ends this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // LoadingDialog.dialog is static, so any dialog still held there is dismissed when this
        // activity goes away.
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to this activity, for example from Welcome, reloads the list with the same
        // arguments as initData but without its network check.
        super.onRestart();
        ((LivePlayerListPresenter) presenter).loadData(loadParams, disposables, courseList,PageExtra.getUid(),true);
    }

    private void openCourse(CourseListBean courseListBean){
        Intent intent = new Intent(LivePlayerListActivity.this, Welcome.class);
        // The Global fields are static and set before startActivity; userNick is filled with the
        // user name, and the course code is taken from the row's cwURL by UrlUtil.
        Global.sid = PageExtra.getSid();
        Global.userId = PageExtra.getUid();
        Global.userName = PageExtra.getUserName();
        Global.userNick = PageExtra.getUserName();
        Global.domain = PageExtra.getdomain();
        Global.course_code = UrlUtil.getCourseCode(courseListBean.getCwURL());
        startActivity(intent);
    }
    //刷新加载
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        /**
         * Pull-to-refresh repeats the same load as initData, again passing true.
         */
        @Override
        public void onRefresh() {
            ((LivePlayerListPresenter) presenter).loadData(loadParams, disposables, courseList,PageExtra.getUid(),true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
        // Returns false for every key, back included, and never calls super.onKeyDown.
        return false;
    }
}
