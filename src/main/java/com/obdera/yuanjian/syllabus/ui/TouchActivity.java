package com.obdera.yuanjian.syllabus.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdera.webcast.R;
import com.obdera.yuanjian.date.BitmapUtil;
import com.obdera.yuanjian.date.ViewUtil;
import com.obdera.yuanjian.syllabus.widget.ImagePhotoViewAttacher;

public class TouchActivity extends Activity {
    /**
     * Static, so every instance of this activity shares it; onDestroy calls cleanup on whichever
     * attacher it holds.
     */
    private static ImagePhotoViewAttacher photoAttacher;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private DisplayListener displayListener;
    private ImageView imageView;
    /**
     * Set only for local paths, so only locally decoded bitmaps are recycled in onDestroy.
     */
    private Bitmap bitmap;
    private TextView leftButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_layout);
        imageView = (ImageView) findViewById(R.id.image);
        leftButton = (TextView) findViewById(R.id.leftButton);
        ViewUtil.expandTouchArea(leftButton,80,80,80,80);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before loadImage, which uses the loader, options and listener created here.
        initImageLoader();
        loadImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoAttacher != null) {
            photoAttacher.cleanup();
        }
        if (bitmap != null)
            bitmap.recycle();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.mipmap.app_img_default_small).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        displayListener = new DisplayListener();
    }

    private void loadImage() {
        String path=getIntent().getStringExtra("path");
        // With no path extra, the image view stays empty.
        if (path != null) {
            // The test is contains, not startsWith, so any path with a scheme anywhere in it takes
            // the remote branch.
            if (path.contains("http://") || path.contains("https://")) {
                try {
                    imageLoader.displayImage(path, imageView, displayOptions, displayListener);
                } catch (Exception e) {
                    // Only exceptions thrown synchronously by displayImage land here, and they are
                    // only printed.
                    e.printStackTrace();
                }
            }else {
                bitmap = BitmapUtil.decodeSampledBitmap(path);
                imageView.setImageBitmap(bitmap);
                photoAttacher = new ImagePhotoViewAttacher(
                        imageView);
            }
        }
    }

    /**
     * Adds nothing to SimpleImageLoadingListener, whose callbacks do nothing.
     */
    public class DisplayListener extends SimpleImageLoadingListener {
    }

}
