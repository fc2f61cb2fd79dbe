// Stands for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker (library not served): one wheel
// of strings. setSelectedIndex, setCycleDisable, setOnOptionPickListener
// (OnOptionPickListener.onOptionPicked). The wheel's looks (setShadowColor, setDividerConfig,
// setTextSize, and r and s, whose real names are not known) are taken and left to the SDK wheel's style.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;

import cn.qqtheme.framework.popup.BasicPopup;
import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends BasicPopup {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] items;
    private int selectedIndex;
    private boolean cycleDisable;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setShadowColor(int color, int alpha) {
    }

    public void r(int a, int b) {
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
    }

    public void s(int value) {
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTextSize(int textSize) {
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog makeDialog() {
        return WheelDialog.make(activity, items, selectedIndex, cycleDisable, new WheelDialog.OnPick() {
            @Override
            public void onPick(int index) {
                selectedIndex = index;
                if (listener != null) {
                    listener.onOptionPicked(index, items[index]);
                }
            }
        });
    }
}
