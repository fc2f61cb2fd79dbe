/*
 * Hosts an AlertWidget in a centred, sized dialog. The widget is created in onCreate, so
 * getAlertWidget returns null until the dialog has been created.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;

import com.obdera.frame.widget.SizedDialog;

public class AlertContainerDialog extends SizedDialog {

    AlertWidget alertWidget;

    public AlertContainerDialog(Context context) {
        super(context);
    }

    public AlertWidget getAlertWidget() {
        return alertWidget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertWidget = new AlertWidget(getContext());
        setContentView(alertWidget);

        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        // The width is three quarters of the display width, using integer arithmetic: a 1080-pixel
        // display gives 1080 * 3 / 4 = 810 pixels.
        setAttributes(dm.getWidth() * 3 / 4, Gravity.CENTER);
    }

}
