package com.obdera.yuanjian.ts.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.ts.adapter.PendItemAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项列表：作业、考试、任务、答疑等待处理的事项，分页加载（下拉刷新、上拉加载更多）。
 * 参数 courseID / cwareID / cwID 给出时只列出该课程的事项。
 */
public class DaiBanListFragment extends Fragment implements HomeMenuRequest.ItemListCallback {
    private static final int PAGE_SIZE = 20;

    private XListView listView;
    private TextView emptyView;
    private PendItemAdapter adapter;
    private final HomeMenuRequest request = new HomeMenuRequest();
    private final List<PendItem> items = new ArrayList<>();
    private String courseId;
    private String cwareId;
    private String cwId;
    private int startIndex;
    private boolean loadingMore;

    public static DaiBanListFragment newInstance(String courseId, String cwareId, String cwId) {
        DaiBanListFragment fragment = new DaiBanListFragment();
        Bundle args = new Bundle();
        args.putString("courseID", courseId);
        args.putString("cwareID", cwareId);
        args.putString("cwID", cwId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            courseId = getArguments().getString("courseID");
            cwareId = getArguments().getString("cwareID");
            cwId = getArguments().getString("cwID");
        }
        FrameLayout root = new FrameLayout(getActivity());
        listView = new XListView(getActivity(), null);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(getActivity());
        emptyView.setText("暂无待办事项");
        emptyView.setTextColor(Color.parseColor("#FF999999"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adapter = new PendItemAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                load(false);
            }

            @Override
            public void onLoadMore() {
                load(true);
            }
        }, "daiban", TextUtils.isEmpty(courseId) ? "" : courseId);
        load(false);
        return root;
    }

    private void load(boolean more) {
        loadingMore = more;
        startIndex = more ? items.size() : 0;
        request.requestItems(courseId, cwareId, cwId, startIndex, startIndex + PAGE_SIZE - 1, null, this);
    }

    @Override
    public void onItems(String response, String error) {
        if (listView == null) {
            return;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        if (error != null) {
            ToastUtil.showToast(getActivity(), error);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (!"1".equals(json.optString("code"))) {
                ToastUtil.showToast(getActivity(), json.optString("msg"));
                return;
            }
            JSONArray array = json.optJSONArray("pendItemsList");
            List<PendItem> page = array == null ? new ArrayList<PendItem>()
                    : new Gson().<List<PendItem>>fromJson(array.toString(), new TypeToken<List<PendItem>>() {
            }.getType());
            if (!loadingMore) {
                items.clear();
            }
            items.addAll(page);
            adapter.setData(new ArrayList<>(items));
            listView.setPullLoadEnable(page.size() >= PAGE_SIZE);
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), "数据获取失败");
        }
    }
}
