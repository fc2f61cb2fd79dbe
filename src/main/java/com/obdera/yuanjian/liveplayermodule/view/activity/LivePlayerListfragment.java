/*
 * Fragment form of the live course list. onCreateView inflates the layout by hand, finds the views
 * by id, sets the title text and attaches a LivePlayerListAdapter over courseList, while the base
 * fragment creates the presenter in onCreate. Every onStart calls LivePlayerListPresenter.loadData
 * for the current user id, and the LivePlayerListView methods update the list, refresh spinner,
 * loading dialog and toasts. A row whose useful value is 1 opens Welcome after Global is filled
 * from PageExtra; the left title button finishes the host activity.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.utils.UrlUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.presenter.BasePresenter;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.model.bean.LoadParams;
import com.obdera.yuanjian.golessons.widget.RecycleViewDivider;
import com.obdera.yuanjian.liveplayermodule.adapter.LivePlayerListAdapter;
import com.obdera.yuanjian.liveplayermodule.bean.LivePlayerListInfo.CourseListBean;
import com.obdera.yuanjian.liveplayermodule.presenter.impl.LivePlayerListPresenter;
import com.obdera.yuanjian.liveplayermodule.view.iview.LivePlayerListView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerListfragment extends LivePalyerBaseFragment implements View.OnClickListener
        , LivePlayerListView, BaseQuickAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    public TextView titleView;
    Context context;
    View rootView;
    private LivePlayerListAdapter adapter;
    private List<CourseListBean> courseList = new ArrayList<>();
    private LoadParams loadParams = new LoadParams();
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public BasePresenter createPresenter() {
        // Runs from the base class's onCreate, so the presenter exists before onCreateView and
        // onStart.
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The host activity serves as context for views, toasts and intents; getActivity returns
        // null while the fragment is detached.
        context =getActivity();

        // Inflated with a null parent, so the container passed in is not used.
        rootView = View.inflate(context, R.layout.activity_livepalyer_list2, null);
        refreshLayout =(SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_item);
        recyclerView =(RecyclerView) rootView.findViewById(R.id.rv_show_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 50, R.color.color_ffebebeb));
        adapter = new LivePlayerListAdapter(courseList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The layout must contain title_tv1 and left_ll, or these lookups return null and the
        // calls on them throw.
        titleView=(TextView) rootView.findViewById(R.id.title_tv1);
        titleView.setText("直播列表");
        rootView.findViewById(R.id.left_ll).setOnClickListener(this);
        return rootView;
    }



    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(context, msg);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(MBaseActivity.getCurrentActivity(), "正在加载中...");
    }

    @Override
    public void hideLoading() {
        LoadingDialog.hide(MBaseActivity.getCurrentActivity());
    }

    @Override
    public void stopRefresh() {
        // refreshLayout is set only in onCreateView, so this needs the view to exist.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public <E> void showData(List<E> list) {
        // Unchecked cast: a list of another element type fails only when an item is read as
        // CourseListBean.
        adapter.setNewData((List<CourseListBean>) list);
    }

    public LivePlayerListPresenter newPresenter() {
        return new LivePlayerListPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row comes from the adapter's current data, the list it was last given.
        CourseListBean courseListBean = (CourseListBean) adapter.getData().get(position);
        switch (courseListBean.getUseful()) {
            case 1:
                LogUtil.log("--->"+courseListBean.getUseful());
                openCourse(courseListBean);
                break;
            default:
                ToastUtil.showToast(context, "暂未开通 ");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only left_ll is handled; it finishes the host activity rather than removing the
        // fragment.
        switch (v.getId()) {
            case R.id.left_ll:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends whatever loadData added to disposables; the static LoadingDialog.dialog is
        // dismissed too.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();
        }
    }
    @Override
    public void onStart() {
        // Loads on each start, so the list is fetched again every time the fragment becomes
        // visible; unlike the activity, no network check comes first.
        super.onStart();
        ((LivePlayerListPresenter) presenter).loadData(loadParams, disposables, courseList, PageExtra.getUid(), true);
    }

    //打开直播
    private void openCourse(CourseListBean courseListBean){
        // Global fields are static and set before Welcome starts; userNick reuses the user name
        // and the course code comes from the row's cwURL.
        Intent intent = new Intent(context, Welcome.class);
        Global.sid = PageExtra.getSid();
        Global.userId = PageExtra.getUid();
        Global.userName = PageExtra.getUserName();
        Global.userNick = PageExtra.getUserName();
        Global.domain = PageExtra.getdomain();
        Global.course_code = UrlUtil.getCourseCode(courseListBean.getCwURL());
       startActivity(intent);
    }
}
