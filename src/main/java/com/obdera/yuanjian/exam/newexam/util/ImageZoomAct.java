/*
 * Full-screen activity that shows a local image file in a PhotoView, with buttons that step the
 * zoom around the view's center and a close button; a tap on the image also closes it. The file
 * path arrives as the "path" extra, and the decoded bitmap is recycled on destroy.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImageZoomAct extends BaseActivity {
    private PhotoView photoView;
    private Button zoomInButton;
    private Button zoomOutButton;
    private Button closeButton;
    private String imagePath;
    private Bitmap bitmap = null;
    /**
     * The current zoom target; it starts at 1 and only changes in steps of 2, so it stays odd.
     */
    float scale = 1;

    @Override
    protected void initData() {
        photoView = (PhotoView) findViewById(R.id.photoView);
        photoView.setMaxScale(5f);
        closeButton = (Button) findViewById(R.id.close_img);
        zoomInButton = (Button) findViewById(R.id.zoom_in_btn_img);
        zoomOutButton = (Button) findViewById(R.id.zoom_out_btn_img);
        closeButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Needs imagePath from initViews and photoView from initData; if the file is missing, the
        // error is printed and a null bitmap is set.
        if (!StringUtil.isBlank(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(imagePath)), null,
                        options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            photoView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initViews() {
        imagePath = getIntent().getStringExtra("path");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.img_zoom_act);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initOthers() {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Gives a fade exit to the close button and the image tap, which both call finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close_img:
            finish();
            break;
        case R.id.zoom_in_btn_img:
            // Goes 1, 3, 5 and so on up to 11, then stays at 11, since only values above 10 stop
            // growing.
            scale = scale > 10 ? scale : scale + 2;
            photoView.setScale(scale, photoView.getWidth() / 2, photoView.getHeight() / 2, true);
            break;
        case R.id.zoom_out_btn_img:
            // Counts back down by 2 and stops at 1; because the value stays odd, it lands on 1
            // exactly.
            scale = scale == 1 ? scale : scale - 2;
            photoView.setScale(scale, photoView.getWidth() / 2, photoView.getHeight() / 2, true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because decoding can fail and leave bitmap null.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
