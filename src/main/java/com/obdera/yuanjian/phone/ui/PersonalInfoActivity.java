/*
 * Profile screen that hosts PersonalInfoFragment and runs the avatar flow. takePhoto has the
 * camera write to photoFile; the camera result opens CropImageActivity; the cropped bitmap is then
 * compressed and sent by AvatarUploadTask. The task's callback updates the fragment's avatar, the
 * stored image URL and the local bitmap store. onActivityResult routes each request code to the
 * next step and also applies a profile change returned under modify_info. The ResultCallback
 * methods close the loading dialog that onStart opens.
 */
package com.obdera.yuanjian.phone.ui;

import com.obdera.yuanjian.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdera.core.callback.Callback;
import com.obdera.framework.callback.ResultCallback;
import com.obdera.log.Logger2;
import com.obdera.util.FileProviderUtil;
import com.obdera.util.NetworkUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.data.task.AvatarUploadTask;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.cropper.InternalStorageContentProvider;
import com.obdera.yuanjian.phone.ui.fragment.PersonalInfoFragment;
import com.obdera.yuanjian.phone.util.ImageCompressor;

import java.io.File;

public class PersonalInfoActivity extends BaseTitleActivity implements ResultCallback<String> {
    /**
     * File name of the camera output, used both on external storage and in the app's files dir.
     */
    public static String TEMP_PHOTO_NAME = "temp_photo.jpg";
    PersonalInfoFragment infoFragment;
    private Bitmap croppedBitmap;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtil.isConnected(this)) {
            Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
        }
        String name = PageExtra.getUserName();
        setTitle(name + "的个人资料");
        infoFragment = new PersonalInfoFragment();
        replaceFragment(infoFragment);
        // The capture file goes on external storage when it is mounted, otherwise into internal
        // files. takePhoto checks the same state to pick the URI.
        String sdCard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdCard)) {
            photoFile = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_NAME);
        } else {
            photoFile = new File(getFilesDir(), TEMP_PHOTO_NAME);
        }

    }

    /**
     * With data (a picker result), the intent is passed on as-is; without it, the camera file's
     * path is passed. The cropped image comes back under request code 958.
     */
    private void startCrop(Intent data) {
        Intent intent = new Intent(this, CropImageActivity.class);
        if (null != data) {
            intent.putExtra("type", "gallery");
            intent.putExtra("intent", data);
        } else {
            intent.putExtra("path", photoFile.getPath());
            intent.putExtra("type", "camera");
        }
        startActivityForResult(intent, 958);
    }

    private void uploadAvatar() {
        try {
            if (!NetworkUtil.isConnected(this)) {
                Toast.makeText(this.getApplicationContext(),
                        R.string.net_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            String uid = PageExtra.getUid();
            // The file uploaded is the one ImageCompressor returns for the current uid, not
            // photoFile itself.
            File imageFile = ImageCompressor.getInstance().getImageFile(uid,
                    this);
            String imagePath = imageFile.toString();
            new AvatarUploadTask(activity, new Callback<String>() {
                public void onSuccess(String imageUrl) {
                    infoFragment.avatarHolder.hideProgress();
                    Toast.makeText(getApplicationContext(), R.string.avatar_upload_success,
                            Toast.LENGTH_SHORT).show();
                    infoFragment.avatarHolder.getAvatar().setImageBitmap(croppedBitmap);
                    String uid = PageExtra.getUid();
                    // Read before setImageUrl below overwrites it. An empty old URL means this is
                    // the first avatar, and only in that case is the fragment refreshed with null.
                    String oldImageUrl = AppPreferences.getInstance3().getImageUrl(uid);
                    if (TextUtils.isEmpty(oldImageUrl)) {
                        infoFragment.checkAndRefresh(null);
                    }
                    AppPreferences.getInstance3().setImageUrl(uid, imageUrl);
                    // Stores the bitmap under the new URL, then deletes the copy kept under the
                    // uid.
                    ImageCompressor.getInstance().saveBitmap(imageUrl,
                            croppedBitmap, activity);
                    ImageCompressor.getInstance().deleteBitmap(uid, activity);
                }

                public void onError(String arg0) {
                    infoFragment.avatarHolder.hideProgress();
                    Toast.makeText(getApplicationContext(),
                            R.string.avatar_upload_failed, Toast.LENGTH_SHORT).show();
                }

                public void onStart() {
                }
            }) {
                // Progress appears when the task reports its start, and is hidden in onSuccess, in
                // onError and in the catch below.
                @Override
                public void onUploadStart() {
                    infoFragment.avatarHolder.showProgress();
                }
            }.upload(imagePath);

        } catch (Exception e) {
            // Any exception while preparing or starting the upload ends the same way as a failed
            // upload.
            Logger2.debug(logTag, e.toString());
            infoFragment.avatarHolder.hideProgress();
            Toast.makeText(getApplicationContext(), R.string.avatar_upload_failed,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStart() {
        // Activity.onStart and Callback.onStart share this name: before the screen has started the
        // call is the lifecycle's, afterwards it is a request starting.
        if (!getLifecycle().getCurrentState().isAtLeast(android.arch.lifecycle.Lifecycle.State.STARTED)) {
            super.onStart();
            return;
        }
        LoadingDialog.showMessage(this, "正在提交...");
    }

    public void takePhoto() {
        String sdCard = Environment.getExternalStorageState();
        Uri imageUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Environment.MEDIA_MOUNTED.equals(sdCard)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N a file URI cannot be handed to another app, so the file is
                    // shared as a FileProvider content URI with read permission granted. Older
                    // releases use the file URI directly, and without external storage the app's
                    // internal content provider URI is used.
                    imageUri = FileProvider.getUriForFile(
                            this,
                            FileProviderUtil.getFileProviderAuthority(this),
                            photoFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(photoFile);
                }
            } else {
                imageUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", true);
            // Result code 9528 makes onActivityResult start cropping from photoFile. A failure to
            // launch the camera is only logged.
            startActivityForResult(intent, 9528);
        } catch (Exception e) {
            Log.d(logTag, "cannot take picture", e);
        }
    }

    @Override
    public void onSuccess(String result) {
        // Closes the dialog opened by onStart; these are the ResultCallback results, separate from
        // the avatar upload's own callback.
        LoadingDialog.dismissWithContext(this);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(String errorMsg) {
        LoadingDialog.dismissWithContext(this);
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns here without reaching super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9528:
                startCrop(null);
                break;
            case 958:
                // The cropper returns its bitmap in the "extra-data" extra. Upload runs only when
                // the bitmap is present, and the upload callback reuses croppedBitmap to show the
                // new avatar.
                croppedBitmap = data.getExtras().getParcelable("extra-data");
                if (null != croppedBitmap) {
                    uploadAvatar();
                }
                break;
            case 9076:
                // A changed profile field comes back as a ModifyInfo, the same extra that
                // PersonalModifyActivity sets. The fragment first checks it, then applies its
                // value.
                PersonalInfoFragment.ModifyInfo modifyInfo = (PersonalInfoFragment.ModifyInfo) data.getSerializableExtra("modify_info");
                infoFragment.checkAndRefresh(modifyInfo);
                infoFragment.applyItemValue(modifyInfo);
                break;
            case 28:
                // The returned intent is passed on here, so startCrop takes its gallery branch.
                startCrop(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
