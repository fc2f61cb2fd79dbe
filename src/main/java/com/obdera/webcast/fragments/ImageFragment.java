/*
 * A full-screen image viewer. It takes the image path from the "imagePath" argument and loads it
 * with Universal Image Loader into a gesture-zoom view. If loading fails, the image is hidden and
 * an error panel is shown. A tap on the image, the root view or the error panel calls closeImg on
 * the host, so the host activity must be a MainScene.
 */
package com.obdera.webcast.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.imageZoom.GestureImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageFragment extends Fragment {
	private DisplayImageOptions options;
	private View view;
	private GestureImageView imageView;
	private ImageView errorView;
	private RelativeLayout errorWarn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fullscreen_image, container, false);
		setImageLoadOption();
		errorWarn = (RelativeLayout) view.findViewById(R.id.errorWarn);
		imageView = (GestureImageView) view.findViewById(R.id.image);
		errorView = (ImageView) view.findViewById(R.id.loading_image);
		Bundle bundle = getArguments();

		String imagePath = "";
		if (bundle != null) {
			// Bundle.getString returns null when the key is absent, which replaces the empty
			// default.
			imagePath = bundle.getString("imagePath");
		}
		imageView.setOnClickListener(new MyOnClickListener());
		view.setOnClickListener(new MyOnClickListener());
		errorWarn.setOnClickListener(new MyOnClickListener());
		loadImage(imagePath);
		return view;
	}

	private void setImageLoadOption() {
		// Initializes the shared loader singleton with the builder's defaults each time this view
		// is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity().getApplicationContext()).build();
		ImageLoader.getInstance().init(config);
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. On failure, the
		// launcher icon is shown.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			((MainScene)getActivity()).closeImg();
		}
	}

	private void loadImage(String imgPath) {
		ImageLoader.getInstance().displayImage(imgPath, imageView, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingFailed(String url, View view,
					FailReason failReason) {
				System.out.println("failReason.getType():"
						+ failReason.getType());
				// Every failure type falls through to the same handling below.
				switch (failReason.getType()) {
				case IO_ERROR:
					break;
				case DECODING_ERROR:
					break;
				case NETWORK_DENIED:
					break;
				case OUT_OF_MEMORY:
					break;
				case UNKNOWN:
					break;
				}
				// Swaps the image view for the error panel, which a tap also closes.
				imageView.setVisibility(View.GONE);
				errorWarn.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The view here is the one passed to displayImage, so the cast to ImageView holds.
				errorWarn.setVisibility(View.GONE);
				((ImageView) view).setImageBitmap(loadedImage);
			}

		});
	}

}
