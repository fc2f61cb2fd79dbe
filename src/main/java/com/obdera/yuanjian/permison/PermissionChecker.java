package com.obdera.yuanjian.permison;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Keeps the application context, so a checker does not hold on to the activity passed in.
 */
public class PermissionChecker {
  private final Context appContext;

  public PermissionChecker(Context context) {
    appContext = context.getApplicationContext();
  }

  public boolean isDenied(String permission) {
    return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
  }

  /**
   * True if at least one permission is not granted; an empty list gives false.
   */
  public boolean anyDenied(String... permissions) {
    for (String permission : permissions) {
      if (isDenied(permission)) {
        return true;
      }
    }
    return false;
  }
}
