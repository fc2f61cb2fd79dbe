/*
 * Forwards each call to FaqAskView under another name, and remembers the last recording length
 * shown so the screen can read it back.
 */
package com.obdera.yuanjian.faq.widget;

import android.app.Activity;
import android.view.View;

/** The answer form of FaqAskPortrait2Activity: the ask form under the names that screen uses. */
public class InputView extends FaqAskView {

    /**
     * Null until setVoiceTime is called, and null again after setVoiceTime(null).
     */
    private String voiceTime;

    public InputView(Activity activity) {
        super(activity);
    }

    public void initView() {
        setupViews();
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    public void setTouchListener(View.OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public void setImagePreviewListener(MultiImageView.OnItemClickListener listener) {
        setOnImageClickListener(listener);
    }

    /**
     * The listener is attached as the image grid's long-click listener.
     */
    public void setPhotoClickListener(MultiImageView.OnItemLongClickListener listener) {
        setOnImageLongClickListener(listener);
    }

    public String getText() {
        return getContent();
    }

    @Override
    public void setVoiceTime(String seconds) {
        // Stored before the label is updated, so getVoiceTime matches what is shown.
        voiceTime = seconds;
        super.setVoiceTime(seconds);
    }

    /** The length of the recording in seconds, or null. */
    public String getVoiceTime() {
        return voiceTime;
    }
}
