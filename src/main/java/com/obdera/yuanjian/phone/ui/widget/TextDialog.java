/*
 * Waiting dialog whose layout id comes from the caller. BaseDialog calls setupContent to inflate
 * that layout, then setupWindow, which finds hourglass_img in it and calls the rotation helper.
 * setMessage looks up message_txt, so the layout must contain that view.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.util.AnimationUtil;

/**
 * 等待动画对话框
 */
public class TextDialog extends BaseDialog {

    private Context context;
    private  int layoutId;


    public TextDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
        this.context = context;
        this.layoutId = layoutId;
    }



    @Override
    public void setupWindow() {
        // Runs after setupContent, so the hourglass view can already be found in the caller's
        // layout.
        ImageView iv = (ImageView) findViewById(R.id.hourglass_img);
        AnimationUtil.startRotateAnimation(context, iv);
    }

    @Override
    public void setupContent() {
        setContentView(layoutId);
    }

    /**
     * Before onCreate no layout is set, so the lookup finds nothing and setText then fails on
     * null.
     */
    public void setMessage(CharSequence message) {
        TextView messageTxt = (TextView) findViewById(R.id.message_txt);
            messageTxt.setText(message);
    }
}
