/*
 * Lists the extension materials for one courseware and video, and opens the one the user taps.
 * cwareID, videoID and title come from the intent. The presenter loads entries into datumList,
 * which the adapter shares, and showData then replaces the adapter's data. Pull-to-refresh reruns
 * the same load. A tapped entry of type 2 triggers a server-address request, and the address
 * arrives later through the "save_second_ip" event, which opens the resource. Other entries open
 * in OpenPdfActivity. selectDatum is the state that links the tap to that later event.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.expandmodule.adapter.StudentExpandAdapter;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.obdera.yuanjian.golessons.widget.PaintDividerDecoration;
import com.obdera.yuanjian.ipconfig.ServerIpManager;
import com.obdera.yuanjian.presenter2.ExpandPresenter;
import com.obdera.yuanjian.view.ExpandView;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Function: 功能 展开页面
 */

public class StudentsExpandActivity extends BaseMvpActivity<ExpandPresenter, ExpandView> implements ExpandView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;

    private String cwareId;
    private String videoId;
    private String title;
    /**
     * Handed both to the adapter and to each presenter load call.
     */
    private List<ExpandInfo.ChapterListBean.DatumListBean> datumList = new ArrayList<>();

    private CheckApiRepository checkHelper = new CheckApiRepository();
    private StudentExpandAdapter adapter;
    /**
     * Set on every tap and read when the server-address event arrives. A tap made before the event
     * arrives changes which entry that event opens.
     */
    private ExpandInfo.ChapterListBean.DatumListBean selectDatum;


    @Override
    protected void initParams() {
        super.initParams();
        cwareId = getIntent().getStringExtra("cwareID");
        videoId = getIntent().getStringExtra("videoID");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new StudentExpandAdapter(R.layout.show_expand_item_layout, datumList);
        showItemRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Without a network connection, only a toast is shown and nothing is requested.
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.loadExpandList(checkHelper, datumList, cwareId, videoId, true);
        } else {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Shows the refresh spinner as the first load starts. The spinner is cleared through
            // stopRefreshing.
            startRefreshing();
        }
    }

    public void startRefreshing() {
        refreshItemSrl.setRefreshing(true);
    }


    @Override
    protected ExpandPresenter createPresenter() {
        return new ExpandPresenter();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showMessage(MyBaseActivity.getInstance(), "加载中。。。");
    }


    @Subscriber(tag = "save_second_ip")
    public void getSecondPath(String address) {
        if (StringUtil.isNotEmptyOrNull(address)) {
            hideLoading();
            String url = "http://" + address + selectDatum.getRsc_swf_pathNew();
            ResourceOpenHelper.getInstance().openVideo(url, this, selectDatum.getDatumType());
        }
    }

    @Override
    public <E> void showData(List<E> datalist) {
        // Unchecked cast: the list must hold DatumListBean items, or rendering fails in the
        // adapter's convert.
        adapter.setNewData((List<ExpandInfo.ChapterListBean.DatumListBean>) datalist);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(title);
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        showItemRv.addItemDecoration(new PaintDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }


    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Reads from the adapter's current data, so the entry matches what was bound at this
        // position.
        selectDatum = (ExpandInfo.ChapterListBean.DatumListBean) baseQuickAdapter.getData().get(position);
        if (StringUtil.isNotEmptyOrNull(String.valueOf(selectDatum.getDatumType())))
            // 类型2需先取服务器地址再打开
            if (2 == selectDatum.getDatumType()) {
                ServerIpManager.getInstance().requestServerIp();
                showLoading();
            } else {
                Intent intent = new Intent(this, OpenPdfActivity.class);
                // These extra names match the keys read in OpenPdfActivity.initParams, so both
                // places must change together.
                intent.putExtra("fileUrl",selectDatum.getDatumUrl());
                intent.putExtra("fileName",selectDatum.getDatumName());
                startActivity(intent);
            }
    }

    @Override
    public void stopRefreshing() {
        refreshItemSrl.setRefreshing(false);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reruns the same load with the same arguments as the first load.
            presenter.loadExpandList(checkHelper, datumList, cwareId, videoId, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_students_expand;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

}
