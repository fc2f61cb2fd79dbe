package com.obdera.yuanjian.permison.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.permison.PermissionChecker;
import com.obdera.yuanjian.permison.PermissionsActivity;
import com.obdera.yuanjian.permison.callback.PermissionCallback;
import com.obdera.yuanjian.permison.callback.UrlClickListener;

/**
 * Holds its own static callback, separate from PermissionManager's; notifyResult here only reaches
 * callbacks registered through DialogUtils.request.
 */
public class DialogUtils {
  private static int REQUEST_CODE = 101;
  private static PermissionCallback callback;
  static PermissionChecker checker;

  /**
   * Does nothing if the activity is null, finishing or destroyed, so the result is not delivered
   * twice.
   */
  public static void finishDenied(Activity activity) {
    if (isActivityGone(activity)) {
      return;
    }
    activity.setResult(1);
    notifyResult(false);
    activity.finish();
  }

  public static void request(Activity activity, PermissionCallback callback, String titleMsg, String hintMsg, int mode,
                             String... permission) {
    DialogUtils.callback = callback;
    PermissionChecker checker = new PermissionChecker(activity);
    DialogUtils.checker = checker;
    if (permission != null && checker.anyDenied(permission)) {
      PermissionsActivity.startForResult(activity, REQUEST_CODE, titleMsg, hintMsg, mode, permission);
    } else {
      notifyResult(true);
    }
  }

  public static void requestDefault(Activity activity, PermissionCallback callback,
                                    String titleMsg, String hintMsg, String... permission) {
    request(activity, callback, titleMsg, hintMsg, 0, permission);
  }

  public static void showPermissionDialog(final Activity activity, String title,
                                          String headLine1, String headLine2,
                                          String headLine3, final DialogCallback callback) {
    // A null callback stops the dialog from showing at all, since the dialog cannot be dismissed
    // any other way.
    if (isActivityGone(activity) || callback == null) {
      return;
    }
    View dialogView = View.inflate(activity, R.layout.view_permission, null);
    final Dialog dialog = createDialog(dialogView, activity);
    // Not cancelable, so the user has to press cancel or allow and a callback always runs.
    dialog.setCancelable(false);
    TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
    TextView tvByStorage = (TextView) dialogView.findViewById(R.id.by_storage);
    TextView tvByLocation = (TextView) dialogView.findViewById(R.id.by_position);
    TextView tvByInformation = (TextView) dialogView.findViewById(R.id.by_information);
    LinearLayout llContainer = (LinearLayout) dialogView.findViewById(R.id.ll_permision);
    if (TextUtils.isEmpty(title)) {
      title = activity.getString(R.string.permission_dialog_title);
    }
    if (TextUtils.isEmpty(headLine1)) {
      headLine1 = activity.getString(R.string.permission_headline_phone);
    }
    // The container is shown only when the caller supplies a location line; a default text alone
    // leaves its visibility as the layout sets it.
    if (TextUtils.isEmpty(headLine2)) {
      headLine2 = activity.getString(R.string.permission_headline_location);
    } else {
      llContainer.setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(headLine3)) {
      headLine3 = activity.getString(R.string.permission_headline_storage);
    }
    try {
      tvTitle.setText(title);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        tvByStorage.setText(Html.fromHtml(headLine1, Html.FROM_HTML_MODE_LEGACY));
        tvByLocation.setText(Html.fromHtml(headLine2, Html.FROM_HTML_MODE_LEGACY));
        tvByInformation.setText(Html.fromHtml(headLine3, Html.FROM_HTML_MODE_LEGACY));
      } else {
        tvByStorage.setText(Html.fromHtml(headLine1));
        tvByLocation.setText(Html.fromHtml(headLine2));
        tvByInformation.setText(Html.fromHtml(headLine3));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    ImageView ivCancel = (ImageView) dialogView.findViewById(R.id.iv_cancel);
    ivCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogHelper.dismiss(dialog);
        if (callback != null) {
          callback.onCancel();
        }
      }
    });
    // Adds 50 px on each side of the small close icon, limited by its parent's bounds.
    TouchAreaHelper.expandTouchArea(ivCancel, 50, 50, 50, 50);
    TextView tvAllow = (TextView) dialogView.findViewById(R.id.tv_allow);
    tvAllow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogHelper.dismiss(dialog);
        if (callback != null) {
          callback.onConfirm();
        }
      }
    });
  }

  /**
   * Dialog width is three quarters of the screen width; for example, 1080 px wide gives 810 px.
   * The background is transparent so the inflated layout's own shape shows.
   */
  private static Dialog createDialog(View dialogView, Context context) {
    AlertDialog dialog = new AlertDialog.Builder(context).create();
    DialogHelper.setup(dialog);
    dialog.setCanceledOnTouchOutside(false);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    m.getDefaultDisplay().getMetrics(metrics);
    params.width = 3 * metrics.widthPixels / 4;
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setContentView(dialogView);
    return dialog;
  }

  public static boolean isActivityGone(Activity activity) {
    boolean activityGone = activity == null;
    if (activityGone) {
      return true;
    }
    activityGone = activity.isFinishing();
    if (activityGone) {
      return true;
    }
    // isDestroyed is only available from API 17; on older versions only finishing counts as gone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      activityGone = activity.isDestroyed();
    }
    return activityGone;
  }

  public static void notifyResult(boolean allGranted) {
    if (allGranted && callback != null) {
      callback.onGranted();
    }
    if (!allGranted && callback != null) {
      callback.onDenied();
    }
  }

  /**
   * Optional fields stay at their layout defaults when empty; image ids of 0 or less are skipped.
   */
  public static void showInfoDialog(final Activity activity, String title, String name1, String num1,
                                    String name2, String num2, String h5, String url, int img1, int img2,
                                    final DialogCallback cb, final UrlClickListener listener) {
    if (DialogUtils.isActivityGone(activity)) {
      return;
    }
    View dialogView = View.inflate(activity, R.layout.view_dialog_privacy_policy, null);
    final Dialog dialog = createDialog(dialogView, activity);
    if (dialog == null) return;
    dialog.setCancelable(false);
    title = TextUtils.isEmpty(title) ? activity.getString(R.string.permission_tip_title) : title;
    TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
    tvTitle.setText(title);
    if (!TextUtils.isEmpty(name1)) {
      TextView tvName1 = (TextView) dialogView.findViewById(R.id.tv_name1);
      tvName1.setText(name1);
    }
    if (!TextUtils.isEmpty(h5)) {
      TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
      tv_name.setText(h5);
    }
    if (!TextUtils.isEmpty(num1)) {
      TextView tvNum1 = (TextView) dialogView.findViewById(R.id.tv_num1);
      tvNum1.setText(num1);
    }
    if (!TextUtils.isEmpty(name2)) {
      TextView tvName2 = (TextView) dialogView.findViewById(R.id.tv_name2);
      tvName2.setText(name2);
    }
    if (!TextUtils.isEmpty(num2)) {
      TextView tvNum2 = (TextView) dialogView.findViewById(R.id.tv_num2);
      tvNum2.setText(num2);
    }
    if (img1 > 0) {
      ImageView imageView1 = (ImageView) dialogView.findViewById(R.id.img1);
      imageView1.setImageResource(img1);
    }
    if (img2 > 0) {
      ImageView imageView2 = (ImageView) dialogView.findViewById(R.id.img2);
      imageView2.setImageResource(img2);
    }
    if (!TextUtils.isEmpty(url)) {
      TextView tv = (TextView) dialogView.findViewById(R.id.tv_web);
      tv.setText(url);
    }
    // Overwrites the text set just above with the HTML-parsed, clickable version of the same
    // string.
    if (!TextUtils.isEmpty(url)) {
      HtmlTextHelper.setHtmlWithLinks(((TextView) dialogView.findViewById(R.id.tv_web))
          , url, new UrlClickListener() {
            @Override
            public void onUrlClicked(String url) {
              if (listener != null) {
                listener.onUrlClicked(url);
              }
            }
          });
    }
    dialogView.findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
        }
        if (cb != null) {
          cb.onConfirm();
        }
      }
    });
    dialogView.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
        }
        if (cb != null) {
          cb.onCancel();
        }
      }
    });
  }

  public static void showTipDialog(final Activity activity, String title, String titles, final DialogCallback cb, final UrlClickListener listener) {

    if (DialogUtils.isActivityGone(activity)) {
      return;
    }
    View dialogView = View.inflate(activity, R.layout.view_dialog_tourist_mode, null);
    final Dialog dialog = createDialog(dialogView, activity);
    if (dialog == null) return;
    dialog.setCancelable(false);
    if (!TextUtils.isEmpty(title)) {
      TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
      if (tvTitle != null) {
        tvTitle.setText(title);
      }
    }
    HtmlTextHelper.setHtmlWithLinks(((TextView) dialogView.findViewById(R.id.tv_message))
        , titles
        , new UrlClickListener() {
          @Override
          public void onUrlClicked(String url) {
            if (listener != null) {
              listener.onUrlClicked(url);
            }
          }
        });

    dialogView.findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          DialogHelper.dismiss(dialog);
        }
        if (cb != null) {
          cb.onConfirm();
        }
      }
    });
    dialogView.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
        }
        if (cb != null) {
          cb.onCancel();
        }
      }
    });
  }

  /**
   * A null or empty title hides the title view; the message is set even when it is null.
   */
  public static void showRationaleDialog(final Activity activity, final String title,
                                         final String message, final DialogCallback callback) {
    if (isActivityGone(activity)) {
      return;
    }
    View dialogView = View.inflate(activity, R.layout.view_dialog, null);
    final Dialog dialog = createDialog(dialogView, activity);
    dialog.setCancelable(false);
    TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
    TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
    tvMessage.setText(message);
    if (TextUtils.isEmpty(title)) {
      tvTitle.setVisibility(View.GONE);
    } else {
      tvTitle.setVisibility(View.VISIBLE);
      tvTitle.setText(title);
    }
    dialogView.findViewById(R.id.tv_allow)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (dialog != null) {
              dialog.dismiss();
            }
            if (callback != null) {
              callback.onConfirm();
            }
          }
        });
    dialogView.findViewById(R.id.right_btn)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (dialog != null) {
              dialog.dismiss();
            }
            if (callback != null) {
              callback.onCancel();
            }
          }
        });
  }

  /**
   * 打开当前应用的详情设置页
   */
  public static void openAppSettings(Activity activity) {
    if (activity == null) {
      return;
    }
    // Opens this app's system details page, where permissions can be changed by hand.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.parse("package:" + activity.getPackageName());
    intent.setData(uri);
    activity.startActivity(intent);
  }

  public interface DialogCallback {
    void onCancel();
    void onConfirm();
  }

}
