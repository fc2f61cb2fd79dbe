package com.obdera.yuanjian.permison.callback;

/**
 * Receives the final outcome of a permission request.
 */
public interface PermissionCallback {

  void onGranted();

  void onDenied();

}
