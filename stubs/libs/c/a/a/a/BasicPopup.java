// Stands for AndroidPicker's popup.BasicPopup, the base of the pickers in c.a.a.a (the obfuscated
// cn.qqtheme.framework.picker): f = setCanceledOnTouchOutside, k = show.
package c.a.a.a;

import android.app.Activity;
import android.app.Dialog;

public abstract class BasicPopup {
    protected final Activity activity;
    private boolean cancelOnTouchOutside;

    BasicPopup(Activity activity) {
        this.activity = activity;
    }

    protected abstract Dialog makeDialog();

    public void f(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    public void k() {
        Dialog dialog = makeDialog();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
