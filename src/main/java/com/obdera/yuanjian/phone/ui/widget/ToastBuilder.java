/*
 * Collects toast settings through chained setters and turns them into a centred short Toast whose
 * view comes from createView, which subclasses override to apply the settings. show3 builds and
 * shows in one call, logging a NullPointerException instead of throwing it. A value of 0 in any
 * resource field means unset.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.http.BaseViewInjector;

public class ToastBuilder extends BaseViewInjector {
    protected CharSequence message;
    protected int iconRes = 0;
    protected int textRes = 0;
    protected int paddingRes = 0;
    protected int backgroundRes = 0;
    protected int gravity = Gravity.CENTER;


    private String tag = "ToastManager";

    protected Context context;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public Toast build() {
        // Each call makes a new Toast around a freshly created view, so one builder can be shown
        // more than once.
        Toast toast = new Toast(context);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(createView(context));
        return toast;
    }


    public ToastBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ToastBuilder setTextRes(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public ToastBuilder setMessage(CharSequence sequence) {
        this.message = sequence;
        return this;
    }

    public ToastBuilder setPaddingRes(int paddingRes) {
        this.paddingRes = paddingRes;
        return this;
    }

    /**
     * Only NullPointerException is caught and logged; any other exception from build or show still
     * propagates.
     */
    public void show3() {
        try {
            Toast toast = build();
            toast.show();
        } catch (NullPointerException e) {
            Logger2.error(tag, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected boolean shouldSetContentView() {
        return false;
    }


}
