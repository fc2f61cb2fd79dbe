package com.obdera.yuanjian.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.obdera.webcast.R;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;
import com.obdera.yuanjian.image.util.BitmapSampler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TouchActivity extends Activity implements OnClickListener {
	private ImageView imageView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadCompleteListener loadListener;
	/**
	 * Static, so it is shared across instances, and each new attach overwrites it.
	 */
	private static PhotoViewAttacher imageAttacher;
	private Bitmap currentBitmap;
	
	private OnViewTapListener viewTapListener = new OnViewTapListener() {
		@Override
		public void onViewTap(View view, float x, float y) {
			// The attacher, drawable and bitmap are released before finishing, and onDestroy
			// repeats the same null-checked cleanup.
			if(imageAttacher != null) imageAttacher.cleanup();
			imageView.setImageDrawable(null);
			if(currentBitmap != null) currentBitmap.recycle();
			finish();
		}
	};

	private void loadImage() {
		String from = getIntent().getStringExtra("from");
		if (from != null) {
			if (from.equals("QuestionAdapter")) {
				String url = getIntent().getStringExtra("path");
				try {
					imageLoader.displayImage(url, imageView, displayOptions,loadListener);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if(from.equals("CameraActivity") || from.equals("FaqAskPortraitActivity") || from.equals("FaqAskLandscapeActivity")){
				String url= getIntent().getStringExtra("path");
				if(url.contains("file://")){
					url = url.replace("file://", "");
				}

				Bitmap loadedImage = BitmapSampler.decodeSampled(url);
				currentBitmap = loadedImage;
				imageView.setImageBitmap(loadedImage);

				imageAttacher = new PhotoViewAttacher(imageView);
				imageAttacher.setOnViewTapListener(viewTapListener);
				imageAttacher.setOnPhotoTapListener(photoTapListener);
			}
		} else {
			String url = getIntent().getStringExtra("image");
			if (url != null) {
				if(url.contains("http://") || url.contains("https://")){
					try{
						imageLoader.displayImage(url, imageView, displayOptions,loadListener);
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					if(url.contains("file://")){
						url = url.replace("file://", "");
					}
					Bitmap loadedImage = BitmapSampler.decodeSampled(url);
					currentBitmap = loadedImage;
					imageView.setImageBitmap(loadedImage);
					
					imageAttacher = new PhotoViewAttacher(imageView);
					imageAttacher.setOnViewTapListener(viewTapListener);
					imageAttacher.setOnPhotoTapListener(photoTapListener);	
				}
			}
		}
	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		// Failed loads show the default drawable. RGB_565 uses two bytes per pixel instead of the
		// four used by ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_default)
				.cacheInMemory().cacheOnDisc().resetViewBeforeLoading()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadListener = new ImageLoadCompleteListener();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_touch_iamgeview) {
			finish();
		}
	}

	public class ImageLoadCompleteListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			// Zoom is attached only after a successful load, so a failed load shows the fallback
			// image without a zoom handler.
			if (loadedImage != null) {
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(loadedImage);
				imageAttacher = new PhotoViewAttacher(iv);
				imageAttacher.setOnViewTapListener(viewTapListener);
				imageAttacher.setOnPhotoTapListener(photoTapListener);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_touch);
		imageView = (ImageView) findViewById(R.id.img_touch_iamgeview);
		imageView.setOnClickListener(this);
		initLoader();
		loadImage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(imageAttacher != null){
			imageAttacher.cleanup();
		}
		// Bitmaps decoded locally are recycled here. Remote images are never stored in
		// currentBitmap, so this only applies to the local path.
		if(currentBitmap != null){
			currentBitmap.recycle();
		}
	}
	
	private OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			// 当为原图时，点击让activity回退
			if (imageAttacher.getScale() == 1.0f) {
				finish();
			}
		}
	};
}
