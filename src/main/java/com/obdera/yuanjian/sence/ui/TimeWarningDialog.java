/*
 * Code-built warning dialog that tells the user the phone clock disagrees with real time. The
 * constructor creates the inner view and sizes the window to three quarters of the screen width,
 * centered. It then wires the ignore button to dismiss; the caller supplies the settings button's
 * action through setSettingClickListener. Because the constructor reads contentView.ignoreButton
 * right after creating the view, the buttons must already exist once the view's constructor
 * returns.
 */
package com.obdera.yuanjian.sence.ui;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.frame.widget.BaseLinearLayout;

public class TimeWarningDialog extends BaseDialog {
    private TimeWarningView contentView;

    public TimeWarningDialog(Context context) {
        super(context);
        contentView = new TimeWarningView(getContext());
        setContentView(contentView);
        // Width in pixels. A 1080-pixel display gives 810 after the integer math below.
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        setAttributes(screenWidth * 3 / 4, Gravity.CENTER);
        contentView.ignoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    /**
     * Call this after construction: the settings button has no action until then, and a later call
     * replaces the listener.
     */
    public void setSettingClickListener(View.OnClickListener listener) {
        contentView.settingsButton.setOnClickListener(listener);
    }

    /**
     * Declared as an inner, non-static class, so each view holds its dialog. The controls are
     * public fields so the dialog can attach listeners to them.
     */
    public class TimeWarningView extends BaseLinearLayout {

        public TextView titleView;
        public TextView messageView;
        public TextView ignoreButton;
        public TextView settingsButton;

        public TimeWarningView(Context context) {
            super(context);
        }

        @Override
        protected void initViews(Context context) {
            super.initViews(context);
            // The add calls run in display order, top to bottom: title, message, divider, button
            // row.
            this.setOrientation(VERTICAL);
            this.setBackgroundResource(R.drawable.course_exit_dialog_bg);
            // 标题
            addTitle(context);
            // 信息
            addMessage(context);
            // 分隔线
            addDivider(context);
            // 按钮
            addButtons(context);

        }

        /**
         * Equal weights of 1 split the row width between the two buttons. The 1 px wide, 50 dp
         * tall view placed between them is the vertical separator.
         */
        private void addButtons(Context context) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // 忽略按钮
            ignoreButton = new TextView(context);
            ignoreButton.setGravity(Gravity.CENTER);
            ignoreButton.setTextColor(Color.parseColor("#80c000"));
            ignoreButton.setText("忽略");

            // 12 dp of padding above and below sets the button height, since the width comes from
            // the weight.
            ignoreButton.setPadding(0, dip2px(12), 0, dip2px(12));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            ignoreButton.setLayoutParams(lp);
            // 设置按钮
            settingsButton = new TextView(context);
            settingsButton.setGravity(Gravity.CENTER);
            settingsButton.setTextColor(Color.parseColor("#80c000"));
            settingsButton.setText("去设置");

            settingsButton.setPadding(0, dip2px(12), 0, dip2px(12));
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            settingsButton.setLayoutParams(lp1);
            // 中间的分割线
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    1, dip2px(50));
            divider.setLayoutParams(lp2);
            buttons.addView(ignoreButton);
            buttons.addView(divider);
            buttons.addView(settingsButton);
            addView(buttons);
        }

        /**
         * Centered message with 15 dp of vertical padding and 25 dp side margins, wider than the
         * title's 20 dp margins.
         */
        private void addMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setText("您的当前手机时间与实际时间不符，可能会影响您正常使用，建议修改为正确的系统时间.");
            messageView.setPadding(0, dip2px(15), 0, dip2px(15));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.leftMargin = this.dip2px(25);
            lp.rightMargin = this.dip2px(25);
            messageView.setLayoutParams(lp);
            addView(messageView);
        }

        /**
         * A 1 px full-width line separating the message from the button row.
         */
        private void addDivider(Context context) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        /**
         * Title with 10 dp of padding above and below and 20 dp side margins.
         */
        private void addTitle(Context context) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setText("警告");
            titleView.setPadding(0, dip2px(10), 0, dip2px(10));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.leftMargin = this.dip2px(20);
            lp.rightMargin = this.dip2px(20);
            titleView.setLayoutParams(lp);
            addView(titleView);
        }
    }
}
