/*
 * Shows a list of submitted homework for a class. initViews binds the title bar and list and
 * creates the presenter. initData then shows a loading dialog and passes classId to
 * presenter.showProgressError, so it depends on initViews having run first. Results come back
 * through showHomeworkList, which builds a new HomeworkSubmitAdapter, or through
 * showHomeworkError, which shows a toast. Both callbacks dismiss the loading dialog.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.adapter.HomeworkSubmitAdapter;
import com.obdera.yuanjian.education.bean.JiaoZuoYeObj;
import com.obdera.yuanjian.presenter.HomeworkListPresenter;

import java.util.ArrayList;
import java.util.List;

public class JiaoZuoYeTeaActivity extends BaseActivity implements HomeworkListView {
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleTextView;
    private ListView listView;

    /**
     * Replaced wholesale by showHomeworkList rather than added to.
     */
    private List<JiaoZuoYeObj> homeworkList = new ArrayList<>();

    ProgressView2 presenter;

    /**
     * Starts empty and is not changed in this class; it is the only argument of the load in
     * initData.
     */
    String classId = "";

    @Override
    protected void initConfig() {
        setContentView(R.layout.education_activity_jiao_zuo_ye_list);
    }

    @Override
    protected void initData() {
        LoadingDialog.showMessage(activity, "请稍候...");
        // Runs once per creation, not on each onStart, so returning to this screen does not reload
        // the list.
        presenter.showProgressError(classId);
    }

    @Override
    protected void initOthers() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }


    @Override
    public void showHomeworkError(String result) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, result);
    }

    @Override
    public void showHomeworkList(List<JiaoZuoYeObj> list) {
        LoadingDialog.dismissWithContext(activity);
        // A fresh adapter is set for each result instead of notifying the old one.
        homeworkList = list;
        HomeworkSubmitAdapter adapter = new HomeworkSubmitAdapter(activity, homeworkList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        titleTextView = (TextView) this.findViewById(R.id.titlebarTextView);
        rightButton = (TextView) this.findViewById(R.id.rightButton);
        leftButton = (TextView) this.findViewById(R.id.leftButton);

        listView = (ListView) this.findViewById(R.id.education_jiao_zuo_ye_list);

        presenter = new HomeworkListPresenter(this, activity);
        // onFailed() is called as soon as the presenter exists, before initData uses it.
        presenter.onFailed();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            /**
             * titlebar 右按钮
             */
            case R.id.rightButton:
                // Registered for clicks but has no action.
                break;
            /**
             * titlebar 左按钮
             */
            case R.id.leftButton:
                this.finish();
                break;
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
}
