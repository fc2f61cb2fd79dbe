/*
 * Shows a short icon-and-text notice by building an IconToastView from two resource ids and
 * calling its show3.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Context;

import com.obdera.yuanjian.phone.ui.widget.IconToastView;

public class MessageDialogHelper {
    public static void showDialog(Context context, int iconRes, int textRes) {
        new IconToastView(context).setIconRes(iconRes).setTextRes(textRes).show3();
    }
}
