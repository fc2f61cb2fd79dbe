/*
 * A thin wrapper that binds one Activity to the app-wide media ImagePicker singleton. pick() opens
 * the singleton's dialog, and handleResult passes the onActivityResult arguments on together with
 * the same Activity.
 */
package com.obdera.yuanjian.second.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks one image for a screen (camera or album), handing on to the app's shared picker.
 */
public class ImagePicker {

    private final Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void pick() {
        // The singleton's class shares this class's simple name, so it is written out in full.
        com.obdera.yuanjian.media.picker.ImagePicker.getInstance().showPickerDialog(activity);
    }

    /** The picked image's path, or null when the result is not the picker's. */
    public String handleResult(int requestCode, int resultCode, Intent data) {
        return com.obdera.yuanjian.media.picker.ImagePicker.getInstance()
                .onActivityResult(requestCode, resultCode, data, activity);
    }
}
