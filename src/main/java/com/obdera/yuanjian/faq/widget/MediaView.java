/*
 * Receives, from PhotoPicker and VoiceRecorder, the list of image entries and the recording's
 * length in seconds that the form displays.
 */
package com.obdera.yuanjian.faq.widget;

import java.util.List;

/** An ask or answer form that shows the images and the recording PhotoPicker and VoiceRecorder attach. */
public interface MediaView {
    void setImages(List<String> images);

    void setVoiceTime(String seconds);
}
