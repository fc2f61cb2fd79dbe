// Stands for AndroidPicker's cn.qqtheme.framework.picker.NumberPicker (library not served): one wheel of
// numbers. setRange(start, end, step), setSelectedItem, setLabel, setCycleDisable,
// setOnNumberPickListener (OnNumberPickListener.onNumberPicked); setDividerVisible and setOffset are looks.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;

import cn.qqtheme.framework.popup.BasicPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-wheel number picker on the SDK wheel dialog: setRange fills the values, makeDialog shows
 * each with the label appended, and confirm reports index and value. setDividerVisible and
 * setOffset do nothing here, unlike AndroidPicker, where they change the wheel's look.
 */
public class NumberPicker extends BasicPopup {
    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    private final List<Integer> values = new ArrayList<>();
    private int selectedValue;
    private String label = "";
    private boolean cycleDisable;
    private OnNumberPickListener listener;

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean visible) {
    }

    public void setOffset(int offset) {
    }

    public void setRange(int start, int end, int step) {
        values.clear();
        for (int v = start; v <= end; v += step) {
            values.add(v);
        }
    }

    public void setSelectedItem(int value) {
        selectedValue = value;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog makeDialog() {
        String[] items = new String[values.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = values.get(i) + label;
        }
        return WheelDialog.make(activity, items, Math.max(values.indexOf(selectedValue), 0), cycleDisable,
                new WheelDialog.OnPick() {
                    @Override
                    public void onPick(int index) {
                        selectedValue = values.get(index);
                        if (listener != null) {
                            listener.onNumberPicked(index, values.get(index));
                        }
                    }
                });
    }
}
