/*
 * Runs the on-screen controls of a live player: a top bar and two side panels slide in or out, a
 * handler hides them five seconds after the latest touch, and a popup lists the playback lines to
 * choose from. Button clicks come through onClick and are passed to the hosting activity only when
 * the context is a PcLivePlayActivity. setRoomTitle creates the popup, so it must run before
 * setupLineList, showLinePopup or selectLine. The handler and hideRunnable are the shared timer:
 * opening the popup stops it, and closing the popup starts it again.
 */
package com.obdera.webcastgb.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.obdera.media.R;
import com.obdera.media.popup.LinePopupMenu;
import com.obdera.webcastgb.base.popup.DismissListener;
import com.obdera.webcastgb.ui.PcLivePlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播控制面板
 */

public class LiveControlPanel implements View.OnClickListener {
    LinearLayout leftPanel;
    LinearLayout rightPanel;
    RelativeLayout topBar;

    ImageView backButton, rotateButton, lineButton;
    TextView titleText;
    TextView showButton;

    /**
     * Together with hideRunnable this forms the auto-hide timer; every path removes the pending
     * runnable before posting, so at most one hide is queued.
     */
    Handler handler = new Handler();
    LinePopupMenu linePopup;
    Context context;
    View anchorView;
    /**
     * Restarts the five-second countdown when the line popup closes, because showLinePopup stopped
     * it while the popup was open.
     */
    DismissListener dismissListener = new DismissListener() {
        @Override
        public void onDismiss() {
            scheduleHide();
        }
    };


    public LiveControlPanel(Context context, View rootView, TextView showButton, View container) {
        this.context = context;
        this.showButton = showButton;
        this.anchorView = rootView;
        bindViews(container);
    }

    /**
     * 构建进入动画
     */
    private TranslateAnimation createSlideAnimation(float fromX, float toX, float fromY, float toY, boolean saved) {
        // Show animations pass saved as true so the panel stays at its end position; hide
        // animations pass false, and the view is set GONE right away in any case.
        TranslateAnimation tanimation = new TranslateAnimation(fromX, toX, fromY, toY);
        tanimation.setFillAfter(saved);
        tanimation.setDuration(300);
        return tanimation;
    }

    private void bindViews(View v) {
        topBar = v.findViewById(R.id.top_bar);
        leftPanel = v.findViewById(R.id.left_panel);
        rightPanel = v.findViewById(R.id.right_panel);
        titleText = v.findViewById(R.id.live_title);
        backButton = v.findViewById(R.id.btn_back);
        // Kept local because onClick tells this button apart by its id alone.
        ImageView switchButton = v.findViewById(R.id.btn_switch);
        rotateButton = v.findViewById(R.id.btn_full_screen);
        lineButton = v.findViewById(R.id.btn_line);


        lineButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

    }

    /**
     * 配置线路选择的弹框
     */
    private void setupLinePopup() {
        // Called only from setRoomTitle; until then linePopup is null.
        linePopup = new LinePopupMenu(context);
        linePopup.setOutsideDismissEnabled(true);
        linePopup.setKeyBackDismissEnabled(true);
        linePopup.setDismissListener(dismissListener);
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false, false);
        }
    };

    private void scheduleHide() {
        // Each call moves the deadline to 5000 ms from now instead of adding a second pending
        // hide.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    /**
     * 设置房间标题，并初始化线路选择弹框
     */
    public void setRoomTitle() {
        titleText.setText(DWLive.getInstance().getRoomInfo().getName());
        setupLinePopup();
    }

    /**
     * 多线路支持
     */
    public void setupLineList(int line, List<QualityInfo> qualityList, Surface surface) {

        List<String> line_list = new ArrayList<>();
        for (int i = 0; i < line; i++) {
            line_list.add("线路" + (i + 1));
        }
        // Rebuilding the list always marks the first entry as checked.
        linePopup
                .setCheckedPosition(0)
                .setItems(line_list)
                .setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view,
                                            int position, long id) {
                        // The zero-based position is used both as the checked item and as the
                        // source index passed to the activity.
                        linePopup.setCheckedPosition(position);
                        linePopup.hide();
                        if (context instanceof PcLivePlayActivity) {
                            ((PcLivePlayActivity) context).switchPlaySource(true, position);
                        }
                    }
                });

    }

    /**
     * 在点击播放区域时，出现隐藏的控制面板
     */
    public boolean toggleControls() {
        // Decides by whether the top bar is shown, and returns the new visibility.
        if (topBar.isShown()) {
            setControlsVisible(false, true);
            return false;
        } else {
            setControlsVisible(true, true);
            return true;
        }
    }

    /**
     * @param actived    是否开启动画效果
     */
    public void setControlsVisible(boolean visibility, boolean actived) {
        // Clears any queued hide first, so a pending timer cannot undo a show or repeat a hide.
        handler.removeCallbacks(hideRunnable);
        if (visibility) {
            scheduleHide();
            rightPanel.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            leftPanel.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.GONE);
            if (actived) {
                // Side panels start 1.5 widths off-screen on their own side, so a 200 px left
                // panel slides from -300 to 0; the top bar drops from its own height above.
                leftPanel.startAnimation(createSlideAnimation(-1.5f * leftPanel.getWidth(), 0, 0, 0, true));
                rightPanel.startAnimation(createSlideAnimation(1.5f * rightPanel.getWidth(), 0, 0, 0, true));
                topBar.startAnimation(createSlideAnimation(0, 0, -1 * topBar.getHeight(), 0, true));
            }
        } else {
            showButton.setVisibility(View.VISIBLE);
            leftPanel.startAnimation(createSlideAnimation(0, -1.5f * leftPanel.getWidth(), 0, 0, false));
            leftPanel.setVisibility(View.GONE);

            rightPanel.startAnimation(createSlideAnimation(0, 1.5f * rightPanel.getWidth(), 0, 0, false));
            rightPanel.setVisibility(View.GONE);

            topBar.startAnimation(createSlideAnimation(0, 0, 0, -1 * topBar.getHeight(), false));
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示多线路选择弹框
     */
    void showLinePopup() {
        // Stops the hide timer while the popup is open; dismissListener restarts it.
        linePopup.show(anchorView);
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * 选择线路
     */
    public void selectLine(int index) {
        linePopup.setCheckedPosition(index);
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the hide countdown before it is handled.
        scheduleHide();
        int i = v.getId();
        if (i == R.id.btn_line) {
            showLinePopup();

        } else if (i == R.id.btn_back) {
            if (context instanceof PcLivePlayActivity) {
                ((PcLivePlayActivity) context).showExitDialog();
            }

        } else if (i == R.id.btn_full_screen) {
                if (context instanceof PcLivePlayActivity) {
                    ((PcLivePlayActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        } else if (i == R.id.btn_switch) {
            if (context instanceof PcLivePlayActivity) {
                ((PcLivePlayActivity) context).switchVideoAndDoc();
            }

        }
    }

}
