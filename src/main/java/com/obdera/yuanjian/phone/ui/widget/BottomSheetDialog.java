/*
 * Bottom-sheet dialog that holds a date picker. onCreate builds the picker holder, sets its view
 * as content, styles the window for the bottom edge and makes the left label close the dialog.
 * setOnConfirmListener makes the right label close the dialog and pass the picked date to a
 * ConfirmCallback. Subclasses reuse this setup and then replace the content view.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.core.callback.Callback;
import com.obdera.frame.widget.SizedDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.holder.DatePickerHolder;

public class BottomSheetDialog extends SizedDialog {

    DatePickerHolder holder;
    /**
     * Kept so applyWindowStyle can read the btn_height dimension.
     */
    private Context context;

    public BottomSheetDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * onError and onStart are empty, so a subclass only has to deal with the result.
     */
    public static class ConfirmCallback<T> implements Callback<T> {

        @Override
        public void onResult(T t) {
            throw null;
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onStart() {

        }
    }

    /**
     * Removes the dim behind the window, pins the window to the bottom edge with the overlay
     * colour as its background, and sizes it to the full display width and the btn_height
     * dimension.
     */
    private void applyWindowStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window
                .getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.dialog_black_overlay);

        Display size = getWindow().getWindowManager()
                .getDefaultDisplay();
        int height = context.getResources()
                .getDimensionPixelOffset(R.dimen.btn_height);

        int width = size.getWidth();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    /**
     * holder is created only in onCreate, so this must be called after creation. The dialog is
     * dismissed before the date is delivered, and a null callback only dismisses it.
     */
    public void setOnConfirmListener(final ConfirmCallback<DatePickerHolder.SelectedDate> callback) {
        holder.getLabelRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog.this.dismiss();
                if (callback != null)
                    callback.onResult(holder.getDate());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = new DatePickerHolder(getContext());
        this.setContentView(holder.getView());

        applyWindowStyle(this);

        holder.getLabelLeft().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );

        // Runs after applyWindowStyle and sets the full display width at the bottom edge through
        // the SizedDialog helper.
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        setAttributes(dm.getWidth(), Gravity.BOTTOM);

    }
}
