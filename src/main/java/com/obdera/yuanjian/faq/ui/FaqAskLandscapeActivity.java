/*
 * Shows a landscape screen where the user types a question about a course, may attach one photo,
 * and sends it. loadData reads the course extras, sets the header, and builds the request
 * parameter map through FaqUrlBuilder. submitQuestion writes title and content into both the
 * FaqQuestion and that map, then passes them to ChapterLoader.upload together with the handler.
 * The handler turns the message code into a toast and closes the screen. A picked or captured
 * photo comes back in onActivityResult, is decoded, saved under a time-based file name, stored as
 * the question's image path, and shown in the preview button.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.util.FaqUrlBuilder;
import com.obdera.yuanjian.faq.util.ImageUtils;
import com.obdera.yuanjian.faq.widget.ChapterLoader;
import com.obdera.yuanjian.faq.widget.PhotoPicker;
import com.obdera.yuanjian.faq.widget.PhotoPreviewButton;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;

public class FaqAskLandscapeActivity extends BaseUIActivity {

	/**
	 * Header text showing the course name, set in loadData.
	 */
	private TextView titleView;

	// 用户id
	private String uid;
	// 课程名称
	private String courseName;
	// 当前时间字符串
	private String time = DateUtil.format(new Date());
	// 提问的问题
	private FaqQuestion question = new FaqQuestion();
	// 课程id
	private String courseId;

	/**
	 * Wraps photoButton and shows either the chosen photo or the placeholder, with a flag that
	 * says which.
	 */
	private PhotoPreviewButton previewWidget;

	// 照相按钮
	private ImageButton photoButton;

	private EditText contentEdit;

	// 选择照片的控件
	private PhotoPicker picker;

	// 上传文件有关参数
	private HashMap<String, String> requestParams;
	/**
	 * Sends the question and its parameters and reports the outcome to the handler.
	 */
	private ChapterLoader uploader;
	// 拍摄照片后得到的Bitmap
	private Bitmap imageBitmap;
	/**
	 * Every code handled here closes the activity. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 问答失败
			case 21:
			// Codes 21 and 22 share a branch. The toast depends on whether local saving is enabled
			// for the current user.
			case 22:
				hideLoadingDialog();
				if (AppConfigManager.getInstance().isLocalSaveEnabled(PageExtra.getUid())) {
					ToastUtil.showLongRes(context, R.string.faq_upload_fault);
				} else {
					ToastUtil.showCenter(context, "提问失败");

				}
				finish();
				break;
			// 提交失败
			case 0:
				// A null, empty or "0" course id shows the board-id error. Any other id shows the
				// "saved" message.
				if (null != courseId && !"".equals(courseId)) {
					if (!"0".equals(courseId)) {
						ToastUtil.showLongRes(context, R.string.faq_ask_fault_saved);
					} else {
						ToastUtil.showLongRes(context, R.string.faq_ask_fault_boardid_error);
					}
				} else {
					ToastUtil.showLongRes(context, R.string.faq_ask_fault_boardid_error);
				}
				hideLoadingDialog();
				finish();
				break;
			// 提交成功
			case 1:
				hideLoadingDialog();
				ToastUtil.showLongRes(context, R.string.faq_ask_success);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected View createContentView() {
		((BaseApplication) getApplication()).getAppManager().refresh();
		return inflater.inflate(R.layout.faq_from_listen_layout, null);
	}

	@Override
	protected void initData() {
		uid = PageExtra.getUid();
		courseName = getIntent().getStringExtra("cName");
		// The picker gets null as its second argument.
		picker = new PhotoPicker(context, null);
		uploader = new ChapterLoader(context);
		// Result code 4097 is set here, so it is delivered whatever the outcome of the question.
		setResult(4097);
	}

	@Override
	protected void findViews() {
		photoButton = (ImageButton) findViewById(R.id.faq_ask_photo_button);
		previewWidget = new PhotoPreviewButton(photoButton);
		contentEdit = (EditText) findViewById(R.id.faq_from_content);
		titleView = (TextView) findViewById(R.id.faq_ask_title_landsc);

		// 得到焦点
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
		showSoftInput(contentEdit.isFocused(), contentEdit);
	}

	@Override
	protected void setListeners() {

		previewWidget.setOnPhotoClickListener(new PhotoPreviewButton.OnPhotoClickListener() {
			@Override
			public void onAddPhoto() {
				// Both photo actions need a mounted SD card. Without one, only a toast is shown.
				if (StorageUtil.isSdCardMounted()) {
					hideSoftInput();
					picker.showPickDialog();
				} else {
					ToastUtil.showLongRes(context, R.string.global_please_insert_sdcard);
				}
			}

			@Override
			public void onShowPhoto() {
				if (StorageUtil.isSdCardMounted()) {
					hideSoftInput();
					picker.showOptionWindow();
					// The listener is attached after the option window opens. photoOptionListener
					// handles the view and delete items.
					picker.setOnItemClickListener(photoOptionListener);
				} else {
					ToastUtil.showLongRes(context, R.string.global_please_insert_sdcard);
				}

			}
		});
	}

	public String getSiteName() {
		return getResources().getString(R.string.site_name);
	}

	/**
	 * 提交问题
	 */
	protected void submitQuestion() {
		if (NetUtil.isConnected(this)) {
			String content = contentEdit.getText().toString().trim();
			// A send is refused only when both the text and the image path are empty, so a
			// photo-only question is accepted.
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(question.getImagePath())) {
				ToastUtil.showShort(context, "请输入提问内容");
			} else {
				// courseId comes from loadData, so this check relies on loadData having run
				// before the send button is pressed.
				if (null != courseId && !"".equals(courseId)) {
					// The title is the site name plus the course name. Without a course name it
					// uses the content, cut to its first 19 characters when it is 20 or longer.
					// For example, 25 characters of content give 19 in the title.
					if (StringUtil.isNotEmpty(courseName)) {
						question.setTitle(getSiteName() + " " + courseName);
					} else {
						if (content.length() < 20) {
							question.setTitle(getSiteName() + " " + content);
						} else {
							question.setTitle(getSiteName() + " " + content.substring(0, 19));
						}
					}

					question.setContent(content);
					// requestParams is built in loadData. Title and content are written into it
					// here, just before upload.
					requestParams.put("title", question.getTitle());
					requestParams.put("content", content);

					question.setUid(uid);
					// Category "16" and FAQ type "1" are fixed for this screen.
					question.setCategoryID("16");
					question.setCourseID(courseId);
					// time was taken when the activity object was created, not when Send is
					// pressed.
					question.setTime(time);
					question.setFaqType("1");
					// 显示加载动画
					hideSoftInput();
					showLoadingDialog(getResources().getString(R.string.global_uploading));
					// An empty upload directory and -1 are passed as the last two arguments.
					uploader.upload(handler, question, requestParams, "", -1);
				} else {
					ToastUtil.showLongRes(context, R.string.faq_ask_fault_boardid_error);
				}
			}
		} else {
			ToastUtil.showShortRes(context, R.string.global_no_internet);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 操作成功
		if (RESULT_OK == resultCode) {
			// Only RESULT_OK is handled, so a cancelled pick leaves the question unchanged.
			handlePickedImage(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 选择照片
	private void handlePickedImage(int requestCode, Intent data) {
		Uri imageUri = null;
		// Request code 2 takes the image Uri from the returned Intent. Any other code uses the Uri
		// the picker prepared for the camera.
		if (requestCode == 2) {
			if (data == null) {
				ToastUtil.showShortRes(context, R.string.faq_select_pic_error);
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				ToastUtil.showShortRes(context, R.string.faq_select_pic_error);
				return;
			}
		} else {
			imageUri = picker.getCaptureUri();
		}
		loadImage(imageUri);
	}

	// 加载图片
	private void loadImage(Uri imageUri) {
		try {
			// A decode failure is only printed, and the code below still runs.
			imageBitmap = ImageUtils.decodeUri(getContentResolver(), imageUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String imageName = generateImageName();
		ImageUtils.saveBitmap(imageName, imageBitmap, context);
		String localPath = ImageUtils.getImageFile(imageName, context).getPath();

		// The question keeps the path of the saved copy, not the source Uri.
		question.setImagePath(localPath);
		updatePreview();
	}

	private void updatePreview() {

		// The rotation is read from the saved file's metadata and applied before the bitmap is
		// shown.
		Drawable drawable = ImageUtils.toDrawable(ImageUtils.rotateBitmap(ImageUtils.readPictureDegree(question.getImagePath()),
				imageBitmap));
		previewWidget.setPhoto(drawable);
		previewWidget.setHasPhoto(true);
	}

	@Override
	protected void loadData() {
		titleBar.setRightText("发送");
		titleBar.setTitle("提问");
		titleView.setText(courseName);
		Intent intent = getIntent();
		courseId = intent.getStringExtra("siteCourseID");
		String qNo = intent.getStringExtra("QNo");
		String url = intent.getStringExtra("url");
		String from = intent.getStringExtra("from");
		// Course id, question number, url and source come from the launching Intent and are
		// combined with the user id and name.
		requestParams = new FaqUrlBuilder().build(uid, PageExtra.getUserName(), courseId, qNo, url,
				from, "");

	}

	@Override
	protected void onTitleLeftClick() {
		hideSoftInput();
		finish();
		// Leaves with the slide-down exit animation and no enter animation.
		overridePendingTransition(0, R.anim.activity_down_out);

	}

	@Override
	protected void onTitleRightClick() {
		submitQuestion();
	}

	@Override
	protected void release() {

	}

	// 生成图片文件名
	private String generateImageName() {
		// The name is the current time in milliseconds plus ".jpg".
		String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
		return name;
	}

	// 查看或删除照片
	private PhotoPicker.OnItemClickListener photoOptionListener = new PhotoPicker.OnItemClickListener() {
		@Override
		public void onItemClick(View view) {
			// 点击查看
			if (view.getId() == R.id.item_one) {
				Intent intent = new Intent(context, TouchNewActivity.class);
				intent.putExtra("from", "FaqAskLandscapeActivity");
				intent.putExtra("path", question.getImagePath());
				intent.putExtra("position", 0);
				startActivity(intent);
			}
			// 点击删除
			if (view.getId() == R.id.item_two) {
				// Restores the placeholder and clears the path, so a later send needs text.
				previewWidget.setPhoto(R.drawable.faq_from_listen_photo);
				previewWidget.setHasPhoto(false);
				question.setImagePath(null);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded bitmap's pixel memory when the screen is destroyed.
		if (imageBitmap != null) {
			imageBitmap.recycle();
		}
	};
}
