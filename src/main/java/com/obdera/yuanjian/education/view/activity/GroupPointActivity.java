/*
 * Shows a screen titled 小组加分 and drives a TeacherExamPresenter through its lifecycle. The
 * presenter gets onFailed right after it is built, refresh in initData under a loading dialog, and
 * onLoaded in onDestroy. showLoadingError and hideLoading both dismiss that dialog, and the error
 * case also shows a toast. Of the title buttons, only the left one does anything: it closes the
 * screen.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.presenter.TeacherExamPresenter;

public class GroupPointActivity extends BaseActivity implements LoadingView2 {

  private TextView titleTv;
  private TextView rightBtnTv;
  private TextView leftBtnTv;
  /**
   * Declared as RefreshableView. It is built with this activity, which implements LoadingView2.
   */
  RefreshableView presenter;

  @Override
  protected void initConfig() {
    setContentView(R.layout.activity_group_point);

  }

  @Override
  protected void initViews() {
    titleTv = (TextView) findViewById(R.id.titlebarTextView);
    rightBtnTv = (TextView) findViewById(R.id.rightButton);
    leftBtnTv = (TextView) findViewById(R.id.leftButton);
    titleTv.setText("小组加分");

    presenter = new TeacherExamPresenter(this, activity);
    presenter.onFailed();
  }

  @Override
  protected void initData() {
    LoadingDialog.showMessage(activity, "请稍候...");
    // The dialog stays up until showLoadingError or hideLoading runs.
    presenter.refresh();
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected void initOthers() {
    rightBtnTv.setOnClickListener(this);
    leftBtnTv.setOnClickListener(this);
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  public void showLoadingError(String message) {
    LoadingDialog.dismissWithContext(activity);
    ToastUtil.show(activity, message);
  }

  @Override
  public void hideLoading() {
    LoadingDialog.dismissWithContext(activity);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId()) {
      // The right title button is registered in initOthers but has no action.
      case R.id.rightButton:

        break;
      case R.id.leftButton:
        finish();
        break;
      default:
        break;
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Called after the base teardown, and it needs the presenter that initViews created.
    presenter.onLoaded();
  }

}
