/*
 * Holds at most one MediaRecorder and one MediaPlayer, and the path of the single current
 * recording. startRecord writes a new AMR file into the cache. stopRecord measures the length from
 * startTime and either shows the district or deletes the file if it is under MIN_MILLIS. play,
 * stopPlay and release run playback and keep the voice icon's selected state in step with it.
 * deleteVoice stops everything, removes the file and hides the district.
 */
package com.obdera.yuanjian.second.faq.faqpoint;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;

import java.io.File;

/**
 * 提问录音: records while the record button is held, shows the recording's length in its own
 * district with a delete button, and plays it back when the district is tapped.
 */
class VoiceRecorder {

    /** Recordings shorter than this are dropped. */
    private static final long MIN_MILLIS = 1000;

    private final Activity activity;
    private final ImageView recordButton;
    private final ImageView voiceIcon;
    private final TextView timeText;
    private final LinearLayout voiceDistrict;
    private final ImageView deleteButton;

    private MediaRecorder recorder;
    private MediaPlayer player;
    private String voicePath;
    /**
     * Wall-clock millis when recording began, used only to compute the length in stopRecord.
     */
    private long startTime;

    VoiceRecorder(Activity activity, ImageView recordButton, ImageView voiceIcon, TextView timeText,
                  LinearLayout voiceDistrict, ImageView deleteButton) {
        this.activity = activity;
        this.recordButton = recordButton;
        this.voiceIcon = voiceIcon;
        this.timeText = timeText;
        this.voiceDistrict = voiceDistrict;
        this.deleteButton = deleteButton;
        // Starts hidden, because there is no recording yet.
        setVoiceVisible(false);
    }

    void startRecord() {
        // A second start while recording is ignored, so the running recorder and its file are
        // kept.
        if (recorder != null) {
            return;
        }
        // Falls back to internal cache when there is no external cache dir. The millisecond stamp
        // in the name gives each recording a new file.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "faq_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs the source, then the format, then the encoder and file, before
            // prepare. A wrong order or a missing permission throws, and the catch turns that into
            // the permission toast.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // The path is set only once recording has really started, so a failed start leaves
            // voicePath as it was.
            voicePath = file.getAbsolutePath();
            recordButton.setSelected(true);
        } catch (Exception e) {
            // Clearing recorder lets the next startRecord try again, since startRecord returns
            // early while recorder is non-null.
            releaseRecorder();
            ToastUtil.show(activity, "录音失败，请检查录音权限");
        }
    }

    void stopRecord() {
        if (recorder == null) {
            return;
        }
        long length = System.currentTimeMillis() - startTime;
        try {
            // stop throws when no valid audio was captured. Setting length to 0 then sends the
            // recording down the too-short path, which deletes the file.
            recorder.stop();
        } catch (Exception e) {
            length = 0;
        }
        releaseRecorder();
        recordButton.setSelected(false);
        if (length < MIN_MILLIS) {
            ToastUtil.show(activity, "录音时间太短");
            deleteVoice();
            return;
        }
        // Shows whole seconds, rounded down: 2500 ms shows as 2".
        timeText.setText(length / 1000 + "\"");
        setVoiceVisible(true);
    }

    /**
     * Plays the path it is given rather than voicePath. A null or empty path does nothing.
     */
    void play(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        // Ends any current playback and resets the icon before the new player is built.
        stopPlay();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // Resets the icon when playback ends on its own.
            player.setOnCompletionListener(mp -> voiceIcon.setSelected(false));
            player.prepare();
            player.start();
            voiceIcon.setSelected(true);
        } catch (Exception e) {
            // Drops the half-built player, so isPlaying sees null and returns false.
            release();
            ToastUtil.show(activity, "播放失败");
        }
    }

    boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    void stopPlay() {
        if (isPlaying()) {
            player.stop();
        }
        voiceIcon.setSelected(false);
    }

    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    void deleteVoice() {
        stopPlay();
        // Playback is stopped and freed before the file is removed. voicePath is then cleared, so
        // getVoicePath reports no recording.
        release();
        if (voicePath != null) {
            // The result of delete is ignored, so an already missing file is not an error here.
            new File(voicePath).delete();
        }
        voicePath = null;
        setVoiceVisible(false);
    }

    /** The recording's file, or null when there is none. */
    String getVoicePath() {
        return voicePath;
    }

    void setVoiceVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        voiceDistrict.setVisibility(v);
        deleteButton.setVisibility(v);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
