/*
 * Asks for camera and storage permission, then starts a photo picker screen. It can also turn a
 * chosen image into a JPEG file in the app cache and remember that file's path. pickPhotos
 * launches PhotosActivity for a result, and that result goes to the caller's activity.
 * saveBitmapFromUri takes an image URI, decodes it, saves it under a new name and stores the file
 * path that getPhotoPath returns. The activity given to the constructor is shared by every call
 * and also supplies the content resolver and the resources.
 */
package com.obdera.yuanjian.golessons.util;

import com.obdera.yuanjian.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obdera.util.SdCardUtil;
import com.obdera.frame.widget.FrameToast;
import com.obdera.yuanjian.image.util.ImageUtils;
import com.obdera.yuanjian.permison.callback.PermissionCallback;
import com.obdera.yuanjian.permison.utils.DialogUtils;
import com.obdera.yuanjian.prepare.PhotosActivity;

public class ImagePickerHelper {
    private Activity activity;
    private Bitmap bitmap;
    private String photoPath;
    //申请相机权限
    private final String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public ImagePickerHelper(Activity activity_) {
        activity = activity_;
    }

    /**
     * Names are the current millisecond time plus ".jpg", so two saves within the same millisecond
     * get the same name.
     */
    private String generateFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    public String getPhotoPath() {
        return photoPath == null ? "" : photoPath;
    }

    public void setPhotoPath(String photoPath) {
        // Both branches leave the field equal to the argument: "" takes the else branch and is
        // stored as "", and any other value, null included, is stored as given; getPhotoPath then
        // reports a stored null as "".
        if (!"".equals(photoPath) || photoPath == null) {
            this.photoPath = photoPath;
        } else {
            this.photoPath = "";
        }
    }

    public void pickPhotos(final int maxNum) {
        // The storage check comes first, so without writable external storage a toast is shown and
        // no permission is asked for.
        if (!SdCardUtil.isExternalStorageWritable()) {
            FrameToast.show(activity, "请插入SD卡");
            return;
        }

        if (activity == null) {
            return;
        }

        // The picker is started only once access is granted: at once when it was granted before,
        // else when the permission screen reports the grant.
        DialogUtils.requestDefault(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, PhotosActivity.class);
                intent.putExtra("photoNum", maxNum);
                // maxNum travels in the photoNum extra, and the picked result arrives in the
                // activity's onActivityResult with request code 1000.
                activity.startActivityForResult(intent, 1000);
            }

            @Override
            public void onDenied() {

            }
        }, activity.getResources().getString(R.string.camera_permission_title),
                activity.getResources().getString(R.string.camera_permission_message),
                permissions);
    }

    public void saveBitmapFromUri(String uri) {
        try {
            bitmap = ImageUtils.decodeFile(activity.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileName = generateFileName();
        ImageUtils.saveBitmap(fileName, bitmap, activity);
        setPhotoPath(ImageUtils.getCacheFile(fileName, activity).getPath());
    }
}
