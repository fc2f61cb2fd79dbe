/*
 * Lists the answer records of one homework, loaded page by page through WorkRecordLoader, which
 * reports each page to the handler. initViews reads the Homework extra and creates the handler,
 * which must exist before initListeners shows the loader and requests the first page with a null
 * maxId. The handler stops both indicators, turns load-more on only for a full page of 20, and
 * passes the page to showRecords. showRecords replaces the list after a pull refresh and appends
 * otherwise. Load-more requests the page below the smallest getQuesCount loaded, and tapping a
 * record opens GBDoQuestionActivity.
 */
package com.obdera.yuanjian.homework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.XListView;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.homework.adapter.ScoreAdapter;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.entity.QuestionMeta;
import com.obdera.yuanjian.homework.view.NoQuesFrag;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.frame.widget.LoadingView;
import com.obdera.yuanjian.homework.net.WorkRecordLoader;

import java.util.ArrayList;

/**
 * 作业的做题记录列表
 */
public class HomeworkExamRecordActivity extends BaseActivity {

    /**
     * Read from the "homework" extra; its workId keys every request and its workName is the title.
     */
    private Homework homework;
    private XListView listView;

    /**
     * Accumulates records across pages, and a pull refresh clears it first.
     */
    ArrayList<QuestionMeta> records;
    private TextView backButton;
    private TextView titleView;
    private ScoreAdapter recordAdapter;
    private LoadingLayout loadingLayout;
    private LoadingView loadingView;
    /**
     * 加载失败布局
     */
    protected LoadErrLayout loadErrLayout;
    private LinearLayout noQuestionLayout;

    /**
     * True only from a pull refresh until the next result is shown.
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
        listView = (XListView) findViewById(R.id.xlv_exam_record);
        // Load-more starts enabled, and the handler switches it after each page.
        listView.setPullLoadEnable(true);
        bindLoadingViews();
        noQuestionLayout = (LinearLayout) findViewById(R.id.fragment_container);
    }

    @Override
    protected void initListeners() {
        titleView.setText(homework.getWorkName());
        showLoading();
        requestRecords(null);
    }

    private void requestRecords(String maxId) {
        // Each request uses a new loader built from the workId text, the handler and the page
        // cursor.
        WorkRecordLoader saveAdapterPosternance = new WorkRecordLoader(activity, "" + homework.getWorkId(),
                handler, maxId);
        saveAdapterPosternance.requestRecords();
    }



    @Override
    protected void initViews() {
        homework = (Homework) getIntent().getSerializableExtra("homework");
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listView.stopRefresh();
                hideLoading();
                // 获取请求到的记录列表
                ArrayList<QuestionMeta> result = (ArrayList<QuestionMeta>) msg.obj;
                // A page of 7 records turns load-more off, while a full page of 20 keeps it on; a
                // null result also turns it off.
                if (result == null || result.size() < 20) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                showRecords(result);
            }


        };
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.act_homework_record_list);
    }

    /**
     * Returns the smallest getQuesCount in records, or -1 when the list is empty; for counts 35,
     * 12 and 28 it returns 12.
     */
    private int findMinId(ArrayList<QuestionMeta> records) {
        int id = -1;
        for (QuestionMeta record : records) {
            if (id == -1 || id > record.getQuesCount()) {
                id = record.getQuesCount();
            }
        }
        return id;
    }

    private void showRecords(ArrayList<QuestionMeta> result) {
        if (records == null) {
            records = new ArrayList<QuestionMeta>();
        }
        // The flag is reset here so later load-more pages append rather than clear.
        if (refreshing) {
            records.clear();
            refreshing = false;
        }
        if (result != null) {
            records.addAll(result);
        }
        // The no-records fragment appears only when nothing has been loaded at all.
        if (records.size() == 0) {
            showNoRecords();
        } else {
            // The adapter is created once over records and afterwards only given the list again.
            if (recordAdapter == null) {
                recordAdapter = new ScoreAdapter(activity, records);
                listView.setAdapter(recordAdapter);
            } else {
                recordAdapter.setItems (records);
            }
        }
    }

    private void showNoRecords() {
        noQuestionLayout.setVisibility(View.VISIBLE);
        // The fragment is found by tag, so repeated empty results show the existing one instead of
        // adding another.
        NoQuesFrag quesFrag = (NoQuesFrag) getSupportFragmentManager()
                .findFragmentByTag("mNoQuesFrag");
        FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
        if (quesFrag == null) {
            quesFrag = NoQuesFrag.newInstance("尚无做题记录", "动起来去做题吧");
            ftTransaction.add(R.id.fragment_container, quesFrag, "mNoQuesFrag");
        } else {
            ftTransaction.show(quesFrag);
        }
        // The transaction is not committed once the activity is finishing; commitAllowingStateLoss
        // also allows a commit after state has been saved.
        if (isFinishing()) {
            return;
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
                refreshing = false;
                // The smallest id loaded so far is the cursor for the next page.
                requestRecords("" + findMinId(records));
            }

            @Override
            public void onRefresh() {
                refreshing = true;
                requestRecords(null);
            }
        }, HomeworkExamRecordActivity.class.getSimpleName());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of records, so position 1 opens records[0].
                QuestionMeta record = records.get(position - 1);
                Intent newIntent = new Intent(HomeworkExamRecordActivity.this, GBDoQuestionActivity.class);
                // recordType "3", cmd 1 and locationDesc "2" are fixed; every other extra is
                // copied from the record getter beside it.
                newIntent.putExtra("recordType", "3");
                newIntent.putExtra("cmd", 1);
                newIntent.putExtra("workCurveID", "" + record.getQuesCount());
                newIntent.putExtra("siteCourseID", record.getAudioUrl());
                newIntent.putExtra("title", record.getParentId());
                newIntent.putExtra("spendTime", record.getVideoUrl());
                newIntent.putExtra("accuracy", record.getPartId());
                newIntent.putExtra("cwID", record.getExplainText());
                newIntent.putExtra("locationDesc", "2");
                startActivity(newIntent);
            }
        });
    }

    @Override
    protected void releaseResources() {
    }


}
