/*
 * Shows a list of students to score, collects typed scores, and submits them once every listed
 * student has one. initViews builds the presenter, and initData shows a loading dialog before
 * calling it. Results come back through the ListPointView callbacks, and each of them dismisses
 * that dialog. showListPoints installs an adapter whose edits feed scoreMap. The submit click
 * turns scoreMap into JSON, which reaches the presenter only after the user confirms.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.adapter.ScoreInputAdapter;
import com.obdera.yuanjian.education.bean.GroupPointStuObj;
import com.obdera.yuanjian.education.bean.ListPointObj;
import com.obdera.yuanjian.exam.request.ListJsonUtil;
import com.obdera.yuanjian.presenter.ListPointPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评分
 */

public class PingFenList2Activity extends BaseActivity implements ListPointView {

    private TextView titleTextView;
    private TextView rightButton;

    private TextView leftButton;

    private TextView submitButton;
    /**
     * Set from the editable flag in showListPoints and passed to the adapter; it always matches
     * whether the submit button is visible.
     */
    private boolean scoreEditable;

    private List<ListPointObj> pointList = new ArrayList<>();
    private ListView listView;

    private ScoreInputAdapter adapter;
    ScoreListView presenter;

    /**
     * Rebuilt from scoreMap on every submit tap, then serialised to JSON.
     */
    private List<GroupPointStuObj> scoreList = new ArrayList<>();
    /**
     * Holds one entry per student ID that currently has a non-empty score; a later edit for the
     * same student replaces the entry, so each student is counted once.
     */
    Map<String, GroupPointStuObj> scoreMap = new HashMap<>();


    @Override
    protected void initData() {
        LoadingDialog.showMessage(this.activity, "请稍候...");
        // presenter is created in initViews, so this relies on initViews having run first.
        presenter.showScoreListEmpty();
    }

    @Override
    protected void initViews() {
        // These lookups rely on the layout set in initConfig already being in place.
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton = (TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);

        titleTextView.setText("评分");

        listView = (ListView) findViewById(R.id.list_points);
        submitButton = (TextView) findViewById(R.id.submit_tv);

        presenter = new ListPointPresenter(this, this.activity);
        presenter.onFailed();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_ping_fen2_list);
    }

    @Override
    protected void initOthers() {

        rightButton.setOnClickListener(this);

        leftButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 提交评分结果
     */
    public void showConfirmDialog(final String scoreJson) {
        final ExitConfirmDialog confirmDialog = new ExitConfirmDialog(this);
        confirmDialog.show();
        final ExitConfirmDialog.ExitConfirmView exitConfirmView = confirmDialog.getContentView();
        exitConfirmView.messageView.setText("您是否确认提交评分结果，提交后将不能再修改");
        exitConfirmView.cancelButton.setText("取消");
        exitConfirmView.exitButton.setText("确认");
        confirmDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                confirmDialog.setCancelable(false);
                LoadingDialog.showMessage(PingFenList2Activity.this, "请稍候...");
                // Reached only from the confirm button, so scores are sent only after explicit
                // confirmation; the loading dialog stays up until one of the ListPointView
                // callbacks dismisses it.
                presenter.showScoreListError(scoreJson);
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void showListPointError(String mag) {
        LoadingDialog.dismissWithContext(this.activity);
        ToastUtil.showToast(this.activity, mag);
    }

    @Override
    public void showListPoints(List<ListPointObj> points, String note, String editable) {
        LoadingDialog.dismissWithContext(this.activity);
        // Replaces rather than merges the list; the submit click later reads it to collect the
        // expected student IDs.
        this.pointList = points;
        // Only the exact string "0" enables editing and shows submit; any other value, including
        // null, leaves the list read-only with submit hidden.
        if ("0".equals(editable)) {
            submitButton.setVisibility(View.VISIBLE);
            scoreEditable = true;
        } else {
            submitButton.setVisibility(View.GONE);
            scoreEditable = false;
        }
        adapter = new ScoreInputAdapter(this.activity, pointList, scoreEditable);
        adapter.setListener(new ScoreInputAdapter.OnScoreChangeListener() {
            @Override
            public void onScoreChanged(int position, String s, String studentID) {
                // Blanking a score removes the student from scoreMap, so that student counts as
                // unscored at submit.
                if (StringUtil.isNotEmptyOrNull(s)) {
                    GroupPointStuObj groupPointStuObj = new GroupPointStuObj();
                    groupPointStuObj.setScoreContent(s);
                    groupPointStuObj.setStudentID(studentID);
                    scoreMap.put(studentID, groupPointStuObj);
                } else {
                    scoreMap.remove(studentID);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.rightButton == id) {

        } else if (R.id.leftButton == id) {
            finish();
        } else if (R.id.submit_tv == id) {
            // Clearing first stops repeated submit taps from piling up duplicate entries.
            scoreList.clear();
            Set<String> ids = new HashSet<>();
            for (ListPointObj point : pointList) {
                ids.add(point.getStudentID());
            }
            for (GroupPointStuObj stuScore : scoreMap.values()) {
                scoreList.add(stuScore);
            }
            // Compares the number of distinct student IDs in the list with the number of scored
            // students. For example, rows for students A, B and C with scores typed for A and B
            // give 3 against 2, so the toast is shown and nothing is sent. An empty list gives 0
            // against 0 and goes on to confirmation.
            if (ids.size() != scoreMap.size()) {
                ToastUtil.showToast(activity, "请给所有学生都打分后才可以提交");
                return;
            }
            String json = ListJsonUtil.toJson(scoreList);
            showConfirmDialog(json);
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
    public void showListPointMessage(String mag) {
        LoadingDialog.dismissWithContext(this.activity);
        ToastUtil.showToast(this.activity, mag);
        // Closes the screen after showing the message, unlike showListPointError, which leaves it
        // open.
        finish();
    }
}
