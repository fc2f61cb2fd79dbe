// Stands for AndroidPicker's picker.NumberPicker under its obfuscated name c_2: one wheel of numbers.
// Q = setRange(start, end, step), R = setSelectedItem, L = setLabel, w = setCycleDisable,
// P = setOnNumberPickListener (a_2.c = onNumberPicked); z (divider visible) and A (offset) are looks.
package c.a.a.a;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends BasicPopup {
    public interface a_2 {
        void c(int index, Number item);
    }

    private final List<Integer> values = new ArrayList<>();
    private int selectedValue;
    private String label = "";
    private boolean cycleDisable;
    private a_2 listener;

    public c_2(Activity activity) {
        super(activity);
    }

    public void w(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void z(boolean visible) {
    }

    public void A(int offset) {
    }

    public void Q(int start, int end, int step) {
        values.clear();
        for (int v = start; v <= end; v += step) {
            values.add(v);
        }
    }

    public void R(int value) {
        selectedValue = value;
    }

    public void L(String label) {
        this.label = label == null ? "" : label;
    }

    public void P(a_2 listener) {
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
                            listener.c(index, values.get(index));
                        }
                    }
                });
    }
}
