/*
 * Shows a small dialog with a success icon above a message, built entirely in code, and closes it
 * by itself. The dismiss timer starts in the constructor, not when show is called, so the dialog
 * disappears about one second after it is created. The message defaults to the built-in text until
 * setMessage replaces it. DialogLayout builds the view tree, and the dialog uses its root as
 * content.
 */
package com.obdera.yuanjian.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

/**
 * 描述：移除成功的Dialog
 */
public class RemoveSuccessDialog extends BaseDialog {
    public Context context;
    Handler handler;
    private DialogLayout layout;
    /**
     * Runs once on the main-thread Handler. Removing its own callbacks after dismiss clears any
     * copies of it still queued.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            handler.removeCallbacks(dismissRunnable);
        }
    };

    public RemoveSuccessDialog(Context context) {
        super(context);
        this.context = context;
        this.layout = new DialogLayout(context);
        this.setContentView(this.layout.getView());
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is given half the display width, for example 540 px on a 1080 px wide
        // display, and is centred.
        setAttributes(width * 1 / 2, Gravity.CENTER);
        handler = new Handler();
        // The delay counts from construction. Showing the dialog later shortens its visible time,
        // and a dialog shown more than a second after creation has already had dismiss called.
        handler.postDelayed(dismissRunnable, 1000);
    }

    public void setMessage(String message) {
        this.layout.setText(message);
    }


    /**
     * Builds a RelativeLayout with the icon centred at the top and the message centred below it.
     * buildRoot must run first because both other builders add to root, and buildIcon must run
     * before buildMessage because the message's BELOW rule refers to the icon's id.
     */
    private class DialogLayout {
        private RelativeLayout root;
        private ImageView icon;
        private TextView message;


        public DialogLayout(Context context) {

            buildRoot(context);

            buildIcon(context);

            buildMessage(context);

        }

        private void buildIcon(Context context) {
            this.icon = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = ScreenUtil.dpToPx(10);
            this.icon.setBackgroundResource(R.drawable.success);
            this.icon.setLayoutParams(lp);
            // This fixed id is the anchor for the message's BELOW rule in buildMessage; the two
            // values must stay equal.
            this.icon.setId(199999);
            this.root.addView(this.icon);

        }


        private void buildRoot(Context context) {
            this.root = new RelativeLayout(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.root.setBackgroundResource(R.drawable.dialog_whole_news_collection_bg);
            this.root.setLayoutParams(lp);
        }

        private void buildMessage(Context context) {
            this.message = new TextView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Places the message under the view with id 199999, which is the icon.
            lp.addRule(RelativeLayout.BELOW, 199999);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = ScreenUtil.dpToPx(10);
            lp.bottomMargin = ScreenUtil.dpToPx(10);
            this.message.setLayoutParams(lp);
            this.message.setPadding(ScreenUtil.dpToPx(10), 0, ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(10));
            this.message.setText("移除成功！");
            this.message.setTextSize(17);
            this.message.setTextColor(Color.BLACK);
            this.root.addView(this.message);
        }


        public View getView() {
            return this.root;
        }

        /**
         * Replaces the default text; it can be called before or after the dialog is shown.
         */
        public void setText(String msg) {
            message.setText(msg);
        }
    }
}
