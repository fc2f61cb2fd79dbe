/*
 * Shows a bottom sheet that holds a city picker in place of the parent's date picker. onCreate
 * first runs the parent setup, then builds the city-picker holder, replaces the content view with
 * it, and makes the left label close the dialog. setOnConfirmListener2 makes the right label close
 * the dialog and pass the holder's selection to the callback.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.yuanjian.phone.ui.widget.holder.CityPickerHolder;

public class ActionDialog extends BottomSheetDialog {

    /**
     * Null until onCreate runs, so setOnConfirmListener2 must not be called before the dialog has
     * been created.
     */
    CityPickerHolder holder2;

    public ActionDialog(Context context) {
        super(context);
    }

    /**
     * Sets a new click listener on the right label in place of any earlier one. A null callback
     * still lets the label close the dialog.
     */
    public void setOnConfirmListener2(final ConfirmCallback<CityPickerHolder.AddressSelection> callback) {
        holder2.getLabelRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null)
                    callback.onResult(holder2.getSelection());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder2 = new CityPickerHolder(getContext());
        this.setContentView(holder2.getView());
        holder2.getLabelLeft().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
    }

}
