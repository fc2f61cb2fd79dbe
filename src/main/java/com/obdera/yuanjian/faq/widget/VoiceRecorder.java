/*
 * Records a spoken question and plays recordings back. startRecord writes AMR-NB from the
 * microphone to a new file under files/faq and notes the start time. stopRecord ends the
 * recording, rounds the elapsed time to whole seconds (at least 1), and gives the path and seconds
 * to the attached question and the view. A non-null recorder means a recording is running, so only
 * one runs at a time. Playback uses a single MediaPlayer, replaced on each play, and the playing
 * flag tracks whether it is sounding.
 */
package com.obdera.yuanjian.faq.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.io.File;

/**
 * Records a spoken question into the app's files (AMR) and plays a recording back. The question
 * being recorded gets the file as its arm path and the length in seconds when recording stops.
 */
public class VoiceRecorder {

    private final Context context;
    private final MediaView view;
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * The question that stopRecord fills; set by attach, startRecord(question) or loadVoice. When
     * it is null, only the view is updated.
     */
    private FaqQuestion question;
    /**
     * Set on every start, even when starting fails, so getRecordPath can name a file that holds no
     * recording.
     */
    private String recordPath;
    private long startedAt;
    private boolean playing;

    public VoiceRecorder(Context context, MediaView view) {
        this.context = context;
        this.view = view;
    }

    public void attach(FaqQuestion question) {
        this.question = question;
    }

    public void startRecord(FaqQuestion question) {
        this.question = question;
        startRecord();
    }

    public void startRecording(FaqQuestion question) {
        startRecord(question);
    }

    public void startRecording() {
        startRecord();
    }

    public void startRecord() {
        // A second start while recording is ignored, and the first recording keeps running.
        if (recorder != null) return;
        File dir = new File(context.getFilesDir(), "faq");
        dir.mkdirs();
        recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            startedAt = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // On failure, recorder stays null, so a later stopRecord returns at once and the
            // question gets no recording.
            recorder = null;
        }
    }

    /** Ends the recording, if one runs, and gives it to the question and the form. */
    public void stopRecord() {
        if (recorder == null) return;
        try {
            // stop throws a RuntimeException when no audio was captured, such as on a very short
            // press; it is swallowed, and the recorder is still released and a length reported.
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        recorder.release();
        recorder = null;
        // Rounds to the nearest second with a minimum of 1: 1499 ms gives (1499+500)/1000 = 1,
        // 1500 ms gives 2, and 200 ms gives 0, which becomes 1.
        String seconds = String.valueOf(Math.max(1, (SystemClock.elapsedRealtime() - startedAt + 500) / 1000));
        if (question != null) {
            question.setArmPath(recordPath);
            question.setTime_yuyin(seconds);
        }
        if (view != null) view.setVoiceTime(seconds);
    }

    public void finishRecording() {
        stopRecord();
    }

    public void stopRecording() {
        stopRecord();
    }

    public void onTouchUp() {
        stopRecord();
    }

    public String getRecordPath() {
        return recordPath;
    }

    /** Shows the recording of a saved question being edited. */
    public void loadVoice(FaqQuestion question) {
        this.question = question;
        String path = question.getArmPath();
        // The question is attached even when it has no recording, so a new recording is stored on
        // it.
        if (path != null && !path.isEmpty() && view != null) view.setVoiceTime(question.getTime_yuyin());
    }

    /** Offers to delete the question's recording. */
    public void showVoiceMenu(final FaqQuestion question) {
        // The only item clears the arm path and the view's time; the time field on the question
        // and the file itself are left as they are.
        new AlertDialog.Builder(context).setItems(new String[]{"删除语音"}, (d, which) -> {
            question.setArmPath(null);
            if (view != null) view.setVoiceTime(null);
        }).show();
    }

    public void play(String path) {
        if (path == null || path.isEmpty()) return;
        // Stops and frees any previous player first, so two recordings never sound together.
        stop();
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // Completion clears the flag; the player stays allocated until release or the next
            // play.
            player.setOnCompletionListener(mp -> playing = false);
            player.prepare();
            player.start();
            playing = true;
        } catch (Exception e) {
            // A file that cannot be opened or prepared leaves playing false, so stop will not
            // touch the player.
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Changes only the flag, not the player; setActive does the same.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setActive(boolean active) {
        setPlaying(active);
    }

    public void stop() {
        // Only a player flagged as playing is stopped, so a finished one is left alone.
        if (player != null && playing) player.stop();
    }

    public void stopPlaying() {
        stop();
    }

    public void stopPlayback() {
        stop();
    }

    public void release() {
        // After this call, play creates a new player.
        if (player != null) player.release();
        player = null;
    }

    public void releasePlayer() {
        release();
    }
}
