/*
 * Shows a centred, full-width picker with two rows and a close button. Picking a row reports 1 or
 * 2 to the listener given in the constructor. Views are looked up and wired in onCreate, so they
 * exist only after the dialog is first created. A row click dismisses first and then calls
 * onOptionSelected; the close button only dismisses.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.webcast.R;

public class OptionPickDialog extends Dialog {

    private OptionSelectListener listener;

    private RelativeLayout firstRow;
    private RelativeLayout secondRow;
    private ImageView closeButton;


    public OptionPickDialog(Context context, OptionSelectListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(int option);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option_pick);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width fills the window and height wraps the content.
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        firstRow = (RelativeLayout) findViewById(R.id.first_row);
        secondRow = (RelativeLayout) findViewById(R.id.second_row);
        closeButton = (ImageView) findViewById(R.id.close_button);

        firstRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onOptionSelected(1);
            }
        });

        secondRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                listener.onOptionSelected(2);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // With back press and outside taps disabled, the two rows and the close button are the
        // only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);



    }


}
