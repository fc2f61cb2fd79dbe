/*
 * Wraps an ImageButton so that one click either adds or shows a photo, depending on hasPhoto. The
 * owner must keep hasPhoto in step with the picture set through setPhoto, since neither updates
 * the other. With a null button, every call except setHasPhoto does nothing.
 */
package com.obdera.yuanjian.faq.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/** The photo button of the landscape ask screen: adds a picture, or once one is there, offers it. */
public class PhotoPreviewButton {

    public interface OnPhotoClickListener {
        void onAddPhoto();

        void onShowPhoto();
    }

    private final ImageButton button;
    private boolean hasPhoto;

    public PhotoPreviewButton(ImageButton button) {
        this.button = button;
    }

    public void setOnPhotoClickListener(final OnPhotoClickListener listener) {
        if (button == null) return;
        button.setOnClickListener(v -> {
            // hasPhoto is read at click time, so a later setHasPhoto changes the branch without
            // registering the listener again.
            if (hasPhoto) listener.onShowPhoto();
            else listener.onAddPhoto();
        });
    }

    public void setPhoto(Drawable drawable) {
        if (button != null) button.setImageDrawable(drawable);
    }

    public void setPhoto(int resId) {
        if (button != null) button.setImageResource(resId);
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }
}
