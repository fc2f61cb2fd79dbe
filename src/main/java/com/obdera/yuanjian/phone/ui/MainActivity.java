/*
 * Hosts the main screen reached after login. onCreate hides the navigation bar, starts an update
 * check when online, inserts a ProfileHolder header showing the school name into the first child
 * of the root layout, and shows a HomeFragment. The header and fragment are kept in fields so
 * onResume can reload the avatar and pending items on every return, and the EventBus subscriber
 * can rename the school. Back opens an exit dialog that first starts a sync when unsynced study
 * records exist and the network is up.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.analysis.util.AnalysisLog;
import com.obdera.util.NetworkUtil;
import com.obdera.util.PackageUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.dlupdate.UpdateListener;
import com.obdera.dlupdate.UpdateManager;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sence.ui.TimeWarningUtil;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.player.service.StudyActionRecords;
import com.obdera.yuanjian.course.player.service.SyncService;
import com.obdera.yuanjian.daysign.StudentSignActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.fragment.HomeFragment;
import com.obdera.yuanjian.phone.ui.widget.holder.ProfileHolder;

import org.simple.eventbus.Subscriber;

/**
 * 功能:主界面
 */

public class MainActivity extends BaseTitleActivity implements View.OnClickListener {

  private ProfileHolder schoolHeader;
  private HomeFragment homeFragment;

  /**
   * Receives school name events; an empty name leaves the header unchanged.
   */
  @Subscriber(tag = "eventbus_get_school_name_tag")
  private void updateUI(String msg) {
    if (!TextUtils.isEmpty(msg)) {
      schoolHeader.setName(msg);
    }
  }

  /**
   * With pending study records, SyncService is started with isNew only when online, but the
   * dialog's hint is shown either way. Confirming exits the application and kills the process.
   */
  private void back() {

    final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
    dialog.show();
    ExitConfirmDialog.ExitConfirmView contentView = dialog
        .getContentView();
    contentView.messageView.setText("您确定退出应用吗?");
    if (StudyActionRecords.hasStudyRecords()) {
      if (NetworkUtil.isNetworkConnected(activity)) {
        Intent intent = new Intent(this, SyncService.class);
        intent.putExtra("isNew", true);
        startService(intent);
      }
      contentView.showHint();
    }
    contentView.exitButton.setText("退出");

    dialog.setExitListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        ModelApplication.getInstance().exitApp();
        PackageUtil.killProcess(activity);

      }
    });
    dialog.setCancelable(false);
  }

  @Override
  public void onBackPressed() {
    back();
  }

  /**
   * Skipped when offline. A needed update sets the update flag in preferences and refreshes the
   * header's message icon; no update is only logged.
   */
  private void checkAppUpdate() {
    if (!NetworkUtil.isNetworkConnected(activity))
      return;
    UpdateManager updateManager = new UpdateManager(this, "splash");
    // 设置提示框标题的字体颜色
    updateManager.setTitleColor(getResources().getColor(R.color.todo_tab_selected));
    // 设置头部的图标
    updateManager.setIconRes(R.drawable.daibantanceng);
    // 发现新版本回调
    updateManager.setUpdateListener(new UpdateListener() {

      @Override
      public void onNoUpdate() {

        AnalysisLog.logInfo(logTag, "不需要升级");
      }

      @Override
      public void onNeedUpdate() {
        AnalysisLog.logInfo(logTag, "需要升级，走异步升级流程");
        AppPreferences.getInstance3().setUpdate(true);
        schoolHeader.updateMessageIcon();
      }
    });
  }

  @Override
  protected void onCreate(Bundle arg) {
    super.onCreate(arg);
    getNavigationBar().setVisibility(View.GONE);
    checkAppUpdate();

    LinearLayout rootView = (LinearLayout) ScreenUtil.getRootView(this);
    LinearLayout header = (LinearLayout) rootView.getChildAt(0);
    schoolHeader = new ProfileHolder(this);
    schoolHeader.setName(PageExtra.getSchoolName());
    // Index 1 places the header right after the top bar's first child.
    header.addView(schoolHeader.getRootView(), 1);

    homeFragment = new HomeFragment();
    replaceFragment(homeFragment);

    // The time difference warning runs once, because the newTime flag is cleared before checking
    // against the stored time.
    if (AppPreferences.getInstance3().isNewTime()) {
      AppPreferences.getInstance3().setNewTime(false);
      String setTime = AppPreferences.getInstance3().getLongTime();
      TimeWarningUtil.checkTimeDiff(activity, setTime);
    }

    findViewById(R.id.btn_studentsign).setOnClickListener(this);
    schoolHeader.clickableView.setOnClickListener(this);
  }

  /**
   * Reloads the avatar and pending items before the base onResume runs.
   */
  @Override
  public void onResume() {
    schoolHeader.loadAvatar();
    homeFragment.loadPendItems();
    super.onResume();
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btn_studentsign:
        startActivity(new Intent(activity, StudentSignActivity.class));
        break;
    }

  }
}
