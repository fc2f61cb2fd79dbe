package com.obdera.yuanjian.permison;

import com.obdera.yuanjian.R;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obdera.app.AppContext;
import com.obdera.yuanjian.permison.utils.DialogUtils;

/**
 * Transparent full-screen activity that runs one runtime permission request and reports through
 * DialogUtils.notifyResult before finishing; result code 0 means granted, 1 means denied.
 */
public class PermissionsActivity extends AppCompatActivity {
  public static final String TAG = PermissionsActivity.class.getSimpleName();
  private int mode = 0;
  /**
   * True when onResume should check and prompt; set false after a denial so the resume that
   * follows the system dialog does not prompt again.
   */
  private boolean checkOnResume;
  private PermissionChecker checker;
  private SharedPreferences prefs;

  private String titleMsg;
  private String hintMsg;

  private String informationMsg;//信息
  private String locationMsg;//定位
  private String storageMsg;//存储

  /**
   * Result code 0 is the granted signal; the caller's callback runs before finish().
   */
  private void finishGranted() {
    setResult(0);
    DialogUtils.notifyResult(true);
    finish();
  }

  private String getHintMsg() {
    return hintMsg;
  }

  private String getTitleMsg() {
    return titleMsg;
  }

  /**
   * Resets the stored denial count to 0 for each permission now granted, then reports whether
   * every result is granted. An empty grantResults array counts as not granted.
   */
  private boolean checkGrantedAndRecord(String[] permissions, int[] grantResults) {
    for (String permission : permissions) {
      if (TextUtils.isEmpty(permission) || prefs == null) {
        continue;
      }
      if (checker != null && !checker.isDenied(permission)) {
        prefs.edit().putInt(permission, 0).apply();
      }
    }
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return grantResults.length > 0;
  }

  /**
   * Keeps a per-permission denial count in prefs. With no rationale, the first denial moves the
   * count from 0 to 1 and returns false; a later denial finds a count above 0 and returns true.
   * Any exception yields false.
   */
  private boolean isPermanentlyDenied(String[] permissions) {
    try {
      for (String permission : permissions) {
        if (prefs == null) {
          return false;
        }
        if (TextUtils.isEmpty(permission)) {
          continue;
        }
        // Permission denied (this is the first time, when "never ask again" is not checked)
        // so ask again explaining the usage of the permission
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        // A rationale means the user can still be asked, so the count starts over.
        if (showRationale) {
          // reset count
          prefs.edit().putInt(permission, 0).apply();
        } else {
          // Denied
          int i = prefs.getInt(permission, 0);
          // Clamps a negative stored value so the count restarts at 1.
          if (i < 0) {
            i = 0;
          }
          if (i > 0) {
            // Never ask again
            prefs.edit().putInt(permission, i + 1).apply();
            return true;
          } else {
            prefs.edit().putInt(permission, i + 1).apply();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Null when the extra is missing; onCreate rejects that case before any caller runs.
   */
  private String[] getExtraPermissions() {
    return getIntent().getStringArrayExtra("com.obdera.permission.extra_permission");
  }

  private void readIntent(Intent intent) {
    if (intent != null) {
      titleMsg = intent.getStringExtra("com.obdera.permission.title_msg");
      hintMsg = intent.getStringExtra("com.obdera.permission.hint_msg");
      mode = intent.getIntExtra("com.obdera.permission.mode", 0);
      informationMsg = intent.getStringExtra("com.obdera.permission.information_msg");
      locationMsg = intent.getStringExtra("com.obdera.permission.location_msg");
      storageMsg = intent.getStringExtra("com.obdera.permission.storage_msg");
    }
  }

  /**
   * Request code 0 is the only one onRequestPermissionsResult treats as this screen's request.
   */
  private void requestAll(String... permissions) {
    ActivityCompat.requestPermissions(this, permissions, 0);
  }

  /**
   * Despite the name, this only resets the count to 0 for permissions that are currently granted.
   */
  private void recordDenied(String[] permissions) {
    if (permissions != null && permissions.length > 0 && checker != null && prefs != null) {
      for (String permission : permissions) {
        if (TextUtils.isEmpty(permission)) {
          continue;
        }
        if (!checker.isDenied(permission)) {
          prefs.edit().putInt(permission, 0).apply();
        }
      }
    }
  }

  /**
   * Sets only the permissions, hint, title and mode extras; the information, location and storage
   * messages stay null, so the dialog uses its built-in texts.
   */
  public static void startForResult(Activity contextWrapper, int requestCode, String titleMsg,
                                    String hintMsg, int mode, String... permissions) {
    Intent intent = new Intent(contextWrapper, PermissionsActivity.class);
    intent.putExtra("com.obdera.permission.extra_permission", permissions);
    intent.putExtra("com.obdera.permission.hint_msg", hintMsg);
    intent.putExtra("com.obdera.permission.title_msg", titleMsg);
    intent.putExtra("com.obdera.permission.mode", mode);
    ActivityCompat.startActivityForResult(contextWrapper, intent, requestCode, null);
  }

  public String getInformationMsg() {
    return informationMsg;
  }

  public String getLocationMsg() {
    return locationMsg;
  }

  public String getStorageMsg() {
    return storageMsg;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The permission list is required; starting this screen without it is a hard failure.
    if (getIntent() == null || !getIntent().hasExtra("com.obdera.permission.extra_permission")) {
      throw new RuntimeException(getString(R.string.permission_extra_missing));
    }
    readIntent(getIntent());
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
        .FLAG_FULLSCREEN);
    checker = new PermissionChecker(this);
    checkOnResume = true;
    // Counts are stored in a private preferences file named after this class, so they survive
    // across launches.
    prefs = AppContext.getContext().getSharedPreferences(TAG, MODE_PRIVATE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Any other request code, or any denial, goes to the denied branch.
    if (requestCode == 0
        && checkGrantedAndRecord(permissions, grantResults)) {
      checkOnResume = true;
      // All Permissions Granted
      finishGranted();
    } else {
      // Permission Denied
      checkOnResume = false;
      // Only a repeated denial with no rationale opens the app settings page. That path does not
      // finish the activity or call notifyResult, so the caller hears nothing yet.
      if (isPermanentlyDenied(permissions)) {
        // Permission is denied permanently, navigate user to app settings
        DialogUtils.openAppSettings(this);
      } else {
        DialogUtils.finishDenied(this);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When the flag is false, this resume is skipped once and the flag is set back to true, so a
    // later return (for example from settings) checks again.
    if (checkOnResume) {
      final String[] permissions = getExtraPermissions();
      if (checker.anyDenied(permissions)) {
        // Mode 1 shows the three-line permission dialog; any other value shows the plain rationale
        // dialog.
        if (1 == mode) {
          DialogUtils.showPermissionDialog(this, getTitleMsg(), getStorageMsg(), getLocationMsg(),
              getInformationMsg(), new DialogUtils.DialogCallback() {
                @Override
                public void onCancel() {
                  checkOnResume = false;
                  DialogUtils.finishDenied(PermissionsActivity.this);
                }

                @Override
                public void onConfirm() {
                  checkOnResume = true;
                  requestAll(permissions);
                }
              });
        } else {
          DialogUtils.showRationaleDialog(this, getTitleMsg(), getHintMsg(),
              new DialogUtils.DialogCallback() {
                @Override
                public void onCancel() {
                  checkOnResume = false;
                  DialogUtils.finishDenied(PermissionsActivity.this);
                }

                @Override
                public void onConfirm() {
                  checkOnResume = true;
                  requestAll(permissions);
                }
              });
        }
      } else {
        // Nothing is denied any more, for example after a grant from the settings page, so counts
        // are reset and the screen finishes as granted.
        recordDenied(permissions);
        finishGranted();
      }
    } else {
      checkOnResume = true;
    }
  }
}
