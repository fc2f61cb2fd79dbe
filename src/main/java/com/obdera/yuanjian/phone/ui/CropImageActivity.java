/*
 * Lets the user crop a square region from a camera or gallery image and returns the crop to the
 * caller. onCreate sets up the crop view and buttons first. loadSourceImage then decodes the
 * picture named by the launching intent's "type" extra and applies its rotation, and only after
 * that is the confirm handler attached. Confirm scales the crop to at most 160 by 160, saves it
 * under the current user id, and returns it as the "extra-data" parcelable with RESULT_OK; cancel
 * just finishes. onDestroy recycles the decoded source bitmap.
 */
package com.obdera.yuanjian.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.cropper.CropImageView;
import com.obdera.yuanjian.phone.util.DrawableUtil;
import com.obdera.yuanjian.phone.util.ImageCompressor;

import java.io.FileNotFoundException;

public class CropImageActivity extends Activity {
    private Bitmap bitmap;
    private CropImageView cropImageView;
    /**
     * Ratio parts for the fixed crop box; equal values give a square. They are saved to and
     * restored from instance state.
     */
    private int aspectRatioX = 10;
    private int aspectRatioY = 10;
    private ImageView confirmButton, cancelButton;

    /**
     * Must run after initViews, which assigns confirmButton and cropImageView.
     */
    private void bindConfirmListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取得头像图片
                Bitmap croppedImage = cropImageView.getCroppedImage();
                // 保存头像图片
                ImageCompressor.getInstance().setMaxSize(160, 160);
                // setMaxSize on the shared compressor replaces the screen-size limit set in
                // loadSourceImage, so scaleBitmap here caps the crop at 160 by 160.
                try {
                    croppedImage = ImageCompressor.getInstance().scaleBitmap(croppedImage,
                            CropImageActivity.this);
                    if (croppedImage != null) {
                        // This saves the scaled crop; it is skipped
                        // when scaling returns null.
                        ImageCompressor.getInstance().saveBitmap(PageExtra.getUid(), croppedImage,
                                CropImageActivity.this);
                    }
                } catch (Exception e) {
                    // The crop is still returned after a failure; croppedImage holds whatever
                    // value it had when the exception was thrown.
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // If scaling returned null, the result carries a null "extra-data" entry.
                extras.putParcelable("extra-data", croppedImage);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadSourceImage() {
        Intent i = getIntent();
        // type selects the source. "camera" reads a file path from the "path" extra, and "gallery"
        // reads a wrapped picker intent from the "intent" extra. Any other value loads nothing.
        String type = i.getStringExtra("type");

        // Limits decoding to the screen size, so a large photo is scaled down before it is shown.
        ImageCompressor.getInstance().setMaxSize(ScreenUtil.screenWidth,
                ScreenUtil.screenHeight);
        int degree = 0;
        if (type.equals("camera")) {
            String path = i.getStringExtra("path");
            try {
                // Reads the rotation from the file before decoding, so it can be applied to the
                // displayed bitmap afterwards.
                degree = ImageCompressor.readImageDegree(path);
                bitmap = ImageCompressor.getInstance().decodeFile(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (type.equals("gallery")) {
            try {
                Intent intent = i.getParcelableExtra("intent");
                Uri uri = intent.getData();
                Bundle extras = intent.getExtras();

                // A picker may return a small bitmap in the "data" extra. The full image is
                // decoded from the uri only when that extra is missing.
                if (extras != null) {
                    bitmap = (Bitmap) extras.get("data");
                    if (bitmap == null && uri != null) {
                        degree = readOrientation(uri);
                        bitmap = ImageCompressor.getInstance().decodeUri(uri, this);
                    }
                } else if (uri != null) {
                    degree = readOrientation(uri);
                    bitmap = ImageCompressor.getInstance().decodeUri(uri, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            // 加载图片
            cropImageView.setImageBitmap(bitmap);
        }
        // A degree of 0 leaves the image as decoded; any other value rotates the crop view by that
        // amount.
        if (degree != 0) {
            cropImageView.rotateImage(degree);
        }

    }

    /**
     * 获取图片旋转角度
     * 
     * @param uri
     * @return 图片旋转角度
     */
    private int readOrientation(Uri uri) {
        // Reads the "orientation" column from the first row the content provider returns. A
        // missing cursor, an empty result, a missing column, or an empty or non-numeric value all
        // give 0.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int degree = 0;
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                String orientationStr = cursor.getString(cursor.getColumnIndex("orientation"));
                if (orientationStr != null && !"".equals(orientationStr)) {
                    try {
                        degree = Integer.parseInt(orientationStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Ignore if the content provider does not have requested data.
            } finally {
                // Closed in finally, so the cursor is released on every path, including the ones
                // where an exception is swallowed.
                cursor.close();
            }
        }
        return degree;
    }

    private void initViews() {
        LogUtil.log(">] CropImageActivity");

        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        // With the fields at their defaults, both setAspectRatio calls give the same 10:10 ratio,
        // so the fixed crop box is square.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropImageView.setGuidelines(0);
        cropImageView.setAspectRatio(10, 10);
        confirmButton = (ImageView) findViewById(R.id.iv_rotate_confirm);
        cancelButton = (ImageView) findViewById(R.id.iv_rotate_cancel);
        // Builds state selectors from the two drawables given for each button.
        confirmButton
                .setImageDrawable(DrawableUtil.createSelector(
                        getResources().getDrawable(R.drawable.rotate_confirm_po),
                        getResources().getDrawable(R.drawable.rotate_confirm_nor)));
        cancelButton.setImageDrawable(DrawableUtil.createSelector(
                getResources().getDrawable(R.drawable.rotate_cancle_nor),
                getResources().getDrawable(R.drawable.rotate_cancle_po)));
        // 在Layout完成填充之后测量UI为宽度分配
        ViewTreeObserver vto = confirmButton.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
                RelativeLayout.LayoutParams cf = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
                // Margins are set after layout because measured widths are known only then. The
                // screen width minus three button widths is split into four gaps. For example, a
                // 1080-wide screen with 180-wide buttons gives (1080 - 540) / 4 = 135 for both
                // inner margins.
                lp.rightMargin = (ScreenUtil.screenWidth - (confirmButton.getMeasuredWidth() * 3)) / 4;
                cf.leftMargin = lp.rightMargin;
                // Removes itself after the first pass, so the margins are computed once rather
                // than on every layout.
                confirmButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_image_layout);
        initViews();

        loadSourceImage();

        bindConfirmListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded source bitmap's pixels; the isRecycled check prevents recycling it
        // twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the ratio parts that onSaveInstanceState stored under the same keys.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }
}
