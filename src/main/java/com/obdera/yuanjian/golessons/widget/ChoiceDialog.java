/*
 * Wraps a platform AlertDialog that lists the given strings; tapping one reports its position to
 * the optional listener and then closes the dialog. The dialog is built once in the constructor,
 * so show can be called again to reopen it with the same items.
 */
package com.obdera.yuanjian.golessons.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 单选列表对话框：选中一项后回调其序号并关闭。
 */
public class ChoiceDialog {
    private final AlertDialog dialog;

    public ChoiceDialog(Context context, List<String> items, String title, final OnItemChosenListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // which is the tapped row's index in items, counted from 0.
                            listener.onSelected(which);
                        }
                        d.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnItemChosenListener {
        void onSelected(int index);
    }
}
