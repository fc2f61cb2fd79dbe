/*
 * Lists the homeworks of the chapter handed over as "homeworkChapter" by HomeworkChapterActivity.
 * requestHomeworks only constructs a WorkRecordHolder with the chapter's chapterName and the
 * handler, and the resulting list reaches the handler in msg.obj. The handler hides both loading
 * indicators and passes the list to showHomeworks, which fills the adapter or shows a no-homework
 * fragment. The list reloads on first start, on pull refresh and whenever the activity restarts.
 */
package com.obdera.yuanjian.homework.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.XListView;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.homework.adapter.HomeworkAdapter;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.entity.PaperDetail;
import com.obdera.yuanjian.homework.view.NoQuesFrag;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.frame.widget.LoadingView;
import com.obdera.yuanjian.homework.net.WorkRecordHolder;

import java.util.ArrayList;

public class HomeworkListActivity extends BaseActivity {
    private XListView listView;
    private TextView backButton;
    private TextView titleView;
    private LoadingLayout loadingLayout;
    private LoadingView loadingView;
    protected LoadErrLayout loadErrLayout;
    private HomeworkAdapter homeworkAdapter;
    /**
     * Read in initViews before initListeners uses its section name and chapter name.
     */
    private PaperDetail chapter;

    private LinearLayout noHomeworkLayout;

    /**
     * Here true means the page loader should show; it is true only for the first load, while pull
     * refresh and restart set it to false.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定重新加载视图
     */
    private void bindLoadingViews() {
        loadErrLayout = (LoadErrLayout) findViewById(R.id.errLayout);
        loadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        loadingView = (LoadingView) findViewById(R.id.loading);
    }

    @Override
    protected void initData() {
        backButton = (TextView) findViewById(R.id.leftButton);
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        listView = (XListView) findViewById(R.id.xlv_homework);
        // Load-more stays off, and its callback does nothing.
        listView.setPullLoadEnable(false);
        bindLoadingViews();
        noHomeworkLayout = (LinearLayout) findViewById(R.id.fragment_container);
    }

    @Override
    protected void initListeners() {
        titleView.setText(chapter.getSectionName());
        refreshing = true;
        requestHomeworks();
    }

    private void requestHomeworks() {
        if (refreshing) {
            showLoading();
        }
        // The chapter's chapterName is the key for the homework request.
        new WorkRecordHolder(activity, chapter
                .getChapterName(), handler);
    }


    @Override
    protected void initViews() {
        chapter = (PaperDetail) getIntent().getSerializableExtra("homeworkChapter");
        // The handler hides the page loader and stops the list spinner, whichever of them was
        // started.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideLoading();
                listView.stopRefresh();
                // 获取请求到的作业列表
                ArrayList<Homework> result = (ArrayList<Homework>) msg.obj;
                showHomeworks(result);
            }


        };
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.act_homework_list);
    }

    private void showHomeworks(ArrayList<Homework> result) {
        // A null or empty result shows the no-homework fragment and returns without touching the
        // adapter.
        if (result == null || result.size() == 0) {
            showNoHomeworks();
            return;
        }
        // The adapter is built on the first non-empty result, and later results are swapped in
        // through setHomeworks.
        if (homeworkAdapter == null) {
            homeworkAdapter = new HomeworkAdapter(activity, result);
            listView.setAdapter(homeworkAdapter);
        } else {
            homeworkAdapter.setHomeworks(result);
        }

    }


    private void showNoHomeworks() {
        if (noHomeworkLayout == null) {
            noHomeworkLayout = (LinearLayout) findViewById(R.id.fragment_container);
        }
        noHomeworkLayout.setVisibility(View.VISIBLE);
        // The fragment is reused by tag, so repeated empty results do not add a second copy.
        NoQuesFrag quesFrag = (NoQuesFrag) getSupportFragmentManager().findFragmentByTag("mNoQuesFrag");
        FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
        if (quesFrag == null) {
            quesFrag = NoQuesFrag.newInstance("尚无作业信息", "");
            ftTransaction.add(R.id.fragment_container, quesFrag, "mNoQuesFrag");
        } else {
            ftTransaction.show(quesFrag);
        }
        ftTransaction.commitAllowingStateLoss();
    }

    protected void hideLoading() {
        loadingLayout.hide();
    }

    protected void showLoading() {
        loadingLayout.show();
    }

    @Override
    protected void initOthers() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setLoadListenerByTag(new XListView.OnLoadListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // A pull refresh relies on the list's own spinner, so the page loader is kept
                // hidden.
                refreshing = false;
                requestHomeworks();
            }
        }, HomeworkListActivity.class.getSimpleName());
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onRestart() {
        // Coming back from a stopped state reloads the list quietly, without the page loader.
        super.onRestart();
        refreshing = false;
        requestHomeworks();
    }
}
