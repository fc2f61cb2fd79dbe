/*
 * Shows a message as a toast centred on screen, using a custom view instead of the default toast
 * text. createLayout inflates lay_toast_msg, puts the message in its tv_message view and wraps it
 * in a vertical LinearLayout. makeToast or makeToastWithDuration attach that view to a new
 * FaqToast with centre gravity and no offset, and the public show methods display it at once.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.yuanjian.R;

public class FaqToast extends Toast {

    public FaqToast(Context context) {
        super(context);
    }

    private static View createLayout(Context context, CharSequence message) {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout layout = new LinearLayout(context);
        View view = View.inflate(context, R.layout.lay_toast_msg, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_message);
        textView.setText(message);
        layout.addView(view);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, so its size on screen varies with screen density.
        layout.setPadding(20, 20, 20, 20);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);
        return layout;
    }

    private static FaqToast makeToast(Context context, View view) {
        FaqToast toast = newToast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private static FaqToast makeToastWithDuration(Context context, View view, int duration) {
        FaqToast toast = newToast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    private static FaqToast newToast(Context context) {
        return new FaqToast(context);
    }

    /**
     * Keeps whatever duration the Toast constructor sets; use showMessageWithDuration to choose
     * one.
     */
    public static void showMessage(Context context, CharSequence message) {
        makeToast(context, createLayout(context, message)).show();
    }

    /**
     * duration goes straight to Toast.setDuration, so pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showMessageWithDuration(Context context, CharSequence message, int duration) {
        makeToastWithDuration(context, createLayout(context, message), duration).show();
    }

}
