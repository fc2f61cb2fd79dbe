/*
 * Inflates one layout, keeps its fields, and acts as the MediaView a screen fills with pictures
 * and a recording length. Clicks go to the hosting activity, which must implement
 * View.OnClickListener. The screen attaches long-click, touch and image-grid listeners separately
 * and reads back the trimmed title and text.
 */
package com.obdera.yuanjian.faq.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;

import java.util.List;

/** The ask form of FaqAskPortraitActivity: title, text, attached images and a recording. */
public class FaqAskView implements MediaView {

    private final Activity activity;
    private final View view;
    private final EditText titleEdit;
    private final EditText contentEdit;
    private final MultiImageView imageLayout;
    private final View voiceDistrict;
    private final TextView voiceTime;
    private final View courseNotice;

    public FaqAskView(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.faq_ask_view, null);
        titleEdit = view.findViewById(R.id.faq_ask_title_edit);
        contentEdit = view.findViewById(R.id.faq_ask_content_edit);
        imageLayout = view.findViewById(R.id.faq_ask_images);
        voiceDistrict = view.findViewById(R.id.faq_ask_voice_district);
        voiceTime = view.findViewById(R.id.faq_ask_voice_time);
        courseNotice = view.findViewById(R.id.faq_ask_course_notice);
    }

    public View getView() {
        return view;
    }

    /** The screen handles the clicks of the recording, the photo button and the photo. */
    public void setupViews() {
        // The cast throws ClassCastException unless the activity implements View.OnClickListener;
        // all three views share that listener, which receives the clicked view.
        View.OnClickListener l = (View.OnClickListener) activity;
        voiceDistrict.setOnClickListener(l);
        view.findViewById(R.id.faq_ask_photo_button).setOnClickListener(l);
        view.findViewById(R.id.faq_ask_photo).setOnClickListener(l);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // A long press on either the recording area or the record button reaches the same
        // listener.
        voiceDistrict.setOnLongClickListener(listener);
        view.findViewById(R.id.faq_ask_voice_button).setOnLongClickListener(listener);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        // Touch events are wired on the record button alone, not on the recording area.
        view.findViewById(R.id.faq_ask_voice_button).setOnTouchListener(listener);
    }

    public void setOnImageClickListener(MultiImageView.OnItemClickListener listener) {
        imageLayout.setOnItemClickListener(listener);
    }

    public void setOnImageLongClickListener(MultiImageView.OnItemLongClickListener listener) {
        imageLayout.setOnItemLongClickListener(listener);
    }

    public String getTitle() {
        // Trimmed, so a title of only spaces reads as empty.
        return titleEdit.getText().toString().trim();
    }

    public void setTitle(CharSequence title) {
        titleEdit.setText(title);
    }

    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public EditText getContentEditText() {
        return contentEdit;
    }

    /** A saved question is edited: its title stays as it was. */
    public void prepareForEdit() {
        // Disabling the field stops input; setTitle can still change its text.
        titleEdit.setEnabled(false);
    }

    @Override
    public void setImages(List<String> images) {
        // A null or empty list hides the grid and is still passed on to setList.
        imageLayout.setVisibility(images == null || images.isEmpty() ? View.GONE : View.VISIBLE);
        imageLayout.setList(images);
    }

    @Override
    public void setVoiceTime(String seconds) {
        // Null shows the record prompt; otherwise a double-quote mark follows the seconds, so "12"
        // shows as 12".
        voiceTime.setText(seconds == null ? activity.getString(R.string.faq_ask_voice_record) : seconds + "\"");
    }

    public void onCourseAvailable() {
        courseNotice.setVisibility(View.GONE);
    }

    public void onCourseUnavailable() {
        courseNotice.setVisibility(View.VISIBLE);
    }
}
