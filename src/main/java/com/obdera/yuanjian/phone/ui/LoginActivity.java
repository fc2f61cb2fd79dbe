/*
 * Drives the login screen: it reads the user name and password from a LoginView, hands them to a
 * LoginDataController, and routes the result to the next screen. When online, the login button
 * goes through doLogout, whose server response reaches handleLoginResult and is acted on by its
 * code. A failed request or a null result falls back to doLogin, which runs a local login through
 * loginListener unless preferences mark the user as logged out. Success records the user in
 * PageExtra and preferences, starts the application's WatchDogThread, broadcasts a login intent
 * and opens MainActivity or a follow-up screen. The fields username, password and loginForm are
 * shared by all these callbacks, and loginForm, loginService and deviceHelper exist only once
 * initViews has run.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.PackageUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.WatchDogThread;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.FramePreferences;
import com.obdera.frame.tool.ActivityCollector;
import com.obdera.webcast.R;
import com.obdera.yuanjian.http.DataCallback;
import com.obdera.yuanjian.http.LoginDataController;
import com.obdera.yuanjian.http.LoginView;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sence.ui.SenceManager;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.player.service.SyncService;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.User;
import com.obdera.yuanjian.phone.ui.widget.TitleDialog;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;

import java.util.Date;

public class LoginActivity extends BaseActivity {

  /**
   * Last values read from the form; attemptLogin refreshes both before any login call, and
   * doLogin, doLogout and handleLoginResult send or store these copies rather than re-reading the
   * fields.
   */
  private String password;
  private String username;
  private LoginDataController loginService;
  private LoginView loginForm;
  /**
   * Server time string set by serverTimeCallback; releaseResources replaces it with local time
   * only when it is an empty string, not while it is still null.
   */
  private String serverTime;
  private PasswordVisibilityHelper deviceHelper;
  private String intentKey;
  private Class<?> targetClass;
  private String logoutExtra;
  private String kickLogoutMessage = null;
  /**
   * Text for the kick-out dialog, taken from the WatchDog_message extra; showKickOutDialog
   * substitutes a default message when it is blank.
   */
  private String watchDogMessage = null;
  /**
   * Result handler for loginService.login. A network failure falls back to the local login in
   * doLogin, while a response goes to handleLoginResult. Both return early once the activity is
   * gone or finishing, so no dialog is touched on a closed window.
   */
  private DataCallback<ContentValues> loginCallback = new DataCallback<ContentValues>() {
    @Override
    public void onError() {
      if (activity == null || isFinishing()) return;
      loginForm.showProgressDialog();
      doLogin();
    }


    @Override
    public void onSuccess(ContentValues pkg) {
      if (activity == null || isFinishing()) return;
      loginForm.showProgressDialog();
      handleLoginResult(pkg);
    }
  };

  /**
   * Unbind callback registered in doLogout. Success calls doLogout again, which re-registers both
   * callbacks and repeats the server login; failure only shows a long toast.
   */
  public DataCallback<ContentValues> logoutCallback = new DataCallback<ContentValues>() {
    @Override
    public void onError() {
      if (activity == null || isFinishing()) {
        return;
      } else {
        loginForm.showProgressDialog();
      }
      Toast.makeText(activity, "注销设备失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(ContentValues pkg) {
      doLogout();
    }
  };

  /**
   * Listener for the local login started in doLogin. Failure shows an alert only when the network
   * is down. Success stores the uid and the form's name, starts the watchdog with offline-time
   * checking on, broadcasts the login action and opens MainActivity.
   */
  private LoginDataController.LoginResultListener loginListener = new LoginDataController.LoginResultListener() {
    @Override
    public void onLoginFailed() {
      if (!NetworkUtil.isNetworkConnected(activity))
        loginForm.showAlertDialog(R.drawable.course_labelzy, R.string.net_unavailable);

    }

    @Override
    public void onLoginSuccess(User pkg) {
      loginForm.showAlertDialog(R.drawable.course_label02zc, R.string.login_success);
      PageExtra.setUid(pkg.getUid());
      PageExtra.setUserName(username);
      PageExtra.setLogin(true);
      FramePreferences.setUid(pkg.getUid());

      WatchDogThread mThread = ((BaseApplication) getApplication()).getWatchDog();
      mThread.startWatchDog(120000L);
      mThread.setCheckOfflineTime(true);
      mThread.start();
      sendBroadcast(new Intent("com.obdera.chinaacc.phone.Login"));

      gotoMainActivity();
      onLoginDone();
    }
  };

  /**
   * Registered as the SMS callback after a successful server login. A non-null time string is kept
   * in serverTime and saved as the last refresh time under the current uid; a null one is only
   * logged.
   */
  private DataCallback<String> serverTimeCallback = new DataCallback<String>() {
    @Override
    public void onError() {
      Logger2.error("LoginActivity", "获取服务器时间失败");
    }

    @Override
    public void onSuccess(String pkg) {
      if (pkg != null) {
        serverTime = pkg;
        Logger2.info("LoginActivity", "response_time:" + serverTime);
        AppPreferences.getInstance3().setLastFreshTime(PageExtra.getUid(), serverTime);
        Logger2.info("LoginActivity",
            "response_time sp:" + AppPreferences.getInstance3().getLastFreshTime(
                PageExtra.getUid()));
      } else {
        Logger2.error("LoginActivity", "获取服务器时间失败");

      }
    }
  };

  /**
   * Captcha callback set when the user name field loses focus. Any response other than "-2" shows
   * the user-not-exist popup, and a BadTokenException from a window that is already gone is caught
   * and printed.
   */
  private DataCallback<String> requestCallback = new DataCallback<String>() {
    @Override
    public void onError() {
      Logger2.error("LoginActivity", "http request fail!");
    }

    @Override
    public void onSuccess(String pkg) {
      if (!"-2".equals(pkg))
        try {
          loginForm.showPopupDialog(R.string.login_user_not_exist, 0);
        } catch (WindowManager.BadTokenException e) {
          e.printStackTrace();
        }
    }
  };

  /**
   * Attached to the password field in initOthers. Text inserted at position 0, such as the first
   * typed character (start 0, count 1), shows the clear icon; after every change the icon is
   * hidden again when the field reads empty.
   */
  private TextWatcher clearIconWatcher = new TextWatcher() {

    String currentText;

    @Override
    public void afterTextChanged(Editable e) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (start == 0 && count > 0) loginForm.clearUserNameIcon.setVisibility(View.VISIBLE);
      currentText = loginForm.getPassword();
      if (currentText.equals("")) {
        loginForm.clearUserNameIcon.setVisibility(View.GONE);
      }
    }

  };

  /**
   * Losing focus makes the clear icon invisible and gaining focus makes it visible; either way all
   * text is reset to black.
   */
  private android.view.View.OnFocusChangeListener passwordFocusListener = new android.view.View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (!hasFocus) {
        if (loginForm.getPassword() != null) {
          if (loginForm.getPassword().equals("")) { ;
          }
        }

        loginForm.clearUserNameIcon.setVisibility(View.INVISIBLE);
      } else {
        loginForm.clearUserNameIcon.setVisibility(View.VISIBLE);
      }
      Logger2.info("LoginActivity", "hasFocus 2 " + hasFocus);

      loginForm.setTextColorAll(getResources().getColor(R.color.black));
    }
  };
  /**
   * On losing focus, an empty name prompts for input; otherwise, when online, a captcha fetch for
   * that name is started and its answer goes to requestCallback. The password clear icon hides on
   * blur and shows on focus.
   */
  private android.view.View.OnFocusChangeListener usernameFocusListener = new android.view.View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      username = loginForm.getUserName();
      if (!hasFocus) {
        Logger2.info("LoginActivity", "hasFocus 3 " + hasFocus);

        if (username == null || username.equals("")) {
          loginForm.showPopupDialog(R.string.login_input_username, 0);
        } else {
          if (NetworkUtil.isNetworkConnected(activity)) {
            loginService.fetchCaptcha(activity, username);
            loginService.setCaptchaCallback(requestCallback);
          }
        }

        loginForm.clearPasswordIcon.setVisibility(View.GONE);
      } else {
        Logger2.info("LoginActivity", "hasFocus 4 " + hasFocus);

        loginForm.setTextColorAll(getResources().getColor(R.color.black));

        loginForm.clearPasswordIcon.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * Shows a non-cancelable exit confirmation; confirming exits the application and kills the
   * process.
   */
  private void back() {

    final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
    dialog.show();
    final ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
    contentView.messageView.setText("您确定退出应用吗?");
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

  private void refreshUsernameField() {
    username = loginForm.getUserName();
    if (username != null) {
      loginForm.setTextColorAll(getResources().getColor(R.color.black));
    }
  }

  /**
   * Offline path. When preferences mark the user as logged out, only an alert appears, with the
   * network-unavailable text when offline and the retry text otherwise. Otherwise the stored uid
   * and the form's name and password are checked locally, and the outcome goes to loginListener.
   */
  private void doLogin() {
    if (AppPreferences.getInstance3().isLogout()) {
      if (!NetworkUtil.isNetworkConnected(activity)) {
        loginForm.showAlertDialog(R.drawable.course_labelzy, R.string.net_unavailable);
      } else {
        loginForm.showAlertDialog(R.drawable.course_labelzy, R.string.login_failed_retry);
      }
    } else {
      loginService.setLoginResultListener(loginListener);
      loginService.loginLocally(FramePreferences.getUid(), username, password);
    }
  }

  private void onLoginDone() {
  }

  /**
   * Interprets the server response. A null map falls back to doLogin. The notify entry is unboxed
   * from an Integer before the code is checked, so every response must carry it. Code "0" saves
   * the session, records notify as "0" or "1", starts the watchdog and, when online, SyncService,
   * then navigates. Each other known code gets its own dialog or toast, and unknown codes show msg
   * or the code itself.
   */
  private void handleLoginResult(ContentValues values) {

    if (values != null) {

      String code = (String) values.get("code");
      String msg = (String) values.get("msg");
      int notify = (Integer) values.get("notify");
      String domain = (String) values.get("domain");

      if ("0".equals(code)) {
        // 设置用户
        loginService.saveLoginInfo(values, username);
        // serverTimeCallback will receive the server time for the uid saved just above.
        loginService.setSmsCallback(serverTimeCallback);

        if (notify == 0) {
          PageExtra.setNotify("0");
        } else {
          PageExtra.setNotify("1");
        }
        PageExtra.setdomain(domain);

        loginService.updateLocalUser((String) values.get("uid"), password, username);
        sendBroadcast(new Intent("com.obdera.chinaacc.phone.Login"));
        sendBroadcast(new Intent("signInLogin"));
        onLoginDone();
        WatchDogThread watchdog = ((BaseApplication) getApplication()).getWatchDog();
        watchdog.startWatchDog(120000L);
        watchdog.start();
        // 登录成功后自动开启同步
        if (NetworkUtil.isNetworkConnected(getApplicationContext()))
          getApplication().startService(new Intent(getApplicationContext(), SyncService.class));
        // A notify of 0 leads to phone-number selection; any other value goes on toward the main
        // screen.
        navigateAfterLogin(notify);
      } else {
        if ("-4".equals(code)) {
          loginForm.requestUserNameFocus();
          TitleDialog titleDialog =
              new TitleDialog(this, R.style.MyDialogStyle, "账号或密码错误，连续错误5次后锁定");
          titleDialog.show();
        } else if ("-1".equals(code)) {
          loginForm.requestUserNameFocus();
          if (TextUtils.isEmpty(msg)) {
            FaqToast.showMessageWithDuration(activity, "不是星河学堂用户", 1);
          } else {
            FaqToast.showMessageWithDuration(activity, msg, 1);
          }
        } else if ("-5".equals(code)) {
          loginForm.requestUserNameFocus();
          loginForm.showPopupDialog(R.string.login_user_not_exist, 0);
        } else if ("-12".equals(code)) {
          loginForm.showAlertDialog(R.drawable.course_labelzy, R.string.login_account_disabled);
        } else if ("-18".equalsIgnoreCase(code)) {
          loginForm.showAlertDialog(R.drawable.course_labelzy, R.string.login_account_expired);
        } else if ("101".equalsIgnoreCase(code)) {
          // 注册任务回调
          SessionManager.getInstance().registerCallback(new SessionManager.CheckTaskCallback() {

            @Override
            public void onSuccess() {
              attemptLogin();
            }

            @Override
            public void onFailure() {
            }

          });
          SessionManager.getInstance().runCheckTasks();
        } else if ("2".equalsIgnoreCase(code)) {
          loginForm.showPopupDialog(R.string.login_psw_wrong, 0);
        } else if ("-14".equals(code)) {
          TitleDialog titleDialog =
              new TitleDialog(this, R.style.MyDialogStyle, "账号已锁定，请联系网校老师解锁账号");
          titleDialog.show();
        } else {
          if (TextUtils.isEmpty(msg)) {
            FaqToast.showMessageWithDuration(activity, "登录失败, 错误码：" + code, 1);
          } else {
            FaqToast.showMessageWithDuration(activity, msg, 1);
          }
        }
      }
    } else {
      doLogin();
    }
  }


  /**
   * Online path: both the result and the unbind callbacks are registered on loginService before
   * the server login starts, so each response finds its handler.
   */
  private void doLogout() {
    loginForm.showMessage(getString(R.string.logging_out));
    loginService.setLoginCallback(loginCallback);
    loginService.setUnbindCallback(logoutCallback);
    loginService.login(activity, username, password);
  }

  /**
   * Only places the cursor at the end of the text; click and focus listeners are bound in
   * initOthers.
   */
  @Override
  protected void initListeners() {
    loginForm.moveCursorToEnd();

  }

  /**
   * Prefills the name field with the stored current user, if one exists.
   */
  private void loadUserName() {
    User user = loginService.getCurrentUser();
    if (user != null) {
      loginForm.getUserNameEdit().setText(user.getName());
    }
  }

  /**
   * 显示下线通知
   */
  @TargetApi(14)
  private void showKickOutDialog(Context context) {
    // Chooses the dialog theme by API level: device-default dark from 14, holo dark from 11, and
    // the plain builder below that.
    int sdkInt = Build.VERSION.SDK_INT;
    AlertDialog.Builder builder;
    if (sdkInt >= 14) {
      builder = new AlertDialog.Builder(context,
          AlertDialog.THEME_DEVICE_DEFAULT_DARK);
    } else if (sdkInt >= 11) {
      builder = new AlertDialog.Builder(context,
          AlertDialog.THEME_HOLO_DARK);
    } else {
      builder = new AlertDialog.Builder(context);
    }

    if (StringUtil.isBlank(watchDogMessage)) {
      watchDogMessage = "您的账号已在其它终端登录，当前终端即将下线。";
    }
    builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
      }
    }).setTitle("下线通知").setMessage(watchDogMessage)
        .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create().show();
  }


  /**
   * Starts syllabus loading through two SenceManager instances, then picks the next screen. A
   * notify of 0 opens PhoneNumberActivity with FORM_TAG login. Otherwise a school teacher with the
   * school hint flag goes to SelectSchoolActivity, and everyone else goes to MainActivity after
   * other LoginActivity instances on the stack are finished. This activity finishes in every case.
   */
  private void navigateAfterLogin(int notify) {
    new SenceManager(this).fetchSyllabus("start");
    new SenceManager(this).requestSyllabus();
    if (notify == 0) {
      Intent intent = new Intent();
      intent.putExtra("FORM_TAG", "login");
      intent.setClass(this, PhoneNumberActivity.class);// 跳转到要选择手机号界面
      startActivity(intent);
      finish();
    } else {
      if(PageExtra.isTeacher() && PageExtra.isSchoolTea() && PageExtra.isSelectSchoolHint()){
        Intent intent = new Intent(this, SelectSchoolActivity.class);
        intent.putExtra("from","login");
        startActivity(intent);
      }else {
        ((ModelApplication) getApplicationContext()).getActivityStack().finishActivities(LoginActivity.class);
        Intent intent = new Intent();
        intent.putExtra("fromSplash", true);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
      }
      finish();
    }
  }

  /**
   * Used by the local login: finishes LoginActivity instances on the application's activity stack
   * and opens MainActivity flagged fromSplash.
   */
  private void gotoMainActivity() {
    ((ModelApplication) getApplicationContext()).getActivityStack().finishActivities(LoginActivity.class);
    Intent intent = new Intent();
    intent.putExtra("fromSplash", true);
    intent.setClass(this, MainActivity.class);
    startActivity(intent);
    finish();
  }


  /**
   * Only prompts for the first empty field and focuses it. It does not stop attemptLogin, which
   * onClick calls right after and which checks both fields again.
   */
  private void validateInput() {
    String username = loginForm.getUserName();
    String password = loginForm.getPassword();
    if (username.equals("") || username.equals(null)) {
      loginForm.showPopupDialog(R.string.login_input_username, 0);
      focusWithKeyboard(loginForm.userNameEdit);// 请求焦点为用户名输入框获取焦点

    } else if (password.equals("") || password.equals(null)) {
      loginForm.showPopupDialog(R.string.login_input_psw, 0);
      focusWithKeyboard(loginForm.passwordEdit);// 请求焦点为密码输入框获取焦点

    }
  }

  /**
   * Reads both fields, and an empty one just receives focus. With both filled, an online device
   * goes through doLogout and the server, an offline one through the local check in doLogin.
   */
  private void attemptLogin() {

    username = loginForm.getUserName();
    password = loginForm.getPassword();
    if (username == null || username.equals("")) {
      loginForm.requestUserNameFocus();
    } else if (password == null || password.equals("")) {
      loginForm.requestPasswordFocus();
    } else {
      if (NetworkUtil.isNetworkConnected(activity)) {
        doLogout();
      } else {
        doLogin();
      }
    }
  }

  @Override
  protected void releaseResources() {
    BaseApplication.getInstance().setCurrentPage("LoginActivity");
    // 如果获取服务器时间失败，使用本地时间
    if ("".equals(serverTime)) {
      serverTime = DateUtils.formatDateTime(new Date());
      AppPreferences.getInstance3().setLastFreshTime(PageExtra.getUid(), serverTime);
      Logger2.info("LoginActivity",
          "time sp:" + AppPreferences.getInstance3().getLastFreshTime(PageExtra.getUid()));
    }
    loginForm.dismissPopup();
  }

  /**
   * Wires listeners onto the views created in initViews. A long press on the container opens
   * SettingMainActivity, and returning false leaves the event unconsumed.
   */
  @Override
  protected void initOthers() {
    loginForm.bindClickListeners();
    loginForm.addPasswordTextWatcher(clearIconWatcher);
    loginForm.setUserNameFocusChangeListener(usernameFocusListener);
    loginForm.setPasswordFocusChangeListener(passwordFocusListener);
    deviceHelper.bindPasswordToggle(loginForm.showPasswordIcon, loginForm.passwordEdit);

    // 长按显示设置页面
    loginForm.getContainerView().setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        activity.startActivity(new Intent(LoginActivity.this, SettingMainActivity.class));
        return false;
      }
    });

  }

  @Override
  protected void initData() {
  }

  /**
   * The login button runs validateInput then attemptLogin and hides the keyboard. The privacy and
   * agreement entries pass file paths read from BaseConfig properties to X5WebActivity.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.forget_password:
        Intent intent = new Intent(activity, RetrievePswActivity.class);
        startActivity(intent);
        loginForm.hideKeyboard(view.getWindowToken());
        break;
      case R.id.login_text:
        validateInput();
        attemptLogin();
        loginForm.hideKeyboard(view.getWindowToken());
        break;
      case R.id.clear_username_button:
        loginForm.clearUserName();
        break;
      case R.id.clear_password_button:
        loginForm.clearPassword();
        break;

      case R.id.login_question:
        Intent detailIntent = new Intent(activity, QuestionActivity.class);
        Bundle bundleDetail = new Bundle();
        String title = this.getString(R.string.login_help_title);
        bundleDetail.putString("page", "http://api.example/mobile/wap/loginHalp.shtm");
        bundleDetail.putString("title", title);
        detailIntent.putExtras(bundleDetail);
        startActivity(detailIntent);
        loginForm.hideKeyboard(view.getWindowToken());
        break;
      case R.id.privacy_policy:
        String privacy = BaseConfig.getInstance().getProperties().getProperty("PRIVACY_POLICY");
        Intent privacy_intent = new Intent(activity, X5WebActivity.class);
        privacy_intent.putExtra("theme", "隐私政策");
        privacy_intent.putExtra("filepath", privacy);
        activity.startActivity(privacy_intent);
        break;
      case R.id.user_agreement:
        String agreement = BaseConfig.getInstance().getProperties().getProperty("USER_AGREEMENT");
        Intent agreement_intent = new Intent(activity, X5WebActivity.class);
        agreement_intent.putExtra("theme", "用户使用协议");
        agreement_intent.putExtra("filepath", agreement);
        activity.startActivity(agreement_intent);
        break;
    }

  }

  @Override
  protected void initConfig() {
  }

  /**
   * Creates the form, controller and password toggle helper that every listener relies on,
   * prefills the stored user name and reads the launch extras. The kick-out dialog appears only
   * when KICK_LOGOUT is non-empty, though its text comes from WatchDog_message. Also clears the
   * newTime flag and marks the application's init as done.
   */
  @Override
  protected void initViews() {
    LogUtil.log(">]登录");
    ActivityCollector.add(this);
    loginForm = new LoginView(activity);
    loginService = new LoginDataController(activity);
    deviceHelper = new PasswordVisibilityHelper(activity);

    loadUserName();

    refreshUsernameField();

    loginForm.requestUserNameFocus();

    intentKey = getIntent().getStringExtra("key_intent");
    logoutExtra = getIntent().getStringExtra("EXTRA_LOGOUT");
    kickLogoutMessage = getIntent().getStringExtra("KICK_LOGOUT");
    watchDogMessage = getIntent().getStringExtra("WatchDog_message");
    targetClass = (Class<?>) getIntent().getSerializableExtra("CLASS_EXTRA");

    if (!TextUtils.isEmpty(kickLogoutMessage)) {
      showKickOutDialog(activity);
    }

    AppPreferences.getInstance3().setNewTime(false);
    ModelApplication.initDone = true;

  }

  /**
   * Focuses the field, then posts the soft keyboard toggle to a new Handler to run 100 ms later
   * instead of immediately.
   */
  public void focusWithKeyboard(final EditText view) {
    view.requestFocus();
    new Handler().postDelayed(new Runnable() {
      public void run() {
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }, 100);

  }

  /**
   * The back key opens the exit dialog and consumes the event; other keys get the default
   * handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
