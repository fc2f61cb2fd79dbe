/*
 * Shows a list of students whose scores are chosen from wheel pickers, and submits them when every
 * student has one. The lifecycle follows the typed-score variant: the presenter is built in
 * initViews, data is requested in initData behind a loading dialog, and the ListPointView
 * callbacks dismiss that dialog. Here a picked value is written straight into the matching
 * ListPointObj in pointList. The submit click copies pointList into scoreList, converting each
 * score with ExamHelper.gradeToCode. A confirmation dialog then hands the resulting JSON to the
 * presenter.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.adapter.StudentPointAdapter;
import com.obdera.yuanjian.education.bean.GroupPointStuObj;
import com.obdera.yuanjian.education.bean.ListPointObj;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.exam.request.ListJsonUtil;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.picker.WheelPicker;
import com.obdera.yuanjian.presenter.ListPointPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分
 */

public class PingFenListActivity extends BaseActivity implements ListPointView {

    private TextView titleTextView;
    private TextView rightButton;
    private TextView leftButton;
    private TextView submitButton;
    /**
     * Derived from the editable flag in showListPoints and passed to the adapter, together with
     * the visibility of the submit button.
     */
    private boolean scoreEditable;

    private List<ListPointObj> pointList = new ArrayList<>();
    /**
     * Rebuilt from pointList on each submit tap, and holds the converted scores rather than the
     * displayed text.
     */
    private List<GroupPointStuObj> scoreList = new ArrayList<>();
    private ListView listView;

    private StudentPointAdapter adapter;
    ScoreListView presenter;


    @Override
    protected void initData() {
        LoadingDialog.showMessage(this.activity, "请稍候...");
        // presenter is created in initViews, so that method must have run before this call.
        presenter.showScoreListEmpty();
    }

    @Override
    protected void initViews() {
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
        // Shares its layout resource with PingFenList2Activity, so every id looked up in initViews
        // must exist in that layout.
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
                LoadingDialog.showMessage(PingFenListActivity.this, "请稍候...");
                // Reached only through the confirm button; the loading dialog shown here stays up
                // until a ListPointView callback dismisses it.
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
        this.pointList = points;
        // Only the exact string "0" shows submit and makes rows editable; null or any other value
        // hides submit.
        if ("0".equals(editable)) {
            submitButton.setVisibility(View.VISIBLE);
            scoreEditable = true;
        } else {
            submitButton.setVisibility(View.GONE);
            scoreEditable = false;
        }
        adapter = new StudentPointAdapter(this.activity, pointList, scoreEditable);
        adapter.setListener(new StudentPointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {

                // 按评分类型弹出对应的选择器
                if ("2".equals(ModelApplication.audioPath)) {
                    WheelPicker.getInstance().showGradePicker(PingFenListActivity.this, new WheelPicker.IndexedSelectListener() {
                        @Override
                        public void onItemSelected(int index, String text) {
                            // Stores the chosen text in the row's item and redraws the list so the
                            // choice appears; submit later reads this value back.
                            pointList.get(position).setScoreContent(text);
                            adapter.notifyDataSetChanged();
                        }
                    });

                } else if ("3".equals(ModelApplication.audioPath)) {
                    WheelPicker.getInstance().showLevelPicker(PingFenListActivity.this, new WheelPicker.IndexedSelectListener() {
                        @Override
                        public void onItemSelected(int index, String text) {
                            pointList.get(position).setScoreContent(text);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if ("4".equals(ModelApplication.audioPath)) {
                    WheelPicker.getInstance().showEvaluationPicker(PingFenListActivity.this, new WheelPicker.IndexedSelectListener() {
                        @Override
                        public void onItemSelected(int index, String text) {
                            pointList.get(position).setScoreContent(text);
                            adapter.notifyDataSetChanged();
                        }
                    });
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
        } else if (R.id.submit_tv == id) {  // 提交评分
            // Clearing first keeps repeated submit taps from duplicating entries.
            scoreList.clear();
            for (int i = 0; i < pointList.size(); i++) {
                GroupPointStuObj groupPointStuObj = new GroupPointStuObj();
                // Scores are stored as converted by ExamHelper.gradeToCode, so the emptiness check
                // below tests the converted value, not the displayed text.
                groupPointStuObj.setScoreContent(ExamHelper.gradeToCode(pointList.get(i).getScoreContent())); // 需要转码
                groupPointStuObj.setStudentID(pointList.get(i).getStudentID());
                scoreList.add(groupPointStuObj);
            }
            // Stops at the first student whose converted score is empty. For example, with three
            // rows where only the second converts to an empty value, i = 0 passes and i = 1 shows
            // the toast and returns, so nothing is sent. An empty pointList skips the loop and
            // goes straight to confirmation with the JSON of an empty list.
            for (int i = 0; i < scoreList.size(); i++) {
                if (EmptyChecker.isNotEmpty(scoreList.get(i).getScoreContent())) {
                    continue;
                } else {
                    ToastUtil.showToast(activity, "请给所有学生都打分后才可以提交");
                    return;
                }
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
        // Closes the screen after the message, whereas showListPointError keeps it open so the
        // user can retry.
        finish();
    }
}
