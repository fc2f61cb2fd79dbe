/*
 * Shows a courseware's datum list with pull-to-refresh and load-more. The cwareID, videoID and
 * title extras are read in initParams, and every ExpandPresenter.loadData call passes loadParams,
 * datumList and those two ids: true for the first load and for refresh, false for the adapter's
 * load-more request. Refresh turns load-more off before reloading.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.utils.NetUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.presenter.BasePresenter;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.check.model.bean.LoadParams;
import com.obdera.yuanjian.expandmodule.adapter.StudentExpandAdapter;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.obdera.yuanjian.presenter2.ExpandPresenter;
import com.obdera.yuanjian.golessons.widget.RecycleViewDivider;
import com.obdera.yuanjian.view.ExpandView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerListActivityTest extends BaseMvpActivity  implements ExpandView {
    @BindView(R.id.rv_show_item)
    RecyclerView showItemRv;
    @BindView(R.id.srl_refresh_item)
    SwipeRefreshLayout refreshItemSrl;

    private StudentExpandAdapter adapter;
    /**
     * The adapter and every loadData call share this one list.
     */
    private List<ExpandInfo.ChapterListBean.DatumListBean> datumList =new ArrayList<>();
    private String cwareId;
    private String videoId;
    private String title;
    /**
     * The same instance goes to every loadData call, first load, refresh and load-more alike.
     */
    private LoadParams loadParams =new LoadParams();

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand;
    }

    @Override
    protected boolean useTitleBar() {
        return true;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // getStringExtra returns null for a missing extra, so these fields can be null.
        cwareId = getIntent().getStringExtra("cwareID");
        videoId = getIntent().getStringExtra("videoID");
        title = getIntent().getStringExtra("title");

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses the title read in initParams, so that step must run first.
        setTitle(title);
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        showItemRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a network only a toast is shown and nothing is requested.
        if (!NetUtil.isNetConnected(this)) {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
        } else {
            ((ExpandPresenter) presenter).loadData(loadParams,datumList, cwareId, videoId, true);
        }
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new StudentExpandAdapter(R.layout.item_expand_recyclerview, datumList);
        showItemRv.setAdapter(adapter);
        // BaseQuickAdapter calls this listener when the load-more footer of showItemRv is reached.
        adapter.setOnLoadMoreListener(new LoadMoreListener(), showItemRv);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
        // Only shows the spinner; SwipeRefreshLayout does not call onRefresh for a change made in
        // code.
        startRefresh();
    }



    public void disableLoadMore() {
        // Stops the adapter from firing load-more requests.
        adapter.setEnableLoadMore(false);
    }

    public void startRefresh() {
        refreshItemSrl.setRefreshing(true);
    }

    protected ExpandPresenter createPresenter() {
        return new ExpandPresenter();
    }

    //上拉加载
    private class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        /**
         * Asks for further data with false, reusing the same loadParams and list.
         */
        @Override
        public void onLoadMoreRequested() {
            ((ExpandPresenter) presenter).loadData(loadParams,datumList, cwareId, videoId, false);
        }
    }

    //刷新加载
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Load-more is turned off first so a page request does not run during the refresh.
            disableLoadMore();
            ((ExpandPresenter) presenter).loadData(loadParams,datumList, cwareId, videoId, true);
        }
    }

}
