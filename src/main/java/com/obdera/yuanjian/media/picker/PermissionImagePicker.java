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
import com.obdera.yuanjian.permison.PermissionManager;
import com.obdera.yuanjian.permison.callback.PermissionCallback;

public class PermissionImagePicker {
    /**
     * Passed to the permission request in showPickerDialog; the camera entry also decides whether
     * the camera button may launch.
     */
    private  final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Overwrites the shared static activity, so creating a second picker also redirects the first
     * one.
     */
    public PermissionImagePicker(Activity activity) {
        PermissionImagePicker.activity = activity;
    }

    private static Bitmap bitmap;
    private static ButtonDialog dialog;
    private  static Activity activity;
    private static Uri imageUri;

    /**
     * 显示选择dialog
     */
    public void showPickerDialog() {
        if (!SdCardUtil.isExternalStorageWritable()) {
            ToastUtil.showText(activity, "请插入SD卡");
            return;
        }
        if (null==activity){
            return;
        }
        // Both callbacks are empty, and the dialog below is built right after this call rather
        // than from onGranted. For that reason the camera button checks the permission again when
        // tapped.
        PermissionManager.requestDefault(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
            }
            @Override
            public void onDenied() {
            }
        },activity.getResources().getString(R.string.request_permission),activity.getResources().getString(R.string.personalData_hint),permissions);



        dialog = new ButtonDialog(activity, R.style.MyDialogStyle, R.layout.button_layout);
        dialog.show();
        dialog.setItemButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (v.getId() == R.id.tv_first) {
                    if (activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(activity, R.string.no_permission_of_camera);
                        return;
                    }
                    // 进入拍照界面
                    launchCamera();
                }
                if (v.getId() == R.id.tv_second) {
                    // 获取图片
                    launchGallery();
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
     * 进入相机
     */
    private static void launchCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues value = new ContentValues();
        // The camera writes into this newly inserted media row; onActivityResult reads the same
        // static imageUri for request code 1.
        imageUri = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 1);
    }


    /**
     * 进入相册
     */
    private static void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 保存图片
     */
    private static String saveUriToFile(Uri mUri) {
        try {
            // On a decode failure nothing is saved and an empty path is returned.
            bitmap = ImageUtils.decodeUri(activity.getContentResolver(), mUri);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // A millisecond timestamp as the name keeps successive saves in separate files.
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
     * @return
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // The gallery branch here does not store the picked URI in imageUri; it passes the URI
            // straight to saveUriToFile.
            if (requestCode == 2) {
                if (data == null) {
                    ToastUtil.show(activity, R.string.img_picker_uri_fail);
                    return "";
                }
                uri = data.getData();
                if (uri == null) {
                    ToastUtil.show(activity, R.string.img_picker_uri_fail);
                    return "";
                }
            } else {
                // Every code other than 2 reads the URI left by launchCamera, so a camera result
                // needs launchCamera to have run against this static state.
                uri = imageUri;
            }
            String filePath = saveUriToFile(uri);
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.show(activity, R.string.img_picker_uri_fail);
                return "";
            }
            return "file://" + filePath;
        } else {
            ToastUtil.show(activity, R.string.img_picker_uri_fail);
            return "";
        }
    }

}
