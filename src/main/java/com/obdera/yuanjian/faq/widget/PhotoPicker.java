package com.obdera.yuanjian.faq.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Attaches pictures to a question: from the camera (request 1) or the gallery (request 2), the
 * screen's onActivityResult hands the result back to handleImage, which copies it into the app's
 * files. Also asks whether an unsent question goes to the ask queue, and removes a picture.
 */
public class PhotoPicker {

    /**
     * showDialog answers through this: onSave for the positive button, onCancel for the negative
     * one.
     */
    public interface SubmitListener {
        void onSave();

        /**
         * Forwards to onDiscard, so a listener may override either name; a listener that overrides
         * neither does nothing on cancel.
         */
        default void onCancel() {
            onDiscard();
        }

        /** The name some screens give onCancel. */
        default void onDiscard() {
        }
    }

    public interface SubmitCallback {
        void onSubmit();

        void onCancel();
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * pickPhoto casts this to Activity to start the camera or the gallery, so on that path it must
     * be one.
     */
    private final Context context;
    /**
     * May be null; every call to it is guarded.
     */
    private final MediaView view;
    /**
     * Set just before the camera starts. Because it is passed as EXTRA_OUTPUT, the capture is
     * written to this file, and getCameraUri exposes it for the result of request 1.
     */
    private Uri cameraUri;
    /**
     * Absolute path of the last copy handleImage made; a failed copy leaves it unchanged.
     */
    private String imagePath;
    private SubmitListener submitListener;
    private OnItemClickListener itemClickListener;
    /**
     * Only the most recent dialog from any of the dialog methods; release dismisses just this one.
     */
    private AlertDialog dialog;

    public PhotoPicker(Context context, MediaView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Creates files/faq on every call; when the folder already exists, mkdirs returns false and
     * that result is ignored.
     */
    private File dir() {
        File d = new File(context.getFilesDir(), "faq");
        d.mkdirs();
        return d;
    }

    /** Offers the camera or the gallery. */
    public void pickPhoto() {
        // Item 0 opens the camera; any other index opens the gallery.
        dialog = new AlertDialog.Builder(context).setItems(new String[]{"拍照", "从相册选择"}, (d, which) -> {
            if (which == 0) {
                // Named after the current time in milliseconds, and stored before the camera app
                // starts so that the result can be matched to this file.
                cameraUri = Uri.fromFile(new File(dir(), System.currentTimeMillis() + ".jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                // The gallery returns a content Uri, which handleImage opens through the
                // ContentResolver.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) context).startActivityForResult(intent, 2);
            }
        }).show();
    }

    /**
     * showPickDialog, showPicker and show are other names for pickPhoto.
     */
    public void showPickDialog() {
        pickPhoto();
    }

    public void showPicker() {
        pickPhoto();
    }

    public void show() {
        pickPhoto();
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getCaptureUri() {
        return cameraUri;
    }

    /** Copies the picked picture into the app's files and adds it to the question's image path. */
    public void handleImage(Uri uri, FaqQuestion question) {
        // Each call copies to a fresh file, so the source Uri, such as the camera file, is left
        // where it is.
        File out = new File(dir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB blocks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (Exception e) {
            // On any failure, including a Uri that cannot be opened, the method returns without
            // touching the question or imagePath.
            return;
        }
        imagePath = out.getAbsolutePath();
        String old = question.getImagePath();
        // For example, old "/a.jpg" and new "/b.jpg" give "/a.jpg#/b.jpg"; a null or empty old
        // path gives just the new path.
        question.setImagePath(old == null || old.isEmpty() ? imagePath : old + "#" + imagePath);
    }

    /**
     * addImage and saveImage are other names for handleImage.
     */
    public void addImage(Uri uri, FaqQuestion question) {
        handleImage(uri, question);
    }

    public void saveImage(Uri uri, FaqQuestion question) {
        handleImage(uri, question);
    }

    /**
     * getCameraPath, getImagePath and getLastImagePath all return the last copied file, not the
     * camera's own file.
     */
    public String getCameraPath() {
        return imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLastImagePath() {
        return imagePath;
    }

    /** Shows the pictures of a saved question being edited. */
    public void loadImages(FaqQuestion question) {
        String path = question.getImagePath();
        // An empty path leaves both the question's image list and the view unchanged.
        if (path == null || path.isEmpty()) return;
        List<String> images = new ArrayList<>();
        for (String p : path.split("#")) images.add(p.startsWith("file://") ? p : "file://" + p);
        // The list is stored on the question so that deleteImage can index the same positions the
        // view shows.
        question.setImages(images);
        if (view != null) view.setImages(images);
    }

    /** Asks whether to remove the picture at the position. */
    public void handleImageLongClick(final FaqQuestion question, final int position) {
        // The positive button calls deleteImage with the position given here.
        dialog = new AlertDialog.Builder(context).setMessage(R.string.faq_ask_delete_image)
                .setPositiveButton("删除", (d, w) -> deleteImage(question, position))
                .setNegativeButton("取消", null).show();
    }

    public void showDeleteDialog(FaqQuestion question, int position) {
        handleImageLongClick(question, position);
    }

    public void deleteImage(FaqQuestion question, int position) {
        List<String> images = question.getImages();
        // Does nothing unless images were set, for example by loadImages, and the position is
        // inside the list.
        if (images == null || position < 0 || position >= images.size()) return;
        // An int argument selects List.remove(int index), not removal by value.
        images.remove(position);
        StringBuilder sb = new StringBuilder();
        for (String p : images) {
            if (sb.length() > 0) sb.append('#');
            sb.append(p.replace("file://", ""));
        }
        question.setImagePath(sb.toString());
        // The view gets the same list object the question holds.
        if (view != null) view.setImages(images);
    }

    /** Asks whether the unsent question goes to the ask queue. */
    public void showDialog() {
        // Without a listener, both buttons only close the dialog.
        dialog = new AlertDialog.Builder(context).setMessage(R.string.faq_ask_save_title)
                .setPositiveButton("保存", (d, w) -> {
                    if (submitListener != null) submitListener.onSave();
                })
                .setNegativeButton("不保存", (d, w) -> {
                    if (submitListener != null) submitListener.onCancel();
                }).show();
    }

    public void showSaveDialog() {
        showDialog();
    }

    public void showSubmitDialog() {
        showDialog();
    }

    public void setSubmitListener(SubmitListener listener) {
        submitListener = listener;
    }

    public void setSubmitCallback(final SubmitCallback callback) {
        // Maps onSave to onSubmit and onCancel to onCancel; this replaces any listener set
        // earlier, just as setSubmitListener replaces this one.
        submitListener = new SubmitListener() {
            @Override
            public void onSave() {
                callback.onSubmit();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    /** Offers to view (item_one) or delete (item_two) the attached picture. */
    public void showOptionWindow() {
        // The listener gets a new, unattached View that carries only the id, so it can branch on
        // getId as it would for a real click; with no listener, the choice is dropped.
        dialog = new AlertDialog.Builder(context).setItems(new String[]{"查看", "删除"}, (d, which) -> {
            if (itemClickListener == null) return;
            View v = new View(context);
            v.setId(which == 0 ? R.id.item_one : R.id.item_two);
            itemClickListener.onItemClick(v);
        }).show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * After this call, showing another dialog still works, because every dialog method creates a
     * fresh one.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
