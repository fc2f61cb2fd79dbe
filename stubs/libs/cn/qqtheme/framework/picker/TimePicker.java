// Stands for AndroidPicker's cn.qqtheme.framework.picker.TimePicker (library not served), on the SDK
// TimePickerDialog (24-hour): setRangeStart, setRangeEnd, setSelectedItem, setOnTimePickListener
// (OnTimePickListener.onTimePicked, two-digit hour and minute). A time outside the range is moved to
// its nearer end. setUseWeight, setCycleDisable and setTopLineVisible are looks.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;

import cn.qqtheme.framework.popup.BasicPopup;

import java.util.Locale;

public class TimePicker extends BasicPopup {
    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private int startMinutes = 0;
    private int endMinutes = 23 * 60 + 59;
    private int hour;
    private int minute;
    private OnTimePickListener listener;

    /**
     * The mode argument is ignored and the dialog is always 24-hour, whereas AndroidPicker's
     * TimePicker uses its mode to choose a 24-hour or 12-hour hour wheel.
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setTopLineVisible(boolean topLineVisible) {
    }

    public void setRangeStart(int hour, int minute) {
        startMinutes = hour * 60 + minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endMinutes = hour * 60 + minute;
    }

    public void setSelectedItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog makeDialog() {
        return new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int h, int m) {
                // The SDK dialog accepts any time, unlike AndroidPicker's wheels, which only offer
                // the range, so the pick is clamped afterwards: with a range of 08:00 to 18:00, a
                // pick of 20:30 is 1230 minutes, which is clamped to 1080 and reported as "18" and
                // "00".
                int minutes = Math.min(Math.max(h * 60 + m, startMinutes), endMinutes);
                hour = minutes / 60;
                minute = minutes % 60;
                if (listener != null) {
                    listener.onTimePicked(String.format(Locale.US, "%02d", hour), String.format(Locale.US, "%02d", minute));
                }
            }
        }, hour, minute, true);
    }
}
