package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.adapter.ToDoAdapter;
import com.obdera.yuanjian.education.bean.ToDoObj;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.presenter.ToDoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 待办事务搜索 —— 按任务名搜索待办（isOver "0"）或已办（"1"）事项，结果与待办列表同样打开任务
 */
public class ToDoSearchActivity extends BaseActivity implements ToDoView {

    private ScoreDetailView presenter;
    private EditText keywordEt;
    private Button searchBtn;
    private ListView listView;
    private TextView emptyTv;
    private ToDoAdapter adapter;
    /**
     * Backs the adapter, and list positions index straight into it, so its contents must match
     * what the ListView shows.
     */
    private List<ToDoObj> todoList = new ArrayList<ToDoObj>();
    /**
     * Sent as the fourth search argument; stays "0" unless the intent supplies an isOver extra.
     */
    private String overFlag = "0";

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_todo_search);
    }

    @Override
    protected void initViews() {
        keywordEt = (EditText) findViewById(R.id.todo_search_keyword);
        searchBtn = (Button) findViewById(R.id.todo_search_btn);
        listView = (ListView) findViewById(R.id.todo_search_list);
        emptyTv = (TextView) findViewById(R.id.todo_search_empty);
        // With the empty view set, the ListView shows emptyTv by itself whenever the adapter has
        // no rows, including before the first search.
        listView.setEmptyView(emptyTv);
        presenter = new ToDoPresenter(this, this);
        presenter.onFailed();
    }

    @Override
    protected void initData() {
        String isOver = getIntent().getStringExtra("isOver");
        // Without the extra, the default "0" is kept; an empty string would still replace it.
        if (isOver != null) {
            overFlag = isOver;
        }
    }

    @Override
    protected void initListeners() {
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDoObj todo = todoList.get(position);
                // These static fields are written before the stopped check, so tapping a stopped
                // task still overwrites them.
                ModelApplication.zipPath = todo.getActTaskID();
                ModelApplication.imagePath = todo.getActID();
                if ("1".equals(todo.getIsStop())) {
                    ToastUtil.showToast(ToDoSearchActivity.this, "该任务已停止");
                } else {
                    startActivity(new Intent(ToDoSearchActivity.this, YRTaskModuleActivity.class));
                }
            }
        });
    }

    @Override
    protected void initOthers() {
    }

    private void search() {
        String keyword = keywordEt.getText().toString().trim();
        // A keyword that is only spaces becomes empty after trimming and is rejected here without
        // a request.
        if (keyword.length() == 0) {
            ToastUtil.showToast(this, "请输入搜索内容");
            return;
        }
        // Cleared before the request, so each search replaces the previous results instead of
        // adding to them.
        todoList.clear();
        LoadingDialog.showMessage(this, "请稍候...");
        // The first two arguments are fixed; the keyword and overFlag follow as the third and
        // fourth.
        presenter.showScoreUpdate("0", "20", keyword, overFlag);
    }

    @Override
    public void showToDoList(List<ToDoObj> array) {
    }

    @Override
    public void showToDoUpdate(List<ToDoObj> array) {
        LoadingDialog.dismissWithContext(this);
        // If array is null, addAll throws and the loading dialog has already been closed.
        todoList.addAll(array);
        // A new adapter is built on every result; setAdapter on a ListView also scrolls the list
        // back to the top.
        adapter = new ToDoAdapter(this, todoList);
        listView.setAdapter(adapter);
    }

    @Override
    public void showToDoError(String error) {
        LoadingDialog.dismissWithContext(this);
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void releaseResources() {
        // Teardown goes through the presenter's onLoaded when the activity releases its resources.
        presenter.onLoaded();
    }
}
