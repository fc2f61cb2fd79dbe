/*
 * Shows a chapter's datum entries in a pull-to-refresh list and opens the entry that is tapped.
 * Loading goes through ExpandPresenter, which receives the shared datumList along with the course
 * and video ids; the screen implements ExpandView so the presenter can push data and status back
 * to it. A tap on a type-2 item asks ServerIpManager for a server address and waits for the
 * "save_second_ip" event to build and open a video URL; any other type opens OpenPdfActivity. The
 * tapped item is kept in selectedDatum so that the later event knows what to open.
 */
package com.obdera.yuanjian.pay.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.obdera.util.StringUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.expandmodule.adapter.StudentExpandAdapter;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.obdera.yuanjian.expandmodule.view.activity.OpenPdfActivity;
import com.obdera.yuanjian.golessons.widget.PaintDividerDecoration;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.presenter2.ExpandPresenter;
import com.obdera.yuanjian.ipconfig.ServerIpManager;
import com.obdera.yuanjian.view.ExpandView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * des:我的订单
 */
public class MeOrderActivity extends BaseMvpActivity<ExpandPresenter,ExpandView> implements ExpandView, BaseQuickAdapter.OnItemClickListener {
    /**
     * The ids and the title come from the launching Intent extras "cwareID", "videoID" and
     * "title"; each is null when its extra is absent.
     */
    private String cwareId;
    private String title;
    private String videoId;
    private StudentExpandAdapter adapter;
    /**
     * Set on each accepted tap and read later by getSecondPath, so it must be assigned before the
     * server-ip event arrives.
     */
    private ExpandInfo.ChapterListBean.DatumListBean
            selectedDatum;
    private CheckApiRepository dataModel;
    /**
     * One list instance, passed both to the adapter at creation and to every load call.
     */
    private List<ExpandInfo.ChapterListBean.DatumListBean> datumList;
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;

    /**
     * The collections are created here so they exist before any lifecycle hook passes them on.
     */
    public MeOrderActivity() {
        this.datumList = new ArrayList<>();
        this.dataModel = new CheckApiRepository();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.expand_activity;
    }

    @Override
    protected void initParams() {
        super.initParams();
        this.cwareId = this.getIntent().getStringExtra("cwareID");
        this.videoId = this.getIntent().getStringExtra("videoID");
        this.title = this.getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        this.adapter = new StudentExpandAdapter(R.layout.order_item, this.datumList);
        this.showItemRv.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Without a connection only a toast is shown and no load starts; a later pull-to-refresh
        // still calls the presenter.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
        } else {
            this.presenter.loadExpandList(dataModel, this.datumList, this.cwareId, this.videoId, true);
        }

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        this.refreshItemSrl.setOnRefreshListener(new RefreshListener());
        // The spinner shows at once for the initial load; stopRefreshing, reached through
        // ExpandView, hides it.
        this.showRefreshing();
    }

    public void showRefreshing() {
        this.refreshItemSrl.setRefreshing(true);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        RefreshListener() {
        }

        @Override
        public void onRefresh() {
            // Repeats the initial load with the same ids and the same list.
            MeOrderActivity.this.presenter.loadExpandList(MeOrderActivity.this.dataModel, MeOrderActivity.this.datumList, MeOrderActivity.this.cwareId, MeOrderActivity.this.videoId, true);
        }
    }

    @Override
    protected ExpandPresenter createPresenter() {
        return new ExpandPresenter();
    }

    @Override
    public void stopRefreshing() {
        this.refreshItemSrl.setRefreshing(false);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void hideLoading() {
        // The dialog is tied to the instance returned by MyBaseActivity.getInstance(), which is
        // not necessarily this activity.
        LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
    }

    @Override
    public void showLoading() {
        LoadingDialog.showMessage(MyBaseActivity.getInstance(),"正在加载中...");
    }

    @Subscriber(tag = "save_second_ip")
    public void getSecondPath(String ip) {
        if (StringUtil.isNotEmptyOrNull(ip)) {
            this.hideLoading();
            String url = "http://" + ip + this.selectedDatum.getRsc_swf_pathNew();
            ResourceOpenHelper.getInstance().openVideo(url, this, this.selectedDatum.getDatumType());
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // Uses the title read from the Intent in initParams.
        this.setTitle(this.title);
        this.showItemRv.setLayoutManager(new LinearLayoutManager(this));
        this.showItemRv.addItemDecoration(new PaintDividerDecoration( this, 1));
    }

    @Override
    public <E> void showData(List<E> list) {
        // Unchecked cast: the list must hold DatumListBean items, or a ClassCastException appears
        // later when rows are bound.
        this.adapter.setNewData((List<ExpandInfo.ChapterListBean.DatumListBean>) list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // String form of the tapped item's datum type.
        String datumID = String.valueOf(((ExpandInfo.ChapterListBean.DatumListBean) adapter.getData().get(position)).getDatumType());
        if (StringUtil.isNotEmptyOrNull(datumID)) {
            this.selectedDatum = ((ExpandInfo.ChapterListBean.DatumListBean) adapter.getData().get(position));
            // Type 2 is handled asynchronously: the server ip is requested and a loading dialog is
            // shown, and getSecondPath dismisses it when a non-empty ip arrives.
            if (2 == this.selectedDatum.getDatumType()) {
                ServerIpManager.getInstance().requestServerIp();
                this.showLoading();
            } else {
                // Any other type opens OpenPdfActivity, passing the item's URL and name as the
                // "fileUrl" and "fileName" extras.
                Intent intent = new Intent(this, OpenPdfActivity.class);
                intent.putExtra("fileUrl", this.selectedDatum.getDatumUrl());
                intent.putExtra("fileName", this.selectedDatum.getDatumName());
                this.startActivity(intent);
            }
        }

    }
}
