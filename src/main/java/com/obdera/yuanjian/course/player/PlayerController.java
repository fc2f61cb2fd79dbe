package com.obdera.yuanjian.course.player;

import com.obdera.yuanjian.R;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.analysis.Analytics;
import com.obdera.analysis.model.PlayerAction;
import com.obdera.baseplayer.BasePlayer;
import com.obdera.baseplayer.BasePlayerActivity;
import com.obdera.baseplayer.PlayerControl;
import com.obdera.baseplayer.listener.ProgressListener;
import com.obdera.classroom.cdelplayer.paper.PaperPlayer;
import com.obdera.classroom.cdelplayer.paper.PlayRecord;
import com.obdera.classroom.cdelplayer.paper.PaperSyncListener;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.classroom.cwarepackage.download.PlayUrlBuilder;
import com.obdera.download.down.DownloadController;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.TaskManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.lib.config.SiteConfig;
import com.obdera.lib.log.Logger;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.lib.utils.NetUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.util.TimeUtil;
import com.obdera.lib.utils.ViewUtil;
import com.obdera.player.video.DownloadVideoPlayer;
import com.obdera.player.video.PlayerConfig;
import com.obdera.simplelib.crypto.MD5Util;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.course.adapter.CatalogAdapter;
import com.obdera.yuanjian.course.adapter.RangeAdapter;
import com.obdera.yuanjian.course.data.CourseDataDao;
import com.obdera.yuanjian.course.data.CwareBoardQuery;
import com.obdera.yuanjian.course.player.d.PlaylistNavigator;
import com.obdera.yuanjian.course.player.pointtest.PointTestItem;
import com.obdera.yuanjian.course.player.pointtest.PointTestListener;
import com.obdera.yuanjian.course.player.pointtest.PointTestManager;
import com.obdera.yuanjian.course.player.e.ButtonPopup;
import com.obdera.yuanjian.course.player.e.ColorThemePopup;
import com.obdera.yuanjian.course.player.e.DownloadConfirmDialog;
import com.obdera.yuanjian.course.player.e.PlayerMorePopup;
import com.obdera.yuanjian.course.player.e.TextSizePopup;
import com.obdera.yuanjian.course.player.service.ProgressStore;
import com.obdera.yuanjian.course.player.service.StudyActionRecords;
import com.obdera.yuanjian.course.player.service.SyncService;
import com.obdera.yuanjian.course.player.utils.Buffer;
import com.obdera.yuanjian.course.player.utils.PlayerDownloadHelper;
import com.obdera.yuanjian.course.player.utils.PlayerDownloadListener;
import com.obdera.yuanjian.course.player.utils.SlideAnimator;
import com.obdera.yuanjian.course.ui.StoragePathHolder;
import com.obdera.yuanjian.course.model.StudyRecord;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.permison.callback.PermissionCallback;
import com.obdera.yuanjian.permison.utils.DialogUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.SplashActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云课堂播放页面
 */
public class PlayerController extends BasePlayerActivity {
    /**
     * Storage permissions requested through DialogUtils before a download is started or continued;
     * a denial shows a toast and no download begins.
     */
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Built by initPlayerListener and attached in initPlayer, so it must exist before the player
     * is created; the surface callbacks also call its onError with -2 and -3 to save progress.
     */
    private ProgressListener playerListener;
    private View seekOverlay;
    private ImageView seekIcon;
    /**
     * Target position in milliseconds computed by seekByGesture while a swipe is in progress;
     * onTouchModeEnd applies it only when it is above zero and then sets it back to 0.
     */
    private int seekPosition;
    private TextView seekTimeText;
    private RelativeLayout controlPanel;// 时间标点列表部分
    private ListView timePointList;// 时间标点列表
    private RangeAdapter timePointAdapter;
    private AddonDownloadReceiver addonReceiver;
    private DownloadController downloadManager;
    private LocalBroadcastManager localBroadcastManager;
    private DownloadReceiver downloadReceiver;
    private Button fontButton;
    private Button fontSizeButton;
    private TextView clockText;// 时钟
    private TextView batteryText;
    private ImageView batteryIcon;
    private BatteryReceiver batteryReceiver;
    private LinearLayout lockBar;
    private ImageView tapArea;
    private Button settingsButton;
    private ColorThemePopup themePopup;// 美化
    private TextSizePopup fontSizePopup;// 字号
    private DownloadVideoPlayer player;
    private CatalogAdapter videoListAdapter;
    private PaperPlayer paperView;
    private ImageView tipImage;
    private StudyRecord studyRecord;
    private RelativeLayout topPanel;
    private LinearLayout bottomPanel;
    private String cwId;
    private LinearLayout middlePanel;
    private String cwareId;
    private TextView listToggleText;
    private String cwareUrl;
    private TextView downloadText;
    private String courseName;
    private ListView videoList;// 列表
    private LinearLayout listPanel;
    /**
     * Raw catalogue list taken from StoragePathHolder in initData; entries may be Video or
     * VideoChapter objects, so every reader checks the type. The playlist navigator and the
     * download receivers both work on this same list.
     */
    protected ArrayList videoItems;
    private TextView listCloseText;
    private ButtonPopup exitPopup;// 退出菜单
    private Buffer bufferView;
    private PlaylistNavigator playlist;
    private FrameLayout gestureOverlay;
    private SlideAnimator uiHelper;
    private TextView gestureLabel;
    private Button modeButton;// 视频或讲义
    private TextView gestureValue;
    private String cName;
    private TextView titleText;
    private TextView networkHintText;
    private RelativeLayout videoPanel;
    private FrameLayout paperContainer;
    private PointTestManager pointTester;
    private ProgressStore progressStore;
    private String fileUrl;
    private boolean useVitamio;
    private PlayerMorePopup speedPopup;
    /**
     * Playback second of the current video, refreshed by syncPaper on every tick; used as the end
     * point of study segments and notes records when they are saved.
     */
    public int currentSecond = 0;
    private boolean firstPlay = false;
    protected boolean autoPlay = true;
    /**
     * Start position of the current seek gesture in milliseconds; -1 means no gesture is in
     * progress, and resetGesture puts it back to -1.
     */
    private int seekBase = -1;
    private boolean pluginInstalling = false;
    Timer clockTimer = new Timer();
    private String logTag = "PlayController";
    /**
     * Progress ticks counted while playing since the last saveStudyAction; that method multiplies
     * it by the recorded speed to find how far back the study segment starts, then clears it.
     */
    private int playedSeconds = 0;
    /**
     * Position of the video to open in the catalogue; replaced by the "index" extra in initData
     * and passed to PlaylistNavigator in initManagers.
     */
    protected int videoIndex = 1;
    protected String playUrl = "";
    /**
     * Percentages recorded during a volume gesture as [first, latest]; -1 in the first slot means
     * nothing has been recorded yet, so the first reading fills both slots. onTouchModeEnd logs
     * them as "first-latest".
     */
    private int[] volumeRange = {-1, -1};
    /**
     * Same layout as volumeRange, filled by updateBrightnessUi and logged when a brightness
     * gesture ends.
     */
    private int[] brightnessRange = {-1, -1};
    private double[] gestureRatios = {-1.0, -1.0};
    /**
     * Segments of the current video as "startSecond,endSecond" strings, built by updateTimePoints
     * and shown through timePointAdapter; a tap on one seeks to its start value.
     */
    private ArrayList<String> timePoints = new ArrayList<>();
    /**
     * Study status of the current video; the value "100" keeps the knowledge-point hint hidden,
     * since at that status the segments carry no time nodes.
     */
    private String courseStatus = "0";
    /**
     * Created on first use by showPointTestDialog and then reused; while it is showing,
     * resumePlayback and onPause keep the player paused instead of resuming or saving.
     */
    private Dialog pointDialog = null;

    /**
     * Lock button. In video mode (fastForwardEnabled) it flips the touch lock: locking hides the
     * controls and sends message 999 to hide the lock icon itself after three seconds, and
     * unlocking shows the controls again. In notes mode the paused flag plays the role of the
     * lock, and a tap while the controls are hidden only shows them.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (fastForwardEnabled) {
                // Taps are ignored until the player has prepared a source.
                if (!player.isPrepared()) {
                    return;
                }
                if (player.isPlaying()) {
                    if (getTouching()) {
                        FaqToast.showMessage(activity, "已解锁");
                        overlayView.setImageResource(R.drawable.player_lock_selector);
                        setTouching(false);
                        toggleControls();
                    } else {
                        FaqToast.showMessage(activity, "已锁屏");
                        overlayView.setImageResource(R.drawable.player_unlock_selector);
                        setTouching(true);
                        // hideControls keeps the bars up while playback is paused, which is why
                        // the not-playing branch below uses forceHideControls instead.
                        hideControls();
                        handler.sendEmptyMessageDelayed(999, 3000L);
                    }
                } else if (getTouching()) {
                    FaqToast.showMessage(activity, "已解锁");
                    overlayView.setImageResource(R.drawable.player_lock_selector);
                    setTouching(false);
                    toggleControls();
                } else {
                    FaqToast.showMessage(activity, "已锁屏");
                    overlayView.setImageResource(R.drawable.player_unlock_selector);
                    setTouching(true);
                    // Paused here, so the bars must be hidden regardless of play state;
                    // forceHideControls also re-arms the ten-second auto-hide message.
                    forceHideControls();
                    handler.sendEmptyMessageDelayed(999, 3000L);
                }
            } else if (getPaused()) {
                FaqToast.showMessage(activity, "已解锁");
                overlayView.setImageResource(R.drawable.player_lock_selector);
                setPaused(false);
                toggleControls();
            } else if (controlsVisible) {
                // Reached only in notes mode with the controls visible; when they are hidden the
                // tap below just brings them up.
                FaqToast.showMessage(activity, "已锁屏");
                overlayView.setImageResource(R.drawable.player_unlock_selector);
                setPaused(true);
                hideControls();
            } else {
                toggleControls();
            }
        }
    };

    private View.OnClickListener controlsToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // hideControls only hides while playing and not buffering; in the other cases it
            // reschedules the ten-second auto-hide instead.
            hideControls();
        }
    };

    private View.OnClickListener themeToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (themePopup != null && themePopup.isShowing()) {
                dismissThemePopup();
            } else {
                showThemePopup();
            }
        }
    };

    private View.OnClickListener fontToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (fontSizePopup != null && fontSizePopup.isShowing()) {
                dismissFontSizePopup();
            } else {
                showFontSizePopup();
            }
        }
    };

    /**
     * Knowledge-point hint tap. Without network the panel is closed and nothing is loaded.
     * Otherwise the panel is toggled, and opening it restarts a five-second timer (message 996)
     * that closes it again; removing pending 996 messages first makes the five seconds count from
     * this tap.
     */
    private View.OnClickListener networkHintListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!NetUtil.isNetworkAvailable(activity)) {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                controlPanel.setVisibility(View.GONE);
                return;
            }
            if (controlPanel.getVisibility() != View.VISIBLE) {
                controlPanel.setVisibility(View.VISIBLE);
                handler.removeMessages(996);
                handler.sendEmptyMessageDelayed(996, 5000L);
            } else {
                controlPanel.setVisibility(View.GONE);
            }
            // Unsent study actions stored for this user, cware and video; an empty string means
            // there is nothing to upload first.
            String actions = StudyActionRecords.loadPlayPoints(PageExtra.getUid(), cwareId,
                    playlist.getCurrent().getVideoId());
            // 有学习行为数据时先同步
            if (pointTester != null && !"".equals(actions)) {
                Logger.debug(logTag, "开始同步学习行为数据");
                // Syncing takes priority over loading points. The handler is passed along so
                // replies can be posted to it: its case 4099 runs the same loadPoints call as
                // below, and its case 4101 applies a time-point string to the current video.
                pointTester.syncStudyActions(true, handler);
            } else if (pointTester != null && playlist != null) {
                pointTester.loadPoints(cwareId, playlist.getCurrent().getVideoId(), handler);
            }
        }
    };

    /**
     * Segment list tap: each item is "startSecond,endSecond" and only the start is used, so
     * "120,300" seeks to 120000 ms and moves the seek bar there. The panel closes first, and
     * nothing happens without network.
     */
    private AdapterView.OnItemClickListener timePointClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            controlPanel.setVisibility(View.GONE);
            if (!NetUtil.isNetworkAvailable(activity)) {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                return;
            }
            String itemSelected = (String) parent.getItemAtPosition(position);
            if (itemSelected != null && itemSelected.length() > 0) {
                int startSecond = Integer.valueOf(itemSelected.substring(0, itemSelected.indexOf(",")));
                if (player != null) {
                    PlayerControl control = player;
                    int startPosition = startSecond * 1000;
                    control.seekTo(startPosition);
                    updateProgress(startPosition);
                }
            }
        }
    };

    /**
     * Pauses before opening the settings screen so playback does not continue behind it.
     */
    private View.OnClickListener settingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pausePlayback();
            Intent intent = new Intent(activity, PlayerSettingActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Notes background picker. Each swatch sets the notes view background, stores the colour in
     * PlayerConfig, resets all swatches to their plain drawable and then marks the chosen one. A
     * tap on the popup content area closes the popup instead. Every tap, including that one, logs
     * a CHANGE_VIDEO_EFFECT event labelled "fontSize_colour".
     */
    private View.OnClickListener themeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.popup_content) {
                switch (id) {
                    case R.id.gray_theme:
                        paperView.setIBackgroundColor("#ecedee");
                        PlayerConfig.setBackgroundColor("#ecedee");
                        // Resetting must come before the pressed drawable is set, or the reset
                        // would overwrite the selection just made.
                        resetThemeBackgrounds();
                        view.setBackgroundResource(R.drawable.default_press);
                        break;
                    case R.id.blue_theme:
                        paperView.setIBackgroundColor("#baffee");
                        PlayerConfig.setBackgroundColor("#baffee");
                        resetThemeBackgrounds();
                        view.setBackgroundResource(R.drawable.fourth_pressed);
                        break;
                    case R.id.peach_theme:
                        paperView.setIBackgroundColor("#ffdbbd");
                        PlayerConfig.setBackgroundColor("#ffdbbd");
                        resetThemeBackgrounds();
                        view.setBackgroundResource(R.drawable.second_pressed);
                        break;
                    case R.id.green_theme:
                        paperView.setIBackgroundColor("#e5ffae");
                        resetThemeBackgrounds();
                        view.setBackgroundResource(R.drawable.third_pressed);
                        PlayerConfig.setBackgroundColor("#e5ffae");
                        break;
                    default:
                        break;
                }
            } else {
                dismissThemePopup();
            }
            // Read back from PlayerConfig so the log reflects the stored colour even when no
            // swatch was chosen.
            String themeColor = PlayerConfig.getBackgroundColor();
            String themeFontSize = "" + paperView.getFontSize();
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                        PlayerAction.CHANGE_VIDEO_EFFECT, "" + player.getCurrentPosition() / 1000, "", "",
                        themeFontSize + "_" + themeColor, "", getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }
    };

    /**
     * Notes text size picker with four levels: 70 small, 100 medium, 130 large and 160 extra
     * large. Each sets the button label, the notes view size and the stored PlayerConfig value
     * that applyFontSize later restores; the content area closes the popup.
     */
    private View.OnClickListener fontSizeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The "larger" button id comes from a different R class, so it is tested here before
            // the switch, which only handles this app's ids.
            if (id != com.obdera.webcast.R.id.player_txt_biger) {
                if (id != R.id.popup_content) {
                    switch (id) {
                        case R.id.player_txt_size_button2:// 中
                            fontSizeButton.setText("中");
                            paperView.setFontSize(100);
                            PlayerConfig.setPaperTextSize(100);
                            break;
                        case com.obdera.webcast.R.id.player_txt_smaller:// 小
                            fontSizeButton.setText("小");
                            paperView.setFontSize(70);
                            PlayerConfig.setPaperTextSize(70);
                            break;
                        case R.id.player_txt_size_button4:
                            fontSizeButton.setText("超大");
                            paperView.setFontSize(160);
                            PlayerConfig.setPaperTextSize(160);
                            break;
                        default:
                            break;
                    }
                } else {
                    dismissFontSizePopup();
                }
            } else {
                fontSizeButton.setText("大");
                paperView.setFontSize(130);
                PlayerConfig.setPaperTextSize(130);
            }
        }
    };

    /**
     * Opening the catalogue scrolls it to the entry now playing.
     */
    private View.OnClickListener listToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listPanel.getVisibility() == View.GONE) {
                listPanel.setVisibility(View.VISIBLE);
                listCloseText.setVisibility(View.VISIBLE);
                videoList.smoothScrollToPosition(playlist.getCurrentIndex());
            } else {
                listPanel.setVisibility(View.GONE);
                listCloseText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Download button for the current video. A task already queued for the same cware and video id
     * only shows a toast. Download state 0 starts a new download, state 1 reports it as done and
     * state 4 continues an earlier one; other states do nothing here. On a mobile network the
     * mobile-download setting decides which confirmation, if any, comes first.
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Video video = playlist.getCurrent();
            // DownloadIndex pairs cwId and videoId; it is attached to the video and compared with
            // the running tasks, and findVideo uses the same pairing to map broadcasts back to
            // catalogue entries.
            DownloadIndex index = new DownloadIndex(video.getCwId(), video.getVideoId());
            final int urlMode = DownloadPathUtil.getUrlMode(video);
            video.setIndex(index);
            if (downloadManager.getTasks().contains(index)) {
                ToastUtil.showTextToast(activity, "正在下载中");
            } else if (video.getDownloadState() == 0) {
                if (NetUtil.isWifi(activity)) {
                    requestStartDownload(video, urlMode);
                } else if (DownloadSettings.isMobileDownloadNotify()) {
                    // The confirm button starts the download only after the user accepts mobile
                    // data use; cancel just closes the dialog.
                    final DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity);
                    dialog.show();
                    DownloadConfirmDialog.DownloadConfirmLayout layout = dialog.getContentLayout();
                    layout.messageView.setText("当前在移动网络下，可能会产生流量费用");
                    layout.exitView.setText("继续用流量下载");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            requestStartDownload(video, urlMode);
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                } else {
                    requestStartDownload(video, urlMode);
                }
            } else if (video.getDownloadState() == 1) {
                ToastUtil.showTextToast(activity, "已下载");
            } else if (video.getDownloadState() == 4) {
                // Continuing on a mobile network: with the notify setting on, the helper's
                // Wi-Fi-only dialog is shown and nothing continues here; with it off, the mobile
                // data dialog's button continues the download.
                if (NetUtil.isWifi(activity)) {
                    requestContinueDownload(video);
                } else if (DownloadSettings.isMobileDownloadNotify()) {
                    PlayerDownloadHelper.showWifiOnlyDialog(activity);
                } else {
                    PlayerDownloadHelper.showMobileDataDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContinueDownload(video);
                        }
                    });
                }
            }
        }
    };

    /**
     * Catalogue tap. The current video's progress, study segment and notes record are saved before
     * the selection changes, because those methods read the playlist's current item. Chapter rows
     * are headers and never play. Offline, only entries with download state 1 can be chosen.
     */
    private AdapterView.OnItemClickListener videoItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppPreferences.getInstance().setInt("video_index", position);
            saveProgress();
            saveStudyAction(currentSecond);
            savePaperRecord();
            Object item = parent.getItemAtPosition(position);
            if (item instanceof VideoChapter) {
                if (!"1".equals(((VideoChapter) item).getOpenStart())) {
                    ToastUtil.showTextToast(activity, "暂未开通");
                }
                return;
            }
            // 无网络时只能播放已下载完成的视频
            if (!NetUtil.isNetworkAvailable(activity)
                    && (playlist.getItem(position) == null || playlist.getItem(position).getDownloadState() != 1)) {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                return;
            }
            if (player != null) {
                player.stop();
            }
            // Clearing pointTester makes initPointTest load the new video's tests when it
            // prepares.
            pointTester = null;
            int currentPosition = playlist.getCurrentIndex();
            // If playing the new entry fails, the previous selection is restored so the playlist
            // keeps pointing at what the player holds; the catalogue only folds away on success.
            if (playlist.select(position)) {
                if (!playCurrent(0)) {
                    playlist.select(currentPosition);
                } else {
                    // 折叠列表
                    listPanel.setVisibility(View.GONE);
                    listCloseText.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Mode button. In video mode it switches to the notes layout and loads the notes. In notes
     * mode, audio media (type 1) are stopped and restarted in audio mode through playCurrent(3)
     * when there is network and either Wi-Fi or the play check is off; without network the paused
     * player is resumed. Other media just return to the video layout.
     */
    private View.OnClickListener modeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!player.isPrepared()) {
                return;
            }
            // Offline, only media type 0 may switch modes.
            if (!NetUtil.isNetworkAvailable(activity) && playlist.getMediaType() != 0) {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                return;
            }
            if (fastForwardEnabled) {
                showPaperControls();
                timeText.setTextColor(getResources().getColor(R.color.player_time_paper));
                loadPaper();
            } else if (playlist.getMediaType() == 1) {
                if (player.isPrepared()) {
                    saveProgress();
                    pausePlayback();
                    player.stop();
                }
                if (NetUtil.isNetworkAvailable(activity)) {
                    if (NetUtil.isWifi(activity) || !AppPreferences.getInstance().isPlayCheck()) {
                        // Audio mode has to be set before playCurrent, since startPlayback reads
                        // isAudioMode to decide whether to stream.
                        player.setAudioMode(true);
                        try {
                            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                                    playlist.getCurrent().getVideoId(), PlayerAction.CHANGE_VIDEO_EFFECT,
                                    "" + player.getCurrentPosition() / 1000, "", "", "flash_b", "",
                                    getPlaybackType());
                        } catch (Exception e) {
                            Logger.error(logTag, e.toString());
                        }
                        playCurrent(3);
                    }
                } else {
                    if (player.isPrepared()) {
                        resumePlayback();
                    }
                    ToastUtil.showResToast(activity.getApplicationContext(), R.string.net_unavailable);
                }
                // Runs in every audio branch, including the ones that did not restart playback.
                player.setReady(false);
            } else {
                showVideoControls();
            }
        }
    };

    private View.OnClickListener listCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listPanel.setVisibility(View.GONE);
            listCloseText.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener showControlsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleControls();
        }
    };

    /**
     * Tapping a paragraph in the notes closes the study segment up to now first. It then converts
     * the paragraph's start second from the notes timeline to milliseconds and seeks there, so 75
     * becomes 75000.
     */
    private PaperSyncListener paperListener = new PaperSyncListener() {
        @Override
        public void onDivSelected(String divId) {
            saveStudyAction(currentSecond);
            int position = paperView.getTimelist().getSeconds(divId) * 1000;
            player.seekTo(position);
            updateProgress(position);
        }
    };

    private PointTestListener pointTestListener = new PointTestListener() {};

    /**
     * Exit popup: the popup is closed first in every case; the second button leaves the player and
     * the first resumes playback.
     */
    private View.OnClickListener popupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissExitPopup();
            int id = view.getId();
            if (id == R.id.player_btn_second_button) {
                exitPlayer();
            } else if (id == R.id.player_btn_first_button) {
                resumePlayback();
            }
        }
    };

    /**
     * Speed popup. Each button stores a speed level and applies its rate: level 1 is 1.0, 2 is
     * 1.2, 5 is 1.3, 3 is 1.5, 4 is 1.8 and 7 is 0.8. The notes record and study segment are saved
     * first so the time played so far counts at the old rate. updateStudyRecord then opens a new
     * segment at the new rate.
     */
    private View.OnClickListener speedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            savePaperRecord();
            saveStudyAction(currentSecond);
            Button button = (Button) speedButton;
            int id = view.getId();
            String speed = "1.0";
            switch (id) {
                case R.id.button1:
                    AppPreferences.getInstance().setPlaySpeed(4);
                    player.setSpeed(1.8F);
                    button.setText("1.8x");
                    playbackSpeed = 4;
                    dismissSpeedPopup();
                    speed = "1.8";
                    break;
                case R.id.button2:
                    AppPreferences.getInstance().setPlaySpeed(3);
                    player.setSpeed(1.5F);
                    button.setText("1.5x");
                    playbackSpeed = 3;
                    dismissSpeedPopup();
                    speed = "1.5";
                    break;
                case R.id.button3:
                    AppPreferences.getInstance().setPlaySpeed(7);
                    player.setSpeed(0.8F);
                    button.setText("0.8x");
                    playbackSpeed = 7;
                    dismissSpeedPopup();
                    speed = "0.8";
                    break;
                case R.id.button4:
                    AppPreferences.getInstance().setPlaySpeed(1);
                    player.setSpeed(1.0F);
                    button.setText("1.0x");
                    playbackSpeed = 1;
                    dismissSpeedPopup();
                    break;
                case R.id.button5:
                    AppPreferences.getInstance().setPlaySpeed(5);
                    player.setSpeed(1.3F);
                    playbackSpeed = 5;
                    button.setText("1.3x");
                    dismissSpeedPopup();
                    speed = "1.3";
                    break;
                case R.id.button6:
                    AppPreferences.getInstance().setPlaySpeed(2);
                    player.setSpeed(1.2F);
                    button.setText("1.2x");
                    playbackSpeed = 2;
                    dismissSpeedPopup();
                    speed = "1.2";
                    break;
                case R.id.container:
                    dismissSpeedPopup();
                    break;
                default:
                    break;
            }
            // The speed string stays "1.0" for button4 and for a tap on the container.
            updateStudyRecord(currentSecond, speed);
            try {
                if (player != null) {
                    Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                            playlist.getCurrent().getVideoId(), PlayerAction.CHANGE_SPEED,
                            "" + player.getCurrentPosition() / 1000, "", speed, "", "", getPlaybackType());
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }
    };

    /**
     * Called from onResume and undone by unregisterDownloadReceivers in onPause; both receivers go
     * through the local broadcast manager, so they only see broadcasts sent inside this app.
     */
    private void registerDownloadReceivers() {
        addonReceiver = new AddonDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdera.libarm.downlaod");
        localBroadcastManager.registerReceiver(addonReceiver, filter);
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            filter = new IntentFilter();
            filter.addAction("com.obdera.frame.downloadUpdate");
        }
        localBroadcastManager.registerReceiver(downloadReceiver, filter);
    }

    /**
     * 视频和讲义的存储
     */
    private void savePaperRecord() {
        // Builds a notes record for the paragraph at currentSecond; a null record means there is
        // nothing to store.
        PlayRecord record = paperView.buildPlayRecord(currentSecond, PageExtra.getUid(), getPlaybackType());
        if (record != null) {
            // Same level-to-rate table as applySpeed; unknown levels count as 1.0.
            int speedLevel = playbackSpeed;
            float speed = 1.0F;
            switch (speedLevel) {
                case 2:
                    speed = 1.2F;
                    break;
                case 3:
                    speed = 1.5F;
                    break;
                case 4:
                    speed = 1.8F;
                    break;
                case 5:
                    speed = 1.3F;
                    break;
                case 6:
                    speed = 2.0F;
                    break;
                case 7:
                    speed = 0.8F;
                    break;
                default:
                    break;
            }
            // The stored play time is scaled by the rate, padded by 3 seconds and truncated: a
            // playTime of "40" at level 3 becomes (int)(1.5 × 40 + 3) = 63.
            record.playTime = "" + (int) (speed * Integer.valueOf(record.playTime).intValue() + 3.0F);
            StudyActionRecords.insertPaperRecord(record);
        }
    }

    /**
     * Closes the study segment that ends at second i and stores it. The start is i minus the
     * played ticks scaled by the recorded speed, minus 3, clamped at 0, and the end is i + 5: for
     * i = 100 and 20 ticks at speed 1.5, start = 100 − 30 − 3 = 67 and end = 105. A segment is
     * stored only after at least one tick, and the tick count is cleared either way. The speed
     * comes from the last updateStudyRecord; an unparsable value counts as 1.0.
     */
    private void saveStudyAction(int i) {
        try {
            if (studyRecord == null) {
                return;
            }
            if (playedSeconds > 0) {
                Double speed = 1.0;
                try {
                    speed = Double.valueOf(studyRecord.getSpeed());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int start = i - (int) (playedSeconds * speed) - 3;
                if (start < 0) {
                    start = 0;
                }
                int end = i + 5;
                if (end > start) {
                    studyRecord.setStartPoint("" + start);
                    studyRecord.setEndPoint("" + end);
                    studyRecord.setLastPoint("" + end);
                    StudyActionRecords.insertNewStudyAction(studyRecord);
                }
            }
            playedSeconds = 0;// 清除
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Stores the resume position in milliseconds for the current video. A completed video is
     * stored as 0 so it restarts from the beginning next time. A playing video with a position of
     * 0 or less is not stored, which leaves any earlier value in place.
     */
    private void saveProgress() {
        try {
            if (playlist.getCurrent() != null && (player.isPrepared() || player.isCompleted())) {
                int time = 0;
                if (!player.isCompleted()) {
                    time = player.getCurrentPosition();
                    if (time <= 0) {
                        return;
                    }
                }
                progressStore.saveTime(playlist.getVideoId(), time);
            }
        } catch (Exception e) {
            Logger.info(logTag, e.getMessage().toString());
        }
    }

    /**
     * Sends the speed, video-play and start-play events for a newly prepared video, with the start
     * position converted from milliseconds to seconds.
     */
    private void logStartPlay(String speed, int progress) {
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                    PlayerAction.CHANGE_SPEED, "" + progress / 1000, "", speed, "", "", getPlaybackType());
            Analytics.recordVideoPlay(PageExtra.getUid(), cwareId, playlist.getVideoId(), PageExtra.isBuy(),
                    "" + progress / 1000, getPlaybackType());
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                    PlayerAction.START_PLAY_VIDEO, "" + progress / 1000, "", "", "", "", getPlaybackType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Resumes a download using the video's stored url mode. An empty URL means the file is not
     * ready yet, and nothing changes. A URL containing ".zip" gets ".zip" added to the file name.
     */
    private void continueDownload(Video video, String downloadFileBasePath) {
        String downLoadFileUrl = PlayUrlBuilder.build(video, video.getUrlMode(), PageExtra.getSid());
        if (StringUtil.isEmpty(downLoadFileUrl)) {
            ToastUtil.showTextToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
            Logger.info(logTag, "启动继续下载时downloadUrl=" + downLoadFileUrl);
            return;
        }
        if (downLoadFileUrl.contains(".zip")) {
            video.setFileName(video.getTitle() + ".zip");
        } else {
            video.setFileName(video.getTitle());
        }
        fillDownloadInfo(video);
        // The check runs on the folder that holds the current path, so "/a/b/file" checks "/a/b".
        // If that folder lacks room by SdCardUtil's measure (threshold 300), the download moves to
        // the new base path "base/cwId/videoId", and the database is updated to match.
        if (!SdCardUtil.hasEnoughSpace(video.getPath().substring(0, video.getPath().lastIndexOf("/")), 300)) {
            String separator = File.separator;
            String downLoadFilePath = downloadFileBasePath + separator + video.getCwId() + separator
                    + StringUtil.safeString(video.getVideoId());
            CourseDataDao.updateDownloadPath(cwareId, video.getVideoId(), PageExtra.getUid(), downLoadFilePath);
            video.setPath(downLoadFilePath);
        }
        if (DownloadSettings.isUrlEncrypt()) {
            video.setUrl(StringUtil.encryptUrl(downLoadFileUrl));
        } else {
            video.setUrl(downLoadFileUrl);
        }
        downloadManager.startDownload(video);
        ToastUtil.showTextToast(activity, "继续下载");
    }

    /**
     * The play icon is reset even when no player exists.
     */
    private void pausePlayback() {
        PlayerControl control = this.player;
        if (control != null) {
            control.pause();
        }
        playButton.setBackgroundResource(R.drawable.play_button);
    }

    /**
     * Applies playbackSpeed to the speed button label and to the player, and returns the rate as a
     * string for logs and study records. Level 6 (2.0) is handled here but not offered by the
     * speed popup. Unknown levels leave the label untouched and return "1.0". With a null player
     * the label still changes, but the returned string stays "1.0".
     */
    private String applySpeed(View speed, BasePlayer basePlayer) {
        Button button = (Button) speed;
        int speedLevel = playbackSpeed;
        String s = "1.0";
        switch (speedLevel) {
            case 1:
                button.setText("1.0X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(1.0F);
                }
                break;
            case 2:
                button.setText("1.2X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(1.2F);
                    s = "1.2";
                }
                break;
            case 3:
                button.setText("1.5X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(1.5F);
                    s = "1.5";
                }
                break;
            case 4:
                button.setText("1.8X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(1.8F);
                    s = "1.8";
                }
                break;
            case 5:
                button.setText("1.3X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(1.3F);
                    s = "1.3";
                }
                break;
            case 6:
                button.setText("2.0X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(2.0F);
                    s = "2.0";
                }
                break;
            case 7:
                button.setText("0.8X");
                if (basePlayer != null) {
                    basePlayer.setSpeed(0.8F);
                    s = "0.8";
                }
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Starts playback unless a point test is open or its dialog is showing; in either case it
     * pauses instead. Streaming playback also needs network, and without it only a toast is shown.
     * Every other branch sets the pause icon, even when the dialog kept the player paused.
     */
    private void resumePlayback() {
        BasePlayer basePlayer = this.player;
        if (basePlayer == null) {
            return;
        }
        if (basePlayer.isOnline()) {
            if (NetUtil.isNetworkAvailable(activity)) {
                if (isPointTestShowing()) {
                    pausePlayback();// 弹出框弹出的时候，暂停播放
                } else {
                    Dialog dialog = this.pointDialog;
                    if (dialog != null && dialog.isShowing()) {
                        pausePlayback();// 弹出框弹出的时候，暂停播放
                    } else {
                        this.player.start();
                    }
                }
                playButton.setBackgroundResource(R.drawable.player_pause_button);
            } else {
                ToastUtil.showResToast(activity, R.string.net_unavailable);
            }
        } else {
            if (isPointTestShowing()) {
                pausePlayback();
            } else {
                Dialog dialog = this.pointDialog;
                if (dialog != null && dialog.isShowing()) {
                    pausePlayback();
                } else {
                    this.player.start();
                }
            }
            playButton.setBackgroundResource(R.drawable.player_pause_button);
        }
    }

    private void initVideoList() {
        // Needs playlist, so it runs after initManagers.
        videoListAdapter = new CatalogAdapter(activity, playlist.getItems());
        videoList.setAdapter(videoListAdapter);
    }

    /**
     * School and site ids are copied onto the video so the download task carries them.
     */
    private void fillDownloadInfo(Video video) {
        video.setSelected(true);
        video.setSchoolId(PageExtra.getSchoolId());
        video.setSiteId(SiteConfig.getSiteId());
    }

    /**
     * Starts a new download. The url mode is stored first and the URL built from it; an empty URL
     * aborts with a toast. The file name gains ".zip" when the URL contains it. A path is created
     * only when the video has none, as "base/cwId/videoId", and is also recorded in the database
     * with the url mode. The analytics call is isolated so a logging failure does not stop the
     * download.
     */
    private void startDownload(Video video, String downloadFileBasePath, int urlMode) {
        video.setUrlMode(urlMode);
        String downLoadFileUrl = PlayUrlBuilder.build(video, urlMode, PageExtra.getSid());
        if (StringUtil.isEmpty(downLoadFileUrl)) {
            ToastUtil.showTextToast(activity, "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }
        if (downLoadFileUrl.contains(".zip")) {
            video.setFileName(video.getTitle() + ".zip");
        } else {
            video.setFileName(video.getTitle());
        }
        fillDownloadInfo(video);
        if (DownloadSettings.isUrlEncrypt()) {
            video.setUrl(StringUtil.encryptUrl(downLoadFileUrl));
        } else {
            video.setUrl(downLoadFileUrl);
        }
        if (StringUtil.isEmpty(video.getPath())) {
            String separator = File.separator;
            String downLoadFilePath = downloadFileBasePath + separator + video.getCwId() + separator
                    + StringUtil.safeString(video.getVideoId());
            CourseDataDao.addDownload(cwareId, video.getVideoId(), urlMode, PageExtra.getUid(), downLoadFilePath);
            video.setPath(downLoadFilePath);
        }
        try {
            Analytics.recordVideoDownload(PageExtra.getUid(), cwareId, video.getVideoId());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        downloadManager.startDownload(video);
        ToastUtil.showTextToast(activity, "开始下载");
    }

    private void initTimePointList() {
        timePointAdapter = new RangeAdapter(activity, timePoints);
        timePointList.setAdapter(timePointAdapter);
    }

    private void hideTimePointPanel() {
        if (controlPanel.getVisibility() == View.VISIBLE) {
            controlPanel.setVisibility(View.GONE);
        }
    }

    private void setTitleText(String title) {
        TextView text = this.titleText;
        if (text != null) {
            text.setText(title);
        }
    }

    /**
     * Sets the seek bar range from the player's duration in milliseconds, falling back to 180000
     * ms when the duration is 0. The thumb moves only for times in [0, max): with duration 0 and
     * time 200000, the range becomes 180000 and the thumb stays put.
     */
    private void updateProgress(int time) {
        int duration = player.getPosition();
        int max = duration == 0 ? 180000 : duration;// 三分钟为默认的时长
        seekBar.setMax(max);
        if (time >= 0 && time < seekBar.getMax()) {
            seekBar.setProgress(time);
        }
    }

    /**
     * The popup is created once and reused until dismissExitPopup drops it.
     */
    private void showExitPopup() {
        Logger.info("", "打开关闭对话");
        if (exitPopup == null) {
            exitPopup = new ButtonPopup(activity, popupListener);
        }
        if (!exitPopup.isShowing()) {
            View customLayout = findViewById(R.id.parent);
            exitPopup.showAtLocation(customLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Needs cwareId and cwareUrl from initData, the playlist from initManagers and paperLayout
     * from initViews; paragraph taps reach paperListener.
     */
    private void initPaperView() {
        (paperView = new PaperPlayer(activity, cwareId, cwareUrl, playlist.getVideoId()))
                .setBasePaperListener(paperListener);
        paperLayout.addView(paperView);
    }

    private void showTipImage() {
        // Guide state 0 means the guide has not been dismissed; the tip's click listener stores
        // that it has been shown.
        if (AppPreferences.getInstance().getPlayerGuideState() == 0) {
            tipImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the playlist's current item from startSeconds and picks the layout from the item's url
     * mode, where 0 means video. A download media type of -1 requires network. With the play check
     * on and no Wi-Fi it only shows a toast but still returns true, so callers keep the new
     * selection. A false return tells callers to roll back their selection.
     */
    private boolean playCurrent(int startSeconds) {
        Video item = playlist.getCurrent();
        if (item != null) {
            int urlMode = CourseDataDao.getDownloadMediaType(cwareId, playlist.getVideoId());
            if (urlMode == -1) {
                if (!NetUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                    return false;
                }
                if (AppPreferences.getInstance().isPlayCheck() && !NetUtil.isWifi(activity)) {// 不是wifi
                    ToastUtil.showResToast(getApplicationContext(), R.string.play_not_wifi);
                    return true;
                }
            }
            setTitleText(item.getTitle());
            playlist.setPlayMode(urlMode, startSeconds);
            if (startPlayback()) {
                if (item.getUrlMode() == 0) {
                    showVideoControls();
                } else {
                    showPaperControls();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Asks before a point test when there is no network. Playback pauses and a single dialog
     * instance is reused; if it is already up, the call returns so dialogs do not stack. The
     * dialog cannot be cancelled, so the user must start or skip.
     */
    private void showPointTestDialog(final PointTestItem item) {
        pausePlayback();
        Dialog dialog = this.pointDialog;
        if (dialog == null) {
            this.pointDialog = new Dialog(activity, R.style.PointDialog);
        } else if (dialog.isShowing()) {
            return;
        }
        this.pointDialog.setContentView(R.layout.custom_point_dialog);
        this.pointDialog.setCancelable(false);
        this.pointDialog.findViewById(R.id.point_test_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting still needs network; on success the current notes paragraph id is
                // stored on the tester and the item is marked triggered.
                if (NetUtil.isNetworkAvailable(activity)) {
                    pointDialog.dismiss();
                    pointTester.setListener(pointTestListener);
                    openPointTest(item);
                    pointTester.divId = paperView.getDivID();
                    item.setTriggered(true);
                } else {
                    ToastUtil.showResToast(activity, R.string.net_unavailable);
                }
            }
        });
        this.pointDialog.findViewById(R.id.point_test_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
                resumePlayback(); // 继续播放
            }
        });
        this.pointDialog.show();
    }

    private void showSpeedPopup() {
        if (speedPopup == null) {
            speedPopup = new PlayerMorePopup(activity, speedListener);
        }
        if (!speedPopup.isShowing()) {
            View customLayout = findViewById(R.id.parent);
            speedPopup.showAtLocation(customLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Leaves the player: logs the stop event, then saves the notes record, study segment and
     * progress in that order before finish. The two try blocks are separate so a logging error
     * cannot block the saves.
     */
    private void exitPlayer() {
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                    PlayerAction.STOP_PLAY_VIDEO, "" + player.getCurrentPosition() / 1000, "", "", "", "",
                    getPlaybackType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        try {
            savePaperRecord();
            saveStudyAction(currentSecond);
            saveProgress();
            finish();
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    private void showFontSizePopup() {
        if (fontSizePopup == null) {
            fontSizePopup = new TextSizePopup(activity, fontSizeListener);
        }
        if (!fontSizePopup.isShowing()) {
            View layout = findViewById(R.id.parent);
            fontSizePopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Continues a download once the storage permission is granted; if no download folder can be
     * resolved, nothing happens.
     */
    private void requestContinueDownload(final Video video) {
        DialogUtils.requestDefault(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil.showLongResToast(getBaseContext(), R.string.storage_permission_denied);
            }

            @Override
            public void onGranted() {
                String downloadFileBasePath = DownloadPathUtil.getDownloadPath(activity);
                if (StringUtil.isNotEmpty(downloadFileBasePath)) {
                    continueDownload(video, downloadFileBasePath);
                }
            }
        }, activity.getString(R.string.storage_permission_title), getString(R.string.storage_permission_message), PERMISSIONS);
    }

    // 解析知识点时间段
    private void updateTimePoints(String file) {
        // Refreshes courseStatus from the current video and shows the knowledge-point hint only
        // when that status is not "100" and a time-point string exists. Segment ends use the
        // duration in seconds, or 0 when the player is not prepared; in that case no closing
        // segment is added.
        if (!"100".equals(courseStatus = playlist.getCurrent().getStudyStatus()) && file != null
                && file.length() > 0) {
            networkHintText.setVisibility(View.VISIBLE);// 显示查看知识点
        } else {
            networkHintText.setVisibility(View.GONE);
        }
        BasePlayer basePlayer = this.player;
        int duration;
        if (basePlayer != null && basePlayer.isPrepared()) {
            duration = this.player.getPosition() / 1000;
        } else {
            duration = 0;
        }
        if (file != null && file.length() > 0) {
            // Input "[10,20][30,40][50,60]" becomes "10,20;30,40;50,60;", and split drops the
            // trailing empty item, leaving three "start,end" pairs.
            String[] points = file.replace("[", "").replace("]", ";").split(";");
            timePoints.clear();
            String nextStartSecond = null;
            // The list holds the spans between the given pairs. For the example above with a
            // 100-second duration, i=0 adds "0,10" (skipped when the first start is "0"), i=1 adds
            // "20,30", and the last pair adds "40,50" and then "60,100" because 60 < 100. A single
            // pair "[10,20]" gives "0,10" and "20,100".
            for (int i = 0; i < points.length; i++) {
                String timePoint = points[i];
                String previousStartSecond = timePoint.substring(0, timePoint.indexOf(","));
                if (i == 0) {
                    nextStartSecond = timePoint.substring(timePoint.indexOf(",") + 1);
                    if (!"0".equals(previousStartSecond)) {
                        timePoints.add("0," + previousStartSecond);// 开头插入
                    }
                    if (i == points.length - 1 && Integer.valueOf(nextStartSecond).intValue() < duration) {
                        timePoints.add(nextStartSecond + "," + duration);
                    }
                } else if (i > 0 && i < points.length - 1) {
                    timePoints.add(nextStartSecond + "," + previousStartSecond);
                    // nextStartSecond carries the end of the previous pair forward to open the
                    // next span.
                    nextStartSecond = timePoint.substring(timePoint.indexOf(",") + 1);
                } else if (i == points.length - 1) {
                    timePoints.add(nextStartSecond + "," + previousStartSecond);
                    int last = Integer.valueOf(timePoint.substring(timePoint.indexOf(",") + 1));
                    if (last < duration) {
                        timePoints.add(last + "," + duration);
                    }
                }
            }
            timePointAdapter.setItems(timePoints);
        }
    }

    /**
     * Logs the automatic move to the next lecture with the finished video's duration as returned
     * by getPosition.
     */
    private void logAutoNextLecture(int duration) {
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                    PlayerAction.NEXT_LECTURE_AUTO, "" + duration, "", "", "", "", getPlaybackType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    private void showThemePopup() {
        if (themePopup == null) {
            themePopup = new ColorThemePopup(activity, themeListener);
        }
        if (!themePopup.isShowing()) {
            View layout = findViewById(R.id.parent);
            themePopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Opens the question screen for a point test with command 6; the board id is looked up from
     * the tester's cware id before the item is sent.
     */
    private void openPointTest(PointTestItem item) {
        Intent intent = new Intent(this, GBDoQuestionActivity.class);
        item.setBoardId(CwareBoardQuery.queryBoardId(pointTester.getCwareId()));
        item.setCwareId(pointTester.getCwareId());
        intent.putExtra("pointTest", item);
        intent.putExtra("cmd", 6);
        startActivity(intent);
    }

    /**
     * Linear search of videoItems for the Video whose cwId and videoId form the given index.
     * Non-Video entries are skipped, and null is returned when nothing matches; key = -1 marks a
     * search that ran off the end.
     */
    private Video findVideo(DownloadIndex index) {
        int size = videoItems.size();
        int key = 0;
        while (true) {
            if (key >= size) {
                key = -1;
                break;
            }
            Object object = videoItems.get(key);
            if (object != null && object instanceof Video) {
                Video item = (Video) object;
                if (new DownloadIndex(item.getCwId(), item.getVideoId()).equals(index)) {
                    break;
                }
            }
            key++;
        }
        Video video = null;
        if (key != -1) {
            Object object = videoItems.get(key);
            if (object != null && object instanceof Video) {
                video = (Video) object;
            }
        }
        return video;
    }

    /**
     * Starts a new download once the storage permission is granted; if no download folder can be
     * resolved, nothing happens.
     */
    private void requestStartDownload(final Video video, final int urlMode) {
        DialogUtils.requestDefault(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil.showLongResToast(getBaseContext(), R.string.storage_permission_denied);
            }

            @Override
            public void onGranted() {
                String downloadFileBasePath = DownloadPathUtil.getDownloadPath(activity);
                if (StringUtil.isNotEmpty(downloadFileBasePath)) {
                    startDownload(video, downloadFileBasePath, urlMode);
                }
            }
        }, activity.getString(R.string.storage_permission_title), getString(R.string.storage_permission_message), PERMISSIONS);
    }

    /**
     * Asks SyncService to upload stored records, only when network is available.
     */
    private void startSyncService() {
        if (NetUtil.isNetworkAvailable(this)) {
            Intent sendSyncData = new Intent(this, SyncService.class);
            sendSyncData.putExtra("isNew", true);
            startService(sendSyncData);
        }
    }

    /**
     * The popup is dropped after dismissal, so the next showExitPopup builds a new one.
     */
    private void dismissExitPopup() {
        PopupWindow popup = this.exitPopup;
        if (popup != null && popup.isShowing()) {
            this.exitPopup.dismiss();
            this.exitPopup = null;
        }
    }

    /**
     * Runs on each tick and maps the current second to a notes paragraph. When the paragraph
     * changes, the record is saved while the notes view still holds the old paragraph, and then
     * the view moves on. Otherwise the paragraph's play-second counter grows by one. currentSecond
     * is set last.
     */
    private void syncPaper() {
        int second = player.getCurrentPosition() / 1000;
        String divId = paperView.getTimelist().getDivId(second);
        if (StringUtil.isNotEmpty(divId) && !divId.equals(paperView.getDivID())) {
            savePaperRecord();
            paperView.updateDivID(divId);
        } else {
            paperView.playSeconds++;
        }
        currentSecond = second;
    }

    /**
     * Hides the bars even when paused or buffering, unlike hideControls, and re-arms the
     * ten-second auto-hide message in those states. The catalogue closes along with the bars.
     */
    private void forceHideControls() {
        if (controlsVisible) {
            if (!player.isPlaying() || player.isBuffering()) {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000L);
            }
            controlsVisible = false;
            uiHelper.hideViews();
            listPanel.setVisibility(View.GONE);
            listCloseText.setVisibility(View.GONE);
        }
    }

    private void unregisterBatteryReceiver() {
        BatteryReceiver receiver = batteryReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        batteryReceiver = null;
    }

    /**
     * An IllegalArgumentException from dismiss is printed and ignored, and the field then keeps
     * its popup.
     */
    private void dismissSpeedPopup() {
        try {
            PopupWindow popup = this.speedPopup;
            if (popup != null && popup.isShowing()) {
                this.speedPopup.dismiss();
                this.speedPopup = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void unregisterDownloadReceivers() {
        AddonDownloadReceiver receiver = addonReceiver;
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        DownloadReceiver receiver1 = downloadReceiver;
        if (receiver1 != null) {
            localBroadcastManager.unregisterReceiver(receiver1);
        }
        addonReceiver = null;
        downloadReceiver = null;
    }

    private void dismissFontSizePopup() {
        try {
            PopupWindow popup = this.fontSizePopup;
            if (popup != null && popup.isShowing()) {
                this.fontSizePopup.dismiss();
                this.fontSizePopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the clock every second. The timer thread fills the shared Calendar and posts the
     * text change to the view's thread. Minutes are padded to two digits and hours are not, so the
     * clock reads 9:05 or 14:30.
     */
    private void startClock() {
        final Calendar calendar = Calendar.getInstance();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long millis = System.currentTimeMillis();
                calendar.setTimeInMillis(millis);
                clockText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            clockText.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));
                        } else {
                            clockText.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    private void dismissThemePopup() {
        try {
            PopupWindow window = themePopup;
            if (window != null && window.isShowing()) {
                themePopup.dismiss();
                themePopup = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on each progress callback and does nothing while paused. Each call counts as one
     * played second for saveStudyAction. syncPaper sets currentSecond before checkPointTest looks
     * for a due test at the same second.
     */
    private void onProgressTick() {
        if (player.isPlaying()) {
            playedSeconds++;
            updateProgress(player.getCurrentPosition());
            syncPaper();
            int progress = player.getCurrentPosition() / 1000;
            String expend = TimeUtil.formatSeconds(progress);
            String total = TimeUtil.formatSeconds(player.getPosition() / 1000);
            timeText.setText(expend + "/" + total);// 当前时间
            checkPointTest(progress);
        }
    }

    /**
     * Chooses the player engine. With "hasVitamio" false, or when the user prefers the system
     * player, a VideoPlayer is used, and the first case also hides the speed button. Otherwise
     * getForceVisible selects VitamioPlayer. Its pixel format comes from the chrominance setting
     * (negative lets CPUUtils pick, 1 gives RGBA_8888, any other value RGB_565), and the stored
     * speed level is restored. The base class's player is then set to the same instance and given
     * playerListener, which must already exist.
     */
    protected void initPlayer() {
        if (config.getProperty("hasVitamio").equals("false")) {
            useVitamio = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            player = new VideoPlayer(activity, 0, playlist);
            speedButton.setVisibility(View.GONE);
        } else {
            setVitamioSupported(CPUUtils.isVitamioSupport());
            if (AppPreferences.getInstance().isUseSysMediaPlayer()) {
                useVitamio = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                player = new VideoPlayer(activity, 0, playlist);
            } else if (getForceVisible()) {
                useVitamio = true;
                if (AppPreferences.getInstance().getChrominance() < 0) {
                    CPUUtils.setPixelFormat(surfaceHolder);
                } else {
                    surfaceHolder.setFormat(AppPreferences.getInstance().getChrominance() != 1
                            ? PixelFormat.RGB_565 : PixelFormat.RGBA_8888);
                }
                player = new VitamioPlayer(activity, 0, playlist);
                Vitamio.isInitialized(this);
                playbackSpeed = AppPreferences.getInstance().getPlaySpeed();
            } else {
                useVitamio = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                player = new VideoPlayer(activity, 0, playlist);
            }
        }
        (super.player = player).setProgressListener(playerListener);
        // School and user ids are set after creation, whichever engine was chosen.
        player.setSchoolId(PageExtra.getSchoolId());
        player.setUid(PageExtra.getUid());
    }

    private void initPlayerListener() {
        playerListener = new ProgressListener() {
            @Override
            public void onPlay() {
                // A new play event opens a study segment at the player's current second and speed.
                resumePlayback();
                int second = player.getCurrentPosition() / 1000;
                updateStudyRecord(second, "" + player.getSpeed());
            }

            @Override
            public boolean onProgress() {
                onProgressTick();
                // Always returns false.
                return false;
            }

            @Override
            public void onCompletion() {// 播放完成
                // The duration is read before the saves so the auto-next event can log it.
                int duration = player.getPosition();
                saveProgress();
                saveStudyAction(currentSecond);
                savePaperRecord();
                pointTester = null;
                startSyncService();
                // On the last item the touch lock is released and the bars are shown before the
                // toast, and nothing more plays.
                if (playlist.isLast()) {
                    if (getTouching()) {
                        overlayView.setImageResource(R.drawable.player_lock_selector);
                        setTouching(false);
                        toggleControls();
                    }
                    ToastUtil.showResToast(activity, R.string.player_last_video);
                    return;
                }
                hideTimePointPanel();
                // If playCurrent fails, movePrevious rolls the playlist back, and after the move
                // the notes view is pointed at the new video id. When moveNext itself returns
                // false, movePrevious is called and the lecture is reported as not opened.
                if (playlist.moveNext()) {
                    if (player != null) {
                        player.stop();
                    }
                    logAutoNextLecture(duration);
                    if (!playCurrent(0)) {
                        playlist.movePrevious();
                    }
                    if (paperView != null && playlist != null && playlist.getCurrent() != null) {
                        paperView.setCwareID(cwareId);
                        paperView.setCwareUrl(cwareUrl);
                        paperView.setVideoid(playlist.getCurrent().getVideoId());
                    }
                } else {
                    playlist.movePrevious();
                    ToastUtil.showTextToast(activity, "暂未开通");
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (handler == null) {
                    return;
                }
                // Percent 0 sends message 998, which shows the buffer spinner; any other value
                // sends 997, which hides it.
                if (percent == 0) {
                    handler.sendEmptyMessage(998);
                } else {
                    handler.sendEmptyMessage(997);
                }
            }

            @Override
            public boolean onError(int code) {
                // Code -1 is a load failure, so the notes are loaded instead. Codes -2 and -3 come
                // from this class's surface callbacks and only save progress while prepared. -4
                // reports a missing file, and -5 and -6 report a local file problem and retry by
                // streaming. Unknown codes pick a message from the playlist type and audio mode,
                // then save progress. Every path returns false.
                if (code == -1) {
                    ToastUtil.showResToast(activity, R.string.player_load_failed);
                    dismissProgressDialog();
                    loadPaper();
                } else if (code == -2) {
                    if (player != null && player.isPrepared()) {
                        saveProgress();
                    }
                } else if (code == -3) {
                    if (player != null && player.isPrepared()) {
                        saveProgress();
                    }
                } else if (code == -4) {
                    ToastUtil.showResToast(activity, R.string.player_file_missing);
                } else if (code == -5) {
                    ToastUtil.showResToast(activity, R.string.player_local_broken_online);
                    replayOnline();
                } else if (code == -6) {
                    ToastUtil.showResToast(activity, R.string.player_local_error_online);
                    replayOnline();
                } else if (code == 4099) {
                    ToastUtil.showResToast(activity, R.string.player_play_error);
                    dismissProgressDialog();
                } else if (code == 4097) {
                    ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                    dismissProgressDialog();
                } else if (code == 4099) {
                    ToastUtil.showResToast(getApplicationContext(), R.string.player_url_invalid);
                    dismissProgressDialog();
                } else {
                    if (playlist.getType() == 1 && !player.isAudioMode()) {
                        ToastUtil.showResToast(PlayerController.this, R.string.player_file_missing);
                    } else {
                        ToastUtil.showResToast(PlayerController.this, R.string.player_url_invalid);
                    }
                    saveProgress();
                }
                return false;
            }

            @Override
            public void onPrepared() {
                // The rate is applied first so the logs and study record below use it.
                String speed = applySpeed(speedButton, player);
                dismissProgressDialog();
                if (playlist != null && progressStore != null) {
                    // Makes sure a stored entry exists before reading it. The value read is the
                    // resume position in milliseconds and is also the start position handed to the
                    // player.
                    progressStore.saveIfAbsent(playlist.getVideoId());
                    int progress = progressStore.getStudyTime(playlist.getVideoId());
                    logStartPlay(speed, progress);
                    if (paperView != null) {
                        // 段落同步
                        paperView.startSync();
                        loadPaper();
                    }
                    player.setStartPosition(progress);
                    updateStudyRecord(progress / 1000, speed);
                    playButton.setBackgroundResource(R.drawable.player_pause_button);
                    videoListAdapter.setSelectedPosition(playlist.getCurrentIndex());
                    player.getSurfaceView().invalidate();
                    // A point test that is already open keeps its tester rather than having a new
                    // one loaded.
                    if (!isPointTestShowing()) {
                        initPointTest();
                    }
                    // 显示知识点
                    updateTimePoints(playlist.getCurrent().getTimePoints());
                }
            }
        };
    }

    /**
     * Shows the knowledge-point hint at startup only when the video's status is not "100", it has
     * a time-point string and a resume record exists. It only turns the hint on and never hides
     * it.
     */
    private void initTimePointHint() {
        PlaylistNavigator navigator = this.playlist;
        ProgressStore store;
        boolean haveProgress;
        if (navigator != null && (store = this.progressStore) != null) {
            haveProgress = store.hasRecord(navigator.getVideoId());
        } else {
            haveProgress = false;
        }
        if (playlist != null && playlist.getCurrent() != null && playlist.getCurrent().getTimePoints() != null) {
            fileUrl = playlist.getCurrent().getTimePoints();
        }
        if (playlist != null && playlist.getCurrent() != null) {
            courseStatus = playlist.getCurrent().getStudyStatus();
        }
        if (!"100".equals(courseStatus)) {
            if (fileUrl != null && fileUrl.length() > 0 && haveProgress) {
                networkHintText.setVisibility(View.VISIBLE);// 显示查看知识点
            }
        }
    }

    /**
     * Restores the stored notes text size; 40 is treated as 70 and saved back, and values outside
     * the four levels leave everything unchanged.
     */
    private void applyFontSize() {
        int fontSize = PlayerConfig.getPaperTextSize();
        switch (fontSize) {
            case 40:
            case 70:
                fontSizeButton.setText("小");
                paperView.setFontSize(70);
                PlayerConfig.setPaperTextSize(70);
                break;
            case 100:
                fontSizeButton.setText("中");
                paperView.setFontSize(100);
                PlayerConfig.setPaperTextSize(100);
                break;
            case 130:
                fontSizeButton.setText("大");
                paperView.setFontSize(130);
                PlayerConfig.setPaperTextSize(130);
                break;
            case 160:
                fontSizeButton.setText("超大");
                paperView.setFontSize(160);
                PlayerConfig.setPaperTextSize(160);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the play mode from the local download type at second 0 and picks the layout: media type
     * 0 gets video, anything else notes.
     */
    private void initPlayMode() {
        try {
            if (playlist == null) {
                return;
            }
            int urlMode = CourseDataDao.getDownloadMediaType(cwareId, playlist.getVideoId());
            playlist.setPlayMode(urlMode, 0);
            if (playlist.getMediaType() == 0) {
                showVideoControls();
            } else {
                showPaperControls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the broadcast manager, the resume-time store for this user and cware, the panel
     * animator and the playlist at videoIndex. Without a current video the screen is finished.
     * Downloads run 4 at a time when multi-task is on, else 2; onResume later replaces this
     * controller with TaskManager's observer.
     */
    private void initManagers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        progressStore = new ProgressStore(activity, PageExtra.getUid(), cwareId);
        uiHelper = new SlideAnimator();
        playlist = new PlaylistNavigator(videoIndex, videoItems);
        if (playlist == null || playlist.getCurrent() == null) {
            ToastUtil.showCenterToast(this, "未获取到视频信息");
            finish();
        }
        int taskSize = DownloadSettings.isMultiTask() ? 4 : 2;
        downloadManager = new DownloadController(activity.getApplicationContext(), taskSize, SplashActivity.class,
                new PlayerDownloadListener(getApplicationContext()));
        cName = getIntent().getStringExtra("cName");
    }

    private void initPointTest() {
        // Loads point tests only when enabled and none are loaded; clearing pointTester on a track
        // change is what lets the next video load its own.
        if (AppPreferences.getInstance().isPointTestEnabled() && pointTester == null) {
            (pointTester = new PointTestManager(this, cwId)).load(cwareId, playlist.getVideoId());
        }
    }

    /**
     * ratio is a fraction of the duration. The first call of a gesture captures the base position,
     * with negatives becoming 0, and shows the overlay. The target is base + ratio × duration,
     * clamped to [0, duration]: with a 600000 ms duration and base 100000, a ratio of 0.1 gives
     * 160000 and −0.5 gives 0. The seek bar and both time labels move, but the player only seeks
     * when the gesture ends.
     */
    private void seekByGesture(float ratio) {
        if (seekBase == -1) {
            if ((seekBase = player.getCurrentPosition()) < 0) {
                seekBase = 0;
            }
            seekOverlay.setVisibility(View.VISIBLE);
        }
        try {
            // A positive product picks the fast_rewind drawable and anything else fast_foward;
            // running out of memory while loading it is printed and ignored.
            if (player.getPosition() * ratio > 0.0F) {
                seekIcon.setImageResource(R.drawable.fast_rewind);
            } else {
                seekIcon.setImageResource(R.drawable.fast_foward);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if ((seekPosition = (int) (ratio * player.getPosition()) + seekBase) > player.getPosition()) {
            seekPosition = player.getPosition();
        } else if (seekPosition < 0) {
            seekPosition = 0;
        }
        updateProgress(seekPosition);
        timeText.setText(TimeUtil.formatSeconds(seekPosition / 1000) + "/"
                + TimeUtil.formatSeconds(player.getPosition() / 1000));
        timeText.invalidate();
        seekTimeText.setText(Html.fromHtml("<font color='#0E85C5'>" + TimeUtil.formatSeconds(seekPosition / 1000)
                + "</font>/" + TimeUtil.formatSeconds(player.getPosition() / 1000)));
        seekTimeText.invalidate();
    }

    private void resetGesture() {
        // startVolume belongs to the base class. Together with seekBase, its -1 marks the gesture
        // as finished; volumeRange and brightnessRange are not reset here.
        startVolume = -1;// 手势结束
        seekBase = -1;
        seekOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the study segment before jumping and logs the drag from the current second to the
     * target second.
     */
    private void seekToGesturePosition() {
        saveStudyAction(currentSecond);
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                    PlayerAction.DRAG, "" + player.getCurrentPosition() / 1000, "" + seekPosition / 1000, "", "", "",
                    getPlaybackType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        player.seekTo(seekPosition);
    }

    private void showPaperControls() {
        // fastForwardEnabled false means the notes layout; the flag is read throughout this class
        // to tell the two layouts apart.
        fastForwardEnabled = false;
        videoPanel.setVisibility(View.VISIBLE);
        modeButton.setVisibility(View.VISIBLE);
        modeButton.setText("视频");
        timeText.setTextColor(getResources().getColor(R.color.player_time_paper));
        menuButton.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.GONE);
        fontButton.setVisibility(View.VISIBLE);
        fontSizeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs each tick, and the tester's cooldown counts down by one per call. It picks the first
     * unfinished test whose time t satisfies t ≤ second ≤ t + 3, so a test at 120 fires anywhere
     * from 120 to 123; pointTimes and pointTestItems share indexes. Once the cooldown has run out,
     * the test opens directly when there is network, and without network the ask dialog is shown.
     */
    private void checkPointTest(int second) {
        if (AppPreferences.getInstance().isPointTestEnabled()) {
            PointTestManager tester = this.pointTester;
            if (tester != null) {
                ArrayList<Integer> points = tester.pointTimes;
                if (points != null && !points.isEmpty()) {
                    PointTestManager current = this.pointTester;
                    int cooldown = current.cooldown;
                    if (cooldown > 0) {
                        current.cooldown = cooldown - 1;
                    }
                    int hit = 0;
                    int index = -1;
                    for (Integer seconds : current.pointTimes) {
                        index++;
                        if (!this.pointTester.pointTestItems.get(index).isFinished() && second >= seconds.intValue()
                                && second <= seconds.intValue() + 3) {
                            hit = 1;
                            break;
                        }
                    }
                    PointTestManager manager = this.pointTester;
                    if (manager.cooldown <= 0 && hit != 0) {
                        PointTestItem item = manager.pointTestItems.get(index);
                        if (!item.isFinished()) {
                            if (NetUtil.isNetworkAvailable(activity)) {
                                this.pointTester.setListener(pointTestListener);
                                openPointTest(item);
                                this.pointTester.divId = paperView.getDivID();
                                this.pointTester.pointTestItems.get(index).setTriggered(true);
                                return;
                            }
                            showPointTestDialog(item);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    private void showVideoControls() {
        // fastForwardEnabled true means the video layout: the notes panel is hidden and the
        // settings button replaces the notes buttons.
        fastForwardEnabled = true;
        videoPanel.setVisibility(View.GONE);
        modeButton.setVisibility(View.VISIBLE);
        modeButton.setText("讲义");
        timeText.setTextColor(getResources().getColor(R.color.player_time_video));
        menuButton.setVisibility(View.GONE);
        fontButton.setVisibility(View.GONE);
        fontSizeButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
    }

    private boolean isPointTestShowing() {
        PointTestManager tester = this.pointTester;
        // A tester with a current item means a point test screen is open; playback, saving and the
        // back key all defer to it.
        if (tester != null && tester.currentItem != null) {
            return true;
        }
        return false;
    }

    private void initAnimator() {
        // The three panels are shown and hidden together by uiHelper; the views come from
        // initViews.
        uiHelper.bindViews(topPanel, middlePanel, bottomPanel);
    }

    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        // The battery broadcast is sticky, so registering delivers the current level at once.
        IntentFilter intFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intFilter);
    }

    /**
     * Hands the new surface to the player, saves progress through onError(-3) while prepared, and
     * restarts playback of the current item.
     */
    @Override
    protected void handleSurfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        player.setSurfaceView(surfaceView);
        player.setSurfaceHolder(surfaceHolder);
        Logger.info(logTag, "surfaceCreated............");
        ProgressListener listener = playerListener;
        if (listener != null) {
            listener.onError(-3);
        }
        startPlayback();
    }

    /**
     * Progress is saved through onError(-2) before the player stops, so the resume point survives
     * losing the surface.
     */
    @Override
    protected void handleSurfaceDestroyed(SurfaceHolder holder) {
        Logger.info(logTag, "surfaceDestroyed..........");
        ProgressListener listener = playerListener;
        if (listener != null) {
            listener.onError(-2);
        }
        PlayerControl control = this.player;
        if (control != null) {
            control.stop();
        }
    }

    /**
     * Play/pause with analytics, ignored until prepared. Resuming also schedules the ten-second
     * auto-hide.
     */
    @Override
    protected void onToggleClicked() {
        if (!player.isPrepared()) {
            return;
        }
        if (player.isPlaying()) {
            pausePlayback();
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                        PlayerAction.PAUSE, "" + player.getCurrentPosition() / 1000, "", "", "", "",
                        getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        } else {
            resumePlayback();
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                        PlayerAction.CONTINUE, "" + player.getCurrentPosition() / 1000, "", "", "", "",
                        getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
            handler.sendEmptyMessageDelayed(131072, 10000L);
        }
    }

    /**
     * Also called from onStart, so returning to the screen resumes a prepared player and hides the
     * bars.
     */
    @Override
    protected void onHeadsetUnplugged() {
        if (player.isPrepared()) {
            resumePlayback();
            hideControls();
        }
    }

    @Override
    protected void onHeadsetPlugged() {
        if (player.isPrepared()) {
            pausePlayback();
            toggleControls();
        }
    }

    /**
     * Previous lecture. Records for the current video are saved and synced first. Offline, moving
     * back is only allowed to a downloaded item (state 1), and on the first item only a toast is
     * shown. The event is logged after the move, with the stopped player's position. If
     * playCurrent fails, moveNext rolls the playlist forward again; otherwise the notes view is
     * pointed at the new video.
     */
    @Override
    protected void onRewindClicked() {
        savePaperRecord();
        saveStudyAction(currentSecond);
        startSyncService();
        pointTester = null;
        if (!NetUtil.isNetworkAvailable(activity)
                && (this.playlist.getPrevious() == null || this.playlist.getPrevious().getDownloadState() != 1)) {
            if (this.playlist.getPrevious() == null) {
                ToastUtil.showResToast(getApplicationContext(), R.string.player_no_previous);
            } else {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
            }
            return;
        }
        saveProgress();
        if (this.playlist.isFirst()) {// 已经是第一个
            ToastUtil.showResToast(activity, R.string.player_no_previous);
            return;
        }
        hideTimePointPanel();
        if (this.playlist.movePrevious()) {
            PlayerControl control = this.player;
            if (control != null) {
                control.stop();
            }
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, this.playlist.getCurrent().getVideoId(),
                        PlayerAction.LAST_LECTURE, "" + this.player.getCurrentPosition() / 1000, "", "", "", "",
                        getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
            if (!playCurrent(0)) {
                this.playlist.moveNext();
            }
            if (paperView != null) {
                PlaylistNavigator navigator = this.playlist;
                if (navigator != null && navigator.getCurrent() != null) {
                    paperView.setCwareID(cwareId);
                    paperView.setCwareUrl(cwareUrl);
                    paperView.setVideoid(this.playlist.getCurrent().getVideoId());
                }
            }
        }
    }

    /**
     * Views must already exist, so this runs after initViews.
     */
    protected void initListeners() {
        modeButton.setOnClickListener(modeListener);
        listToggleText.setOnClickListener(listToggleListener);
        downloadText.setOnClickListener(downloadListener);
        videoList.setOnItemClickListener(videoItemListener);
        listCloseText.setOnClickListener(listCloseListener);
        menuButton.setOnClickListener(showControlsListener);
        tapArea.setOnClickListener(controlsToggleListener);
        settingsButton.setOnClickListener(settingsListener);
        overlayView.setOnClickListener(lockClickListener);
        fontButton.setOnClickListener(themeToggleListener);
        fontSizeButton.setOnClickListener(fontToggleListener);
        timePointList.setOnItemClickListener(timePointClickListener);
        networkHintText.setOnClickListener(networkHintListener);
        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已提示过
                AppPreferences.getInstance().setPlayerGuideShown();
                tipImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initSetup() {
        setContentView(R.layout.player_layout);
    }

    /**
     * Shows the bars and arms the ten-second auto-hide (message 131072), clearing any pending one
     * first; a second call hides them instead. In notes mode the menu button is hidden while the
     * paused flag is set. In video mode the lock icon comes back with the bars.
     */
    @Override
    public void toggleControls() {
        if (!controlsVisible) {
            controlsVisible = true;
            if (!fastForwardEnabled) {
                if (getPaused()) {
                    menuButton.setVisibility(View.GONE);
                } else {
                    menuButton.setVisibility(View.VISIBLE);
                }
            }
            uiHelper.showViews();
            if (fastForwardEnabled) {
                overlayView.setVisibility(View.VISIBLE);
            }
            // 10秒后自动隐藏
            handler.removeMessages(131072);
            handler.sendEmptyMessageDelayed(131072, 10000L);
        } else {
            handler.removeMessages(131072);
            hideControls();
        }
    }

    /**
     * Speed popup gate: it needs a prepared source, a supported CPU and a player other than
     * VideoPlayer, and which toast explains the system player depends on the stored preference.
     * getForceVisible must also be true before the popup toggles.
     */
    @Override
    protected void onSpeedClicked() {
        if (!player.isPrepared()) {
            return;
        }
        if (!CPUUtils.isVitamioSupport()) {
            ToastUtil.showResToast(getApplicationContext(), R.string.player_cpu_unsupported);
            return;
        }
        if (player.getClass().equals(VideoPlayer.class) && !AppPreferences.getInstance().isUseSysMediaPlayer()) {
            ToastUtil.showResToast(getApplicationContext(), R.string.player_speed_need_vitamio);
            return;
        }
        if (player.getClass().equals(VideoPlayer.class)) {
            ToastUtil.showResToast(getApplicationContext(), R.string.player_speed_unsupported);
            return;
        }
        if (getForceVisible()) {
            PopupWindow popup = this.speedPopup;
            if (popup != null && popup.isShowing()) {
                dismissSpeedPopup();
            } else {
                showSpeedPopup();
            }
        } else {
            ToastUtil.showResToast(getApplicationContext(), R.string.player_cpu_unsupported);
        }
    }

    @Override
    protected void onSwipeSeek(float distance) {
        hideTimePointPanel();
        // The swipe distance divided by 5 becomes the fraction of the duration passed to
        // seekByGesture, so 0.5 seeks one tenth of the duration.
        seekByGesture(distance / 5.0F);
    }

    /**
     * Decides whether the current item streams or plays locally, then starts it. With network,
     * audio mode on source type 1 always streams; otherwise an item not yet downloaded (state
     * other than 1) streams if it has a URL and fails if not. Without network only source type -1
     * fails, and everything else plays locally. A missing resource string is printed, and the
     * method still returns true.
     */
    protected boolean startPlayback() {
        try {
            showProgressDialog(getResources().getString(com.obdera.webcast.R.string.player_load_rtsp));
            int currentType = playlist.getSourceType();
            boolean networkAvailable = NetUtil.isNetworkAvailable(activity);
            boolean needOnline = false;
            if (networkAvailable) {
                if (currentType != 1 || !player.isAudioMode()) {
                    if (playlist.getCurrent() == null) {
                        finish();
                        ToastUtil.showCenterToast(this, "未获取到视频信息");
                        return false;
                    }
                    if (playlist.getCurrent().getDownloadState() != 1) {// 本地没有数据
                        if (!StringUtil.isNotEmpty(playlist.getPlayUrl())) {
                            ToastUtil.showResToast(getApplicationContext(), R.string.player_load_failed);
                            dismissProgressDialog();
                            return false;
                        }
                        needOnline = true;
                    }
                } else {
                    needOnline = true;// 音频数据
                }
            } else if (currentType == -1) {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
                dismissProgressDialog();
                return false;
            }
            player.startPlay(playlist.getCurrent(), needOnline, playlist.getPlayUrl(), PageExtra.getSid());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Puts all four swatches back to their plain drawables; only called from themeListener, while
     * themePopup exists.
     */
    public void resetThemeBackgrounds() {
        themePopup.findView(R.id.peach_theme).setBackgroundResource(R.drawable.second);
        themePopup.findView(R.id.blue_theme).setBackgroundResource(R.drawable.fourth);
        themePopup.findView(R.id.green_theme).setBackgroundResource(R.drawable.third);
        themePopup.findView(R.id.gray_theme).setBackgroundResource(R.drawable.defaut);
    }

    /**
     * Used after a local file fails (-5, -6). It restreams the current item when there is network
     * and either Wi-Fi or the play check is off; otherwise the loading dialog is closed.
     */
    protected void replayOnline() {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
            dismissProgressDialog();
            return;
        }
        if (AppPreferences.getInstance().isPlayCheck() && !NetUtil.isWifi(activity)) {// 不是wifi
            ToastUtil.showResToast(getApplicationContext(), R.string.play_not_wifi);
            dismissProgressDialog();
            return;
        }
        player.startPlay(playlist.getCurrent(), true, playlist.getPlayUrl(), PageExtra.getSid());
    }

    // 视频或音频，网络还是本地
    protected String getPlaybackType() {
        // Label sent with every analytics event: "video_" or "audio_" from the media type,
        // followed by the play URL when streaming or "local", as in "audio_local". Any error
        // yields an empty string.
        String videoName;
        try {
            videoName = new StringBuilder().append(playlist.getMediaType() == 0 ? "video_" : "audio_")
                    .append(player.isOnline() ? playlist.getPlayUrl() : "local").toString();
        } catch (Exception e) {
            e.printStackTrace();
            videoName = "";
        }
        return videoName;
    }

    /**
     * Shows brightness as step/max and records it as a truncated percentage, so 7 of 15 gives 46.
     * The first reading of a gesture fills both slots.
     */
    @Override
    protected void updateBrightnessUi(int tempBrightness, int maxBrightness) {
        hideTimePointPanel();
        gestureOverlay.setVisibility(View.VISIBLE);
        gestureLabel.setText("亮度");
        gestureValue.setText(tempBrightness + "/" + maxBrightness);
        int[] range = this.brightnessRange;
        if (range[0] == -1) {
            range[1] = range[0] = tempBrightness * 100 / maxBrightness;
        } else {
            range[1] = tempBrightness * 100 / maxBrightness;
        }
    }

    /**
     * Handler for delayed and cross-thread UI work. 4099 loads point times, and 4101 applies a
     * time-point string to the current video. 131072 is the auto-hide for the bars, the popups
     * and, in video mode, the lock icon. 996 closes the segment panel, 998 and 997 show and hide
     * the buffer spinner, and 999 and 131076 hide the lock icon.
     */
    protected void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4099:
                        if (pointTester != null && playlist != null) {
                            pointTester.loadPoints(cwareId, playlist.getCurrent().getVideoId(), handler);
                        }
                        break;
                    case 4101:
                        String queryString = (String) msg.obj;
                        if (queryString != null && queryString.length() > 0 && playlist != null
                                && playlist.getCurrent() != null) {
                            playlist.getCurrent().setTimePoints(queryString);
                            updateTimePoints(queryString);
                        }
                        break;
                    case 131072:
                        hideControls();
                        dismissThemePopup();
                        dismissSpeedPopup();
                        dismissFontSizePopup();
                        if (overlayView.getVisibility() == View.VISIBLE && fastForwardEnabled) {
                            overlayView.setVisibility(View.GONE);
                        }
                        break;
                    case 996:
                        hideTimePointPanel();
                        break;
                    case 997:
                        bufferView.setVisibility(View.GONE);
                        break;
                    case 998:
                        bufferView.setVisibility(View.VISIBLE);
                        bufferView.startLoading();
                        break;
                    case 999:
                        overlayView.setVisibility(View.GONE);
                        break;
                    case 131076:
                        if (overlayView != null && fastForwardEnabled) {
                            overlayView.setVisibility(View.GONE);
                        }
                        break;
                    // Steps the speed down one notch: 1.8 → 1.5 → 1.3 → 1.2 → 1.0, and 2.0 → 1.8,
                    // while levels 1 and 7 stay as they are. The study segment is closed first,
                    // and a new one is opened at the resulting rate.
                    case 131077: {
                        saveStudyAction(currentSecond);
                        Button button = (Button) speedButton;
                        if (playbackSpeed == 2) {
                            AppPreferences.getInstance().setPlaySpeed(1);
                            playbackSpeed = 1;
                            player.setSpeed(1.0F);
                            button.setText("1.0x");
                        } else if (playbackSpeed == 5) {
                            AppPreferences.getInstance().setPlaySpeed(2);
                            playbackSpeed = 2;
                            player.setSpeed(1.2F);
                            button.setText("1.2X");
                        } else if (playbackSpeed == 3) {
                            AppPreferences.getInstance().setPlaySpeed(5);
                            playbackSpeed = 5;
                            player.setSpeed(1.3F);
                            button.setText("1.3X");
                        } else if (playbackSpeed == 4) {
                            AppPreferences.getInstance().setPlaySpeed(3);
                            playbackSpeed = 3;
                            player.setSpeed(1.5F);
                            button.setText("1.5X");
                        } else if (playbackSpeed == 6) {
                            AppPreferences.getInstance().setPlaySpeed(4);
                            playbackSpeed = 4;
                            player.setSpeed(1.8F);
                            button.setText("1.8X");
                        }
                        updateStudyRecord(currentSecond, "" + player.getSpeed());
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Keeps the time label in step with the thumb during a drag; errors are ignored.
     */
    @Override
    protected void onSeekProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            timeText.setText(TimeUtil.formatSeconds(progress / 1000) + "/"
                    + TimeUtil.formatSeconds(player.getPosition() / 1000));
            timeText.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the study segment before the drag starts.
     */
    @Override
    protected void onSeekStart(SeekBar bar) {
        saveStudyAction(currentSecond);
    }

    /**
     * Applies a drag once the user lets go, if prepared. onSeekStart already cleared
     * playedSeconds, so this save only records ticks counted during the drag. Afterwards the
     * knowledge-point hint returns unless the status is "100".
     */
    @Override
    protected void onSeekStop(SeekBar bar) {
        if (!player.isPrepared()) {
            return;
        }
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                    PlayerAction.DRAG, "" + player.getCurrentPosition() / 1000, "" + bar.getProgress() / 1000, "", "",
                    "", getPlaybackType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        saveStudyAction(currentSecond);
        player.seekTo(bar.getProgress());
        if (!"100".equals(courseStatus)) {// 百分百不显示，此时知识点没有时间节点
            networkHintText.setVisibility(View.VISIBLE);
        }
        controlPanel.setVisibility(View.GONE);
    }

    /**
     * Ends a swipe: hides the overlays and logs the volume or brightness range as "first-latest",
     * such as "20-60". It then applies any pending gesture seek and resets the gesture state.
     */
    @Override
    protected void onTouchModeEnd(BasePlayerActivity.TouchMode touchMode) {
        gestureOverlay.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
        if (touchMode == BasePlayerActivity.TouchMode.VolumeTouch) {
            String volume = volumeRange[0] + "-" + volumeRange[1];
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                        PlayerAction.VOLUME, "" + player.getCurrentPosition() / 1000, "", "", volume, "",
                        getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        } else if (touchMode == BasePlayerActivity.TouchMode.BrightTouch) {
            String lightness = this.brightnessRange[0] + "-" + this.brightnessRange[1];
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrent().getVideoId(),
                        PlayerAction.SET_COLOR, "" + player.getCurrentPosition() / 1000, "", "", "", lightness,
                        getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }
        if (seekPosition > 0) {
            seekToGesturePosition();
            seekPosition = 0;
        }
        resetGesture();
    }

    /**
     * Shows volume as step/max and records it as a truncated percentage, so 6 of 15 gives 40. The
     * first reading of a gesture fills both slots.
     */
    @Override
    protected void updateVolumeUi(int step, int maxStreamVolume) {
        hideTimePointPanel();
        gestureOverlay.setVisibility(View.VISIBLE);
        gestureLabel.setText("声音");
        gestureValue.setText(step + "/" + maxStreamVolume);
        int[] range = this.volumeRange;
        if (range[0] == -1) {
            range[1] = range[0] = step * 100 / maxStreamVolume;
        } else {
            range[1] = step * 100 / maxStreamVolume;
        }
    }

    /**
     * When this is the last activity on the application's stack, only the stack entry is removed
     * and super.finish is not called.
     */
    @Override
    public void finish() {
        if (((BaseApplication) getApplication()).getActivityStack().isLastActivity(this)) {
            removeFromStack();
        } else {
            super.finish();
        }
    }

    /**
     * Pauses and asks whether to leave.
     */
    @Override
    protected void onLockClicked() {
        pausePlayback();
        showExitPopup();
    }

    /**
     * Looks up views from both this app's R class and the player library's. The back button and
     * the hint text get their touch areas expanded by 80 on every side through ViewUtil.
     */
    @Override
    protected void initViews() {
        surfaceHolder = (surfaceView = (SurfaceView) findViewById(R.id.surface_view)).getHolder();
        modeButton = (Button) findViewById(R.id.lecture_tab_button);
        videoPanel = (RelativeLayout) findViewById(R.id.right_panel);
        paperContainer = (FrameLayout) findViewById(R.id.video_container);
        paperLayout = (LinearLayout) findViewById(R.id.root_view);
        listToggleText = (TextView) findViewById(R.id.catalog_button);
        downloadText = (TextView) findViewById(R.id.download_button);
        seekBar = (SeekBar) findViewById(com.obdera.webcast.R.id.trackSeekbar);
        timeText = (TextView) findViewById(com.obdera.webcast.R.id.progressTextView);
        listPanel = (LinearLayout) findViewById(R.id.lecture_list_panel);
        listCloseText = (TextView) findViewById(R.id.lecture_list_close);
        videoList = (ListView) findViewById(R.id.lecture_list);
        topPanel = (RelativeLayout) findViewById(R.id.top_panel);
        bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
        middlePanel = (LinearLayout) findViewById(R.id.middle_panel);
        tipImage = (ImageView) findViewById(R.id.hint_image);
        seekOverlay = findViewById(R.id.cursor_layer);
        seekIcon = (ImageView) findViewById(R.id.brightness_icon);
        seekTimeText = (TextView) findViewById(R.id.progress_html_view);
        bufferView = (Buffer) findViewById(R.id.buffer_view);
        speedButton = findViewById(R.id.speed_button);
        playButton = findViewById(com.obdera.webcast.R.id.playButton);
        previousButton = findViewById(com.obdera.webcast.R.id.previousButton);
        nextButton = findViewById(com.obdera.webcast.R.id.nextButton);
        ViewUtil.expandTouchArea(backButton = findViewById(com.obdera.webcast.R.id.backButton), 80, 80, 80, 80);
        menuButton = findViewById(R.id.next_button);
        titleText = (TextView) findViewById(com.obdera.webcast.R.id.titleTextView);
        ViewUtil.expandTouchArea(networkHintText = (TextView) findViewById(R.id.rating_text), 80, 80, 80, 80);
        clockText = (TextView) findViewById(R.id.clock_text);// 时钟显示
        batteryText = (TextView) findViewById(R.id.battery_text);// 电量的文字
        batteryIcon = (ImageView) findViewById(R.id.battery_icon);// 电量的图标
        lockBar = (LinearLayout) findViewById(R.id.controls_layout);
        tapArea = (ImageView) findViewById(R.id.menu_icon);
        settingsButton = (Button) findViewById(R.id.player_setting_button);
        overlayView = (ImageView) findViewById(R.id.overlay_view);
        gestureOverlay = (FrameLayout) findViewById(R.id.volume_brightness_panel);
        gestureLabel = (TextView) findViewById(R.id.adjust_label);
        gestureValue = (TextView) findViewById(R.id.adjust_value);
        fontButton = (Button) findViewById(R.id.settings_button);
        fontSizeButton = (Button) findViewById(R.id.font_size_button);
        controlPanel = (RelativeLayout) findViewById(R.id.settings_panel);
        timePointList = (ListView) findViewById(R.id.paper_list);
    }

    /**
     * Reads the course ids, URL, title and start index from the intent; the catalogue list comes
     * from the StoragePathHolder singleton. Without extras the defaults stay, such as videoIndex 1
     * and videoItems null.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cwId = bundle.getString("cwID");
            cwareId = bundle.getString("cwareID");
            cwareUrl = bundle.getString("cwareUrl");
            courseName = bundle.getString("cName");
            videoIndex = bundle.getInt("index");
            videoItems = StoragePathHolder.getInstance().getPaths();
            playUrl = bundle.getString("url");
        }
        Logger.info(logTag, "cwID=" + cwId + " cwareID=" + cwareId + " cwareUrl=" + cwareUrl + " videoIndex="
                + videoIndex + " url=" + playUrl);
    }

    /**
     * Hides the bars only while playing and not buffering. Otherwise it re-arms the ten-second
     * auto-hide, so the bars stay up during pauses and buffering and are tried again later.
     */
    @Override
    public void hideControls() {
        if (controlsVisible) {
            if (player.isPlaying() && !player.isBuffering()) {
                if (!fastForwardEnabled) {
                    if (getPaused()) {
                        menuButton.setVisibility(View.GONE);
                    } else {
                        menuButton.setVisibility(View.VISIBLE);
                    }
                }
                controlsVisible = false;
                uiHelper.hideViews();
                listPanel.setVisibility(View.GONE);
                listCloseText.setVisibility(View.GONE);
            } else {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000L);
            }
        }
    }

    /**
     * Opens a new study segment at second progress, with starts below 3 becoming 0, and records
     * ids, user, speed and the current time; saveStudyAction later fills in the end. It needs
     * studyRecord and a current video.
     */
    protected void updateStudyRecord(int progress, String speed) {
        int start = progress < 3 ? 0 : progress;
        studyRecord.setStartPoint("" + start);
        studyRecord.setCwareId(cwareId);
        studyRecord.setVideoId(playlist.getCurrent().getVideoId());
        studyRecord.setUid(PageExtra.getUid());
        studyRecord.setSpeed("" + speed);
        studyRecord.setStudyTime(DateUtils.formatDateTime(new Date()));
    }

    /**
     * Request 0 with result 1 returns a position in milliseconds to seek to, after which playback
     * resumes and the bars are shown. Request 4097 clears the player's ready flag. Request 131074
     * with result 131075 closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (requestCode == 0 && resultCode == 1) {
            Logger.error(logTag, "position=" + dataIntent.getIntExtra("position", 0));
            this.player.seekTo(dataIntent.getIntExtra("position", 0));
            updateProgress(dataIntent.getIntExtra("position", 0));
            resumePlayback();
            toggleControls();
        }
        if (requestCode == 4097) {
            BasePlayer basePlayer = this.player;
            if (basePlayer != null) {
                basePlayer.setReady(false);
            }
        }
        if (requestCode == 131074 && resultCode == 131075) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeFromStack();
    }

    /**
     * The notes record and study segment are saved before anything is released, since both read
     * paperView and currentSecond. Removing the handler's callbacks keeps delayed messages from
     * reaching views after destruction. The clock timer is cancelled so its thread stops posting.
     */
    @Override
    protected void onDestroy() {
        Logger.info(logTag, "onDestroy");
        savePaperRecord();
        saveStudyAction(currentSecond);
        super.onDestroy();
        BaseApplication.getInstance().cancelPending(logTag);
        Timer timer = clockTimer;
        if (timer != null) {
            timer.cancel();
        }
        PaperPlayer paper = this.paperView;
        if (paper != null) {
            paper.release();
        }
        BasePlayer basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.release();
            this.player.destroy();
        }
        Handler messageHandler = handler;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        handler = null;
        pointTester = null;
        playlist = null;
        downloadManager = null;
        this.player = null;
        this.paperView = null;
        clockTimer = null;
        playerListener = null;
        localBroadcastManager = null;
        uiHelper = null;
    }

    /**
     * The menu key toggles the bars unless the touch lock is on. The back key, on its first press
     * only, is blocked by the lock unless the last item has completed and is swallowed while a
     * point test is open. Otherwise a prepared player needs two presses: the first pauses and
     * shows the exit popup, and the second, with it showing, leaves. An unprepared player exits at
     * once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(logTag, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_MENU) {// 菜单键
            if (getTouching()) {
                FaqToast.showMessage(activity, "已锁屏");
                return false;
            }
            toggleControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getTouching() && (!playlist.isLast() || !player.isCompleted())) {
                FaqToast.showMessage(activity, "已锁屏");
                return false;
            }
            if (isPointTestShowing()) {
                return true;
            }
            if (player.isPrepared()) {
                pausePlayback();
                PopupWindow popup = this.exitPopup;
                if (popup != null && popup.isShowing()) {
                    exitPlayer();
                } else {
                    showExitPopup();
                }
            } else {
                exitPlayer();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves progress, notes and study records only when no point test or its dialog is up; in
     * those cases playback is just kept paused. Sync starts and both receivers are removed on
     * every pause, matching the registration in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(logTag, "onPause");
        BasePlayer basePlayer = this.player;
        if (basePlayer != null && basePlayer.isPrepared()) {
            if (isPointTestShowing()) {
                pausePlayback();// 弹出框弹出的时候，暂停播放
            } else {
                Dialog dialog = this.pointDialog;
                if (dialog != null && dialog.isShowing()) {
                    pausePlayback();// 弹出框弹出的时候，暂停播放
                } else {
                    saveProgress();
                    savePaperRecord();
                    saveStudyAction(currentSecond);
                }
            }
        }
        startSyncService();
        unregisterDownloadReceivers();
        unregisterBatteryReceiver();
    }

    /**
     * Refreshes the download controller from TaskManager and registers the receivers each time the
     * screen returns.
     */
    @Override
    protected void onResume() {
        Logger.info(logTag, "onResume");
        hideTimePointPanel();
        downloadManager = TaskManager.getObserver();
        registerBatteryReceiver();
        registerDownloadReceivers();
        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger.info(logTag, "onStart");
        onHeadsetUnplugged();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.info(logTag, "onStop");
        super.onStop();
    }

    /**
     * The order matters. studyRecord must exist before any updateStudyRecord, and initManagers
     * builds the playlist that the notes view, catalogue, hint and play mode read. initHandler
     * runs before anything sends messages, and initPlayerListener runs before initPlayer attaches
     * it.
     */
    @Override
    protected void initComponents() {
        studyRecord = new StudyRecord();
        initManagers();
        initListeners();
        startClock();
        showTipImage();
        initHandler();
        initPaperView();
        initVideoList();
        PlaylistNavigator navigator = this.playlist;
        if (navigator != null && navigator.getCurrent() != null && this.playlist.getCurrent().getTitle() != null) {
            setTitleText(this.playlist.getCurrent().getTitle());
        }
        initTimePointList();
        initTimePointHint();
        initPlayMode();
        initPlayerListener();
        initAnimator();
        initPlayer();
    }

    /**
     * Builds three notes request URLs from the configured course API and a shared parameter set,
     * then loads the notes for the current video. The pkey parameter is the MD5 of videoId,
     * cwareId, "1", the app version, the date and the configured personal key, concatenated in
     * that order, and the same date is sent as time. The stored font size is reapplied afterwards.
     */
    protected void loadPaper() {
        String videoId = StringUtil.safeString(playlist.getVideoId());
        String now = DateUtils.format(new Date());
        String personalKey = config.getProperty("PERSONAL_KEY");
        String version = AppInfo.getVersionName(this);
        String encryptKey = MD5Util.md5(videoId + cwareId + "1" + version + now + personalKey);
        Map<String, String> params = new HashMap<>();
        params.put("cwareID", cwareId);
        params.put("videoId", videoId);
        params.put("time", now);
        params.put("platformSource", "1");
        params.put("version", version);
        params.put("pkey", encryptKey);
        String newUrl = StringUtil.buildUrl(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + "/mobile/course/getNewKcjy.shtm", params);
        String oldUrl = StringUtil.buildUrl(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + "/mobile/course/getKcjy.shtm", params);
        String oldTime = StringUtil.buildUrl(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + "/mobile/course/getTime.shtm", params);
        PaperPlayer paper = this.paperView;
        if (paper != null) {
            paper.setNewUrl(newUrl);
            this.paperView.setOldUrl(oldUrl);
            this.paperView.setOldTimeUrl(oldTime);
            this.paperView.setSchool(true);
            this.paperView.initPaper(playlist.getCourseId(), SiteConfig.siteId, playlist.getCurrent().getCwId(),
                    playlist.getVideoId());
        }
        applyFontSize();
        PlayerConfig.getBackgroundColor();
    }

    /**
     * Only streaming playback reacts to network changes; local playback continues.
     */
    @Override
    protected void onNetworkConnected() {
        BasePlayer basePlayer = this.player;
        if (basePlayer != null && basePlayer.isOnline()) {
            resumePlayback();
        }
    }

    @Override
    protected void onNetworkDisconnected() {
        BasePlayer basePlayer = this.player;
        if (basePlayer != null && basePlayer.isOnline()) {
            pausePlayback();
        }
    }

    /**
     * Next lecture, mirroring onRewindClicked. Offline, moving on is only allowed to a downloaded
     * item. Audio mode is turned off before the next item plays, so it starts as video. If
     * playCurrent fails, movePrevious rolls back; if moveNext returns false, movePrevious is
     * called and the lecture is reported as not opened.
     */
    @Override
    protected void onForwardClicked() {
        savePaperRecord();
        saveStudyAction(currentSecond);
        startSyncService();
        this.pointTester = null;
        if (!NetUtil.isNetworkAvailable(activity)
                && (this.playlist.getNext() == null || this.playlist.getNext().getDownloadState() != 1)) {
            if (this.playlist.getNext() == null) {
                ToastUtil.showResToast(activity, R.string.player_last_video);
            } else {
                ToastUtil.showResToast(getApplicationContext(), R.string.net_unavailable);
            }
            return;
        }
        saveProgress();
        if (this.playlist.isLast()) {// 已经是最后一个
            ToastUtil.showResToast(activity, R.string.player_last_video);
            return;
        }
        hideTimePointPanel();
        if (this.playlist.moveNext()) {
            PlayerControl control = this.player;
            if (control != null) {
                control.stop();
            }
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, this.playlist.getCurrent().getVideoId(),
                        PlayerAction.NEXT_LECTURE, "" + this.player.getCurrentPosition() / 1000, "", "", "", "",
                        getPlaybackType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
            DownloadVideoPlayer coursePlayer = this.player;
            if (coursePlayer != null && coursePlayer.isAudioMode()) {
                this.player.setAudioMode(false);
            }
            if (!playCurrent(0)) {
                this.playlist.movePrevious();
            }
            if (paperView != null) {
                PlaylistNavigator navigator = this.playlist;
                if (navigator != null && navigator.getCurrent() != null) {
                    paperView.setCwareID(cwareId);
                    paperView.setCwareUrl(cwareUrl);
                    paperView.setVideoid(this.playlist.getCurrent().getVideoId());
                }
            }
        } else {
            this.playlist.movePrevious();
            ToastUtil.showTextToast(activity, "暂未开通");
        }
    }

    public void removeFromStack() {
        ((BaseApplication) getApplication()).getActivityStack().removeActivity(this);
    }

    private void onPluginDownloaded() {}

    @Override
    protected void handleSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    // 接收电量变化的广播
    class BatteryReceiver extends BroadcastReceiver {
        /**
         * Turns the battery broadcast into a percentage, level × 100 / scale, so 45 of 50 gives
         * 90; it is -1 when either extra is missing. Icons change every 10 percent up to 60, then
         * at 61–75, 76–85 and 86–99, and only exactly 100 gets the full icon. A percentage of 0 or
         * -1 leaves the icon as is, and the text then shows that number, such as "-1%".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int percent = -1;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale;// 获取电量占比
            }
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                if (percent > 0 && percent <= 10) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity10);
                } else if (10 < percent && percent <= 20) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity20);
                } else if (20 < percent && percent <= 30) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity30);
                } else if (30 < percent && percent <= 40) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity40);
                } else if (40 < percent && percent <= 50) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity50);
                } else if (50 < percent && percent <= 60) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity60);
                } else if (60 < percent && percent <= 75) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity70);
                } else if (75 < percent && percent <= 85) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity80);
                } else if (85 < percent && percent <= 99) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity90);
                } else if (percent == 100) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity100);
                }
            }
            batteryText.setText(percent + "%");
        }
    }

    /**
     * Speed-plugin broadcasts. A missing command is treated as a download that failed for lack of
     * storage. Command 8 means the package downloaded, 11 installing, 12 install failed and 13
     * installed. Every one of these except 11 clears the installing flag. A failed install also
     * deletes the downloaded libarm.so from the plugin folder.
     */
    public class AddonDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("cmd", -1);
            if (code != -1) {
                if (code != 8) {
                    switch (code) {
                        case 11:// 正在安装
                            ToastUtil.showTextToast(activity, "正在安装变速插件");
                            break;
                        case 12:// 失败
                            try {
                                pluginInstalling = false;
                                AppPreferences.getInstance().setPluginInstalling(pluginInstalling);
                                String downloadFile = DownloadPathUtil.getPluginPath(activity) + File.separator
                                        + "libarm.so";
                                File libarm = new File(downloadFile);
                                if (libarm.exists()) {
                                    libarm.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastUtil.showTextToast(activity, "安装变速插件失败，请重试！");
                            break;
                        case 13: {// 已安装完成
                            pluginInstalling = false;
                            AppPreferences.getInstance().setPluginInstalling(pluginInstalling);
                            AppPreferences.getInstance().setNeedPluginUpdate(false);
                            ToastUtil.showTextToast(activity, "已安装变速插件");
                            break;
                        }
                        default:
                            break;
                    }
                } else {// 安装包下载成功
                    pluginInstalling = false;
                    AppPreferences.getInstance().setPluginInstalling(pluginInstalling);
                    AppPreferences.getInstance().setNeedPluginUpdate(false);
                    onPluginDownloaded();
                }
            } else {
                pluginInstalling = false;
                AppPreferences.getInstance().setPluginInstalling(pluginInstalling);
                ToastUtil.showTextToast(activity, "存储空间不足，下载失败");
            }
        }
    }

    /**
     * Download broadcasts for catalogue entries. Command 0 is a global stop: every Video with
     * state above 1 becomes 4, with a toast when the network is down. Any other command first
     * finds the Video by its DownloadIndex and returns quietly if the index, list or match is
     * missing. Command 8 marks the video downloaded (state 1) with full size and the stored path.
     * Command -1 reads errorType: 12 sets state 3, and every other value sets 4. Errors such as a
     * missing errorType are printed.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int cmd = intent.getIntExtra("cmd", -1);
                DownloadIndex index = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
                // Refreshed on each broadcast so later download actions use TaskManager's current
                // controller.
                downloadManager = TaskManager.getObserver();
                Video video = null;
                if (cmd != 0) {
                    if (index == null) {
                        return;
                    }
                    ArrayList items = videoItems;
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    video = findVideo(index);
                    if (video == null) {
                        return;
                    }
                }
                if (cmd != -1) {
                    if (cmd != 0) {
                        if (cmd == 8) {
                            video.setDownloadSize(video.getFileSize());
                            video.setDownloadState(1);
                            video.setPath(CourseDataDao.getDownloadPath(cwareId, video.getVideoId()));
                        }
                    } else {
                        if (!NetUtil.isNetworkAvailable(context)) {
                            ToastUtil.showTextToast(context, "网络异常，取消全部下载");
                        }
                        for (Object object : videoItems) {
                            if (object instanceof Video && ((Video) object).getDownloadState() > 1) {
                                ((Video) object).setDownloadState(4);
                            }
                        }
                    }
                } else {
                    // 下载失败时errorType有值
                    switch ((Integer) intent.getSerializableExtra("errorType")) {
                        case 11:
                            ToastUtil.showTextToast(context, "下载完成处理异常");
                            video.setDownloadState(4);
                            break;
                        case 12:
                            ToastUtil.showTextToast(context, "下载超时");
                            video.setDownloadState(3);
                            break;
                        case 13:
                            ToastUtil.showTextToast(context, "下载失败");
                            video.setDownloadState(4);
                            break;
                        case 14:
                            ToastUtil.showTextToast(context, "下载地址或存储路径为空");
                            video.setDownloadState(4);
                            break;
                        case 15:
                            ToastUtil.showTextToast(context, "默认下载路径所在SD卡空间不足");
                            video.setDownloadState(4);
                            break;
                        default:
                            video.setDownloadState(4);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
