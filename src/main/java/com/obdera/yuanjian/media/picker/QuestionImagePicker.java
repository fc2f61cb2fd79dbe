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
import com.obdera.yuanjian.exam.newexam.fragment.QuestionFragment;
import com.obdera.yuanjian.faq.widget.ButtonDialog;
import com.obdera.yuanjian.image.util.ImageUtils;

/**
 * @function 答疑答案图片选择类
 */
public class QuestionImagePicker {
    private static Bitmap bitmap;
    private static ButtonDialog dialog;
    /**
     * Written by takePhoto as the camera target and by the gallery branch of onActivityResult;
     * read back for every non-gallery result.
     */
    private static Uri imageUri;
    private static volatile QuestionImagePicker instance;

    /**
     * The volatile field and the null check repeated inside the lock keep concurrent first calls
     * to a single instance.
     */
    public static QuestionImagePicker getInstance() {
        if (instance == null) {
            synchronized (QuestionImagePicker.class) {
                if (instance == null) {
                    instance = new QuestionImagePicker();
                }
            }
        }
        return instance;
    }

    private QuestionImagePicker() {
    }

    /**
     * 显示选择dialog
     *
     * @param fragment
     */
    public void showPickerDialog(final QuestionFragment fragment) {
        // fragment.getContext() is used throughout the dialog, so the fragment has to be attached
        // when this is called.
        if (!SdCardUtil.isExternalStorageWritable()) {
            ToastUtil.showText(fragment.getContext(), "请插入SD卡");
            return;
        }
        dialog = new ButtonDialog(fragment.getContext(), R.style.MyDialogStyle, R.layout.button_layout);
        dialog.show();
        dialog.setItemButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (v.getId() == R.id.tv_first) {
                    if (fragment.getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(fragment.getContext(), R.string.no_permission_of_camera);
                        return;
                    }
                    takePhoto(fragment);
                }
                if (v.getId() == R.id.tv_second) {
                    pickFromGallery(fragment);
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
     * 拍照
     */
    private void takePhoto(QuestionFragment fragment) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues value = new ContentValues();
        // The empty ContentValues row gives the camera a destination URI; the result intent is not
        // consulted for this branch.
        imageUri = fragment.getContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Starting from the fragment rather than its activity routes the result to the fragment's
        // own onActivityResult with request code 1.
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * 从图库选择图片
     */
    private void pickFromGallery(QuestionFragment fragment) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * 保存图片
     */
    private String saveUriToFile(Uri mUri, Activity fragment) {
        try {
            // A failed decode clears the bitmap, and nothing is written out.
            bitmap = ImageUtils.decodeUri(fragment.getContentResolver(), mUri);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        if (bitmap == null) {
            return "";
        }
        // Naming by current milliseconds keeps each saved pick in its own file.
        String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
        ImageUtils.saveBitmap(filename, bitmap, fragment);
        String filePath = ImageUtils.getCacheFile(filename, fragment).getPath();
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        } else {
            return "";
        }
    }


    public String onActivityResult(int requestCode, int resultCode, Intent data, Activity fragment) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (requestCode == 2) {
                if (data == null) {
                    ToastUtil.show(fragment, R.string.img_picker_uri_fail);
                    return "";
                }
                uri = data.getData();
                imageUri = uri;
                if (uri == null) {
                    ToastUtil.show(fragment, R.string.img_picker_uri_fail);
                    return "";
                }
            } else {
                uri = imageUri;
            }
            String filePath = saveUriToFile(uri, fragment);
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.show(fragment, R.string.img_picker_uri_fail);
                return "";
            }
            return "file://" + filePath;
        } else {
            ToastUtil.show(fragment, R.string.img_picker_uri_fail);
            return "";
        }
    }

}
