/*
 * Runs a full-screen course player that plays a list of lecture items beside a synchronized paper
 * view (PaperPlayer), records study progress, and starts downloads and point tests. initPlayer
 * sets things up in a fixed order: the study record, navigator and downloader, then listeners,
 * clock, handler, paper view and adapters, then the ProgressListener, and last the concrete
 * player, VideoPlayer or VitamioPlayer, chosen from config and preferences. Player callbacks drive
 * the rest: onPrepared restores the saved start point and loads point tests, and each progress
 * tick advances the time text, seek bar, paper section and point-test check. onCompletion moves to
 * the next item. Shared state (currentSecond, playTicks, playbackSpeed, playRecord) is flushed
 * through saveProgress and applySpeedToRecord before each switch, seek, pause or exit, while a
 * Handler and three broadcast receivers carry timed UI work and battery and download updates.
 */
package com.obdera.yuanjian.webcast.ui;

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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.analysis.Analytics;
import com.obdera.analysis.model.PlayerAction;
import com.obdera.baseplayer.BasePlayer;
import com.obdera.baseplayer.BasePlayerActivity;
import com.obdera.baseplayer.listener.ProgressListener;
import com.obdera.classroom.cdelplayer.paper.PlayRecord;
import com.obdera.classroom.cdelplayer.paper.PaperPlayer;
import com.obdera.classroom.cdelplayer.paper.PaperSyncListener;
import com.obdera.classroom.cwarepackage.download.DownloadPathHelper;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.classroom.cwarepackage.download.PlayUrlBuilder;
import com.obdera.download.down.DownloadController;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.TaskManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.player.video.DownloadVideoPlayer;
import com.obdera.player.video.PlayerConfig;
import com.obdera.j.site.SiteIdResolver;
import com.obdera.log.Logger;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.util.TimeUtil;
import com.obdera.simplelib.url.UrlSigner;
import com.obdera.yuanjian.course.model.StudyRecord;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.course.adapter.CatalogAdapter;
import com.obdera.yuanjian.course.adapter.RangeAdapter;
import com.obdera.yuanjian.course.data.CourseDataDao;
import com.obdera.yuanjian.course.data.CwareBoardQuery;
import com.obdera.yuanjian.course.player.PlayerSettingActivity;
import com.obdera.yuanjian.course.player.VideoPlayer;
import com.obdera.yuanjian.course.player.VitamioPlayer;
import com.obdera.yuanjian.course.player.d.PlaylistNavigator;
import com.obdera.yuanjian.course.player.e.ButtonPopup;
import com.obdera.yuanjian.course.player.e.ColorThemePopup;
import com.obdera.yuanjian.course.player.e.PlayerMorePopup;
import com.obdera.yuanjian.course.player.e.TextSizePopup;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.course.player.pointtest.PointTestListener;
import com.obdera.yuanjian.course.player.pointtest.PointTestManager;
import com.obdera.yuanjian.course.player.service.ProgressStore;
import com.obdera.yuanjian.course.player.service.StudyActionRecords;
import com.obdera.yuanjian.course.player.service.SyncService;
import com.obdera.yuanjian.course.player.utils.Buffer;
import com.obdera.yuanjian.course.player.utils.DownloadDialogs;
import com.obdera.yuanjian.course.player.utils.PlayerDownloadListener;
import com.obdera.yuanjian.course.player.utils.SlideAnimator;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.session.AppPreferences;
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

public class WebCastPlayerController extends BasePlayerActivity {

    /**
     * Storage permissions requested through DialogUtils in requestDownload; a new download starts
     * only from the onGranted callback.
     */
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Handler message codes handled in initMessageHandler: 999 hides the lock overlay 3 seconds
     * after locking, 998 and 997 show and hide the buffering view for onBufferingUpdate, and 996
     * closes the range panel 5 seconds after it opens.
     */
    private static final int HANDLE_HIDE_LOCKIMAGEVIEW = 999;
    private static final int HANDLE_NETWORK_BUFFERING = 998;
    private static final int HANDLE_NETWORK_COMPLETION = 997;
    private static final int HIDE_SETTING_VIEW = 996;
    /**
     * Handled in initMessageHandler by reloading the video history through pointTestManager;
     * unlike the codes above it is an instance field rather than static.
     */
    private final int HANDLE_SYNC_RECORD = 4099;

    /**
     * Built in createPlayerListener and attached to the player in initPlayer3, so
     * createPlayerListener must run first; the surface callbacks also call its onError directly
     * with -2 and -3 to save the position.
     */
    private ProgressListener playerListener;
    private View cursorLayer;
    private ImageView brightnessIcon;
    /**
     * Target of the current swipe seek in milliseconds, set by considerVideoTime and committed in
     * onTouchModeEnd only when it is greater than 0.
     */
    private int seekTargetMs;
    private TextView seekHintText;
    private RelativeLayout settingsPanel;
    private ListView paperList;
    private RangeAdapter paperAdapter;
    private AddonDownloadReceiver addonReceiver;
    private DownloadController downloadManager;
    private LocalBroadcastManager localBroadcastManager;
    private DownloadReceiver downloadReceiver;
    private Button settingsButton;
    private Button fontSizeButton;
    private TextView clockText;
    private TextView batteryText;
    private ImageView batteryIcon;
    private BatteryReceiver batteryReceiver;
    private LinearLayout menuLayout;
    private ImageView menuIcon;
    private Button playerSettingButton;
    private ColorThemePopup effectPopup;
    private TextSizePopup fontPopup;
    private DownloadVideoPlayer player3;
    private CatalogAdapter courseAdapter;
    private PaperPlayer paperView;
    private ImageView hintImage;
    /**
     * Study-action record filled by recordPlayPosition and written by saveProgress; initPlayer
     * creates it first because recordPlayPosition dereferences it without a null check.
     */
    private StudyRecord playRecord;
    private RelativeLayout topBar;
    private LinearLayout bottomBar;
    private String cwID;
    private LinearLayout middleBar;
    private String cwareId;
    private TextView catalogButton;
    private String cwareUrl;
    private TextView downloadButton;
    private String courseName;
    private ListView lectureList;
    private LinearLayout lectureListPanel;
    protected ArrayList videoList;
    private TextView lectureListClose;
    private ButtonPopup speedPopup;
    private Buffer bufferView;
    private PlaylistNavigator playlist;
    private FrameLayout volumeBrightnessPanel;
    private SlideAnimator slideAnimator;
    private TextView adjustLabel;
    private Button lectureTabButton;
    private TextView adjustValue;
    private String intentCourseName;
    private TextView titleText;
    private TextView ratingText;
    private RelativeLayout rightPanel;
    private FrameLayout videoContainer;
    private PointTestManager pointTestManager;
    private ProgressStore syncService;
    private String videoUrl;
    private boolean usingVitamio;
    private PlayerMorePopup speedSelectPopup;
    /**
     * Current playback second, refreshed on each progress tick by updatePaperPosition; every
     * saveProgress call in this class passes it as the segment end.
     */
    public int currentSecond = 0;
    private boolean touchLocked = false;
    protected boolean isFirst = true;
    /**
     * Player position in ms when a swipe seek began; -1 means no swipe is running, and
     * resetGestureState restores -1 when the gesture ends.
     */
    private int ratioCacheStart = -1;
    private boolean downloading = false;
    Timer clockTimer = new Timer();
    private String logTag = "PlayController";
    /**
     * Progress ticks counted since the last saveProgress; multiplied by the recorded speed it
     * estimates how many seconds were watched, then saveProgress resets it to 0.
     */
    private int playTicks = 0;
    /**
     * Index of the item opened first, read from the "index" extra in initData; initCoreObjects
     * builds the PlaylistNavigator from it.
     */
    protected int startIndex = 1;
    protected String startUrl = "";
    /**
     * Percentages for one volume or brightness gesture: [0] holds the first value seen and [1] the
     * latest, reported as "first-latest" in onTouchModeEnd. -1 marks [0] as unset;
     * resetGestureState does not touch these arrays, so [0] keeps the value from the first
     * gesture.
     */
    private int[] volumeRange = {-1, -1};
    private int[] brightnessRange = {-1, -1};
    private double[] ratioCache = {-1.0, -1.0};
    /**
     * Unwatched ranges as "start,end" strings in seconds, rebuilt by updateRatingMarks and shown
     * through paperAdapter; tapping one seeks to its start.
     */
    private ArrayList<String> timeList = new ArrayList<>();
    /**
     * Learning progress of the current item; "100" keeps ratingText hidden, any other value lets
     * it show.
     */
    private String ratingCode = "0";
    /**
     * Non-cancelable point-test dialog built in showSpeedPopupInternal; while it shows,
     * togglePlayback and onPause keep the player paused instead of resuming or saving.
     */
    private Dialog lockDialog = null;

    /**
     * Toggles the touch lock from the overlay icon. With fastForwardEnabled set it reacts only
     * while playing and locks through setTouching; otherwise it uses the paused flag, and when the
     * controls are hidden and not locked a tap only shows them.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fastForwardEnabled) {
                if (!player3.getPlaying()) {
                    return;
                }
                // An open player hides the controls through hideControls; a player that is not
                // open uses hideControlsIfLocked, because hideControls hides only while playback
                // runs.
                if (player3.getOpened()) {
                    if (getTouching()) {
                        FaqToast.showMessage(activity, "\u5df2\u89e3\u9501");
                        overlayView.setImageResource(R.drawable.player_lock_selector);
                        setTouching(false);
                        toggleControls();
                    } else {
                        FaqToast.showMessage(activity, "\u5df2\u9501\u5c4f");
                        overlayView.setImageResource(R.drawable.player_unlock_selector);
                        setTouching(true);
                        hideControls();
                        // HANDLE_HIDE_LOCKIMAGEVIEW hides the overlay icon 3 seconds after
                        // locking; unlocking brings the controls back through toggleControls.
                        handler.sendEmptyMessageDelayed(HANDLE_HIDE_LOCKIMAGEVIEW, 3000L);
                    }
                } else if (getTouching()) {
                    FaqToast.showMessage(activity, "\u5df2\u89e3\u9501");
                    overlayView.setImageResource(R.drawable.player_lock_selector);
                    setTouching(false);
                    toggleControls();
                } else {
                    FaqToast.showMessage(activity, "\u5df2\u9501\u5c4f");
                    overlayView.setImageResource(R.drawable.player_unlock_selector);
                    setTouching(true);
                    hideControlsIfLocked();
                    handler.sendEmptyMessageDelayed(HANDLE_HIDE_LOCKIMAGEVIEW, 3000L);
                }
            } else if (getPaused()) {
                FaqToast.showMessage(activity, "\u5df2\u89e3\u9501");
                overlayView.setImageResource(R.drawable.player_lock_selector);
                setPaused(false);
                toggleControls();
            } else if (controlsVisible) {
                FaqToast.showMessage(activity, "\u5df2\u9501\u5c4f");
                overlayView.setImageResource(R.drawable.player_unlock_selector);
                setPaused(true);
                hideControls();
            } else {
                toggleControls();
            }
        }
    };

    private View.OnClickListener menuClickListener = v -> hideControls();

    /**
     * A tap while the colour popup shows closes it instead of opening another one.
     */
    private View.OnClickListener effectClickListener = v -> {
        if (effectPopup == null || !effectPopup.isShowing()) {
            showEffectPopup();
        } else {
            dismissEffectPopup();
        }
    };

    private View.OnClickListener fontClickListener = v -> {
        if (fontPopup == null || !fontPopup.isShowing()) {
            showFontPopup();
        } else {
            dismissFontPopup();
        }
    };

    /**
     * Opens or closes the range panel behind ratingText and refreshes its data. Offline it only
     * closes the panel. Removing pending HIDE_SETTING_VIEW messages before sending a new one
     * restarts the 5-second auto-close instead of stacking timers.
     */
    private View.OnClickListener paperClickListener = v -> {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
            settingsPanel.setVisibility(View.GONE);
            return;
        }
        if (settingsPanel.getVisibility() != View.VISIBLE) {
            settingsPanel.setVisibility(View.VISIBLE);
            handler.removeMessages(HIDE_SETTING_VIEW);
            handler.sendEmptyMessageDelayed(HIDE_SETTING_VIEW, 5000L);
        } else {
            settingsPanel.setVisibility(View.GONE);
        }
        // When play points are stored for this item they are synced first; otherwise the video
        // history loads directly. Both receive handler, whose 4101 case takes a JSON string of
        // ranges and rebuilds the list.
        String json = StudyActionRecords.loadPlayPoints(PageExtra.getUid(), cwareId,
                playlist.getCurrentItem().getCwareName());
        if (pointTestManager != null && !"".equals(json)) {
            Logger.info(logTag, "\u5f00\u59cb\u540c\u6b65\u5b66\u4e60\u884c\u4e3a\u6570\u636e");
            pointTestManager.syncStudyActions(true, handler);
        } else if (pointTestManager != null && playlist != null) {
            pointTestManager.loadVideoHistory(cwareId, playlist.getCurrentItem().getCwareName(), handler);
        }
    };

    private AdapterView.OnItemClickListener paperItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            settingsPanel.setVisibility(View.GONE);
            if (!NetworkUtil.isNetworkConnected(activity)) {
                ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
                return;
            }
            // Items are "start,end" strings from timeList and the part before the comma is the
            // start second, so "20,30" seeks to 20000 ms and moves the seek bar there.
            String item = (String) parent.getItemAtPosition(position);
            if (item != null && item.length() > 0) {
                int seconds = Integer.valueOf(item.substring(0, item.indexOf(",")));
                if (player3 != null) {
                    int tm = seconds * 1000;
                    player3.seekTo(tm);
                    updateSeekBar(tm);
                }
            }
        }
    };

    private View.OnClickListener settingsClickListener = v -> {
        // Playback is paused before PlayerSettingActivity opens over the player.
        pausePlayback();
        Intent intent = new Intent(activity, PlayerSettingActivity.class);
        startActivity(intent);
    };

    /**
     * Applies one of four paper background colours and persists it through PlayerConfig.
     * setEffectBackgrounds resets all four swatches before the tapped one gets its pressed
     * drawable, so only one swatch looks selected.
     */
    private View.OnClickListener effectSelectListener = v -> {
        int id = v.getId();
        switch (id) {
            case R.id.gray_theme:
                paperView.setIBackgroundColor("#ecedee");
                PlayerConfig.setBackgroundColor("#ecedee");
                setEffectBackgrounds();
                v.setBackgroundResource(R.drawable.default_press);
                break;
            case R.id.blue_theme:
                paperView.setIBackgroundColor("#baffee");
                PlayerConfig.setBackgroundColor("#baffee");
                setEffectBackgrounds();
                v.setBackgroundResource(R.drawable.fourth_pressed);
                break;
            case R.id.peach_theme:
                paperView.setIBackgroundColor("#ffdbbd");
                PlayerConfig.setBackgroundColor("#ffdbbd");
                setEffectBackgrounds();
                v.setBackgroundResource(R.drawable.second_pressed);
                break;
            case R.id.green_theme:
                paperView.setIBackgroundColor("#e5ffae");
                setEffectBackgrounds();
                v.setBackgroundResource(R.drawable.third_pressed);
                PlayerConfig.setBackgroundColor("#e5ffae");
                break;
            case R.id.popup_content:
                dismissEffectPopup();
                break;
            default:
                break;
        }
        // The analytics value joins font size and colour, for example font 100 with the blue theme
        // gives "100_#baffee"; a failure is only logged and does not undo the colour change.
        String value = PlayerConfig.getBackgroundColor();
        String textfont = "" + paperView.getFontSize();
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                    playlist.getCurrentItem().getCwareName(),
                    PlayerAction.CHANGE_VIDEO_EFFECT, "" + player3.getDuration() / 1000,
                    "", "", textfont + "_" + value, "", getAnalysisType());
        } catch (Exception e1) {
            Logger.error(logTag, e1.toString());
        }
    };

    /**
     * Sets the paper font size to 70, 100, 130 or 160 and persists it; applyFontSizeFromSettings
     * maps the same four values back to button labels when the paper reloads.
     */
    private View.OnClickListener fontSelectListener = v -> {
        int id = v.getId();
        switch (id) {
            case com.obdera.webcast.R.id.player_txt_biger:
                fontSizeButton.setText("\u5927");
                paperView.setFontSize(130);
                PlayerConfig.setPaperTextSize(130);
                break;
            case R.id.popup_content:
                dismissFontPopup();
                break;
            case R.id.player_txt_size_button2:
                fontSizeButton.setText("\u4e2d");
                paperView.setFontSize(100);
                PlayerConfig.setPaperTextSize(100);
                break;
            case com.obdera.webcast.R.id.player_txt_smaller:
                fontSizeButton.setText("\u5c0f");
                paperView.setFontSize(70);
                PlayerConfig.setPaperTextSize(70);
                break;
            case R.id.player_txt_size_button4:
                fontSizeButton.setText("\u8d85\u5927");
                paperView.setFontSize(160);
                PlayerConfig.setPaperTextSize(160);
                break;
            default:
                break;
        }
    };

    private View.OnClickListener lectureListToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the catalogue scrolls the list to the navigator's current position so the
            // playing item is in view.
            if (lectureListPanel.getVisibility() == View.GONE) {
                lectureListPanel.setVisibility(View.VISIBLE);
                lectureListClose.setVisibility(View.VISIBLE);
                lectureList.smoothScrollToPosition(playlist.getPosition());
            } else {
                lectureListPanel.setVisibility(View.GONE);
                lectureListClose.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action depends on the queue and item state: an index already queued shows a
            // toast, state 0 starts a new download, state 1 only shows a toast, state 4 resumes,
            // and any other state does nothing. Off wifi, a wifi-only setting blocks the download;
            // otherwise a confirmation dialog runs the same call.
            Video video = playlist.getCurrentItem();
            // The index pairs course id and item name; DownloadReceiver later finds the same Video
            // by building an equal index in findDownloadItem.
            DownloadIndex index = new DownloadIndex(video.getCourseId2(), video.getCwareName());
            int mediaType = DownloadPathHelper.getDefaultMediaType(video);
            video.setIndex(index);
            if (downloadManager.getQueue().contains(index)) {
                ToastUtil.showToastMessage(activity, "\u6b63\u5728\u4e0b\u8f7d\u4e2d");
            } else if (video.getState() == 0) {
                if (NetworkUtil.isWifiConnected(activity)) {
                    requestDownload(video, mediaType);
                } else if (DownloadSettings.isWifiOnlyDownload()) {
                    DownloadDialogs.showWifiOnlyNotice(activity);
                } else {
                    DownloadDialogs.showMobileDownloadConfirm(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestDownload(video, mediaType);
                        }
                    });
                }
            } else if (video.getState() == 1) {
                ToastUtil.showToastMessage(activity, "\u5df2\u4e0b\u8f7d");
            } else if (video.getState() == 4) {
                if (NetworkUtil.isWifiConnected(activity)) {
                    continueDownload(video);
                } else if (DownloadSettings.isWifiOnlyDownload()) {
                    DownloadDialogs.showWifiOnlyNotice(activity);
                } else {
                    DownloadDialogs.showMobileDownloadConfirm(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            continueDownload(video);
                        }
                    });
                }
            }
        }
    };

    private AdapterView.OnItemClickListener lectureItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The old item is flushed before switching, while playlist still points at it:
            // position to the ProgressStore, study segment at currentSecond, then the paper time.
            AppPreferences.getInstance().putInt("video_index", position);
            savePlayPosition();
            saveProgress(currentSecond);
            applySpeedToRecord();
            Object item = parent.getItemAtPosition(position);
            // Chapter rows never start playback; a chapter whose open flag is not "1" shows a
            // toast.
            if (item instanceof VideoChapter) {
                if (!"1".equals(((VideoChapter) item).getOpenStart())) {
                    ToastUtil.showToastMessage(activity, "\u6682\u672a\u5f00\u901a");
                }
                return;
            }
            // Offline, only an item in state 1 may be opened; every other state, or a missing
            // item, shows the network toast.
            if (!NetworkUtil.isNetworkConnected(activity)
                    && (playlist.getItemAt(position) == null || playlist.getItemAt(position).getState() != 1)) {
                ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
                return;
            }
            if (player3 != null) {
                player3.stop();
            }
            // Clearing pointTestManager lets onPrepared build a fresh manager for the new item
            // through loadCourseUrls.
            pointTestManager = null;
            int currentPosition = playlist.getPosition();
            // If playLecture fails the navigator is moved back to the old index so the list and
            // player stay in step; on success the catalogue closes.
            if (playlist.moveTo(position)) {
                if (!playLecture(0)) {
                    playlist.moveTo(currentPosition);
                } else {
                    lectureListPanel.setVisibility(View.GONE);
                    lectureListClose.setVisibility(View.GONE);
                }
            }
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches display mode and is ignored while nothing plays. With fastForwardEnabled
            // set it goes to video mode and reloads the paper; when the navigator status is 1 it
            // stops the current item and, online with wifi or no play check, replays it from local
            // with playLecture(3); otherwise it enters lecture mode. Offline, any status other
            // than 0 is refused.
            if (!player3.getPlaying()) {
                return;
            }
            if (!NetworkUtil.isNetworkConnected(activity) && playlist.getStatus() != 0) {
                ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
                return;
            }
            if (fastForwardEnabled) {
                showVideoMode();
                timeText.setTextColor(getResources().getColor(R.color.player_time_paper));
                showSettingsInfo();
            } else if (playlist.getStatus() == 1) {
                if (player3.getPlaying()) {
                    savePlayPosition();
                    pausePlayback();
                    player3.stop();
                }
                if (NetworkUtil.isNetworkConnected(activity)) {
                    if (NetworkUtil.isWifiConnected(activity) || !AppPreferences.getInstance().isPlayCheck()) {
                        player3.setFromLocal(true);
                        try {
                            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                                    playlist.getCurrentItem().getCwareName(),
                                    PlayerAction.CHANGE_VIDEO_EFFECT,
                                    "" + player3.getDuration() / 1000, "", "", "flash_b", "", getAnalysisType());
                        } catch (Exception e1) {
                            Logger.error(logTag, e1.toString());
                        }
                        playLecture(3);
                    }
                } else {
                    if (player3.getPlaying()) {
                        togglePlayback();
                    }
                    ToastUtil.showToast(activity.getApplicationContext(), R.string.net_unavailable);
                }
                // setReady(false) runs after every status-1 switch, whether or not the replay
                // started.
                player3.setReady(false);
            } else {
                showLectureMode();
            }
        }
    };

    private View.OnClickListener lectureListCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lectureListPanel.setVisibility(View.GONE);
            lectureListClose.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener lectureTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleControls();
        }
    };

    private PaperSyncListener paperListener = new PaperSyncListener() {
        @Override
        public void onDivIdChanged(String id) {
            saveProgress(currentSecond);
            // Tapping a paper section seeks the video to that section's time, for example a
            // section at 95 seconds seeks to 95000 ms; the segment is saved first so it ends at
            // the old second.
            int position = paperView.getTimelist().getTime(id) * 1000;
            player3.seekTo(position);
            updateSeekBar(position);
        }
    };

    private PointTestListener pointTestListener = new PointTestListener() {};

    /**
     * Handles the exit dialog from showPaperDialog: the popup closes, then the second button ends
     * playback and closes the screen via stopPlayback and the first resumes through
     * togglePlayback.
     */
    private View.OnClickListener speedPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissSpeedPopup();
            int id = v.getId();
            if (id == R.id.player_btn_second_button) {
                stopPlayback();
            } else if (id == R.id.player_btn_first_button) {
                togglePlayback();
            }
        }
    };

    /**
     * Each button stores a speed code in preferences and in playbackSpeed and sets the player
     * rate: code 1 is 1.0, 2 is 1.2, 3 is 1.5, 4 is 1.8, 5 is 1.3 and 7 is 0.8. The paper time and
     * segment are saved before the switch, so time already played is credited at the old speed.
     */
    private View.OnClickListener speedSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            applySpeedToRecord();
            saveProgress(currentSecond);
            Button button = (Button) speedButton;
            int id = v.getId();
            String player_speed = "1.0";
            switch (id) {
                case R.id.button1:
                    AppPreferences.getInstance().setPlaySpeed(4);
                    player3.setSpeed(1.8f);
                    button.setText("1.8x");
                    playbackSpeed = 4;
                    dismissSpeedPopupInternal();
                    player_speed = "1.8";
                    break;
                case R.id.button2:
                    AppPreferences.getInstance().setPlaySpeed(3);
                    player3.setSpeed(1.5f);
                    button.setText("1.5x");
                    playbackSpeed = 3;
                    dismissSpeedPopupInternal();
                    player_speed = "1.5";
                    break;
                case R.id.button3:
                    AppPreferences.getInstance().setPlaySpeed(7);
                    player3.setSpeed(0.8f);
                    button.setText("0.8x");
                    playbackSpeed = 7;
                    dismissSpeedPopupInternal();
                    player_speed = "0.8";
                    break;
                case R.id.button4:
                    AppPreferences.getInstance().setPlaySpeed(1);
                    player3.setSpeed(1.0f);
                    button.setText("1.0x");
                    playbackSpeed = 1;
                    dismissSpeedPopupInternal();
                    break;
                case R.id.button5:
                    AppPreferences.getInstance().setPlaySpeed(5);
                    player3.setSpeed(1.3f);
                    playbackSpeed = 5;
                    button.setText("1.3x");
                    dismissSpeedPopupInternal();
                    player_speed = "1.3";
                    break;
                case R.id.button6:
                    AppPreferences.getInstance().setPlaySpeed(2);
                    player3.setSpeed(1.2f);
                    button.setText("1.2x");
                    playbackSpeed = 2;
                    dismissSpeedPopupInternal();
                    player_speed = "1.2";
                    break;
                case R.id.container:
                    dismissSpeedPopupInternal();
                    break;
                default:
                    break;
            }
            // A new segment opens at currentSecond with the chosen speed; the 1.0 button and a tap
            // on the container keep the default "1.0".
            recordPlayPosition(currentSecond, player_speed);
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(),
                        PlayerAction.CHANGE_SPEED, "" + player3.getDuration() / 1000, "",
                        player_speed, "", "", getAnalysisType());
            } catch (Exception e1) {
                Logger.error(logTag, e1.toString());
            }
        }
    };

    /**
     * Writes the paper play record with its played seconds scaled by the speed code plus 3.
     * Example: code 3 (1.5) and playTime "100" store "153"; code 1 or an unlisted code keeps the
     * factor 1.0. playTime must parse as an integer, and a null record from buildPlayRecord writes
     * nothing.
     */
    private void applySpeedToRecord() {
        PlayRecord record = paperView.buildPlayRecord(currentSecond, PageExtra.getUid(), getAnalysisType());
        if (record != null) {
            float ratio = 1.0f;
            switch (playbackSpeed) {
                case 2:
                    ratio = 1.2f;
                    break;
                case 3:
                    ratio = 1.5f;
                    break;
                case 4:
                    ratio = 1.8f;
                    break;
                case 5:
                    ratio = 1.3f;
                    break;
                case 6:
                    ratio = 2.0f;
                    break;
                case 7:
                    ratio = 0.8f;
                    break;
                default:
                    break;
            }
            record.playTime = "" + (int) (ratio * Integer.valueOf(record.playTime).intValue() + 3.0f);
            StudyActionRecords.insertPaperRecord(record);
        }
    }

    /**
     * Writes one study segment ending at currentPosition. The start goes back by ticks times the
     * recorded speed plus 3 seconds and is clamped at 0; the end is 5 seconds past the current
     * point. Example: position 120, 30 ticks and speed "1.5" give start 72 and end 125. With no
     * ticks nothing is written but the counter is still reset; with no record the method returns
     * at once.
     */
    private void saveProgress(int currentPosition) {
        try {
            if (playRecord == null) {
                return;
            }
            if (playTicks > 0) {
                Double playedspeed = 1.0;
                try {
                    // A speed string that does not parse leaves the factor at 1.0 so the segment
                    // can still be written.
                    playedspeed = Double.valueOf(playRecord.getSpeed());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int startPoint = currentPosition - (int) (playTicks * playedspeed) - 3;
                if (startPoint < 0) {
                    startPoint = 0;
                }
                int endPoint = currentPosition + 5;
                if (endPoint > startPoint) {
                    playRecord.setStartPoint("" + startPoint);
                    playRecord.setEndPoint("" + endPoint);
                    playRecord.setLastPoint("" + endPoint);
                    StudyActionRecords.insertNewStudyAction(playRecord);
                }
            }
            playTicks = 0;
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Saves a time for the current encoded URL only when an item exists and the player is playing
     * or started. When getStarted() is false the current point from getDuration() is stored, and a
     * value of 0 or less skips the save; when getStarted() is true the stored value is 0.
     */
    private void savePlayPosition() {
        try {
            if (playlist.getCurrentItem() != null
                    && (player3.getPlaying() || player3.getStarted())) {
                int time = 0;
                if (!player3.getStarted()) {
                    time = player3.getDuration();
                    if (time <= 0) {
                        return;
                    }
                }
                syncService.saveTime(playlist.getEncodedUrl(), time);
            }
        } catch (Exception e) {
            Logger.debug(logTag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Logs three events at the start point in whole seconds, so 90000 ms is logged as "90": the
     * speed, the video play and the start of playback. Any exception is only logged so preparation
     * continues.
     */
    private void logSpeedAndStart(String speedText, int startMs) {
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                    playlist.getCurrentItem().getCwareName(),
                    PlayerAction.CHANGE_SPEED, "" + startMs / 1000, "",
                    speedText, "", "", getAnalysisType());
            Analytics.recordVideoPlay(PageExtra.getUid(), cwareId, playlist.getEncodedUrl(),
                    PageExtra.isBuy(), "" + startMs / 1000, getAnalysisType());
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                    playlist.getCurrentItem().getCwareName(),
                    PlayerAction.START_PLAY_VIDEO, "" + startMs / 1000, "",
                    "", "", "", getAnalysisType());
        } catch (Exception e1) {
            Logger.error(logTag, e1.toString());
        }
    }

    /**
     * Resumes a download with the play type already on the task. A blank URL stops with a toast.
     * If the directory of the existing file path fails hasSpaceAtLeast(…, 300), the path moves
     * under the chosen download path and CourseDataDao is updated before queueing.
     */
    private void startDownloadFile(Video task, String path) {
        String url = PlayUrlBuilder.buildUrlByMode(task, task.getPlayType(), PageExtra.getSid());
        if (StringUtil.isBlank(url)) {
            ToastUtil.showToastMessage(activity,
                    "\u60a8\u8981\u4e0b\u8f7d\u7684\u6587\u4ef6\u6b63\u5728\u5236\u4f5c\u4e2d\uff0c\u6682\u4e0d\u63d0\u4f9b\u4e0b\u8f7d\uff01");
            Logger.debug(logTag, "\u542f\u52a8\u7ee7\u7eed\u4e0b\u8f7d\u65f6downloadUrl=" + url);
            return;
        }
        // A URL containing ".zip" gets a ".zip" file name, so a video named "Lesson1" is saved as
        // "Lesson1.zip".
        if (url.contains(".zip")) {
            task.setFileName(task.getVideoName() + ".zip");
        } else {
            task.setFileName(task.getVideoName());
        }
        fillDownloadInfo(task);
        String filePath = task.getFilePath();
        if (!SdCardUtil.hasSpaceAtLeast(filePath.substring(0, filePath.lastIndexOf("/")), 300)) {
            String separator = File.separator;
            // Relocated layout: download path, then courseId2, then the item name padded by
            // padTo4Digits, joined with the platform separator.
            String localPath = path + separator + task.getCourseId2() + separator
                    + StringUtil.padTo4Digits(task.getCwareName());
            CourseDataDao.updateDownloadPath(cwareId, task.getCwareName(), PageExtra.getUid(), localPath);
            task.setFilePath(localPath);
        }
        // The URL host part is rewritten only when DownloadSettings reports download support;
        // otherwise the built URL is queued unchanged.
        if (DownloadSettings.isDownloadSupported()) {
            url = StringUtil.replaceHostSecPath(url);
        }
        task.setUrl(url);
        downloadManager.queueTask(task);
        ToastUtil.showToastMessage(activity, "\u7ee7\u7eed\u4e0b\u8f7d");
    }

    /**
     * The toggle icon switches to the play image on every call, even when player3 is null.
     */
    private void pausePlayback() {
        if (player3 != null) {
            player3.pause();
        }
        toggleView.setBackgroundResource(R.drawable.play_button);
    }

    /**
     * Shows the stored speed code on the button and applies it to the given player, returning the
     * speed text used for logging. Codes 1 to 6 are handled; the text stays "1.0" when the player
     * is null or the code is not listed, and then the button keeps its old label.
     */
    private String applySpeedToButton(View v, BasePlayer player) {
        Button button = (Button) v;
        String playSpeed = "1.0";
        switch (playbackSpeed) {
            case 1:
                button.setText("1.0X");
                if (player != null) {
                    player.setSpeed(1.0f);
                }
                break;
            case 2:
                button.setText("1.2X");
                if (player != null) {
                    player.setSpeed(1.2f);
                    playSpeed = "1.2";
                }
                break;
            case 3:
                button.setText("1.5X");
                if (player != null) {
                    player.setSpeed(1.5f);
                    playSpeed = "1.5";
                }
                break;
            case 4:
                button.setText("1.8X");
                if (player != null) {
                    player.setSpeed(1.8f);
                    playSpeed = "1.8";
                }
                break;
            case 5:
                button.setText("1.3X");
                if (player != null) {
                    player.setSpeed(1.3f);
                    playSpeed = "1.3";
                }
                break;
            case 6:
                button.setText("2.0X");
                if (player != null) {
                    player.setSpeed(2.0f);
                    playSpeed = "2.0";
                }
                break;
            default:
                break;
        }
        return playSpeed;
    }

    /**
     * Resumes playback unless a point test or its dialog is active, in which case the player stays
     * paused. When getLoading() is true the network is checked first: offline, or on mobile data
     * with the play check on, only a toast shows and the icon is left alone.
     */
    private void togglePlayback() {
        if (player3.getLoading()) {
            if (NetworkUtil.isNetworkConnected(activity)) {
                if (NetworkUtil.isWifiConnected(activity) || !AppPreferences.getInstance().isPlayCheck()) {
                    if (isPointTestActive()) {
                        pausePlayback();
                    } else {
                        if (lockDialog != null && lockDialog.isShowing()) {
                            pausePlayback();
                        } else {
                            player3.start();
                        }
                    }
                    // The pause icon is set even when a point test kept the player paused.
                    toggleView.setBackgroundResource(R.drawable.player_pause_button);
                } else {
                    ToastUtil.showToast(activity, com.obdera.webcast.R.string.global_please_use_wifi);
                }
            } else {
                ToastUtil.showToast(activity, R.string.net_unavailable);
            }
        } else {
            if (isPointTestActive()) {
                pausePlayback();
            } else {
                if (lockDialog != null && lockDialog.isShowing()) {
                    pausePlayback();
                } else {
                    player3.start();
                }
            }
            toggleView.setBackgroundResource(R.drawable.player_pause_button);
        }
    }

    /**
     * Catalogue adapter over the navigator's items; onPrepared marks the playing row through
     * setSelectedPosition.
     */
    private void initCourseAdapter() {
        courseAdapter = new CatalogAdapter(activity, playlist.getItems());
        lectureList.setAdapter(courseAdapter);
    }

    /**
     * Shared by new and resumed downloads: marks the task selected and stamps the school and site
     * ids before it is queued.
     */
    private void fillDownloadInfo(Video task) {
        task.setSelected(true);
        task.setSchoolId(PageExtra.getSchoolId());
        task.setSiteId(SiteIdResolver.getAppId());
    }

    /**
     * Starts a fresh download of one media type: builds the URL for that type, names the file,
     * registers a local path with CourseDataDao when none is set, logs the start and queues the
     * task. A blank URL stops with a toast, as in startDownloadFile.
     */
    private void startNewDownload(Video task, String path, int mediaType) {
        task.setPlayType(mediaType);
        String url = PlayUrlBuilder.buildUrlByMode(task, mediaType, PageExtra.getSid());
        if (StringUtil.isBlank(url)) {
            ToastUtil.showToastMessage(activity,
                    "\u60a8\u8981\u4e0b\u8f7d\u7684\u6587\u4ef6\u6b63\u5728\u5236\u4f5c\u4e2d\uff0c\u6682\u4e0d\u63d0\u4f9b\u4e0b\u8f7d\uff01");
            return;
        }
        if (url.contains(".zip")) {
            task.setFileName(task.getVideoName() + ".zip");
        } else {
            task.setFileName(task.getVideoName());
        }
        fillDownloadInfo(task);
        if (DownloadSettings.isDownloadSupported()) {
            task.setUrl(StringUtil.replaceHostSecPath(url));
        } else {
            task.setUrl(url);
        }
        // An existing file path is kept; only a blank one gets the path, courseId2, padded-name
        // layout and a new DAO row.
        if (StringUtil.isBlank(task.getFilePath())) {
            String separator = File.separator;
            String localPath = path + separator + task.getCourseId2() + separator
                    + StringUtil.padTo4Digits(task.getCwareName());
            CourseDataDao.addDownload(cwareId, task.getCwareName(), mediaType, PageExtra.getUid(), localPath);
            task.setFilePath(localPath);
        }
        try {
            Analytics.recordDownloadStart(PageExtra.getUid(), cwareId, task.getCwareName());
        } catch (Exception e1) {
            Logger.error(logTag, e1.toString());
        }
        downloadManager.queueTask(task);
        ToastUtil.showToastMessage(activity, "\u5f00\u59cb\u4e0b\u8f7d");
    }

    private void initPaperAdapter() {
        paperAdapter = new RangeAdapter(activity, timeList);
        paperList.setAdapter(paperAdapter);
    }

    private void hideSettingsPanel() {
        if (settingsPanel.getVisibility() == View.VISIBLE) {
            settingsPanel.setVisibility(View.GONE);
        }
    }

    private void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Sets the bar maximum to the total length from getPosition(), falling back to 180000 when it
     * is 0, then moves the thumb if the value fits. Example: total 0 and a position of 200000 set
     * max 180000 and leave the progress unchanged.
     */
    private void updateSeekBar(int currentPosition) {
        int duration = player3.getPosition();
        int max = duration == 0 ? 180000 : duration;
        seekBar.setMax(max);
        // Values equal to or above the maximum are dropped, not clamped, so the thumb keeps its
        // last position.
        if (currentPosition >= 0 && currentPosition < seekBar.getMax()) {
            seekBar.setProgress(currentPosition);
        }
    }

    /**
     * Creates the exit ButtonPopup once and shows it with gravity 81 relative to R.id.parent
     * unless it is already up; dismissSpeedPopup drops the instance so the next call builds a new
     * one.
     */
    private void showPaperDialog() {
        Logger.debug("", "\u6253\u5f00\u5173\u95ed\u5bf9\u8bdd");
        if (speedPopup == null) {
            speedPopup = new ButtonPopup(activity, speedPopupListener);
        }
        if (!speedPopup.isShowing()) {
            View parent = findViewById(R.id.parent);
            speedPopup.showAtLocation(parent, 81, 0, 0);
        }
    }

    /**
     * The paper view starts with the first item's encoded URL and is added to rootView;
     * paperListener lets a tapped section seek the player.
     */
    private void initPaperView() {
        paperView = new PaperPlayer(activity, cwareId, cwareUrl, playlist.getEncodedUrl());
        paperView.setBasePaperListener(paperListener);
        rootView.addView(paperView);
    }

    /**
     * The guide image shows until its click handler in bindAllListeners records that it was seen.
     */
    private void showHintIfNeeded() {
        if (AppPreferences.getInstance().getPlayerGuideState() == 0) {
            hintImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Points the navigator at the current item's source, starts it through prepareSource and picks
     * lecture mode for play type 0 or video mode otherwise. A value of -1 from
     * getDownloadMediaType is the only case that needs the network: offline returns false, and
     * mobile data with the play check on shows a toast yet returns true, so callers keep the new
     * position. No item or a failed prepareSource returns false.
     */
    private boolean playLecture(int playType) {
        Video video = playlist.getCurrentItem();
        if (video != null) {
            int savedMs = CourseDataDao.getDownloadMediaType(cwareId, playlist.getEncodedUrl());
            if (savedMs == -1) {
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
                    return false;
                }
                if (AppPreferences.getInstance().isPlayCheck() && !NetworkUtil.isWifiConnected(activity)) {
                    ToastUtil.showToast(getApplicationContext(), R.string.play_not_wifi);
                    return true;
                }
            }
            setTitleText(video.getVideoName());
            playlist.updateSource(savedMs, playType);
            if (prepareSource()) {
                if (video.getPlayType() == 0) {
                    showLectureMode();
                } else {
                    showVideoMode();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses and shows the non-cancelable point-test dialog; a second call while it shows does
     * nothing. Start opens the question screen only when online and marks the test triggered; skip
     * closes the dialog and resumes through togglePlayback.
     */
    private void showSpeedPopupInternal(PointTestInfo task) {
        pausePlayback();
        if (lockDialog == null) {
            lockDialog = new Dialog(activity, R.style.PointDialog);
        } else if (lockDialog.isShowing()) {
            return;
        }
        // Content and listeners are set again on each show, so the buttons act on the task from
        // this call.
        lockDialog.setContentView(R.layout.custom_point_dialog);
        lockDialog.setCancelable(false);
        lockDialog.findViewById(R.id.point_test_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(activity)) {
                    lockDialog.dismiss();
                    pointTestManager.setListener(pointTestListener);
                    openPointTestQuestion(task);
                    pointTestManager.divId = paperView.getDivID();
                    task.setTriggered(true);
                } else {
                    ToastUtil.showToast(activity, R.string.net_unavailable);
                }
            }
        });
        lockDialog.findViewById(R.id.point_test_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockDialog.dismiss();
                togglePlayback();
            }
        });
        lockDialog.show();
    }

    /**
     * The speed menu shows with gravity 85 relative to R.id.parent; dismissSpeedPopupInternal
     * drops the instance so it is rebuilt next time.
     */
    private void showSpeedPopup() {
        if (speedSelectPopup == null) {
            speedSelectPopup = new PlayerMorePopup(activity, speedSelectListener);
        }
        if (!speedSelectPopup.isShowing()) {
            View parent = findViewById(R.id.parent);
            speedSelectPopup.showAtLocation(parent, 85, 0, 0);
        }
    }

    /**
     * Logs the stop, then flushes the paper time, study segment and position before finish();
     * onDestroy repeats the first two flushes on the way out.
     */
    private void stopPlayback() {
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                    playlist.getCurrentItem().getCwareName(),
                    PlayerAction.STOP_PLAY_VIDEO, "" + player3.getDuration() / 1000, "", "", "",
                    "", getAnalysisType());
        } catch (Exception e1) {
            Logger.error(logTag, e1.toString());
        }
        try {
            applySpeedToRecord();
            saveProgress(currentSecond);
            savePlayPosition();
            finish();
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * The font popup shows with gravity 83 relative to R.id.parent, the same placement as the
     * colour popup.
     */
    private void showFontPopup() {
        if (fontPopup == null) {
            fontPopup = new TextSizePopup(activity, fontSelectListener);
        }
        if (!fontPopup.isShowing()) {
            View parent = findViewById(R.id.parent);
            fontPopup.showAtLocation(parent, 83, 0, 0);
        }
    }

    /**
     * Resumes only when a download path is available; an empty or null path silently does nothing.
     */
    private void continueDownload(Video task) {
        String path = DownloadPathHelper.getDownloadPath(activity);
        if (StringUtil.isNotEmptyOrNull(path)) {
            startDownloadFile(task, path);
        }
    }

    // Builds the list of not yet watched ranges ("start,end") between the watched segments in json.
    private void updateRatingMarks(String json) {
        // ratingText shows only when progress is not "100" and the JSON is non-empty; otherwise it
        // is hidden.
        ratingCode = playlist.getCurrentItem().getLearnProgress();
        if (!"100".equals(ratingCode) && json != null && json.length() > 0) {
            ratingText.setVisibility(View.VISIBLE);
        } else {
            ratingText.setVisibility(View.GONE);
        }
        // Total length in seconds from getPosition(), known only while playing; otherwise 0, and
        // then no trailing range can be added.
        int totalSeconds;
        if (player3 != null && player3.getPlaying()) {
            totalSeconds = player3.getPosition() / 1000;
        } else {
            totalSeconds = 0;
        }
        if (json != null && json.length() > 0) {
            // Example: "[10,20][30,40]" becomes "10,20;30,40;", which splits into "10,20" and
            // "30,40" because split drops the trailing empty part. With a total of 60 the list
            // becomes "0,10", "20,30" and "40,60": the gap before the first range, the gap between
            // ranges and the tail after the last.
            String[] ranges = json.replace("[", "").replace("]", ";").split(";");
            timeList.clear();
            String end = null;
            for (int i = 0; i < ranges.length; i++) {
                String range = ranges[i];
                String start = range.substring(0, range.indexOf(","));
                // The first range adds the leading gap unless it starts at "0"; a single range
                // "5,50" with total 60 yields "0,5" and "50,60".
                if (i == 0) {
                    end = range.substring(range.indexOf(",") + 1);
                    if (!"0".equals(start)) {
                        timeList.add("0," + start);
                    }
                    if (i == ranges.length - 1 && Integer.valueOf(end).intValue() < totalSeconds) {
                        timeList.add(end + "," + totalSeconds);
                    }
                } else if (i > 0 && i < ranges.length - 1) {
                    // A middle range adds the gap from the previous end to its start, then
                    // remembers its own end for the next range.
                    timeList.add(end + "," + start);
                    end = range.substring(range.indexOf(",") + 1);
                } else if (i == ranges.length - 1) {
                    // The last range closes the final gap and adds the tail up to the total only
                    // when its end is below it.
                    timeList.add(end + "," + start);
                    int lastEnd = Integer.valueOf(range.substring(range.indexOf(",") + 1));
                    if (lastEnd < totalSeconds) {
                        timeList.add(lastEnd + "," + totalSeconds);
                    }
                }
            }
            paperAdapter.setItems(timeList);
        }
    }

    /**
     * Logs the automatic move with the finished item's time; the caller has already advanced the
     * navigator, so the logged item name is the new one.
     */
    private void reportAutoNextLecture(int currentTime) {
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId, playlist.getCurrentItem().getCwareName(),
                    PlayerAction.NEXT_LECTURE_AUTO, "" + currentTime, "", "", "", "", getAnalysisType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    private void showEffectPopup() {
        if (effectPopup == null) {
            effectPopup = new ColorThemePopup(activity, effectSelectListener);
        }
        if (!effectPopup.isShowing()) {
            View parent = findViewById(R.id.parent);
            effectPopup.showAtLocation(parent, 83, 0, 0);
        }
    }

    /**
     * Opens GBDoQuestionActivity for one point test, filling in the board id looked up by the
     * manager's course id and passing "cmd" 6.
     */
    private void openPointTestQuestion(PointTestInfo task) {
        Intent intent = new Intent(this, GBDoQuestionActivity.class);
        task.setBoardId(CwareBoardQuery.queryBoardId(pointTestManager.getCwareId()));
        task.setCwareId(pointTestManager.getCwareId());
        intent.putExtra("pointTest", task);
        intent.putExtra("cmd", 6);
        startActivity(intent);
    }

    /**
     * Linear search of videoList for the first Video whose course id and item name form an index
     * equal to the given one; non-Video entries such as chapters are skipped. Returns null when
     * nothing matches.
     */
    private Video findDownloadItem(DownloadIndex index) {
        int size = videoList.size();
        int foundIndex = -1;
        for (int i = 0; i < size; i++) {
            Object item = videoList.get(i);
            if (item != null && item instanceof Video) {
                Video tmp = (Video) item;
                if (new DownloadIndex(tmp.getCourseId2(), tmp.getCwareName()).equals(index)) {
                    foundIndex = i;
                    break;
                }
            }
        }
        Video result = null;
        if (foundIndex != -1) {
            Object item = videoList.get(foundIndex);
            if (item != null && item instanceof Video) {
                result = (Video) item;
            }
        }
        return result;
    }

    /**
     * Starts a new download only after storage permission is granted and a download path exists;
     * denial shows a long toast and nothing is queued.
     */
    private void requestDownload(Video task, int mediaType) {
        DialogUtils.requestDefault(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil.showLongToast(getBaseContext(), R.string.storage_permission_denied);
            }

            @Override
            public void onGranted() {
                String path = DownloadPathHelper.getDownloadPath(activity);
                if (StringUtil.isNotEmptyOrNull(path)) {
                    startNewDownload(task, path, mediaType);
                }
            }
        }, activity.getString(R.string.storage_permission_title), getString(R.string.storage_permission_message), PERMISSIONS);
    }

    /**
     * Starts SyncService with "isNew" true only when online; offline calls do nothing and the
     * records wait for a later call.
     */
    private void startSyncService() {
        if (NetworkUtil.isNetworkConnected(this)) {
            Intent service = new Intent(this, SyncService.class);
            service.putExtra("isNew", true);
            startService(service);
        }
    }

    /**
     * The popup is nulled after dismissal so showPaperDialog builds a fresh one next time.
     */
    private void dismissSpeedPopup() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
            speedPopup = null;
        }
    }

    /**
     * Maps the current second to a paper section. Entering a different non-empty section first
     * writes the old section's paper time through applySpeedToRecord, then switches; staying in
     * the same section adds one to playSeconds. currentSecond changes last, so applySpeedToRecord
     * still sees the previous second.
     */
    private void updatePaperPosition() {
        int second = player3.getDuration() / 1000;
        String divId = paperView.getTimelist().getDivId(second);
        if (StringUtil.isNotEmptyOrNull(divId) && !divId.equals(paperView.getDivID())) {
            applySpeedToRecord();
            paperView.updateDivID(divId);
        } else {
            paperView.playSeconds++;
        }
        currentSecond = second;
    }

    /**
     * Hides bars and catalogue even when the player is not open or is paused; in that case the
     * 10-second message 131072 is re-armed, whose handler also closes the popups.
     */
    private void hideControlsIfLocked() {
        if (controlsVisible) {
            if (!player3.getOpened() || player3.getPaused()) {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000L);
            }
            controlsVisible = false;
            slideAnimator.hideViews();
            lectureListPanel.setVisibility(View.GONE);
            lectureListClose.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the field lets a repeated onPause skip unregistering a receiver that is already
     * gone.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        batteryReceiver = null;
    }

    /**
     * dismiss can throw IllegalArgumentException; it is caught and printed so the speed handler
     * goes on to log the change.
     */
    private void dismissSpeedPopupInternal() {
        try {
            if (speedSelectPopup != null && speedSelectPopup.isShowing()) {
                speedSelectPopup.dismiss();
                speedSelectPopup = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void unregisterDownloadReceivers() {
        if (addonReceiver != null) {
            localBroadcastManager.unregisterReceiver(addonReceiver);
        }
        if (downloadReceiver != null) {
            localBroadcastManager.unregisterReceiver(downloadReceiver);
        }
        addonReceiver = null;
        downloadReceiver = null;
    }

    private void dismissFontPopup() {
        try {
            if (fontPopup != null && fontPopup.isShowing()) {
                fontPopup.dismiss();
                fontPopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates clockText every second from the Timer thread, setting the text inside post() so it
     * runs on the UI thread. Minutes under 10 get a leading zero and hours do not: 9:05, 13:45.
     * onDestroy cancels the timer.
     */
    private void startClock() {
        final Calendar calendar = Calendar.getInstance();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                calendar.setTimeInMillis(time);
                clockText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            clockText.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":0"
                                    + calendar.get(Calendar.MINUTE));
                        } else {
                            clockText.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":"
                                    + calendar.get(Calendar.MINUTE));
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    private void dismissEffectPopup() {
        try {
            if (effectPopup != null && effectPopup.isShowing()) {
                effectPopup.dismiss();
                effectPopup = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each progress update while the player is open: counts a tick for saveProgress, moves
     * the seek bar and paper, shows current over total and checks point tests. Here getDuration()
     * gives the current ms and getPosition() the total ms, so 65000 of 600000 passes 65 and 600
     * seconds to TimeUtil.
     */
    private void updatePlaybackTimeAndProgress() {
        if (player3.getOpened()) {
            playTicks++;
            updateSeekBar(player3.getDuration());
            updatePaperPosition();
            int curTime = player3.getDuration() / 1000;
            String current = TimeUtil.formatSecondsToTime(curTime);
            String total = TimeUtil.formatSecondsToTime(player3.getPosition() / 1000);
            timeText.setText(current + "/" + total);
            checkPointTest(curTime);
        }
    }

    /**
     * Chooses the player: VideoPlayer when config "hasVitamio" is "false", when the system-player
     * preference is on, or when getForceVisible() is false; VitamioPlayer otherwise. Only the
     * first branch hides the speed button, and only the Vitamio branch reloads playbackSpeed from
     * preferences.
     */
    private void initPlayer3() {
        if (config.getProperty("hasVitamio").equals("false")) {
            usingVitamio = false;
            // Below Honeycomb the surface is set to SURFACE_TYPE_PUSH_BUFFERS for the system
            // player.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            player3 = new VideoPlayer(activity, 0, playlist);
            speedButton.setVisibility(View.GONE);
        } else {
            setVitamioSupported(CPUUtils.isVitamioSupport());
            if (AppPreferences.getInstance().getUseSysMediaPlayer()) {
                usingVitamio = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                player3 = new VideoPlayer(activity, 0, playlist);
            } else if (getForceVisible()) {
                usingVitamio = true;
                // A negative chrominance setting lets CPUUtils pick the pixel format; 1 selects
                // RGBA_8888 and any other value RGB_565.
                if (AppPreferences.getInstance().getChrominance() < 0) {
                    CPUUtils.setPixelFormat(surfaceHolder);
                } else {
                    surfaceHolder.setFormat(AppPreferences.getInstance().getChrominance() != 1
                            ? PixelFormat.RGB_565 : PixelFormat.RGBA_8888);
                }
                player3 = new VitamioPlayer(activity, 0, playlist);
                Vitamio.isInitialized(this);
                playbackSpeed = AppPreferences.getInstance().getPlaySpeed();
            } else {
                usingVitamio = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                player3 = new VideoPlayer(activity, 0, playlist);
            }
        }
        (player = player3).setProgressListener(playerListener);
        player3.setIpQueryParam(PageExtra.getSchoolId());
        player3.setIpQueryUrl(PageExtra.getUid());
    }

    /**
     * Callbacks through which player3 drives this screen; each uses playlist, player3 and the
     * records, all of which onDestroy nulls along with this listener.
     */
    private void createPlayerListener() {
        playerListener = new ProgressListener() {
            @Override
            public void onSeekComplete() {
                // After a seek, playback resumes and a new segment opens at the landing second
                // with the player's current speed.
                togglePlayback();
                int second = player3.getDuration() / 1000;
                recordPlayPosition(second, "" + player3.getSpeed());
            }

            @Override
            public boolean onProgressUpdate() {
                updatePlaybackTimeAndProgress();
                return false;
            }

            @Override
            public void onCompletion() {
                // Flushes the finished item's position, segment and paper time, clears point tests
                // and starts sync. On the last item it only unlocks a locked screen and shows a
                // toast. Otherwise it advances: moveNext returning false moves back with a toast,
                // and a failed playLecture also moves back.
                int totalTime = player3.getPosition();
                savePlayPosition();
                saveProgress(currentSecond);
                applySpeedToRecord();
                pointTestManager = null;
                startSyncService();
                if (playlist.isLast()) {
                    if (getTouching()) {
                        overlayView.setImageResource(R.drawable.player_lock_selector);
                        setTouching(false);
                        toggleControls();
                    }
                    ToastUtil.showToast(activity, R.string.player_last_video);
                    return;
                }
                hideSettingsPanel();
                if (playlist.moveNext()) {
                    if (player3 != null) {
                        player3.stop();
                    }
                    reportAutoNextLecture(totalTime);
                    if (!playLecture(0)) {
                        playlist.movePrevious();
                    }
                    // The paper view is given the course id, URL and new item name so it follows
                    // the switch.
                    if (paperView != null && playlist != null && playlist.getCurrentItem() != null) {
                        paperView.setCwareID(cwareId);
                        paperView.setCwareUrl(cwareUrl);
                        paperView.setVideoid(playlist.getCurrentItem().getCwareName());
                    }
                } else {
                    playlist.movePrevious();
                    ToastUtil.showToastMessage(activity, "\u6682\u672a\u5f00\u901a");
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                // handler is null after onDestroy, so late buffering callbacks are ignored.
                if (handler == null) {
                    return;
                }
                // Percent 0 shows the buffering view and any other value hides it, both through
                // handler messages.
                if (percent == 0) {
                    handler.sendEmptyMessage(HANDLE_NETWORK_BUFFERING);
                } else {
                    handler.sendEmptyMessage(HANDLE_NETWORK_COMPLETION);
                }
            }

            @Override
            public boolean onError(int errWhat) {
                // Maps error codes: -1 load failure, -2 and -3 save the position while playing
                // (the surface callbacks send these), -4 missing file, -5 and -6 retry online
                // through retryPlayback, 4099 and 4097 close the progress dialog with a toast. Any
                // other code picks a toast by item type and local source and saves the position.
                // Every path returns false.
                if (errWhat == -1) {
                    ToastUtil.showToast(activity, R.string.player_load_failed);
                    dismissProgressDialog();
                    showSettingsInfo();
                } else if (errWhat == -2) {
                    if (player3 != null && player3.getPlaying()) {
                        savePlayPosition();
                    }
                } else if (errWhat == -3) {
                    if (player3 != null && player3.getPlaying()) {
                        savePlayPosition();
                    }
                } else if (errWhat == -4) {
                    ToastUtil.showToast(activity, R.string.player_file_missing);
                } else if (errWhat == -5) {
                    ToastUtil.showToast(activity, R.string.player_local_broken_online);
                    retryPlayback();
                } else if (errWhat == -6) {
                    ToastUtil.showToast(activity, R.string.player_local_error_online);
                    retryPlayback();
                } else if (errWhat == 4099) {
                    ToastUtil.showToast(activity, R.string.player_play_error);
                    dismissProgressDialog();
                } else if (errWhat == 4097) {
                    ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
                    dismissProgressDialog();
                } else if (errWhat == 4099) {
                    ToastUtil.showToast(getApplicationContext(), R.string.player_url_invalid);
                    dismissProgressDialog();
                } else {
                    if (playlist.getItemType() == 1 && !player3.isFromLocal()) {
                        ToastUtil.showToast(WebCastPlayerController.this, R.string.player_file_missing);
                    } else {
                        ToastUtil.showToast(WebCastPlayerController.this, R.string.player_url_invalid);
                    }
                    savePlayPosition();
                }
                return false;
            }

            @Override
            public void onPrepared() {
                // Once the source is ready: applies the stored speed to button and player,
                // registers the URL in the ProgressStore and reads its saved time, resets and
                // reloads the paper, starts from that time and opens a segment there. Example: a
                // saved 90000 ms starts at 90 seconds and records start point 90.
                String player_speed = applySpeedToButton(speedButton, player3);
                dismissProgressDialog();
                if (playlist != null && syncService != null) {
                    syncService.saveIfAbsent(playlist.getEncodedUrl());
                    int savedMs = syncService.getStudyTime(playlist.getEncodedUrl());
                    logSpeedAndStart(player_speed, savedMs);
                    if (paperView != null) {
                        paperView.reset();
                        showSettingsInfo();
                    }
                    player3.setStartPosition(savedMs);
                    recordPlayPosition(savedMs / 1000, player_speed);
                    toggleView.setBackgroundResource(R.drawable.player_pause_button);
                    courseAdapter.setSelectedPosition(playlist.getPosition());
                    player3.getSurfaceView().invalidate();
                    // Point tests load only when none is active.
                    if (!isPointTestActive()) {
                        loadCourseUrls();
                    }
                    // The item's timebase track is the same JSON the handler's 4101 case stores,
                    // turned here into unwatched gaps.
                    updateRatingMarks(playlist.getCurrentItem().getTimebaseTrack());
                }
            }
        };
    }

    /**
     * Shows ratingText at start-up when progress is not "100", the item has a timebase track and
     * the store already has a record for its URL; it never hides the view, which updateRatingMarks
     * does later.
     */
    private void loadRatingState() {
        boolean hasPlayHistory;
        if (playlist != null && syncService != null) {
            hasPlayHistory = syncService.hasRecord(playlist.getEncodedUrl());
        } else {
            hasPlayHistory = false;
        }
        if (playlist != null && playlist.getCurrentItem() != null && playlist.getCurrentItem().getTimebaseTrack() != null) {
            videoUrl = playlist.getCurrentItem().getTimebaseTrack();
        }
        if (playlist != null && playlist.getCurrentItem() != null) {
            ratingCode = playlist.getCurrentItem().getLearnProgress();
        }
        if (!"100".equals(ratingCode) && videoUrl != null && videoUrl.length() > 0
                && hasPlayHistory) {
            ratingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the stored paper text size to a button label and applies it. A stored 40 is shown and
     * saved as 70; values other than 40, 70, 100, 130 and 160 leave the button and paper
     * unchanged.
     */
    private void applyFontSizeFromSettings() {
        int textSize = PlayerConfig.getPaperTextSize();
        switch (textSize) {
            case 40:
                fontSizeButton.setText("\u5c0f");
                paperView.setFontSize(70);
                PlayerConfig.setPaperTextSize(70);
                break;
            case 70:
                fontSizeButton.setText("\u5c0f");
                paperView.setFontSize(70);
                PlayerConfig.setPaperTextSize(70);
                break;
            case 100:
                fontSizeButton.setText("\u4e2d");
                paperView.setFontSize(100);
                PlayerConfig.setPaperTextSize(100);
                break;
            case 130:
                fontSizeButton.setText("\u5927");
                paperView.setFontSize(130);
                PlayerConfig.setPaperTextSize(130);
                break;
            case 160:
                fontSizeButton.setText("\u8d85\u5927");
                paperView.setFontSize(160);
                PlayerConfig.setPaperTextSize(160);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the starting item's source from its stored media type with play type 0, then picks
     * lecture mode for navigator status 0 and video mode for anything else. Errors are printed and
     * ignored.
     */
    private void restorePlaylistPosition() {
        try {
            if (playlist == null) {
                return;
            }
            int savedMs = CourseDataDao.getDownloadMediaType(cwareId, playlist.getEncodedUrl());
            playlist.updateSource(savedMs, 0);
            if (playlist.getStatus() == 0) {
                showLectureMode();
            } else {
                showVideoMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the broadcast manager, progress store, animator, navigator and downloader; the
     * navigator needs startIndex and videoList from initData, so initData must run before
     * initPlayer.
     */
    private void initCoreObjects() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        syncService = new ProgressStore(activity, PageExtra.getUid(), cwareId);
        slideAnimator = new SlideAnimator();
        playlist = new PlaylistNavigator(startIndex, videoList);
        // The downloader gets 4 threads when the thread-check setting is on, otherwise 2.
        int num = DownloadSettings.isDownloadThreadCheck() ? 4 : 2;
        downloadManager = new DownloadController(activity.getApplicationContext(), num, SplashActivity.class,
                new PlayerDownloadListener(getApplicationContext()));
        intentCourseName = getIntent().getStringExtra("cName");
    }

    /**
     * Creates and loads point tests for the current URL only when the exam-check preference is on
     * and none exist; callers that switch items null pointTestManager first so this reloads.
     */
    private void loadCourseUrls() {
        if (AppPreferences.getInstance().isUseExamCheck() && pointTestManager == null) {
            pointTestManager = new PointTestManager(this, cwID);
            pointTestManager.load(cwareId, playlist.getEncodedUrl());
        }
    }

    /**
     * Turns a swipe into a seek target: the first call stores the current ms and shows the seek
     * overlay, each call sets target = gesture × total + start, clamped to 0 and the total.
     * Example: total 600000, start 120000 and gesture 0.1 give 180000; the seek happens later in
     * commitSeek.
     */
    private void considerVideoTime(float gesture) {
        if (ratioCacheStart == -1) {
            ratioCacheStart = player3.getDuration();
            if (ratioCacheStart < 0) {
                ratioCacheStart = 0;
            }
            cursorLayer.setVisibility(View.VISIBLE);
        }
        try {
            // The icon follows the sign of total × gesture: fast_rewind for a positive product,
            // fast_foward otherwise; an OutOfMemoryError while loading it is caught and skipped.
            if (player3.getPosition() * gesture > 0.0f) {
                brightnessIcon.setImageResource(R.drawable.fast_rewind);
            } else {
                brightnessIcon.setImageResource(R.drawable.fast_foward);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The target can only grow past the total through a large gesture, so it is capped at
        // getPosition() and floored at 0 before display.
        seekTargetMs = (int) (gesture * player3.getPosition()) + ratioCacheStart;
        if (seekTargetMs > player3.getPosition()) {
            seekTargetMs = player3.getPosition();
        } else if (seekTargetMs < 0) {
            seekTargetMs = 0;
        }
        updateSeekBar(seekTargetMs);
        timeText.setText(TimeUtil.formatSecondsToTime(seekTargetMs / 1000) + "/"
                + TimeUtil.formatSecondsToTime(player3.getPosition() / 1000));
        timeText.invalidate();
        seekHintText.setText(Html.fromHtml("<font color='#0E85C5'>"
                + TimeUtil.formatSecondsToTime(seekTargetMs / 1000) + "</font>/"
                + TimeUtil.formatSecondsToTime(player3.getPosition() / 1000)));
        seekHintText.invalidate();
    }

    /**
     * Ends a swipe by clearing the start volume and seek start and hiding the seek overlay;
     * onTouchModeEnd clears seekTargetMs itself.
     */
    private void resetGestureState() {
        startVolume = -1;
        ratioCacheStart = -1;
        cursorLayer.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the segment at the old second, logs the drag from the current point to the target in
     * seconds, then seeks.
     */
    private void commitSeek() {
        saveProgress(currentSecond);
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                    playlist.getCurrentItem().getCwareName(),
                    PlayerAction.DRAG, "" + player3.getDuration() / 1000,
                    "" + seekTargetMs / 1000, "", "", "", getAnalysisType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        player3.seekTo(seekTargetMs);
    }

    /**
     * Video mode clears fastForwardEnabled and shows the right panel, tab, menu, overlay and paper
     * buttons; showLectureMode reverses each of these except the overlay.
     */
    private void showVideoMode() {
        fastForwardEnabled = false;
        rightPanel.setVisibility(View.VISIBLE);
        lectureTabButton.setVisibility(View.VISIBLE);
        lectureTabButton.setText("\u89c6\u9891");
        timeText.setTextColor(getResources().getColor(R.color.player_time_paper));
        menuButton.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        playerSettingButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
        fontSizeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fires a point test when the current second falls within 3 seconds after an untriggered point
     * time, for example a point at 60 matches seconds 60 to 63. Nothing runs when the preference
     * is off, no manager exists or no times are loaded.
     */
    private void checkPointTest(int ticks) {
        if (!AppPreferences.getInstance().isUseExamCheck()) {
            return;
        }
        if (pointTestManager == null) {
            return;
        }
        if (pointTestManager.pointTimes == null || pointTestManager.pointTimes.isEmpty()) {
            return;
        }
        // cooldown drops by one on each tick and must reach 0 before any test fires.
        if (pointTestManager.cooldown > 0) {
            pointTestManager.cooldown = pointTestManager.cooldown - 1;
        }
        boolean hit = false;
        int pointHit = -1;
        // pointTimes and pointList are parallel, so the loop index pointHit picks the matching
        // task.
        for (Integer pointTime : pointTestManager.pointTimes) {
            pointHit++;
            if (!pointTestManager.pointList.get(pointHit).isTriggered() && ticks >= pointTime.intValue()
                    && ticks <= pointTime.intValue() + 3) {
                hit = true;
                break;
            }
        }
        if (pointTestManager.cooldown <= 0 && hit) {
            PointTestInfo task = pointTestManager.pointList.get(pointHit);
            if (!task.isTriggered()) {
                // Online, the question screen opens directly and the test is marked triggered;
                // offline, the dialog from showSpeedPopupInternal shows instead, and its start
                // button again needs the network.
                if (NetworkUtil.isNetworkConnected(activity)) {
                    pointTestManager.setListener(pointTestListener);
                    openPointTestQuestion(task);
                    pointTestManager.divId = paperView.getDivID();
                    pointTestManager.pointList.get(pointHit).setTriggered(true);
                    return;
                }
                showSpeedPopupInternal(task);
            }
        }
    }

    private void showLectureMode() {
        fastForwardEnabled = true;
        rightPanel.setVisibility(View.GONE);
        lectureTabButton.setVisibility(View.GONE);
        lectureTabButton.setText("\u8bb2\u4e49");
        timeText.setTextColor(getResources().getColor(R.color.player_time_video));
        menuButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        fontSizeButton.setVisibility(View.GONE);
        playerSettingButton.setVisibility(View.VISIBLE);
    }

    /**
     * True while the manager has a task set.
     */
    private boolean isPointTestActive() {
        if (pointTestManager != null && pointTestManager.currentItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Registers the three bars with SlideAnimator, which showViews and hideViews then animate.
     */
    private void bindListeners() {
        slideAnimator.bindViews(topBar, middleBar, bottomBar);
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so BatteryReceiver runs right after
     * registration with the current level.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    /**
     * Registers the add-on receiver for "com.obdera.libarm.downlaod" and the download receiver for
     * "com.obdera.frame.downloadUpdate" on the local broadcast manager; onPause unregisters and
     * nulls both, so each onResume builds new ones.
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
     * A new surface is handed to the player, the position is saved through onError(-3) and the
     * source is prepared again.
     */
    @Override
    protected void handleSurfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        player3.setSurfaceView(surfaceView);
        player3.setSurfaceHolder(surfaceHolder);
        Logger.debug(logTag, "surfaceCreated............");
        if (playerListener != null) {
            playerListener.onError(-3);
        }
        prepareSource();
    }

    /**
     * On surface loss the position is saved through onError(-2) before the player stops.
     */
    @Override
    protected void handleSurfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(logTag, "surfaceDestroyed..........");
        if (playerListener != null) {
            playerListener.onError(-2);
        }
        if (player3 != null) {
            player3.stop();
        }
    }

    /**
     * Ignored while nothing plays; an open player is paused and logged, otherwise playback
     * resumes, is logged and the controls auto-hide after 10 seconds.
     */
    @Override
    protected void onToggleClicked() {
        if (!player3.getPlaying()) {
            return;
        }
        if (player3.getOpened()) {
            pausePlayback();
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(),
                        PlayerAction.PAUSE,
                        "" + player3.getDuration() / 1000, "", "", "", "",
                        getAnalysisType());
            } catch (Exception e1) {
                Logger.error(logTag, e1.toString());
            }
        } else {
            togglePlayback();
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(),
                        PlayerAction.CONTINUE, "" + player3.getDuration() / 1000,
                        "", "", "", "", getAnalysisType());
            } catch (Exception e1) {
                Logger.error(logTag, e1.toString());
            }
            handler.sendEmptyMessageDelayed(131072, 10000L);
        }
    }

    /**
     * Resumes through togglePlayback and hides the controls when the player is in a playing state;
     * onStart also calls it.
     */
    @Override
    protected void onHeadsetUnplugged() {
        if (player3.getPlaying()) {
            togglePlayback();
            hideControls();
        }
    }

    /**
     * Pauses and toggles the controls when the player is in a playing state.
     */
    @Override
    protected void onHeadsetPlugged() {
        if (player3.getPlaying()) {
            pausePlayback();
            toggleControls();
        }
    }

    /**
     * Flushes records, starts sync and clears point tests, then moves to the previous item.
     * Offline the move needs a previous item in state 1; with none the no-previous toast shows. A
     * failed playLecture moves the navigator forward again.
     */
    @Override
    protected void onRewindClicked() {
        applySpeedToRecord();
        saveProgress(currentSecond);
        startSyncService();
        pointTestManager = null;
        if (!NetworkUtil.isNetworkConnected(activity)
                && (playlist.getPreviousItem() == null || playlist.getPreviousItem().getState() != 1)) {
            if (playlist.getPreviousItem() == null) {
                ToastUtil.showToast(getApplicationContext(), R.string.player_no_previous);
            } else {
                ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
            }
            return;
        }
        savePlayPosition();
        if (playlist.isFirst()) {
            ToastUtil.showToast(activity, R.string.player_no_previous);
            return;
        }
        hideSettingsPanel();
        if (playlist.movePrevious()) {
            if (player3 != null) {
                player3.stop();
            }
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(), PlayerAction.LAST_LECTURE,
                        "" + player3.getDuration() / 1000, "", "", "", "",
                        getAnalysisType());
            } catch (Exception e1) {
                Logger.error(logTag, e1.toString());
            }
            if (!playLecture(0)) {
                playlist.moveNext();
            }
            if (paperView != null && playlist != null && playlist.getCurrentItem() != null) {
                paperView.setCwareID(cwareId);
                paperView.setCwareUrl(cwareUrl);
                paperView.setVideoid(playlist.getCurrentItem().getCwareName());
            }
        }
    }

    /**
     * Attaches every listener field to its view; initViews must have found the views first.
     */
    protected void bindAllListeners() {
        lectureTabButton.setOnClickListener(tabClickListener);
        catalogButton.setOnClickListener(lectureListToggleListener);
        downloadButton.setOnClickListener(downloadClickListener);
        lectureList.setOnItemClickListener(lectureItemClickListener);
        lectureListClose.setOnClickListener(lectureListCloseListener);
        menuButton.setOnClickListener(lectureTabListener);
        menuIcon.setOnClickListener(menuClickListener);
        playerSettingButton.setOnClickListener(settingsClickListener);
        overlayView.setOnClickListener(lockClickListener);
        settingsButton.setOnClickListener(effectClickListener);
        fontSizeButton.setOnClickListener(fontClickListener);
        paperList.setOnItemClickListener(paperItemClickListener);
        ratingText.setOnClickListener(paperClickListener);
        hintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().setNewPlayerShown();
                hintImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initSetup() {
        setContentView(R.layout.player_layout_back_play);
    }

    /**
     * Shows the bars and arms the 10-second auto-hide message 131072, replacing any pending one;
     * when already visible it hides them. In video mode the menu button is hidden while
     * getPaused() is true.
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
            slideAnimator.showViews();
            if (fastForwardEnabled) {
                overlayView.setVisibility(View.VISIBLE);
            }
            handler.removeMessages(131072);
            handler.sendEmptyMessageDelayed(131072, 10000L);
        } else {
            handler.removeMessages(131072);
            hideControls();
        }
    }

    /**
     * Speed changes need a Vitamio-capable CPU and VitamioPlayer; a VideoPlayer shows one of two
     * toasts depending on the system-player preference. With getForceVisible() the speed menu
     * toggles, otherwise the CPU toast shows.
     */
    @Override
    protected void onSpeedClicked() {
        if (!player3.getPlaying()) {
            return;
        }
        if (!CPUUtils.isVitamioSupport()) {
            ToastUtil.showToast(getApplicationContext(), R.string.player_cpu_unsupported);
            return;
        }
        if (player3.getClass().equals(VideoPlayer.class) && !AppPreferences.getInstance().getUseSysMediaPlayer()) {
            ToastUtil.showToast(getApplicationContext(), R.string.player_speed_need_vitamio);
            return;
        }
        if (player3.getClass().equals(VideoPlayer.class)) {
            ToastUtil.showToast(getApplicationContext(), R.string.player_speed_unsupported);
            return;
        }
        if (getForceVisible()) {
            if (speedSelectPopup != null && speedSelectPopup.isShowing()) {
                dismissSpeedPopupInternal();
            } else {
                showSpeedPopup();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.player_cpu_unsupported);
        }
    }

    /**
     * The swipe fraction is divided by 5, so a fraction of 1 moves the target by one fifth of the
     * total length.
     */
    @Override
    protected void onSwipeSeek(float fraction) {
        hideSettingsPanel();
        considerVideoTime(fraction / 5.0f);
    }

    /**
     * Resets the four swatches to their unselected drawables; effectPopup must exist, which holds
     * when called from its own listener.
     */
    public void setEffectBackgrounds() {
        effectPopup.findView(R.id.peach_theme).setBackgroundResource(R.drawable.second);
        effectPopup.findView(R.id.blue_theme).setBackgroundResource(R.drawable.fourth);
        effectPopup.findView(R.id.green_theme).setBackgroundResource(R.drawable.third);
        effectPopup.findView(R.id.gray_theme).setBackgroundResource(R.drawable.defaut);
    }

    /**
     * Shows the loading dialog and decides the play flag for startPlay. Returns false after a
     * toast when the item cannot start, and true once startPlay is reached or when a resource
     * lookup fails.
     */
    protected boolean prepareSource() {
        try {
            showProgressDialog(getResources().getString(com.obdera.webcast.R.string.player_load_rtsp));
            int sourceType = playlist.getSourceType();
            boolean play;
            if (NetworkUtil.isNetworkConnected(activity)) {
                // Online: unless the source is type 1 and local, the item must exist (otherwise
                // the screen closes); an item in state 1 gets the flag false, any other needs a
                // non-empty name. A local type-1 source gets true.
                if (sourceType != 1 || !player3.isFromLocal()) {
                    if (playlist.getCurrentItem() == null) {
                        finish();
                        return false;
                    }
                    if (playlist.getCurrentItem().getState() == 1) {
                        play = false;
                    } else {
                        if (!StringUtil.isNotEmptyOrNull(playlist.getItemName())) {
                            ToastUtil.showToast(getApplicationContext(), R.string.player_load_failed);
                            dismissProgressDialog();
                            return false;
                        }
                        play = true;
                    }
                } else {
                    play = true;
                }
            } else {
                // Offline: source type -1 cannot play; any other type starts with the flag false.
                if (sourceType == -1) {
                    ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
                    dismissProgressDialog();
                    return false;
                }
                play = false;
            }
            // Only a true flag is blocked by the play-check preference on mobile data.
            if (play && AppPreferences.getInstance().isPlayCheck() && !NetworkUtil.isWifiConnected(activity)) {
                ToastUtil.showToast(getApplicationContext(), R.string.play_not_wifi);
                dismissProgressDialog();
                return false;
            }
            player3.startPlay(playlist.getCurrentItem(), play, playlist.getItemName(), PageExtra.getSid());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Restarts the current item with the flag true after errors -5 and -6, under the same network
     * and play-check rules as prepareSource.
     */
    protected void retryPlayback() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
            dismissProgressDialog();
            return;
        }
        if (AppPreferences.getInstance().isPlayCheck() && !NetworkUtil.isWifiConnected(activity)) {
            ToastUtil.showToast(getApplicationContext(), R.string.play_not_wifi);
            dismissProgressDialog();
            return;
        }
        player3.startPlay(playlist.getCurrentItem(), true, playlist.getItemName(), PageExtra.getSid());
    }

    /**
     * Analytics type: "video_" for navigator status 0, else "audio_", followed by the item name
     * while getLoading() is true or "local" otherwise, for example "video_local". Any exception
     * yields "".
     */
    protected String getAnalysisType() {
        String videoType;
        try {
            videoType = (playlist.getStatus() == 0 ? "video_" : "audio_")
                    + (player3.getLoading() ? playlist.getItemName() : "local");
        } catch (Exception e) {
            e.printStackTrace();
            videoType = "";
        }
        return videoType;
    }

    /**
     * Handler bound to the creating thread's looper for timed and posted UI work; it must exist
     * before listeners send to it, and onDestroy clears its messages and nulls it.
     */
    protected void initMessageHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_SYNC_RECORD:
                        if (pointTestManager != null && playlist != null) {
                            pointTestManager.loadVideoHistory(cwareId,
                                    playlist.getCurrentItem().getCwareName(), handler);
                        }
                        break;
                    // 4101 carries a JSON string of ranges in msg.obj; it is stored on the current
                    // item and turned into unwatched gaps.
                    case 4101:
                        String json = (String) msg.obj;
                        if (json != null && json.length() > 0 && playlist != null
                                && playlist.getCurrentItem() != null) {
                            playlist.getCurrentItem().setTimebaseTrack(json);
                            updateRatingMarks(json);
                        }
                        break;
                    // Auto-hide: hides the bars and all three popups, and with fastForwardEnabled
                    // set the overlay too.
                    case 131072:
                        hideControls();
                        dismissEffectPopup();
                        dismissSpeedPopupInternal();
                        dismissFontPopup();
                        if (overlayView.getVisibility() == View.VISIBLE && fastForwardEnabled) {
                            overlayView.setVisibility(View.GONE);
                        }
                        break;
                    case HIDE_SETTING_VIEW:
                        hideSettingsPanel();
                        break;
                    case HANDLE_NETWORK_COMPLETION:
                        bufferView.setVisibility(View.GONE);
                        break;
                    case HANDLE_NETWORK_BUFFERING:
                        bufferView.setVisibility(View.VISIBLE);
                        bufferView.startLoading();
                        break;
                    case HANDLE_HIDE_LOCKIMAGEVIEW:
                        overlayView.setVisibility(View.GONE);
                        break;
                    // 131076 hides the overlay only with fastForwardEnabled set.
                    case 131076:
                        if (overlayView != null && fastForwardEnabled) {
                            overlayView.setVisibility(View.GONE);
                        }
                        break;
                    // 131077 steps the speed down one level: 1.2 to 1.0, 1.3 to 1.2, 1.5 to 1.3,
                    // 1.8 to 1.5, 2.0 to 1.8; codes 1 and 7 stay. The segment is saved before the
                    // change and a new one opens after it.
                    case 131077: {
                        saveProgress(currentSecond);
                        Button button = (Button) speedButton;
                        if (playbackSpeed == 2) {
                            AppPreferences.getInstance().setPlaySpeed(1);
                            playbackSpeed = 1;
                            player3.setSpeed(1.0f);
                            button.setText("1.0x");
                        } else if (playbackSpeed == 5) {
                            AppPreferences.getInstance().setPlaySpeed(2);
                            playbackSpeed = 2;
                            player3.setSpeed(1.2f);
                            button.setText("1.2X");
                        } else if (playbackSpeed == 3) {
                            AppPreferences.getInstance().setPlaySpeed(5);
                            playbackSpeed = 5;
                            player3.setSpeed(1.3f);
                            button.setText("1.3X");
                        } else if (playbackSpeed == 4) {
                            AppPreferences.getInstance().setPlaySpeed(3);
                            playbackSpeed = 3;
                            player3.setSpeed(1.5f);
                            button.setText("1.5X");
                        } else if (playbackSpeed == 6) {
                            AppPreferences.getInstance().setPlaySpeed(4);
                            playbackSpeed = 4;
                            player3.setSpeed(1.8f);
                            button.setText("1.8X");
                        }
                        recordPlayPosition(currentSecond, "" + player3.getSpeed());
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
     * Shows the adjust panel with current/max and records the percentage, for example 128 of 255
     * gives 128*100/255 = 50; [0] is written only while it is -1.
     */
    @Override
    protected void updateBrightnessUi(int current, int max) {
        hideSettingsPanel();
        volumeBrightnessPanel.setVisibility(View.VISIBLE);
        adjustLabel.setText("\u4eae\u5ea6");
        adjustValue.setText(current + "/" + max);
        if (brightnessRange[0] == -1) {
            brightnessRange[1] = brightnessRange[0] = current * 100 / max;
        } else {
            brightnessRange[1] = current * 100 / max;
        }
    }

    /**
     * Shows the dragged time against the total while the thumb moves; any error is ignored.
     */
    @Override
    protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            timeText.setText(TimeUtil.formatSecondsToTime(progress / 1000) + "/"
                    + TimeUtil.formatSecondsToTime(player3.getPosition() / 1000));
            timeText.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the segment at the old second when a drag starts.
     */
    @Override
    protected void onSeekStart(SeekBar seekBar) {
        saveProgress(currentSecond);
    }

    /**
     * Ignored while nothing plays; otherwise logs the drag, closes the segment, seeks, shows
     * ratingText unless progress is "100" and closes the range panel.
     */
    @Override
    protected void onSeekStop(SeekBar seekBar) {
        if (!player3.getPlaying()) {
            return;
        }
        try {
            Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                    playlist.getCurrentItem().getCwareName(),
                    PlayerAction.DRAG, "" + player3.getDuration() / 1000,
                    "" + seekBar.getProgress() / 1000, "", "", "",
                    getAnalysisType());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        saveProgress(currentSecond);
        player3.seekTo(seekBar.getProgress());
        if (!"100".equals(ratingCode)) {
            ratingText.setVisibility(View.VISIBLE);
        }
        settingsPanel.setVisibility(View.GONE);
    }

    /**
     * Hides the adjust and range panels, logs the volume or brightness range as "first-latest"
     * percentages such as "46-80", commits a pending swipe seek and resets the gesture. A target
     * of exactly 0 is not committed.
     */
    @Override
    protected void onTouchModeEnd(BasePlayerActivity.TouchMode mode) {
        volumeBrightnessPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.GONE);
        if (mode == BasePlayerActivity.TouchMode.VolumeTouch) {
            String range = volumeRange[0] + "-" + volumeRange[1];
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(),
                        PlayerAction.VOLUME,
                        "" + player3.getDuration() / 1000, "", "", range, "", getAnalysisType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        } else if (mode == BasePlayerActivity.TouchMode.BrightTouch) {
            String range = brightnessRange[0] + "-" + brightnessRange[1];
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(),
                        PlayerAction.SET_COLOR,
                        "" + player3.getDuration() / 1000, "", "", "", range, getAnalysisType());
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }
        if (seekTargetMs > 0) {
            commitSeek();
            seekTargetMs = 0;
        }
        resetGestureState();
    }

    /**
     * Same as updateBrightnessUi for volume, for example 7 of 15 gives 7*100/15 = 46.
     */
    @Override
    protected void updateVolumeUi(int current, int max) {
        hideSettingsPanel();
        volumeBrightnessPanel.setVisibility(View.VISIBLE);
        adjustLabel.setText("\u58f0\u97f3");
        adjustValue.setText(current + "/" + max);
        if (volumeRange[0] == -1) {
            volumeRange[1] = volumeRange[0] = current * 100 / max;
        } else {
            volumeRange[1] = current * 100 / max;
        }
    }

    /**
     * The activity tracker decides: when it reports a return to the main screen,
     * finishWithTracking runs instead of a plain finish.
     */
    @Override
    public void finish() {
        if (((BaseApplication) getApplication()).getActivityTracker().shouldReturnToMain(this)) {
            finishWithTracking();
        } else {
            super.finish();
        }
    }

    /**
     * Pauses and shows the exit dialog.
     */
    @Override
    protected void onLockClicked() {
        pausePlayback();
        showPaperDialog();
    }

    /**
     * Finds all views and must run before bindAllListeners and initPlayer; the back button and
     * ratingText get their touch areas widened by 80 on each side.
     */
    @Override
    protected void initViews() {
        surfaceHolder = (surfaceView = (SurfaceView) findViewById(R.id.surface_view)).getHolder();
        lectureTabButton = (Button) findViewById(R.id.lecture_tab_button);
        rightPanel = (RelativeLayout) findViewById(R.id.right_panel);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        catalogButton = (TextView) findViewById(R.id.catalog_button);
        downloadButton = (TextView) findViewById(R.id.download_button);
        seekBar = (SeekBar) findViewById(com.obdera.webcast.R.id.trackSeekbar);
        timeText = (TextView) findViewById(com.obdera.webcast.R.id.progressTextView);
        lectureListPanel = (LinearLayout) findViewById(R.id.lecture_list_panel);
        lectureListClose = (TextView) findViewById(R.id.lecture_list_close);
        lectureList = (ListView) findViewById(R.id.lecture_list);
        topBar = (RelativeLayout) findViewById(R.id.top_panel);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_panel);
        middleBar = (LinearLayout) findViewById(R.id.middle_panel);
        hintImage = (ImageView) findViewById(R.id.hint_image);
        cursorLayer = findViewById(R.id.cursor_layer);
        brightnessIcon = (ImageView) findViewById(R.id.brightness_icon);
        seekHintText = (TextView) findViewById(R.id.progress_html_view);
        bufferView = (Buffer) findViewById(R.id.buffer_view);
        speedButton = findViewById(R.id.speed_button);
        toggleView = findViewById(com.obdera.webcast.R.id.playButton);
        previousButton = findViewById(com.obdera.webcast.R.id.previousButton);
        nextButton = findViewById(com.obdera.webcast.R.id.nextButton);
        ScreenUtil.expandTouchArea(backButton = findViewById(com.obdera.webcast.R.id.backButton), 80, 80, 80, 80);
        menuButton = findViewById(R.id.next_button);
        titleText = (TextView) findViewById(com.obdera.webcast.R.id.titleTextView);
        ScreenUtil.expandTouchArea(ratingText = (TextView) findViewById(R.id.rating_text), 80, 80, 80, 80);
        clockText = (TextView) findViewById(R.id.clock_text);
        batteryText = (TextView) findViewById(R.id.battery_text);
        batteryIcon = (ImageView) findViewById(R.id.battery_icon);
        menuLayout = (LinearLayout) findViewById(R.id.controls_layout);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        playerSettingButton = (Button) findViewById(R.id.player_setting_button);
        overlayView = (ImageView) findViewById(R.id.overlay_view);
        volumeBrightnessPanel = (FrameLayout) findViewById(R.id.volume_brightness_panel);
        adjustLabel = (TextView) findViewById(R.id.adjust_label);
        adjustValue = (TextView) findViewById(R.id.adjust_value);
        settingsButton = (Button) findViewById(R.id.settings_button);
        fontSizeButton = (Button) findViewById(R.id.font_size_button);
        settingsPanel = (RelativeLayout) findViewById(R.id.settings_panel);
        paperList = (ListView) findViewById(R.id.paper_list);
    }

    /**
     * Reads the launch extras; without a bundle the fields keep their defaults, so startIndex
     * stays 1, startUrl "" and videoList null.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cwID = bundle.getString("cwID");
            cwareId = bundle.getString("cwareID");
            cwareUrl = bundle.getString("cwareUrl");
            courseName = bundle.getString("cName");
            startIndex = bundle.getInt("index");
            videoList = (ArrayList) bundle.getSerializable("videos");
            startUrl = bundle.getString("url");
        }
        Logger.debug(logTag, "cwID=" + cwID + " cwareID=" + cwareId + " cwareUrl=" + cwareUrl
                + " videoIndex=" + startIndex + " url=" + startUrl);
    }

    /**
     * Hides only while the player is open and not paused; otherwise the 10-second auto-hide is
     * re-armed, so the controls stay up while paused.
     */
    @Override
    public void hideControls() {
        if (controlsVisible) {
            if (player3.getOpened() && !player3.getPaused()) {
                if (!fastForwardEnabled) {
                    if (getPaused()) {
                        menuButton.setVisibility(View.GONE);
                    } else {
                        menuButton.setVisibility(View.VISIBLE);
                    }
                }
                controlsVisible = false;
                slideAnimator.hideViews();
                lectureListPanel.setVisibility(View.GONE);
                lectureListClose.setVisibility(View.GONE);
            } else {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000L);
            }
        }
    }

    /**
     * Opens a new segment in playRecord; seconds below 3 become 0, so 2 records "0" and 45 records
     * "45". saveProgress later fills the end point.
     */
    protected void recordPlayPosition(int curtime, String speedRate) {
        int startPoint = curtime < 3 ? 0 : curtime;
        playRecord.setStartPoint("" + startPoint);
        playRecord.setCwareId(cwareId);
        playRecord.setVideoId(playlist.getCurrentItem().getCwareName());
        playRecord.setUid(PageExtra.getUid());
        playRecord.setSpeed("" + speedRate);
        playRecord.setStudyTime(DateUtils.formatDateTime(new Date()));
    }

    /**
     * Builds three course API URLs with the same signed parameters and loads the paper for the
     * current item, then applies the stored font size.
     */
    protected void showSettingsInfo() {
        String videoId = StringUtil.padTo4Digits(playlist.getEncodedUrl());
        String time = DateUtils.formatDateTime(new Date());
        String personalKey = config.getProperty("PERSONAL_KEY");
        String version = AppInfo.getVersionName(this);
        // pkey signs videoId, cwareId, "1", the app version, time and PERSONAL_KEY concatenated in
        // that order; time is read once so the signature and the "time" parameter agree.
        String pkey = UrlSigner.sign(videoId + cwareId + "1" + version + time + personalKey);
        Map<String, String> params = new HashMap<>();
        params.put("cwareID", cwareId);
        params.put("videoId", videoId);
        params.put("time", time);
        params.put("platformSource", "1");
        params.put("version", version);
        params.put("pkey", pkey);
        String newKcjyURL = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getConfig()
                .getProperty("courseapi") + "/mobile/course/getNewKcjy.shtm", params);
        String oldKcjyURL = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getConfig()
                .getProperty("courseapi") + "/mobile/course/getKcjy.shtm", params);
        String oldTimeURL = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getConfig()
                .getProperty("courseapi") + "/mobile/course/getTime.shtm", params);
        if (paperView != null) {
            paperView.setNewUrl(newKcjyURL);
            paperView.setOldUrl(oldKcjyURL);
            paperView.setOldTimeUrl(oldTimeURL);
            paperView.setSchool(true);
            paperView.initPaper(playlist.getDownloadPath(), SiteIdResolver.siteId,
                    playlist.getCurrentItem().getCourseId2(), playlist.getEncodedUrl());
        }
        applyFontSizeFromSettings();
        PlayerConfig.getBackgroundColor();
    }

    /**
     * Request 0 with result 1 seeks to the returned "position" ms, resumes and toggles the
     * controls; request 4097 clears the ready flag; request 131074 with result 131075 closes the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            Logger.error(logTag, "position=" + data.getIntExtra("position", 0));
            player3.seekTo(data.getIntExtra("position", 0));
            updateSeekBar(data.getIntExtra("position", 0));
            togglePlayback();
            toggleControls();
        }
        if (requestCode == 4097) {
            if (player3 != null) {
                player3.setReady(false);
            }
        }
        if (requestCode == 131074 && resultCode == 131075) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithTracking();
    }

    /**
     * Flushes paper time and segment while paperView and playRecord still exist, then cancels the
     * clock, destroys paper and player, clears handler messages and nulls the shared fields.
     */
    @Override
    protected void onDestroy() {
        Logger.debug(logTag, "onDestroy");
        applySpeedToRecord();
        saveProgress(currentSecond);
        super.onDestroy();
        BaseApplication.getInstance().cancelPendingRequests(logTag);
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        if (paperView != null) {
            paperView.destroy();
        }
        if (player3 != null) {
            player3.destroy();
            player3.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        pointTestManager = null;
        playlist = null;
        downloadManager = null;
        player3 = null;
        paperView = null;
        clockTimer = null;
        playerListener = null;
        localBroadcastManager = null;
        slideAnimator = null;
    }

    /**
     * Menu toggles the controls unless locked. Back while locked is refused unless on the last
     * item with the player started; during a point test it is consumed. While playing, the first
     * back pauses and shows the exit dialog and a back with the dialog up exits; when not playing
     * it exits at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(logTag, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (getTouching()) {
                FaqToast.showMessage(activity, "\u5df2\u9501\u5c4f");
                return false;
            }
            toggleControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getTouching() && (!playlist.isLast() || !player3.getStarted())) {
                FaqToast.showMessage(activity, "\u5df2\u9501\u5c4f");
                return false;
            }
            if (isPointTestActive()) {
                return true;
            }
            if (player3.getPlaying()) {
                pausePlayback();
                if (speedPopup != null && speedPopup.isShowing()) {
                    stopPlayback();
                } else {
                    showPaperDialog();
                }
            } else {
                stopPlayback();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While playing, a point test or its dialog only pauses; otherwise position, paper time and
     * segment are saved. Sync starts and both receiver sets are unregistered on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause");
        if (player3 != null && player3.getPlaying()) {
            if (isPointTestActive()) {
                pausePlayback();
            } else {
                if (lockDialog != null && lockDialog.isShowing()) {
                    pausePlayback();
                } else {
                    savePlayPosition();
                    applySpeedToRecord();
                    saveProgress(currentSecond);
                }
            }
        }
        startSyncService();
        unregisterDownloadReceivers();
        unregisterBatteryReceiver();
    }

    /**
     * Refreshes the download controller from TaskManager and re-registers the receivers removed in
     * onPause.
     */
    @Override
    protected void onResume() {
        Logger.debug(logTag, "onResume");
        hideSettingsPanel();
        downloadManager = TaskManager.getObserver();
        registerBatteryReceiver();
        registerDownloadReceivers();
        super.onResume();
    }

    /**
     * Calls onHeadsetUnplugged, which resumes playback when the player is in a playing state.
     */
    @Override
    protected void onStart() {
        Logger.debug(logTag, "onStart");
        onHeadsetUnplugged();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.debug(logTag, "onStop");
        super.onStop();
    }

    /**
     * Order matters: playRecord before anything records, initCoreObjects before views and adapters
     * read playlist, the handler before listeners post to it, the paper view and adapters before
     * loadRatingState and restorePlaylistPosition, and createPlayerListener before initPlayer3
     * attaches it.
     */
    @Override
    protected void initPlayer() {
        playRecord = new StudyRecord();
        initCoreObjects();
        bindAllListeners();
        startClock();
        showHintIfNeeded();
        initMessageHandler();
        initPaperView();
        initCourseAdapter();
        if (playlist != null && playlist.getCurrentItem() != null
                && playlist.getCurrentItem().getVideoName() != null) {
            setTitleText(playlist.getCurrentItem().getVideoName());
        }
        initPaperAdapter();
        loadRatingState();
        restorePlaylistPosition();
        createPlayerListener();
        bindListeners();
        initPlayer3();
    }

    /**
     * Resumes after reconnecting only when getLoading() is true.
     */
    @Override
    protected void onNetworkConnected() {
        if (player3 != null && player3.getLoading()) {
            togglePlayback();
        }
    }

    /**
     * Pauses on network loss only when getLoading() is true.
     */
    @Override
    protected void onNetworkDisconnected() {
        if (player3 != null && player3.getLoading()) {
            pausePlayback();
        }
    }

    /**
     * Mirror of onRewindClicked for the next item; it also clears the local-source flag so
     * prepareSource decides the next item's source afresh, and moves back when the advance or
     * playLecture fails.
     */
    @Override
    protected void onForwardClicked() {
        applySpeedToRecord();
        saveProgress(currentSecond);
        startSyncService();
        pointTestManager = null;
        if (!NetworkUtil.isNetworkConnected(activity)
                && (playlist.getNextItem() == null || playlist.getNextItem().getState() != 1)) {
            if (playlist.getNextItem() == null) {
                ToastUtil.showToast(activity, R.string.player_last_video);
            } else {
                ToastUtil.showToast(getApplicationContext(), R.string.net_unavailable);
            }
            return;
        }
        savePlayPosition();
        if (playlist.isLast()) {
            ToastUtil.showToast(activity, R.string.player_last_video);
            return;
        }
        hideSettingsPanel();
        if (playlist.moveNext()) {
            if (player3 != null) {
                player3.stop();
            }
            try {
                Analytics.recordCourseUserAction(PageExtra.getUid(), cwareId,
                        playlist.getCurrentItem().getCwareName(),
                        PlayerAction.NEXT_LECTURE,
                        "" + player3.getDuration() / 1000, "", "", "", "",
                        getAnalysisType());
            } catch (Exception e1) {
                Logger.error(logTag, e1.toString());
            }
            if (player3 != null && player3.isFromLocal()) {
                player3.setFromLocal(false);
            }
            if (!playLecture(0)) {
                playlist.movePrevious();
            }
            if (paperView != null && playlist != null && playlist.getCurrentItem() != null) {
                paperView.setCwareID(cwareId);
                paperView.setCwareUrl(cwareUrl);
                paperView.setVideoid(playlist.getCurrentItem().getCwareName());
            }
        } else {
            playlist.movePrevious();
            ToastUtil.showToastMessage(activity, "\u6682\u672a\u5f00\u901a");
        }
    }

    public void finishWithTracking() {
        ((BaseApplication) getApplication()).getActivityTracker().returnToMain(this);
    }

    /**
     * Called for add-on result 8 and does nothing.
     */
    private void noOp() {
    }

    @Override
    protected void handleSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Sets the battery icon and text from the sticky battery broadcast.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int currentPercent = -1;
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Percent is level*100/scale, for example 45 of 100 gives 45; a missing level or scale
            // leaves -1, which sets no icon and shows "-1%".
            if (level >= 0 && scale > 0) {
                currentPercent = level * 100 / scale;
            }
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                // Buckets by percent: 45 picks the 50 icon, 80 the 80 icon (above 75 up to 85); 0
                // and values above 100 change no icon.
                if (currentPercent > 0 && currentPercent <= 10) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity10);
                } else if (10 < currentPercent && currentPercent <= 20) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity20);
                } else if (20 < currentPercent && currentPercent <= 30) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity30);
                } else if (30 < currentPercent && currentPercent <= 40) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity40);
                } else if (40 < currentPercent && currentPercent <= 50) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity50);
                } else if (50 < currentPercent && currentPercent <= 60) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity60);
                } else if (60 < currentPercent && currentPercent <= 75) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity70);
                } else if (75 < currentPercent && currentPercent <= 85) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity80);
                } else if (85 < currentPercent && currentPercent <= 99) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity90);
                } else if (currentPercent == 100) {
                    batteryIcon.setBackgroundResource(R.drawable.icon_electricity100);
                }
            }
            batteryText.setText(currentPercent + "%");
        }
    }

    /**
     * Handles add-on results by "cmd": -1, 8, 12 and 13 clear the downloading flag; 8 and 13 also
     * turn off the system-player preference; 12 deletes libarm.so from the library directory; -1,
     * 11, 12 and 13 show toasts.
     */
    public class AddonDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resCode = intent.getIntExtra("cmd", -1);
            switch (resCode) {
                case -1:
                    downloading = false;
                    AppPreferences.getInstance().setDown(downloading);
                    ToastUtil.showToastMessage(activity,
                            "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4e0b\u8f7d\u5931\u8d25");
                    break;
                case 8:
                    downloading = false;
                    AppPreferences.getInstance().setDown(downloading);
                    AppPreferences.getInstance().setUseSysMediaPlayer(false);
                    noOp();
                    break;
                case 11:
                    ToastUtil.showToastMessage(activity, "\u6b63\u5728\u5b89\u88c5\u53d8\u901f\u63d2\u4ef6");
                    break;
                case 12:
                    try {
                        downloading = false;
                        AppPreferences.getInstance().setDown(downloading);
                        String filePath = DownloadPathHelper.getLibraryDir(activity) + File.separator + "libarm.so";
                        File libarm = new File(filePath);
                        if (libarm.exists()) {
                            libarm.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToastMessage(activity,
                            "\u5b89\u88c5\u53d8\u901f\u63d2\u4ef6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    break;
                case 13:
                    downloading = false;
                    AppPreferences.getInstance().setDown(downloading);
                    AppPreferences.getInstance().setUseSysMediaPlayer(false);
                    ToastUtil.showToastMessage(activity, "\u5df2\u5b89\u88c5\u53d8\u901f\u63d2\u4ef6");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates download state of list items from download broadcasts, refreshing downloadManager
     * from TaskManager on each one; all exceptions are printed and ignored.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int resCode = intent.getIntExtra("cmd", -1);
                DownloadIndex index = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
                downloadManager = TaskManager.getObserver();
                Video info = null;
                // Any cmd other than 0 needs an index that matches a Video in videoList; otherwise
                // the broadcast is ignored.
                if (resCode != 0) {
                    if (index == null) {
                        return;
                    }
                    if (videoList == null || videoList.isEmpty()) {
                        return;
                    }
                    info = findDownloadItem(index);
                    if (info == null) {
                        return;
                    }
                }
                switch (resCode) {
                    case -1:
                        // Error types 11, 13, 14, 15 and any unlisted type set download state 4;
                        // type 12 sets 3.
                        switch ((Integer) intent.getSerializableExtra("errorType")) {
                            case 11:
                                ToastUtil.showToastMessage(context, "\u4e0b\u8f7d\u5b8c\u6210\u5904\u7406\u5f02\u5e38");
                                info.setDownloadState(4);
                                break;
                            case 12:
                                ToastUtil.showToastMessage(context, "\u4e0b\u8f7d\u8d85\u65f6");
                                info.setDownloadState(3);
                                break;
                            case 13:
                                ToastUtil.showToastMessage(context, "\u4e0b\u8f7d\u5931\u8d25");
                                info.setDownloadState(4);
                                break;
                            case 14:
                                ToastUtil.showToastMessage(context,
                                        "\u4e0b\u8f7d\u5730\u5740\u6216\u5b58\u50a8\u8def\u5f84\u4e3a\u7a7a");
                                info.setDownloadState(4);
                                break;
                            case 15:
                                ToastUtil.showToastMessage(context,
                                        "\u9ed8\u8ba4\u4e0b\u8f7d\u8def\u5f84\u6240\u5728SD\u5361\u7a7a\u95f4\u4e0d\u8db3");
                                info.setDownloadState(4);
                                break;
                            default:
                                info.setDownloadState(4);
                                break;
                        }
                        break;
                    case 0:
                        if (!NetworkUtil.isNetworkConnected(context)) {
                            ToastUtil.showToastMessage(context,
                                    "\u7f51\u7edc\u5f02\u5e38\uff0c\u53d6\u6d88\u5168\u90e8\u4e0b\u8f7d");
                        }
                        // cmd 0 sets download state 4 on every Video whose state is above 1.
                        for (Object item : videoList) {
                            if (item instanceof Video && ((Video) item).getState() > 1) {
                                ((Video) item).setDownloadState(4);
                            }
                        }
                        break;
                    case 8:
                        // cmd 8 marks completion: the downloaded size is set to the total, the
                        // state becomes 1 and the path is re-read from CourseDataDao.
                        info.setDownloadSize(info.getTotalSize());
                        info.setDownloadState(1);
                        info.setFilePath(CourseDataDao.getDownloadPath(cwareId, info.getCwareName()));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
