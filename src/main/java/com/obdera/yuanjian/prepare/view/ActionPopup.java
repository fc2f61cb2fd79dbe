/*
 * Shows a wrap-content popup with two text buttons and forwards their clicks to a Callback. The
 * constructor inflates the layout and attaches one shared listener to both buttons. That listener
 * tells the buttons apart by view id, calls the matching callback method and then dismisses the
 * popup. Until setCallback is called, clicks do nothing and the popup stays open.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.webcast.R;

public class ActionPopup extends PopupWindow {
    private Callback callback;
    private TextView firstButton;
    private TextView secondButton;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returning here also skips dismiss(), so without a callback a button click does not
            // close the popup.
            if (callback == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_main:
                    callback.onFirstClick();
                    break;
                case R.id.tv_train_main:
                    callback.onSecondClick();
                    break;
            }
            dismiss();
        }
    };

    public ActionPopup(Context context) {
        super(context);
        initContent(context);
        // Must run after initContent, which assigns the two button fields that setClickListeners
        // dereferences.
        setClickListeners();
    }


    private void initContent(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View prepareInfoView = layoutInflater.inflate(R.layout.activity_prepare_popupwindow, null);
        firstButton = (TextView) prepareInfoView.findViewById(R.id.tv_main);
        secondButton = (TextView) prepareInfoView.findViewById(R.id.tv_train_main);
        setContentView(prepareInfoView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        update();


        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.black));
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
        setFocusable(true);
    }


    /**
     * Calling this again only registers the same shared listener on both buttons once more.
     */
    public void setClickListeners() {
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        public void onFirstClick();

        public void onSecondClick();
    }
}
