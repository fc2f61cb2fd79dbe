package com.obdera.yuanjian.media.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.widget.ButtonDialog;
import com.obdera.yuanjian.image.util.ImageUtils;
import com.obdera.yuanjian.prepare.PhotosActivity;

/**
 * @function 图片选取类
 */
public class ImagePicker {
    /**
     * Static, so it is shared by every caller; it holds the last decoded image until the next save
     * overwrites it.
     */
    private static Bitmap bitmap;
    private static ButtonDialog dialog;
    /**
     * Camera output location set by takePhoto and read back by onActivityResult for any request
     * code other than 2; the gallery branch also overwrites it with the picked URI.
     */
    private static Uri imageUri;
    private static volatile ImagePicker instance;

    /**
     * Double-checked lazy creation: the volatile field and the second null check inside the lock
     * keep two threads from each building an instance.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    private ImagePicker() {
    }

    /**
     * 显示选择dialog
     * @param activity
     */
    public void showPickerDialog(final Activity activity) {
        // Both choices end in a file write, so without writable external storage no dialog is
        // shown and the user only sees a toast.
        if (!SdCardUtil.isExternalStorageWritable()) {
            ToastUtil.showText(activity, "请插入SD卡");
            return;
        }
        dialog = new ButtonDialog(activity, R.style.MyDialogStyle, R.layout.button_layout);
        dialog.show();
        dialog.setItemButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (v.getId() == R.id.tv_first) {
                    // The camera permission is only checked here, not requested; if it is missing,
                    // the camera intent is not started.
                    if (activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(activity, R.string.no_permission_of_camera);
                        return;
                    }
                    // 进入拍照界面
                    takePhoto(activity);
                }
                if (v.getId() == R.id.tv_second) {
                    // 获取图片
                    pickFromGallery(activity);
                }
            }
        }, "拍照", "从相册选择");
        dialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        }, "取消");

    }

    /**
     * 打开相册加载图片界面
     *
     * @param activity
     */
    public void openPhotos(final Activity activity, int photoNum) {
        if (!SdCardUtil.isExternalStorageWritable()) {
            ToastUtil.showText(activity, "请插入SD卡");
            return;
        }
        Intent intent = new Intent(activity, PhotosActivity.class);
        intent.putExtra("photoNum", photoNum);
        // The result of this screen comes back to the host activity under request code 1000.
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 打开相机拍照
     */
    private void takePhoto(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues value = new ContentValues();
        // Inserting an empty row into the external image store gives a URI for the camera app to
        // write the photo to. Keeping it in imageUri is what lets onActivityResult find the photo,
        // because that branch does not use the result intent.
        imageUri = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 从图库选择图片
     */
    private void pickFromGallery(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 保存图片
     */
    private String saveUriToFile(Uri mUri, Activity activity) {
        try {
            // If decoding fails, nothing is saved and an empty path is returned.
            bitmap = ImageUtils.decodeUri(activity.getContentResolver(), mUri);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        if (bitmap == null) {
            return "";
        }
        // The file name is the current time in milliseconds plus .jpg, so successive picks go to
        // separate files.
        String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
        ImageUtils.saveBitmap(filename, bitmap, activity);
        String filePath = ImageUtils.getCacheFile(filename, activity).getPath();
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        } else {
            return "";
        }
    }

    /**
     * onActivityResult方法的处理
     * @param requestCode
     * @param resultCode
     * @param data
     * @param context
     * @return
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data, Activity context) {
        // Every failure path shows the same toast and returns an empty string, so callers test for
        // "" instead of catching errors.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (requestCode == 2) {
                if (data == null) {
                    ToastUtil.show(context, R.string.img_picker_uri_fail);
                    return "";
                }
                uri = data.getData();
                imageUri = uri;
                if (uri == null) {
                    ToastUtil.show(context, R.string.img_picker_uri_fail);
                    return "";
                }
            } else {
                // Any request code other than 2 is treated as a camera result and uses the URI
                // saved by takePhoto.
                uri = imageUri;
            }
            String filePath = saveUriToFile(uri, context);
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.show(context, R.string.img_picker_uri_fail);
                return "";
            }
            return "file://" + filePath;
        } else {
            ToastUtil.show(context, R.string.img_picker_uri_fail);
            return "";
        }
    }

}
