/*
 * Compares the running device's SDK level against a required level, with a shortcut for KitKat.
 */
package com.obdera.yuanjian.ts.view.handygridview.util;

import android.os.Build;

public class BuildUtil {

    public static boolean isAtLeastKitKat() {
        return isAtLeastSdk(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isAtLeastSdk(int requiredSdk) {
        return Build.VERSION.SDK_INT >= requiredSdk;
    }
}
