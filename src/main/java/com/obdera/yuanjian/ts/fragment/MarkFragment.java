/*
 * Shows score entries in a pull-to-refresh XListView, loaded through ClassInfoLoader. initData2
 * sets the header, sets the loading area's visibility, enables refresh only and triggers the first
 * load; each pull to refresh calls loadData2 again. The result arrives in onFailure, which ends
 * the refresh and the dialog, reads the code field with fastjson, toasts msg when the code isn't
 * "1", and otherwise passes the parsed courseList to the adapter.
 */
package com.obdera.yuanjian.ts.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.CoinDetailsBen;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.ts.adapter.CoinDetailsAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * 成绩
 */
public class MarkFragment extends ZSGXBaseFragment implements ClassInfoLoader.ResultCallback {

    XListView listView;
    CoinDetailsAdapter adapter;

    ClassInfoLoader presenter;

    /**
     * Read only once, in initData2, so it must be set before the view is created to hide
     * loading_root.
     */
    public boolean showLoadingTip = true;

    /**
     * The context-taking constructor fills the inherited context field that the toasts use; when
     * the system recreates the fragment through the no-argument constructor, that field is not set
     * here.
     */
    @SuppressLint("ValidFragment")
    public MarkFragment(Context context){
        this.context = context;
    }
    public MarkFragment(){

    }

    @Override
    public int getLayoutId2() {
        return R.layout.frag_mark;
    }

    @Override
    public void initData2() {
        headTitle = rootView.findViewById(R.id.head_title);
        headTitle.setText("成绩");
        rootView.findViewById(R.id.left_back).setOnClickListener(this);
        if(showLoadingTip){
            rootView.findViewById(R.id.loading_root).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.loading_root).setVisibility(View.GONE);
        }
        presenter = new ClassInfoLoader();
        listView = rootView.findViewById(R.id.list);
        adapter = new CoinDetailsAdapter(getActivity());
        // Load-more stays off, which is why onLoadMore is empty; only refresh triggers a new
        // request.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadData2();
            }

            @Override
            public void onLoadMore() {

            }
        });
        loadData2();
    }

    private void loadData2() {
        LoadingDialog.showMessage(BaseFragment.getHostActivity(), "加载中。。。");
        presenter.loadClassInfo(this);
    }

    @Override
    public void onSuccess(String url) {
        // Both callbacks stop the refresh and dismiss the dialog first, so the spinner ends
        // whatever the outcome.
        listView.stopRefresh();
        LoadingDialog.dismissWithContext(getHostActivity());
        ToastUtil.show(context, url);
    }

    @Override
    public void onFailure(String msg) {
        listView.stopRefresh();
        LoadingDialog.dismissWithContext(getHostActivity());
        // An empty body leaves the current list unchanged and shows nothing.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        JSONObject wrapper = JSON.parseObject(msg);
        if(!"1".equals(wrapper.getString("code"))){
            ToastUtil.show(context,wrapper.getString("msg"));
            return;
        }
        // courseList is read as a string and parsed a second time into CoinDetailsBen objects.
        List<CoinDetailsBen> list = JSON.parseObject(wrapper.getString("courseList"),new TypeReference<List<CoinDetailsBen>>(){});
        adapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_back) {
            getActivity().finish();
        }
    }
}
