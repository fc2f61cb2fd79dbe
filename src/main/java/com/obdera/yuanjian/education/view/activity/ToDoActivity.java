package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.presenter.ToDoPresenter;
import com.obdera.yuanjian.education.adapter.ToDoAdapter;
import com.obdera.yuanjian.education.bean.ToDoObj;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 待办事务
 */
public class ToDoActivity extends BaseActivity implements ToDoView {

    ScoreDetailView presenter;

    private TextView leftButtonTv;
    private TextView rightButtonTv;
    private TextView titleTv;

    private RelativeLayout headerPanel;

    private RelativeLayout pendingTabLayout;
    private RelativeLayout doneTabLayout;

    private TextView pendingTabTv;
    private TextView doneTabTv;

    private ImageView pendingTabIcon;
    private ImageView doneTabIcon;
    private XListView listView;
    private String keyword;
    /**
     * Sent to the presenter as strings. For later pages pageSize holds the end of the range, not a
     * count (see loadPage).
     */
    private String startIndex;
    private String pageSize;

    private ToDoAdapter adapter;
    private List<ToDoObj> todoList = new ArrayList<ToDoObj>();
    /**
     * Counts loaded pages after the first; loadPage(false) resets it to 0.
     */
    private int pageIndex = 0;
    //搜索关键词
    private String searchKeyword = "";
    //是否完成
    private String overFlag = "0";

    /**
     * Left empty; this screen receives its rows through showToDoUpdate.
     */
    @Override
    public void showToDoList(List<ToDoObj> array) {
    }

    /**
     * 加载新的一页数据
     * 根据分页数，设置startIndex和pageSize
     *
     * @param isNext
     */
    public void loadPage(boolean isNext) {
        // Example: pageIndex 0 becomes 1, so startIndex is "21" and pageSize "40"; the next call
        // gives "41" and "60".
        if (isNext) {
            // 1次分页加载20条
            pageIndex++;
            startIndex = "" + (pageIndex * 20 + 1);
            pageSize = "" + (pageIndex * 20 + 20);
        } else {
            // On the first load the list is empty, so the still-null adapter is never touched
            // here.
            if (todoList != null && todoList.size() != 0) {
                todoList.clear();
                adapter.notifyDataSetChanged();
            }
            pageIndex = 0;
            startIndex = "0";
            pageSize = "20";
        }
        // Closed again by showToDoUpdate or showToDoError.
        LoadingDialog.showMessage(activity, "请稍候...");
        presenter.showScoreUpdate(startIndex, pageSize, searchKeyword, overFlag);
    }

    @Override
    public void showToDoError(String error) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, error);
    }

    @Override
    public void showToDoUpdate(List<ToDoObj> array) {
        LoadingDialog.dismissWithContext(activity);
        finishRefresh();
        todoList.addAll(array);
        adapter = new ToDoAdapter(activity, todoList);
        listView.setAdapter(adapter);
        // Load-more is offered once the list holds at least 20 items in total.
        listView.setPullLoadEnable(todoList.size() > 19);
        // Scrolls to the start of the page just requested, for example row 21 after the second
        // page, or 0 after a reset.
        listView.setSelection(Integer.parseInt(startIndex));
        listView.setPullRefreshEnable(true);
        // 设置下拉刷新和上拉加载的监听
        listView.setOnLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Offline, both handlers stop the spinner and return without sending a request.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity, "无法联网，请检查手机网络连接。");
                    listView.stopRefresh();
                    LoadingDialog.dismissWithContext(activity);
                    return;
                }
                loadPage(false);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity, "无法联网，请检查手机网络连接。");
                    listView.stopLoadMore();
                    LoadingDialog.dismissWithContext(activity);
                    return;
                }
                loadPage(true);
            }
        });
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.act_yuren_todo);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) this.findViewById(R.id.titlebarTextView);
        rightButtonTv = (TextView) this.findViewById(R.id.rightButton);
        rightButtonTv.setVisibility(View.VISIBLE);
        rightButtonTv.setBackgroundResource(R.drawable.sousuo);
        leftButtonTv = (TextView) this.findViewById(R.id.leftButton);
        pendingTabTv = (TextView) this.findViewById(R.id.tv_pending_tab);
        doneTabTv = (TextView) this.findViewById(R.id.tv_done_tab);
        pendingTabIcon = (ImageView) this.findViewById(R.id.iv_pending_tab_icon);
        doneTabIcon = (ImageView) this.findViewById(R.id.iv_done_tab_icon);
        headerPanel = (RelativeLayout) this.findViewById(R.id.rl_header_panel);
        pendingTabLayout = (RelativeLayout) this.findViewById(R.id.rl_pending_tab_layout);
        doneTabLayout = (RelativeLayout) this.findViewById(R.id.rl_done_tab_layout);
        listView = (XListView) this.findViewById(R.id.XListView);
        View emptyView = this.findViewById(R.id.canel_order_list_empty_tv);
        listView.setEmptyView(emptyView);

        titleTv.setText("我的事项");
        presenter = new ToDoPresenter(this, activity);
        presenter.onFailed();
    }

    @Override
    protected void initData() {
        keyword = "";
        startIndex = "0";
        pageSize = "20";
        // The first load uses the pending tab because overFlag starts as "0".
        loadPage(false);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initOthers() {
        // 设置监听事件
        rightButtonTv.setOnClickListener(this);
        leftButtonTv.setOnClickListener(this);
        pendingTabLayout.setOnClickListener(this);
        doneTabLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelApplication.zipPath = todoList.get(position - 1).getActTaskID();
                ModelApplication.imagePath = todoList.get(position - 1).getActID();
                // An item whose isStop is "1" only shows a toast and does not open.
                if ("1".equals(todoList.get(position - 1).getIsStop())) {
                    ToastUtil.showToast(activity, "该任务已停止");
                } else {
                    startActivity(new Intent(ToDoActivity.this, YRTaskModuleActivity.class));
                }
            }
        });
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        LoadingDialog.dismissWithContext(activity);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Records the current time as the list's last refresh time.
        listView.setRefreshTime(DateUtil.getCurrentDateTime());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (R.id.rightButton == vId) {
            //搜索
            Intent intent = new Intent(activity, ToDoSearchActivity.class);
            // The search screen gets the current tab's flag under "isOver".
            intent.putExtra("isOver", overFlag);
            startActivity(intent);
        } else if (R.id.leftButton == vId) {
            // 左侧返回按钮
            finish();
        } else if (R.id.rl_pending_tab_layout == vId) {
            //待办
            pendingTabTv.setTextColor(this.getResources().getColor(R.color.todo_tab_selected));
            pendingTabIcon.setBackgroundResource(R.color.todo_tab_selected);
            doneTabTv.setTextColor(this.getResources().getColor(R.color.todo_tab_normal));
            doneTabIcon.setBackgroundResource(0);
            // Switching tab sets the flag and then reloads from the first page, clearing the other
            // tab's rows.
            overFlag = "0";
            loadPage(false);
        } else if (R.id.rl_done_tab_layout == vId) {
            //已办
            doneTabTv.setTextColor(this.getResources().getColor(R.color.todo_tab_selected));
            doneTabIcon.setBackgroundResource(R.color.todo_tab_selected);
            pendingTabTv.setTextColor(this.getResources().getColor(R.color.todo_tab_normal));
            pendingTabIcon.setBackgroundResource(0);
            overFlag = "1";
            loadPage(false);
        }
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onLoaded();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
