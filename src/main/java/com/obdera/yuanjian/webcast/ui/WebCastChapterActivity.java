/*
 * Shows one courseware's chapters and their videos in an expandable list and starts playback of a
 * chosen video. Intent extras from the courseware list supply the ids. initData builds the empty
 * list, the adapter and the loader, and initView then requests the chapter list, whose result
 * arrives in onChapterLoaded or onChapterFailed. A tapped video with backType 1 asks the loader
 * for replay room data by vID and enters the room from onReplayLoaded. Other videos become a
 * single Video entry handed to WebCastPlayerController. Every load shows a loading dialog that its
 * callback closes.
 */
package com.obdera.yuanjian.webcast.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.DeviceUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.util.TimeUtil;
import com.obdera.live.launch.LiveRoomLauncher;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.PlayerPreferences;
import com.obdera.yuanjian.lesson.adapter.ChapterAdapter;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.webcast.bean.CourseWare;
import com.obdera.yuanjian.webcast.bean.LiveReplayInfoBean;
import com.obdera.yuanjian.webcast.bean.WebCastChapterBean;

import java.util.ArrayList;
import java.util.List;

public class WebCastChapterActivity extends BaseUIFragmentActivity implements WebCastPlaybackLoader.PlaybackCallback {

    private ExpandableListView chapterListView;
    private ChapterAdapter adapter;

    private String cwareID;
    private String cwName;
    private String courseID;
    /**
     * Starts as the empty list given to the adapter and is replaced by the response list; clicks
     * index into it by group and child.
     */
    private List<WebCastChapterBean.Chapter> chapters;
    /**
     * Raw list passed to the player as a Serializable extra; it holds only the most recently
     * tapped video.
     */
    private ArrayList videos = new ArrayList();
    private WebCastPlaybackLoader presenter;

    /**
     * The replay result arrives in onReplayLoaded or onReplayFailed, which close this dialog.
     */
    private void loadVideo(String vID) {
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.loadLiveReplayInfo(this, vID, courseID);
    }

    private void openPlayer() {
        Intent intent = new Intent(this, WebCastPlayerController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videos", videos);
        // Index 0 points at the single entry the click handler leaves in videos.
        bundle.putInt("index", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onChapterLoaded(WebCastChapterBean chapter) {
        LoadingDialog.dismissWithContext(this);
        // Clearing first means an empty or failed response leaves the field empty. On success the
        // response list replaces it and goes to the adapter, so the displayed groups and click
        // lookups share one list.
        chapters.clear();
        if (chapter != null && chapter.chapterList != null && chapter.chapterList.size() != 0) {
            chapters = chapter.chapterList;
            adapter.setChapters(chapters);
        } else {
            ToastUtil.showMessage(this, "未获取到章节视频信息");
        }
    }

    @Override
    public void onReplayLoaded(LiveReplayInfoBean liveReplay) {
        LoadingDialog.dismissWithContext(this);
        // liveReplay, room and cc must all be present; otherwise a toast is shown instead of
        // entering the room.
        if (liveReplay != null && liveReplay.room != null && liveReplay.room.cc != null) {
            LiveReplayInfoBean.Room room = liveReplay.room;
            LiveReplayInfoBean.Room.CC cc = room.cc;
            LiveRoomLauncher.enterRoom(this, cc.roomID, cc.userID, PageExtra.getUid(), cc.liveID, cc.recordID, cc.liveIntro);
        } else {
            ToastUtil.showMessage(this, "未获取到直播间信息");
        }
    }


    @Override
    public void onReplayFailed(String message) {
        LoadingDialog.dismissWithContext(this);
        ToastUtil.showMessage(this, message);
    }


    @Override
    protected void initData() {
        cwareID = getIntent().getStringExtra("cwareID");
        cwName = getIntent().getStringExtra("cwName");
        courseID = getIntent().getStringExtra("courseID");
        // Created before the adapter, so the adapter and the click handler have a list before any
        // chapters load.
        chapters = new ArrayList<>();
        adapter = new ChapterAdapter(this, chapters);
        presenter = new WebCastPlaybackLoader();
        // The courseware name doubles as the analytics event name.
        com.statistics.event.ActionTracker.onEvent(this, cwName);
    }

    @Override
    protected void initView() {
        chapterListView = (ExpandableListView) findViewById(R.id.chapter_list);
        // A null indicator hides the default expand arrow on groups.
        chapterListView.setGroupIndicator(null);
        chapterListView.setAdapter(adapter);
        // 子列表点击事件监听
        chapterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap first checks isBack; then backType picks the replay path by vID or the
                // direct path through the url fields.
                CourseWare video = chapters.get(groupPosition).videoList.get(childPosition);
                if (video.isBack == 0) {
                    ToastUtil.showMessage(WebCastChapterActivity.this, "该视频暂不支持录播");
                    return true;
                }
                if (video.backType == 1) {
                    // An empty vID leaves nothing to look up, so the user is told the courseware
                    // isn't uploaded yet.
                    if (TextUtils.isEmpty(video.vID)) {
                        ToastUtil.showMessage(WebCastChapterActivity.this, "课件暂未上传");
                    } else {
                        loadVideo(video.vID);
                    }
                } else {
                    if (NetworkUtil.isConnected(WebCastChapterActivity.this)) {
                        // Playback goes ahead on Wi-Fi, or on other networks when
                        // PlayerPreferences reports isPlayCheck false; otherwise a Wi-Fi prompt is
                        // shown.
                        if (NetworkUtil.isWifi(WebCastChapterActivity.this)
                                || !PlayerPreferences.getInstance2().isPlayCheck()) {
                            if (TextUtils.isEmpty(video.videourl)) {
                                ToastUtil.showMessage(WebCastChapterActivity.this, "课件暂未上传");
                            } else {
                                // Cleared so the player receives only this video, matching index 0
                                // in openPlayer.
                                videos.clear();
                                Video items = new Video();
                                items.setChapterId(StringUtil.padTo4Digits(video.NodeID));
                                items.setCwid(cwareID);
                                items.setLastPlay(false);
                                items.setVideoName(video.videoname);
                                items.setLength(TimeUtil.parseDurationToSeconds(video.length));
                                DeviceUtils.getDeviceId(WebCastChapterActivity.this);
                                try {
                                    // Each missing url is stored as an empty string instead of
                                    // being passed through, so every url field of the Video is
                                    // set.
                                    if (StringUtil.isNotEmptyOrNull(video.audiourl)) {
                                        items.setAudioUrl(video.audiourl);
                                    } else {
                                        items.setAudioUrl("");
                                    }
                                    if (StringUtil.isNotEmptyOrNull(video.videourl)) {
                                        items.setVideoUrl(video.videourl);
                                    } else {
                                        items.setVideoUrl("");
                                    }
                                    if (StringUtil.isNotEmptyOrNull(video.videoHDurl)) {
                                        items.setVideoHdUrl(video.videoHDurl);
                                    } else {
                                        items.setVideoHdUrl("");
                                    }
                                    if (StringUtil.isNotEmptyOrNull(video.audiozipurl)) {
                                        items.setAudioZipUrl(video.audiozipurl);
                                    } else {
                                        items.setAudioZipUrl("");
                                    }
                                    if (StringUtil.isNotEmptyOrNull(video.videozipurl)) {
                                        items.setVideoZipUrl(video.videozipurl);
                                    } else {
                                        items.setVideoZipUrl("");
                                    }
                                    if (StringUtil.isNotEmptyOrNull(video.videoHDzipurl)) {
                                        items.setVideoHdZipUrl(video.videoHDzipurl);
                                    } else {
                                        items.setVideoHdZipUrl("");
                                    }
                                    items.setPlayType(0);
                                    items.setTimebaseTrack("0");
                                    videos.add(items);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs even when building the entry threw, in which case videos is
                                // empty.
                                openPlayer();
                            }
                        } else {
                            ToastUtil.showMessageRes(WebCastChapterActivity.this, R.string.global_please_use_wifi);
                            return true;
                        }
                    } else {
                        // Without a connection nothing is loaded; only a notice is shown.
                        ToastUtil.showNotice(WebCastChapterActivity.this, "请连接网络");
                    }
                }
                // Returning true on every path marks the child click as handled.
                return true;
            }
        });
        // The chapter request starts after the adapter and listener are in place; onChapterLoaded
        // or onChapterFailed closes its dialog.
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.loadChapterList(this, cwareID);
    }

    @Override
    protected void initListener() {
    }


    @Override
    public void onChapterFailed(String message) {
        LoadingDialog.dismissWithContext(this);
        ToastUtil.showMessage(this, message);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home_webcast_chapter, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }
}
