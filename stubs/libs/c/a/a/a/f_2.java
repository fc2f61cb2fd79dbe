// Stands for AndroidPicker's picker.TimePicker under its obfuscated name f_2, on the SDK
// TimePickerDialog (24-hour): t0 = setRangeStart, s0 = setRangeEnd, u0 = setSelectedItem,
// r0 = setOnTimePickListener (b_2.a = onTimePicked, two-digit hour and minute). A time outside the
// range is moved to its nearer end. q0 (use weight), w (cycle disable) and t (top line) are looks.
package c.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

public class f_2 extends BasicPopup {
    public interface b_2 {
        void a(String hour, String minute);
    }

    private int startMinutes = 0;
    private int endMinutes = 23 * 60 + 59;
    private int hour;
    private int minute;
    private b_2 listener;

    public f_2(Activity activity, int mode) {
        super(activity);
    }

    public void q0(boolean useWeight) {
    }

    public void w(boolean cycleDisable) {
    }

    public void t(boolean topLineVisible) {
    }

    public void t0(int hour, int minute) {
        startMinutes = hour * 60 + minute;
    }

    public void s0(int hour, int minute) {
        endMinutes = hour * 60 + minute;
    }

    public void u0(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void r0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog makeDialog() {
        return new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                int minutes = Math.min(Math.max(h * 60 + m, startMinutes), endMinutes);
                hour = minutes / 60;
                minute = minutes % 60;
                if (listener != null) {
                    listener.a(String.format(Locale.US, "%02d", hour), String.format(Locale.US, "%02d", minute));
                }
            }
        }, hour, minute, true);
    }
}
