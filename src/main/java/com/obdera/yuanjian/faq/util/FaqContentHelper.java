/*
 * Two regexes recognise picture tags and the recording tag in question content. parseImages and
 * parseAudio move the values they capture onto the FaqQuestion and strip the tags, while
 * showAnswer only strips them before rendering HTML. One MediaPlayer is held at a time: playAudio
 * releases the previous one first. The playing flag is shared by playAudio, the completion
 * listener, stopPlay and isPlaying.
 */
package com.obdera.yuanjian.faq.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.faq.entity.Answer;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a question's content as it was sent: pictures as img tags, the recording as a cdel_voice
 * tag (see FaqContentParser). Takes them out into the question's images and arm path, previews the
 * pictures and plays the recording.
 */
public class FaqContentHelper {

    /**
     * Group 1 is the src value between single or double quotes, in any letter case; for <IMG
     * SRC='a.png'> it is a.png.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=[\"']([^\"']+)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Reluctant, so two tags on one line give two matches; it is case-sensitive, and without
     * DOTALL a tag spanning a line break is not matched.
     */
    private static final Pattern VOICE = Pattern.compile("<cdel_voice>(.*?)</cdel_voice>");

    private final Activity activity;
    private MediaPlayer player;
    private boolean playing;

    public FaqContentHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean containsImage(String content) {
        return content != null && IMG.matcher(content).find();
    }

    public static boolean containsAudio(String content) {
        return content != null && VOICE.matcher(content).find();
    }

    public void parseImages(FaqQuestion question) {
        List<String> images = new ArrayList<>();
        // The content must not be null, since Pattern.matcher throws on null; every match is
        // collected in order.
        Matcher m = IMG.matcher(question.getContent());
        while (m.find()) images.add(m.group(1));
        question.setImages(images);
        question.setContent(IMG.matcher(question.getContent()).replaceAll(""));
    }

    public void parseAudio(FaqQuestion question) {
        Matcher m = VOICE.matcher(question.getContent());
        // Only the first tag's path is kept, but all tags are removed; with no tag the arm path is
        // left untouched.
        if (m.find()) question.setArmPath(m.group(1));
        question.setContent(VOICE.matcher(question.getContent()).replaceAll(""));
    }

    public void previewImages(List<String> images, int position) {
        Intent intent = new Intent(activity, TouchNewActivity.class);
        intent.putStringArrayListExtra("pathList", new ArrayList<>(images));
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /** The answer's text, its pictures and recording left out. */
    public void showAnswer(TextView contentView, LinearLayout layout, Answer answer, String content) {
        String text = content == null ? "" : VOICE.matcher(IMG.matcher(content).replaceAll("")).replaceAll("");
        contentView.setText(Html.fromHtml(text));
    }

    public void playAudio(ImageView icon, String path, TextView timeView) {
        // Any earlier player is stopped and released first, so only one plays; prepare blocks
        // until ready, and any failure leaves playing false.
        stopPlay();
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> playing = false);
            player.prepare();
            player.start();
            playing = true;
        } catch (Exception e) {
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlay() {
        if (player != null && playing) player.stop();
        playing = false;
    }

    public void release() {
        if (player != null) player.release();
        player = null;
    }
}
