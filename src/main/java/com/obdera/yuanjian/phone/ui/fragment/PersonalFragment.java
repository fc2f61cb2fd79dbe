/*
 * Builds the "我的" screen in code as a ScrollView around a vertical LinearLayout. onCreateView
 * fills it in screen order with the user header, four menu rows, a settings row and a logout
 * button. Menu rows act by their child index: about, share, update check and privacy policy.
 * onResume refreshes the signature and shows the logout button only while logged in. Logout clears
 * caches and session state through the static clearLoginState, which ModifyFragment also calls
 * after a password change, then opens LoginActivity.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.analysis.Analytics;
import com.obdera.dlupdate.UpdateChecker;
import com.obdera.dlupdate.UpdateListener;
import com.obdera.download.down.DownloadService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.AboutActivity;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.PersonalInfoActivity;
import com.obdera.yuanjian.phone.ui.SettingMainActivity;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.phone.ui.widget.ShareBoardView;
import com.obdera.yuanjian.phone.util.ImageUtil;
import com.obdera.yuanjian.phone.util.MessageDialogUtil;
import com.obdera.yuanjian.phone.util.MobclickListener;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;

/**
 * “我的”界面
 */
public class PersonalFragment extends Fragment {
  /**
   * Kept as fields because onResume updates signText and the update badge is looked up once, after
   * the menu is built.
   */
  private TextView signText;
  private ImageView updateBadge;
  /**
   * Container the add methods append to; initScrollContainer must create it before any of them
   * run.
   */
  LinearLayout rootLayout;
  ScrollView scrollView;
  LinearLayout logoutLayout;
  LinearLayout menuLayout;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Returns on releases before 5.0, where setStatusBarColor does not exist. Otherwise
    // translucency is cleared so the bar takes the given solid color.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
      return;
    }
    Window window = getActivity().getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getActivity().getResources().getColor(R.color.new_style_title_bg));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The order of these calls is the vertical order on screen, and initScrollContainer must come
    // first because it creates rootLayout.
    initScrollContainer();
    addUserHeader();
    addMenuItems();
    addSettingItem();
    addLogoutButton();
    return scrollView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }



  /**
   * 检测更新
   */
  private void checkUpdate() {
    // Without a connection it only shows a warning. Otherwise it resets the stored update flag to
    // false, and the listener sets it to true when an update is needed. The badge itself is only
    // read when the menu is built, so it changes the next time the view is created.
    boolean hasNetWork = NetworkUtil.isConnected(getActivity());
    if (hasNetWork) {
      AppPreferences.getInstance3().setUpdate(false);
      UpdateChecker updateChecker = new UpdateChecker(getActivity(), "setting");
      updateChecker.setButtonColor(getResources().getColor(R.color.btn_check_update_bg));
      updateChecker.setTitleBackground(R.drawable.dialog_title_shap
      );
      updateChecker.start(new UpdateListener() {

        @Override
        public void onNoUpdate() {
          Logger2.info(
              PersonalFragment.class.getSimpleName(),"不需要升级");
            AppPreferences.getInstance3().setUpdate(false);
        }

        @Override
        public void onNeedUpdate() {
          Logger2.info(
              PersonalFragment.class.getSimpleName(),"需要升级，走异步升级流程");
          AppPreferences.getInstance3().setUpdate(true);
        }
      });
    } else {
      MessageDialogUtil.showTip(getActivity(), MessageDialogUtil.MessageType.WARNING,
          R.string.connect_error_check_network);
    }
  }


  /**
   * A 1-pixel high, full-width grey line whose topMargin is given in pixels.
   */
  private View createDivider(int topMargin){
    View v =  new View(getActivity());
    v.setBackgroundColor(Color.parseColor("#cccccc"));
    LinearLayout.LayoutParams params = new LinearLayout
        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    params.topMargin = topMargin;
    v.setLayoutParams(params);
    return v;
  }


  private void addMenuItems(){
    menuLayout = new LinearLayout(getActivity());
    LinearLayout.LayoutParams params = new LinearLayout
        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    menuLayout.setOrientation(LinearLayout.VERTICAL);
    menuLayout.setLayoutParams(params);
    rootLayout.addView(menuLayout);
    // Parallel arrays read by the fixed loop of 4. Row position also decides the action in
    // bindMenuClicks, so reordering rows means changing both places. The privacy row reuses the
    // about icon.
    String[] textList = {"关于我们","分享","检测更新", "隐私政策"};
    int[] resIdList =  {R.drawable.mine_about,R.drawable.mine_share,R.drawable.mine_update, R.drawable.mine_about};
    for(int i = 0;i<4;i++){
      View view = View.inflate(getActivity(),R.layout.personal_menu_item,null);
      menuLayout.addView(view);
      TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
      titleTextView.setText(textList[i]);
      Drawable leftDrawable = getActivity().getResources().getDrawable(resIdList[i]);
      titleTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);
    }
    bindMenuClicks(menuLayout);
    // Child 2 is the "检测更新" row; its badge shows if the last check stored that an update is
    // needed.
    updateBadge = (ImageView) menuLayout.getChildAt(2).findViewById(R.id.iv_update_badge);
    if(AppPreferences.getInstance3().isUpdate()){
      updateBadge.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The button is 150 pixels tall, with margins scaled by ScreenUtil.scaleX.
   */
  private void addLogoutButton(){
    logoutLayout = new LinearLayout(getActivity());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
        .MATCH_PARENT, 150);
    float magin = ScreenUtil.scaleX*50;
    layoutParams.topMargin = (int) magin;
    layoutParams.bottomMargin = (int) (ScreenUtil.scaleX*30);
    logoutLayout.setLayoutParams(layoutParams);
    logoutLayout.setClickable(true);
    logoutLayout.setOrientation(LinearLayout.VERTICAL);
    TextView textView = new TextView(getActivity());
    textView.setTextColor(Color.parseColor("#000000"));
    textView.setText("退出当前账号");
    textView.setGravity(Gravity.CENTER);
    logoutLayout.addView(textView);
    logoutLayout.setGravity(Gravity.CENTER);
    logoutLayout.setBackgroundColor(getResources().getColor(R.color.white));
    rootLayout.addView(logoutLayout);
    logoutLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Logout only happens from the dialog's exit button, which also closes the dialog
        // afterwards.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(getActivity());
        dialog.show();
        dialog.setExitListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            logout();
            dialog.dismiss();
          }
        });
      }
    });

  }

  private void addUserHeader(){
    View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_header_layout, null);
    rootLayout.addView(headerView);

    TextView backButton = (TextView) headerView.findViewById(R.id.tv_left_btn);
    CircleImageView avatarHeader = (CircleImageView) headerView.findViewById(R.id.iv_header);
    RelativeLayout rlHeaderContainer = (RelativeLayout) headerView.findViewById(R.id.rl_header_container);
    TextView nameText = (TextView)headerView.findViewById(com.pritaren.websocketclient.R.id.name);
    signText = (TextView) headerView.findViewById(R.id.tv_signature);
    ImageUtil.loadImage(getActivity(), avatarHeader);
    // Shows the uid when no user name is set.
    if(TextUtils.isEmpty(PageExtra.getUserName())){
      nameText.setText(PageExtra.getUid());
    }else{
      nameText.setText(PageExtra.getUserName());
    }

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });

    rlHeaderContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
      }
    });
  }


  private void initScrollContainer(){

    rootLayout = new LinearLayout(getActivity());
    LinearLayout.LayoutParams params = new LinearLayout
        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(params);
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));


    scrollView = new ScrollView(getActivity());
    scrollView.setVerticalScrollBarEnabled(false);
    scrollView.addView(rootLayout);
  }



  /**
   * Added straight to rootLayout, not menuLayout, so it is outside bindMenuClicks' indexes and has
   * its own click. Its built-in line is hidden and replaced by a full-width divider with no top
   * margin.
   */
  private void addSettingItem(){
    View view = View.inflate(getActivity(),R.layout.personal_menu_item,null);
    TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
    titleTextView.setText("设置");
    Drawable leftDrawable = getActivity().getResources().getDrawable(R.drawable.mine_setting);
    titleTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);
    rootLayout.addView(view);
    View lineView = view.findViewById(R.id.line);
    lineView.setVisibility(View.INVISIBLE);
    rootLayout.addView(createDivider(0));
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openActivity(SettingMainActivity.class);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to this screen, so signature and login changes made elsewhere are
    // shown.
    signText.setText(PageExtra.getSign());

    if (PageExtra.isLogin()) {//是否登录
      logoutLayout.setVisibility(View.VISIBLE);
    } else {
      logoutLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 退出登录
   */
  private void logout() {
    // Clears the three ModelApplication string caches and the session, then tells the application
    // about the logout before LoginActivity is started in a new task.
    if (getActivity() != null) {
      ModelApplication.stringCacheV.clear();
      ModelApplication.stringCacheU.clear();
      ModelApplication.stringCacheW.clear();

      clearLoginState(getActivity());
      BaseApplication.getInstance().onLogout();
    }
    Intent intent = new Intent(getActivity(), LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getActivity().startActivity(intent);
  }



  private void bindMenuClicks(LinearLayout menuLayout){
    for(int i =0;i<menuLayout.getChildCount();i++){
      final int index = i;
      // The base MobclickListener onClick runs after the switch for every row.
      menuLayout.getChildAt(i).setOnClickListener(new MobclickListener(getActivity()) {
        @Override public void onClick(View v) {
          Logger2.debug("AAA", "index" + index);
          switch (index) {
            case 0:
              Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
              aboutIntent.putExtra("title", "关于");
              getActivity().startActivity(aboutIntent);
              break;
            case 1: // 分享
              ShareBoardView.show(getActivity());
              break;
            case 2: // 版本检测
              checkUpdate();
              break;
            case 3: // 隐私政策
              // Properties.getProperty gives null when PRIVACY_POLICY is not configured, and that
              // null is passed on as filepath.
              String property = BaseConfig.getInstance().getProperties().getProperty("PRIVACY_POLICY");
              Intent intent = new Intent(getActivity(), X5WebActivity.class);
              intent.putExtra("theme", "隐私政策");
              intent.putExtra("filepath", property);
              getActivity().startActivity(intent);
              break;
            default:
              break;

          }
          super.onClick(v);
        }
      });
    }
  }


  /**
   * 清除登录状态
   */
  public static void clearLoginState(Context context) {
    PageExtra.setBuy(false);
    PageExtra.setSid("");
    PageExtra.setUid("");
    PageExtra.setLogin(false);
    PageExtra.setIsSelectSchoolHint(true);

    try {
      Analytics.logout();
      context.stopService(new Intent(context, DownloadService.class));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Starts the given activity class with a plain explicit intent from the host activity.
   */
  private void openActivity(Class<?> activity){
    getActivity().startActivity(new Intent(getActivity(), activity));
  }

}
