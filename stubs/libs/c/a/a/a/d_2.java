// Stands for AndroidPicker's picker.SinglePicker/OptionPicker under its obfuscated name d_2: one wheel
// of strings. y = setSelectedIndex, w = setCycleDisable, P = setOnItemPickListener (a_2.c =
// onItemPicked). The wheel's looks (B shadow colour, r, s, x divider, C text size) are taken and
// left to the SDK wheel's style.
package c.a.a.a;

import android.app.Activity;
import android.app.Dialog;

import cn.qqtheme.framework.widget.WheelView;

public class d_2 extends BasicPopup {
    public interface a_2 {
        void c(int index, String item);
    }

    private final String[] items;
    private int selectedIndex;
    private boolean cycleDisable;
    private a_2 listener;

    public d_2(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void y(int index) {
        selectedIndex = index;
    }

    public void B(int color, int alpha) {
    }

    public void r(int a, int b) {
    }

    public void x(WheelView.c_2 dividerConfig) {
    }

    public void s(int value) {
    }

    public void w(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void C(int textSize) {
    }

    public void P(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog makeDialog() {
        return WheelDialog.make(activity, items, selectedIndex, cycleDisable, new WheelDialog.OnPick() {
            @Override
            public void onPick(int index) {
                selectedIndex = index;
                if (listener != null) {
                    listener.c(index, items[index]);
                }
            }
        });
    }
}
