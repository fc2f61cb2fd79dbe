/*
 * A bottom sheet dialog that offers to take a photo, pick one from the gallery, or cancel. Taking
 * a photo creates an empty file named by the current time in a folder on external storage, then
 * starts the camera with request code 1 and that file as the output. Picking starts the gallery
 * with request code 2. onActivityResult rebuilds the result intent and passes it, with the same
 * request code, to the target fragment, then closes the dialog. The caller must therefore set a
 * target fragment to receive the image.
 */
package com.obdera.webcast.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.webcast.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ChatSelectPicFragment extends DialogFragment implements
		View.OnClickListener, View.OnTouchListener {

	private View view;
	private Uri imageUri = null;
	private String imagePath;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private LinearLayout layout_2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature has to be requested before the content view is created, which happens
		// when this method returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().gravity = 85;
		// A color of 0 makes the window background fully transparent, so only the inflated layout
		// is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		view = inflater.inflate(R.layout.pic_select_dialog, container, false);
		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		layout_2 = (LinearLayout) view.findViewById(R.id.pop_layout);
		initEvent();
		return view;
	}

	private void initEvent() {
		// A tap inside the panel only shows a hint and does not close the dialog.
		layout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(
						getActivity().getApplicationContext(),
						"提示：" + "点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
		// 监听的接口
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
	}

	/**
	 * Returning false leaves the touch event to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_take_photo:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				System.out.println("有sdcard！");
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String path = Environment.getExternalStorageDirectory()
								.getAbsoluteFile() + "/cdel";
						File pathFile = new File(path);
						if (!pathFile.exists()) {
							// mkdir creates only the last folder level.
							pathFile.mkdir();
						}
						// Time in milliseconds keeps the names of separate shots apart unless two
						// fall in the same millisecond.
						String fileName = String.valueOf(
								new Date().getTime()).trim()
								+ ".jpg";
						File currentFile = new File(path, fileName.trim());

						if (!currentFile.exists()) {
							try {
								// If the file cannot be created, the method returns without
								// starting the camera.
								currentFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
								return;
							}
						}
						// 创建一个Intent，action为拍照
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// Kept in a field because the camera result may carry no data;
						// onActivityResult then falls back to this URI.
						imageUri = Uri.fromFile(currentFile);
						imagePath = imageUri.getPath();
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定照片保存位置
						startActivityForResult(intent, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
			}  
			break;
		case R.id.btn_pick_photo:
			Intent intent = null;
			try {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// If no app can handle the pick, the exception is caught and the dialog stays
				// open.
				startActivityForResult(intent, 2);
			} catch (ActivityNotFoundException e) {

			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result returns here without forwarding anything or closing the
		// dialog.
		if (resultCode != Activity.RESULT_OK)
			return;

		Intent returnIntent = new Intent();
		if (data != null) {
			if (data.getExtras() != null) {
				Bundle bd = data.getExtras();
				returnIntent.putExtras(bd);
			}
			if (data.getData() != null) {
				returnIntent.setData(data.getData());
			}

		}
		// Example: the camera returns RESULT_OK with null data, so the target receives imageUri
		// both as the data and as EXTRA_OUTPUT.
		if (requestCode == 1 && returnIntent.getData() == null) {// 拍照返回没有data时，使用保存的imageUri
			returnIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			returnIntent.setData(imageUri);
		}

		if (getTargetFragment() != null) {
			getTargetFragment().onActivityResult(requestCode, resultCode,
					returnIntent);
		}
		// Closes the dialog only after the result has been passed on.
		dismiss();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("onConfigurationChanged");
		int ori = newConfig.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("横屏");
			// setTo copies the object onto itself, so the change to portrait comes only from the
			// assignment above.
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
			newConfig.setTo(newConfig);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("竖屏");
		}
		super.onConfigurationChanged(newConfig);
	}

}
