package com.obdera.yuanjian.permison;

import android.app.Activity;

import com.obdera.yuanjian.permison.callback.PermissionCallback;

/**
 * Static entry point. The callback is held in a static field, so only the latest request's
 * callback is kept.
 */
public class PermissionManager {
  private static int REQUEST_CODE = 101;
  private static PermissionCallback callback;
  static PermissionChecker checker;

  public static void request(Activity activity, PermissionCallback callback, String titleMsg, String hintMsg, int mode,
                             String... permission) {
    PermissionManager.callback = callback;
    PermissionChecker checker = new PermissionChecker(activity);
    PermissionManager.checker = checker;
    // A null or fully granted list reports granted at once without opening the activity. This
    // notifies PermissionManager's own callback, while PermissionsActivity reports through
    // DialogUtils.notifyResult.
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

  static void notifyResult(boolean allGranted) {
    if (allGranted && callback != null) {
      callback.onGranted();
    }
    if (!allGranted && callback != null) {
      callback.onDenied();
    }
  }
}
