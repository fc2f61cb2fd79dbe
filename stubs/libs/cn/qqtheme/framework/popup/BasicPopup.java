// Stands for AndroidPicker's cn.qqtheme.framework.popup.BasicPopup (library not served), the base of
// the pickers in cn.qqtheme.framework.picker: setCanceledOnTouchOutside, show.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;

public abstract class BasicPopup {
    protected final Activity activity;
    private boolean cancelOnTouchOutside;

    protected BasicPopup(Activity activity) {
        this.activity = activity;
    }

    protected abstract Dialog makeDialog();

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    public void show() {
        Dialog dialog = makeDialog();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
