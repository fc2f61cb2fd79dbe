/*
 * Shows images full screen in a swipeable pager, using paths passed in the launching Intent.
 * onCreate reads and normalises the paths, sets the pager adapter, then creates the image loader.
 * Each page's image comes either from Universal Image Loader, for web URLs, or from a local file
 * decoded directly, and gets a PhotoViewAttacher for zooming. The static photoViewAttacher and the
 * bitmap field hold only the most recently created page's, so the tap handlers and onDestroy act
 * on that one. A view tap, or a photo tap at scale 1, finishes the activity.
 */
package com.obdera.yuanjian.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.obdera.webcast.R;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;
import com.obdera.yuanjian.faq.widget.ViewPagerFixed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看点击图片<br>
 */
public class TouchNewActivity extends Activity {

    private ViewPagerFixed viewPager;
    /**
     * Static, so it outlives this activity instance; each newly set up page replaces it.
     */
    private static PhotoViewAttacher photoViewAttacher;

    // 图片加载
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageLoadListener loadingListener;
    // 需要显示的图片路径集合
    private List<String> paths;
    // 从哪里跳过来的
    private String from;
    /**
     * Each local decode overwrites this, so it holds only the last decoded bitmap.
     */
    private Bitmap bitmap;

    /**
     * A tap on the view releases the attacher and finishes; the bitmap, still shown until the
     * window goes, is recycled in onDestroy.
     */
    private OnViewTapListener tapListener = new OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            if (photoViewAttacher != null) {
                photoViewAttacher.cleanup();
            }
            finish();
        }
    };

    /**
     * Closes only when unzoomed, and reads the scale from the shared attacher, which belongs to
     * the most recently set up page and not necessarily the tapped one.
     */
    private OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (photoViewAttacher.getScale() == 1.0) {
                finish();
            }
        }
    };

    /**
     * Failed loads show ic_stub. Images are cached in memory and on disk and decoded as ARGB_8888
     * at 4 bytes per pixel, so a 1000×1000 image takes 4,000,000 bytes.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(
                        R.drawable.ic_stub)
                .cacheInMemory()
                .cacheOnDisc()
                .resetViewBeforeLoading()
                .bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
                .build();
        loadingListener = new ImageLoadListener();
    }

    /**
     * Starts from the pathList extra, appends the single path and image extras when present, then
     * removes every "_chg" from each entry; pathList [a_chg.jpg] with path b.jpg gives [a.jpg,
     * b.jpg].
     */
    private void loadPaths() {
        // 获取从启动页传过来的图片路径
        from = getIntent().getStringExtra("from");
        paths = getIntent()
                .getStringArrayListExtra("pathList");
        // A missing list becomes empty, so the appends and the adapter's getCount still work.
        if (paths == null) {
            paths = new ArrayList<String>();
        }
        String path = getIntent().getStringExtra("path");
        String imgPath = getIntent().getStringExtra("image");
        if (paths != null && path != null) {
            paths.add(path);
        }
        if (paths != null && imgPath != null) {
            paths.add(imgPath);
        }
        List<String> newPaths = new ArrayList<String>() ;
        for (int i=0;i<paths.size();i++){
            String img = paths.get(i).replace("_chg", "");
            newPaths.add(img) ;
        }
        // Refilled in place so the same list object stays in use.
        paths.clear();
        paths.addAll(newPaths) ;
    }

    private void setupPager() {
        viewPager.setAdapter(new ImagePagerAdapter());
        // 当前图片
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request just above has to come before setContentView, as the platform
        // requires.
        setContentView(R.layout.activity_touch_image);
        viewPager = (ViewPagerFixed) findViewById(R.id.view_pager);
        // Paths are loaded before the adapter is set, because getCount and instantiateItem read
        // them.
        loadPaths();
        setupPager();
        initImageLoader();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last page's bitmap is recycled; earlier ones are left to the collector.
        if (photoViewAttacher != null) {
            photoViewAttacher.cleanup();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    // //////////////图片加载相关
    /**
     * 图片加载监听器
     */
    public class ImageLoadListener extends SimpleImageLoadingListener {

        /**
         * Web images get their attacher only when the bitmap arrives, so a page whose load fails
         * has no zoom or tap handling.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView currentImageView = (ImageView) view;
                currentImageView.setImageBitmap(loadedImage);
                photoViewAttacher = new PhotoViewAttacher(currentImageView);
                photoViewAttacher.setOnViewTapListener(tapListener);
                photoViewAttacher.setOnPhotoTapListener(photoTapListener);
            }
        }
    }

    /**
     * 供ViewPager使用的适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The from extra picks the source. With no from, the path itself decides;
         * "QuestionAdapter" always uses the image loader; the three named activities decode local
         * files. Any other from value adds a blank ImageView.
         */
        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            ImageView imageView = new ImageView(
                    TouchNewActivity.this);

            // 加载大图
            if (from == null) {
                String path = paths.get(position);
                if (path != null) {
                    // 从网络加载=====
                    if (path.contains("http://") || path.contains("https://")) {
                        try {
                            imageLoader.displayImage(paths.get(position),
                                    imageView, displayOptions, loadingListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (path.contains("file://")) {
                            path = path.replace("file://", "");
                        }
                        // The full-size file is decoded with no sampling; an unreadable file
                        // yields null and leaves the page empty.
                        bitmap = BitmapFactory.decodeFile(path);
                        imageView.setImageBitmap(bitmap);
                        // Replaces the shared attacher, which from now on refers to this page.
                        photoViewAttacher = new PhotoViewAttacher(
                                imageView);
                        photoViewAttacher.setOnViewTapListener(tapListener);
                        photoViewAttacher
                                .setOnPhotoTapListener(photoTapListener);
                    }

                }
            } else if ((from != null) && (from.equals("QuestionAdapter"))) {
                try {
                    imageLoader.displayImage(paths.get(position),
                            imageView, displayOptions, loadingListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((from != null)
                    && ((from.equals("CameraActivity")
                    || (from.equals("FaqAskPortraitActivity")) || (from
                    .equals("FaqAskLandscapeActivity"))))) {
                String path = paths.get(position);
                if (path.contains("file://")) {
                    path = path.replace("file://", "");
                }
                bitmap = BitmapFactory.decodeFile(path);
                imageView.setImageBitmap(bitmap);
                photoViewAttacher = new PhotoViewAttacher(
                        imageView);
                photoViewAttacher.setOnViewTapListener(tapListener);
                photoViewAttacher.setOnPhotoTapListener(photoTapListener);
            }

            // The page object is the ImageView itself, which isViewFromObject relies on.
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view; the shared attacher and bitmap fields are left as they are.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
