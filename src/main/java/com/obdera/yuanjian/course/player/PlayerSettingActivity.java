/*
 * Shows and edits playback preferences, loading each checkbox and label from
 * AppPreferences.getInstance3() or PlayerConfig and writing every change straight back, with no
 * separate save step. The base activity's hooks split the work: initConfig inflates the layout,
 * initData looks up and rearranges the views, initListeners copies stored values into them, and
 * initOthers attaches the listeners that persist changes. findViewById in initData needs the
 * layout from initConfig. The setChecked calls in initListeners run with no listener attached as
 * long as initListeners runs before initOthers. Text size and background colour are picked from
 * bottom menus built with BottomMenuDialog.
 */
package com.obdera.yuanjian.course.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.util.ScreenUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.player.video.PlayerConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.course.player.utils.BottomMenuDialog;
import com.obdera.yuanjian.phone.util.MessageDialogUtil;

/**
 * 界面： 播放器设置
 */
public class PlayerSettingActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox speedCheck;
    private TextView rightBarText, hintText, titleText, backText, sizeText, colorText, defaultModeText;
    private CheckBox autoRotateCheck, subtitleCheck, backgroundPlayCheck, cdelPlayerCheck;
    /**
     * speedLayout, cdelLayout and cdelDivider are hidden together when the hasCdelPlayer property
     * is "false". sizeLayout and colorLayout open showSizeDialog and showColorDialog when clicked.
     */
    private RelativeLayout speedLayout, cdelLayout, sizeLayout, colorLayout;
    private View cdelDivider;


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleText = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_title);
        backText = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_left);
        rightBarText = (TextView) findViewById(R.id.bar_right);


        ScreenUtil.expandTouchArea(backText, 80, 80, 80, 80);
        // The right bar text is detached from its parent and re-added inside a new RelativeLayout
        // that fills the width and sits right-aligned and vertically centred. The cast requires
        // the bar's parent to be a RelativeLayout, or a ClassCastException is thrown.
        RelativeLayout parent = (RelativeLayout) rightBarText.getParent();
        parent.removeView(rightBarText);
        RelativeLayout rightbar = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rightbarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightbarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightbar.setLayoutParams(rightbarParams);
        rightbar.addView(rightBarText);
        parent.addView(rightbar);
        ScreenUtil.expandTouchArea(rightBarText, 80, 80, 80, 80);
        // It is then hidden, so the click listener attached in initOthers only fires if something
        // shows it again.
        rightBarText.setVisibility(View.GONE);

        backgroundPlayCheck = (CheckBox) findViewById(R.id.cb_background_play_set);
        defaultModeText = (TextView) findViewById(R.id.cb_default_mode_set);
        cdelPlayerCheck = (CheckBox) findViewById(R.id.cb_cdel_player_set);

        autoRotateCheck = (CheckBox) findViewById(R.id.cb_auto_rotate_set);
        speedCheck = (CheckBox) findViewById(R.id.cb_speed_set);

        sizeText = (TextView) findViewById(R.id.tv_paper_text_size);
        colorText = (TextView) findViewById(R.id.tv_paper_background_color);
        hintText = (TextView) findViewById(R.id.tv_hint);
        speedLayout = (RelativeLayout) findViewById(R.id.cdel_speed);
        cdelLayout = (RelativeLayout) findViewById(R.id.cdel_player);
        cdelDivider = findViewById(R.id.cdel_player_divider);

        subtitleCheck = (CheckBox) findViewById(R.id.cb_subtitle_set);
        colorLayout = (RelativeLayout) findViewById(R.id.paper_choose_color);
        // The colour and size rows start hidden, but their click handlers are still attached in
        // initOthers.
        colorLayout.setVisibility(View.GONE);
        sizeLayout = (RelativeLayout) findViewById(R.id.paper_text_size);
        sizeLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {
        titleText.setText("播放设置");
        // When CPUUtils reports support, the speed checkbox mirrors isUseSysMediaPlayer. Otherwise
        // the checkbox is hidden and hintText says variable-speed playback is unsupported, and the
        // stored flag is left as it is.
        if (CPUUtils.isCdelPlayerSupport()) {
            if (AppPreferences.getInstance3().isUseSysMediaPlayer()) {
                speedCheck.setChecked(true);
            } else {
                speedCheck.setChecked(false);
            }
        } else {
            hintText.setText("您的设备不支持变速播放");
            speedCheck.setVisibility(View.GONE);
        }
        // A media check of 0 means video, and any other value shows the audio label. The same
        // value is the preselected index in the mode dialog, whose items are video then audio.
        if (AppPreferences.getInstance3().getMediaCheck() == 0) {
            defaultModeText.setText(R.string.player_default_video);
        } else {
            defaultModeText.setText(R.string.player_default_audio);
        }
        // The subtitle checkbox is the inverse of isUseRgbDisplay: checked means the flag is
        // false. The listener writes it back with the same inversion.
        if (AppPreferences.getInstance3().isUseRgbDisplay()) {
            subtitleCheck.setChecked(false);
        } else {
            subtitleCheck.setChecked(true);
        }
        // 播放设置
        if (AppPreferences.getInstance3().isPlayCheck()) {
            backgroundPlayCheck.setChecked(true);
        } else {
            backgroundPlayCheck.setChecked(false);
        }
        // The play video type is stored as a string, and only "1" checks the box; null, "0" or
        // anything else leaves it unchecked.
        if ("1".equals(AppPreferences.getInstance3().getPlayVideoType())) {
            cdelPlayerCheck.setChecked(true);
        } else {
            cdelPlayerCheck.setChecked(false);
        }
        // When the build config property hasCdelPlayer is "false", the speed row, the cdel player
        // row and its divider are all hidden.
        if (BaseConfig.getInstance().getProperties().getProperty("hasCdelPlayer").equals("false")) {
            speedLayout.setVisibility(View.GONE);
            cdelLayout.setVisibility(View.GONE);
            cdelDivider.setVisibility(View.GONE);
        }
        // Only the four sizes that showSizeDialog writes get a label, e.g. 130 shows "大". Any
        // other stored value leaves sizeText with its layout text.
        int size = PlayerConfig.getPaperTextSize();
        if (70 == size) {
            sizeText.setText("小");
        }
        if (100 == size) {
            sizeText.setText("中");
        }
        if (130 == size) {
            sizeText.setText("大");
        }
        if (160 == size) {
            sizeText.setText("超大");
        }
        // Colours are matched by exact string, so only the four lower-case values written by
        // showColorDialog get a label. Any other value, including one in different case, leaves
        // colorText unchanged.
        String color = PlayerConfig.getBackgroundColor();
        if ("#ecedee".equals(color)) {
            colorText.setText("白色");
        }
        if ("#ffdbbd".equals(color)) {
            colorText.setText("橙色");
        }
        if ("#e5ffae".equals(color)) {
            colorText.setText("浅绿色");
        }
        if ("#baffee".equals(color)) {
            colorText.setText("浅蓝色");
        }
        // autoRotateCheck is bound to the UseExamCheck preference, both here and in its listener.
        if (AppPreferences.getInstance3().isUseExamCheck()) {
            autoRotateCheck.setChecked(true);
        } else {
            autoRotateCheck.setChecked(false);
        }
    }

    @Override
    protected void initConfig() {
        // The layout is inflated here so that the view lookups in initData can find these ids.
        setContentView(R.layout.base_setting_layout);
    }

    @Override
    protected void initOthers() {
        rightBarText.setOnClickListener(this);
        // Back closes the screen. overridePendingTransition is called right after finish so that
        // the top/bottom animation applies to this exit.
        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // 退出动画
                overridePendingTransition(R.anim.pull_in_from_top,
                        R.anim.push_out_to_bottom);
            }
        });

        // Each checkbox listener writes its new state at once, so toggling a box is the save. The
        // speed box maps directly to setUseSysMediaPlayer.
        speedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    AppPreferences.getInstance3().setUseSysMediaPlayer(true);
                } else {
                    AppPreferences.getInstance3().setUseSysMediaPlayer(false);
                }
            }
        });
        cdelPlayerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning the cdel player on shows a warning tip when CPUUtils.checkFeature fails,
                // but it still stores "1". Turning it off stores "0". These are the two values
                // initListeners reads.
                if (isChecked) {
                    if (!CPUUtils.checkFeature()) {
                        MessageDialogUtil.showTip(activity, MessageDialogUtil.MessageType.WARNING, R.string.cdel_player_unsupport);
                    }
                    AppPreferences.getInstance3().setPlayVideoType("1");
                } else {
                    AppPreferences.getInstance3().setPlayVideoType("0");
                }
            }
        });
        backgroundPlayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    AppPreferences.getInstance3().setPlayCheck(true);
                } else {
                    AppPreferences.getInstance3().setPlayCheck(false);
                }
            }
        });
        autoRotateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    AppPreferences.getInstance3().setUseExamCheck(true);
                } else {
                    AppPreferences.getInstance3().setUseExamCheck(false);
                }
            }
        });
        sizeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSizeDialog();
            }
        });
        colorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showColorDialog();

            }
        });
        defaultModeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In this single-choice dialog, which is the item index: 0 stores video and 1
                // stores audio as the media check value. The label is set to the chosen text
                // directly, not from the string resources used in initListeners. Cancel dismisses
                // without writing anything.
                new AlertDialog.Builder(activity)
                        .setTitle("请选择默认播放模式")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(
                                new String[]{"视频", "音频"},
                                AppPreferences.getInstance3().getMediaCheck(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            AppPreferences.getInstance3().setMediaCheck(0);
                                            defaultModeText.setText("视频");
                                        } else {
                                            AppPreferences.getInstance3().setMediaCheck(1);
                                            defaultModeText.setText("音频");
                                        }
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // The value is inverted to match initListeners: checked stores false for RGB display, and
        // unchecked stores true.
        subtitleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    AppPreferences.getInstance3().setUseRgbDisplay(false);
                } else {
                    AppPreferences.getInstance3().setUseRgbDisplay(true);
                }
            }
        });
    }

    /**
     * Opens a bottom menu of four sizes, whose labels are passed in the same order as the btn_one
     * to btn_four cases. Each pick updates the label and PlayerConfig together before closing.
     * btn_cancel closes without writing, and any other id is ignored.
     */
    private void showSizeDialog() {
        final BottomMenuDialog dialog = new BottomMenuDialog(activity, R.style.MyDialogStyle);

        dialog.show();
        dialog.setButtons(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_one:
                        sizeText.setText("小");
                        PlayerConfig.setPaperTextSize(70);
                        dialog.cancel();
                        break;
                    case R.id.btn_two:
                        sizeText.setText("中");
                        PlayerConfig.setPaperTextSize(100);
                        dialog.cancel();
                        break;
                    case R.id.btn_three:
                        sizeText.setText("大");
                        PlayerConfig.setPaperTextSize(130);
                        dialog.cancel();
                        break;
                    case R.id.btn_four:
                        sizeText.setText("超大");
                        PlayerConfig.setPaperTextSize(160);
                        dialog.cancel();
                        break;
                    case R.id.btn_cancel:
                        dialog.cancel();
                        break;
                }
            }
        }, "小", "中", "大", "超大");


    }

    /**
     * Works like showSizeDialog for the background colour. btn_one to btn_four store the four
     * colour strings that initListeners maps back to these same labels, and btn_cancel only
     * closes.
     */
    private void showColorDialog() {
        final BottomMenuDialog dialog = new BottomMenuDialog(activity, R.style.MyDialogStyle);
        dialog.show();
        dialog.setButtons(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_one:
                        colorText.setText("白色");
                        PlayerConfig.setBackgroundColor("#ecedee");
                        dialog.cancel();
                        break;
                    case R.id.btn_two:
                        colorText.setText("橙色");
                        PlayerConfig.setBackgroundColor("#ffdbbd");
                        dialog.cancel();
                        break;
                    case R.id.btn_three:
                        colorText.setText("浅绿色");
                        PlayerConfig.setBackgroundColor("#e5ffae");
                        dialog.cancel();
                        break;
                    case R.id.btn_four:
                        colorText.setText("浅蓝色");
                        PlayerConfig.setBackgroundColor("#baffee");
                        dialog.cancel();
                        break;
                    case R.id.btn_cancel:
                        dialog.cancel();
                        break;
                }
            }
        }, "白色", "橙色", "浅绿色", "浅蓝色");

    }

    @Override
    protected void releaseResources() {
    }
}
