package com.obdera.yuanjian.ts.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.MessageBen;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.ts.adapter.MessageAdapter;

import java.util.List;

/**
 * 消息 (home grid "xiaoxi"): the notices of the user, a page at a time through MessageListRequest.
 * A teacher can write a new notice from the right button; a row opens MessageAdapter's targets.
 */
public class MessageActivity extends BaseUIFragmentActivity implements MessageListRequest.MessageListCallback {

    private static final int PAGE_SIZE = 10;

    private ListView listView;
    private View emptyView;
    private MessageAdapter adapter;
    private MessageListRequest request;
    private int startIndex;
    private boolean loading;
    private boolean noMore;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_message, null);
    }

    @Override
    protected void initView() {
        titleBar.setTitle("消息");
        if (PageExtra.isTeacher()) {
            titleBar.setRightText("发布");
        }
        listView = (ListView) findViewById(R.id.message_list);
        emptyView = findViewById(R.id.message_empty);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        request = new MessageListRequest();
    }

    @Override
    protected void initListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload from the first page: a notice may have been written, resent or deleted
        adapter.messages.clear();
        adapter.notifyDataSetChanged();
        startIndex = 0;
        noMore = false;
        loading = false;
        loadPage();
    }

    private void loadPage() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        if (startIndex == 0) {
            LoadingDialog.showMessage(this, "加载中。。。");
        }
        request.requestMessages(null, null, startIndex, startIndex + PAGE_SIZE - 1, this);
    }

    @Override
    public void onMessages(String response, String error) {
        LoadingDialog.dismissWithContext(this);
        loading = false;
        if (error != null || response == null) {
            noMore = true;
            ToastUtil.showToast(this, error != null ? error : "数据获取失败");
            showEmpty();
            return;
        }
        JSONObject result = JSON.parseObject(response);
        if (!"1".equals(result.getString("code"))) {
            noMore = true;
            ToastUtil.showToast(this, result.getString("msg"));
            showEmpty();
            return;
        }
        List<MessageBen> page = result.getString("noticeList") == null ? null
                : JSON.parseObject(result.getString("noticeList"), new TypeReference<List<MessageBen>>() {
        });
        if (page == null || page.size() < PAGE_SIZE) {
            noMore = true;
        }
        if (page != null) {
            startIndex += page.size();
            adapter.addMessages(page);
        }
        showEmpty();
    }

    private void showEmpty() {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onBarRightClick() {
        if (PageExtra.isTeacher()) {
            // pageType "0": CreateMessageActivity creates a new notice ("1" edits one)
            startActivity(new Intent(this, CreateMessageActivity.class).putExtra("pageType", "0"));
        }
    }
}
