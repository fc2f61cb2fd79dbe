/*
 * Static helpers for the permission dialogs; dismiss does nothing for a null dialog or one that is
 * not showing, so it can be called twice.
 */
package com.obdera.yuanjian.permison.utils;

import android.app.Dialog;

/**
 * Shows and closes the permission dialogs. An AlertDialog gets its window content only once it
 * shows, so setup shows it before the caller sets the window up.
 */
public class DialogHelper {

  public static void setup(Dialog dialog) {
    dialog.show();
  }

  public static void dismiss(Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
