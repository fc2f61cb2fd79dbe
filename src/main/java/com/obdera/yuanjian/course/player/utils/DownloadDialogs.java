/*
 * Builds and shows two alert dialogs on the given activity. Neither method returns or keeps the
 * dialog, and only the mobile-data one reports back, through its listener.
 */
package com.obdera.yuanjian.course.player.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Questions before a download without Wi-Fi.
 */
public class DownloadDialogs {

    /** downloads are set to Wi-Fi only */
    public static void showWifiOnlyNotice(Activity activity) {
        // The button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("当前设置为仅在Wi-Fi下下载，可在下载设置中修改")
                .setPositiveButton("知道了", null)
                .show();
    }

    /** downloads over mobile data: the listener runs when the user goes on */
    public static void showMobileDownloadConfirm(Activity activity, final View.OnClickListener onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage("当前不是Wi-Fi网络，继续下载将使用移动数据流量")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null onConfirm, continuing just closes the dialog.
                        if (onConfirm != null) {
                            // The listener gets a null View, so it must not rely on its argument.
                            onConfirm.onClick(null);
                        }
                    }
                })
                .show();
    }
}
