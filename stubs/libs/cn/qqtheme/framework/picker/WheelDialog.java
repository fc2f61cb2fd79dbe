// Part of the AndroidPicker stand-in (cn.qqtheme.framework.picker), with no counterpart in the library:
// a dialog around one SDK NumberPicker wheel with confirm and cancel buttons, shared by OptionPicker
// and NumberPicker. The NumberPicker named here is the SDK's (android.widget).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

final class WheelDialog {
    interface OnPick {
        void onPick(int index);
    }

    private WheelDialog() {
    }

    static AlertDialog make(Activity activity, String[] items, int selected, boolean cycleDisable,
                            final OnPick onPick) {
        final NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.length - 1, 0));
        wheel.setDisplayedValues(items.length == 0 ? null : items);
        wheel.setValue(Math.min(Math.max(selected, 0), Math.max(items.length - 1, 0)));
        wheel.setWrapSelectorWheel(!cycleDisable);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return new AlertDialog.Builder(activity)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPick != null && items.length > 0) {
                            onPick.onPick(wheel.getValue());
                        }
                    }
                })
                .create();
    }
}
