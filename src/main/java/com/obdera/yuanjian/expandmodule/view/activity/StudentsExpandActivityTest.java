/*
 * Shows a refreshable, load-more list of student expand items. Launch extras supply the ids and
 * the title. Three triggers reach the presenter: the first load, pull-to-refresh and load-more.
 * Each passes the same dataList instance that backs the adapter, so the presenter fills or clears
 * the displayed list in place. A request and the refresh spinner are started only when NetworkUtil
 * reports a connection; otherwise a toast is shown.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.presenter2.ExpandPresenter;
import com.obdera.yuanjian.view.ExpandView;
import com.obdera.yuanjian.expandmodule.adapter.StudentExpandAdapter;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.obdera.yuanjian.golessons.widget.PaintDividerDecoration;
import com.obdera.yuanjian.player.callback.PlayerListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员拓展资料列表
 */
public class StudentsExpandActivityTest extends BaseMvpActivity<ExpandPresenter, ExpandView> implements PlayerListener {
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;

    /**
     * Created in initData over dataList; showItemRv must already be bound before that point.
     */
    private StudentExpandAdapter adapter;
    private String cwareId;
    private String videoId;
    /**
     * Shared with the presenter, which clears it on refresh and appends to it on success; it must
     * stay the same instance the adapter was built with.
     */
    private List<ExpandInfo.ChapterListBean.DatumListBean> dataList = new ArrayList<>(); // 数据集合
    private CheckApiRepository chapterRequest = new CheckApiRepository();
    private String title;

    @Override
    protected void initParams() {
        super.initParams();
        // Any missing extra comes back as null and is passed on unchanged to the request or to
        // setTitle.
        cwareId = getIntent().getStringExtra("cwareID");
        videoId = getIntent().getStringExtra("videoID");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_expand;
    }

    @Override
    protected void initData() {
        super.initData();
        // 设置适配器
        adapter = new StudentExpandAdapter(R.layout.item_expand, dataList);
        showItemRv.setAdapter(adapter);
        //上拉加载
        adapter.setOnLoadMoreListener(new LoadMoreListener(), showItemRv);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 判断是否联网
        if (NetworkUtil.isConnected(this)) {
            // cwareId goes in the presenter's pointID slot and videoId in courseID; true marks
            // this as a refresh, so a successful result replaces the list contents.
            presenter.loadExpandList(chapterRequest, dataList, cwareId, videoId, true);
        } else {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // 默认开启加载下拉刷新
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
        // The spinner is only started when online, matching initListener, which sends no request
        // when offline.
        if (NetworkUtil.isConnected(this)) {
            showRefreshing();
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * 开启下拉刷新
     */
    public void showRefreshing() {
        refreshItemSrl.setRefreshing(true);
    }

    @Override
    protected ExpandPresenter createPresenter() {
        return new ExpandPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(title);
        // 将布局设置为线性布局、纵向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        showItemRv.setLayoutManager(linearLayoutManager);
        showItemRv.addItemDecoration(new PaintDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * 关闭上拉加载
     */
    public void disableLoadMore() {
        adapter.setEnableLoadMore(false);
    }

    //上拉加载
    private class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Sends the same ids as a refresh; only false differs, so the presenter appends the
            // results instead of clearing the list.
            presenter.loadExpandList(chapterRequest, dataList, cwareId, videoId, false);
        }
    }

    //下拉刷新
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Load-more is turned off before reloading from scratch, and nothing in this class
            // turns it back on.
            disableLoadMore();
            presenter.loadExpandList(chapterRequest, dataList, cwareId, videoId, true);
        }
    }
}
