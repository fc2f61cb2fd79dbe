/*
 * Lets the user compose a question from text, photos and a voice recording, by filling in the
 * lifecycle hooks of BaseUIActivity. The "type" extra, read by loadIntentData, picks one of four
 * modes that set up the FaqQuestion, ids and request params that later steps use. Sending passes
 * the handler to ChapterLoader.submitQuestion, and the handler turns SUBMIT and SUBMIT_DAYIBAN
 * messages into a toast and finish. Leaving through the back key or checkAndSubmit either just
 * exits or, in mode 4 with the config enabled, offers a dialog whose save callback stores the
 * draft in FaqDatabase. The static sourceType is shared by every instance of this class.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.widget.Callback;
import com.obdera.yuanjian.faq.widget.ChapterLoader;
import com.obdera.yuanjian.faq.widget.FaqAskView;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.faq.widget.PhotoPicker;
import com.obdera.yuanjian.faq.widget.VoiceRecorder;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FaqAskPortraitActivity extends BaseUIActivity {

	/**
	 * Message codes for the handler: SUBMIT and SUBMIT_DAYIBAN close the screen with a toast, and
	 * the two REFRESH codes only write a log line.
	 */
	private static final int SUBMIT = 0;
	private static final int SUBMIT_DAYIBAN = 1;
	private static final int REFRESH_IMAGE = 999;
	private static final int REFRESH_VOICE = 998;
	/**
	 * Set from the "type" extra; only 0, 1, 2 and 4 are handled. Because it is static, the last
	 * opened screen's value is what every instance sees.
	 */
	public static int sourceType = 0;
	private FaqAskView askView;
	private VoiceRecorder voiceRecorder;
	private PhotoPicker photoHelper;
	private ChapterLoader faqLoader;
	/**
	 * Formatted once, when the activity is built, and used as the question time. Mode 1 replaces
	 * it with the edited question's own time.
	 */
	private String time = DateUtil.format(new Date());
	private FaqQuestion question;
	private HashMap<String, String> params;
	private String code;
	private String courseId;
	private String categoryId;
	private String majorId;
	private String topicId;
	private String boardName;
	private String faqType;
	private String qNo;
	private String qNoName;
	private int questionId;
	private boolean focusRequested;
	private String uid;
	private String title;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUBMIT:
					dismissLoading();
					// Failed sends still set RESULT_OK and finish. Only mode 4 with the config
					// enabled shows the "saved" notice; every other case shows a failure toast.
					if (AppConfigManager.getInstance().isEnabled(PageExtra.getUid())) {
						if (sourceType == 4) {
							ToastUtil.showInfo(context,
									R.string.faq_ask_fault_saved);
						} else {
							ToastUtil.showError(context, "提问失败");
						}
					} else {
						ToastUtil.showError(context, "提问失败");
					}
					setResult(RESULT_OK);
					finish();
					break;
				case SUBMIT_DAYIBAN:
					dismissLoading();
					ToastUtil.showInfo(context, R.string.faq_ask_success);
					setResult(RESULT_OK);
					// 标记答疑板列表列表状态为：刷新
					SharedPrefUtil.putValue(true,
							"faq_list_need_refresh");
					finish();
					break;
				case REFRESH_IMAGE:
					Logger.info(tag, "图片上传成功");
					break;
				case REFRESH_VOICE:
					Logger.info(tag, "语音上传成功");
					break;
			}
		}
	};

	/**
	 * 长按录音
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// A long press on the voice area starts recording into question, and a long press on
			// the voice button stops it and stores the file path.
			switch (v.getId()) {
				case R.id.faq_ask_voice_district:
					hideKeyboard();
					voiceRecorder.startRecord(question);
					break;
				case R.id.faq_ask_voice_button:
					voiceRecorder.stopRecord();
					question.setArmPath(voiceRecorder.getRecordPath());// 设置语音路径
					break;
				default:
					break;
			}
			// Returning true consumes the long press, so the click does not also fire.
			return true;

		}
	};

	/**
	 * 长按图片
	 */
	private MultiImageView.OnItemLongClickListener imageRemoveListener = new MultiImageView.OnItemLongClickListener() {

		@Override
		public void onItemLongClick(View v, int position) {
			hideKeyboard();
			photoHelper.handleImageLongClick(question, position);
		}
	};

	/**
	 * 查看帖子里图片
	 */
	private MultiImageView.OnItemClickListener imageClickListener = new MultiImageView.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent(context, TouchNewActivity.class);
			intent.putExtra("from", "FaqAskPortraitActivity");
			ArrayList<String> imgPathList = new ArrayList<String>();
			// Copied into an ArrayList because putStringArrayListExtra takes only that type.
			imgPathList.addAll(question.getImages());
			intent.putStringArrayListExtra("pathList", imgPathList);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	/**
	 * 松开时通知录音
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					voiceRecorder.onTouchUp();
					break;
			}
			// Returning false leaves the event to the view, so its own long-press handling still
			// runs; only the release is observed here.
			return false;
		}
	};

	/**
	 * 把帖子保存到提问队列的回调
	 */
	private PhotoPicker.SubmitListener submitCallback = new PhotoPicker.SubmitListener() {

		@Override
		public void onSave() {
			// The save path marks the draft with state "2", with no answer.
			question.setIsSubmit("2");
			question.setAnswer(null);// 答案为空
			question.setHasAnswer(0);// 设置为未回答状态
			List<String> photoPathes = question.getImages();
			// Joins the image paths with "#", e.g. ["a.jpg", "b.jpg", "c.jpg"] gives
			// "a.jpg#b.jpg#c.jpg". With no images, imagePath keeps its old value.
			if (photoPathes != null && photoPathes.size() > 0) {
				StringBuilder sb = new StringBuilder();
				int i = 0;
				for (String path : photoPathes) {
					sb.append(path);
					if (i < photoPathes.size() - 1) {
						sb.append("#");
					}
					i++;
				}
				question.setImagePath(sb.toString());
			}
			question.setTime(time);
			question.setUid(uid);
			question.setCourseID(courseId);
			question.setCategoryID(categoryId);
			question.setTopicId(topicId);
			question.setMajorID(majorId);
			question.setFloorNumber("0");
			question.setBoardName(boardName);
			question.setFaqType(faqType);
			question.setqNo(qNo);
			question.setqNoName(qNoName);
			question.setId(questionId);
			// The state update, keyed by the current uid and the draft time, runs before the
			// insert of this draft.
			FaqDatabase.updateState(PageExtra.getUid(),
					question.getTime(), "2", "1");
			FaqDatabase.insertQuestion(question, "2");
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onCancel() {
			finish();
			overridePendingTransition(0, R.anim.activity_down_out);
		}
	};

	@Override
	public RelativeLayout.LayoutParams getContentLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected View createContentView() {
		askView = new FaqAskView(this);
		((BaseApplication) getApplication()).getAppHelper().init();
		return askView.getView();
	}

	/** initTitleBar reads the intent with the loader, picker and recorder that initData makes. */
	@Override
	protected boolean readsDataBeforeViews() {
		return true;
	}

	@Override
	protected void initData() {
		uid = PageExtra.getUid();
		// PhotoPicker and VoiceRecorder are given askView, so createContentView must have run
		// before this.
		faqLoader = new ChapterLoader(context);
		photoHelper = new PhotoPicker(context, askView);
		voiceRecorder = new VoiceRecorder(context, askView);
		// Registration lets finishAct receive "submit_dayiban" events; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initListeners() {
		// The views are set up before the listeners are attached to them.
		askView.setupViews();
		askView.setOnLongClickListener(longClickListener);
		askView.setOnTouchListener(touchListener);
		askView.setOnImageClickListener(imageClickListener);
		askView.setOnImageLongClickListener(imageRemoveListener);
	}

	@Override
	protected void initTitleBar() {
		titleBar.setTitle("提问");
		titleBar.setRightText("发送");
		// Reads the intent here because it uses faqLoader, photoHelper and voiceRecorder, which
		// initData creates.
		loadIntentData();
	}

	@Override
	protected void onPause() {
		// Playback is stopped and released only while it is running; recording is not touched
		// here.
		if (voiceRecorder != null) {
			if (voiceRecorder.isPlaying()) {
				voiceRecorder.stop();
				voiceRecorder.release();
				voiceRecorder.setPlaying(false);
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (voiceRecorder != null) {
			if (voiceRecorder.isPlaying()) {
				voiceRecorder.stop();
				voiceRecorder.release();
				voiceRecorder.setPlaying(false);
			}
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void checkAndSubmit() {
		String s = askView.getContent();
		// Empty content, a disabled config or any mode but 4 just closes the screen. Mode 4 saves
		// a draft through the dialog instead.
		if (!TextUtils.isEmpty(s)) {
			if (AppConfigManager.getInstance().isEnabled(PageExtra.getUid())) {
				if (sourceType == 4) {
					// 设置title
					if (StringUtil.isNotEmpty(title)) {
						question.setTitle(getSiteName() + " " + title);
					} else {
						// Without a given title, the content becomes the title after the site
						// name. A 10-char text is used whole; a 25-char text, or even a 20-char
						// one, is cut to its first 19 chars.
						if (s.length() < 20) {
							question.setTitle(getSiteName() + " " + s);
						} else {
							question.setTitle(getSiteName() + " "
									+ s.substring(0, 19));
						}
					}
					question.setContent(s);
					hideKeyboard();
					photoHelper.showDialog();
					photoHelper.setSubmitListener(submitCallback);
				} else {
					exitActivity();
				}
			} else {
				exitActivity();
			}
		} else {
			exitActivity();
		}
	}

	public String getSiteName() {
		String siteName = getResources().getString(R.string.site_name);
		return siteName;
	}

	@Override
	protected void submitQuestion() {
		// Sending needs a network, a non-empty title and at least one of content, an imagePath or
		// a voice path.
		if (NetUtil.isConnected(context)) {
			String title = askView.getTitle();
			if (TextUtils.isEmpty(title)) {
				ToastUtil.show(context, "请输入提问标题");
			} else {
				String s = askView.getContent();
				if (TextUtils.isEmpty(s)
						&& TextUtils.isEmpty(question.getImagePath())
						&& TextUtils.isEmpty(question.getArmPath())) {
					ToastUtil.show(context, "请输入提问内容");
				} else {
					question.setTitle(title);
					question.setContent(s);
					// params is set only in mode 2, from "maps", and is null in the others, so
					// only mode 2 copies content and title into it.
					if (params != null) {
						params.put("content", s);
						params.put("title", question.getTitle());
					}
					question.setTime(time);
					hideKeyboard();
					showLoading(getResources().getString(
							R.string.global_uploading));
					faqLoader.submitQuestion(handler, question, params, code, sourceType);
				}
			}
		} else {
			ToastUtil.show(context, R.string.global_no_internet);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.faq_ask_voice_district:
				// A tap plays the recording; a long press on the same area records instead.
				voiceRecorder.play(question.getArmPath());
				break;
			case R.id.faq_ask_photo_button:
				// Caps the photos at six; the picker opens only below that.
				if (question.getImages() != null
						&& question.getImages().size() >= 6) {
					Toast.makeText(getApplicationContext(), "最多选择6张", Toast.LENGTH_LONG).show();
				} else {
					photoHelper.pickPhoto();
				}
				break;
			case R.id.faq_ask_photo:
				Intent intent = new Intent(context, TouchNewActivity.class);
				intent.putExtra("from", "FaqAskPortraitActivity");
				// Passes the "#"-joined imagePath with position 0, unlike a grid tap, which passes
				// the list and the tapped index.
				intent.putExtra("path", question.getImagePath());
				intent.putExtra("position", 0);
				startActivity(intent);
				break;
		}
		// The base click handling always runs after the cases here.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 2 is a gallery pick and needs a data Uri. Any other code is read as a
		// camera shot, using the Uri the picker kept.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			if (requestCode == 2) {
				if (data == null) {
					ToastUtil.show(context, R.string.faq_select_pic_error);
					return;
				}
				uri = data.getData();
				if (uri == null) {
					ToastUtil.show(context, R.string.faq_select_pic_error);
					return;
				}
			} else {
				uri = photoHelper.getCameraUri();
			}
			photoHelper.handleImage(uri, question);
			List<String> images = question.getImages();
			if (images == null) {
				images = new LinkedList<String>();
				question.setImages(images);
			}
			String imgPath = "file://" + photoHelper.getImagePath();
			images.add(imgPath);
			askView.setImages(images);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		// Mode 0 asks a new question with its title and code from the intent and faqType "1". Mode
		// 1 edits a stored question, with code "1" and its time, text, images and voice restored.
		// Mode 2 titles the question from qNoName, with faqType "0". Mode 4 builds a fresh
		// question from the board fields of the one passed in.
		sourceType = intent.getIntExtra("type", 0);
		if (sourceType == 0) {
			code = intent.getStringExtra("code");
			title = intent.getStringExtra("faqTitle");
			askView.setTitle(title);

			question = (FaqQuestion) intent.getSerializableExtra("question");
			courseId = question.getCourseID();
			categoryId = question.getCategoryID();
			params = null;
			faqType = "1";
		} else if (sourceType == 1) {
			askView.prepareForEdit();
			question = (FaqQuestion) intent.getSerializableExtra("question");
			code = "1";
			courseId = question.getCourseID();
			categoryId = question.getCategoryID();
			time = question.getTime();
			askView.setContent(question.getContent());
			photoHelper.loadImages(question);
			voiceRecorder.loadVoice(question);
		} else if (sourceType == 2) {
			question = (FaqQuestion) intent.getSerializableExtra("question");
			String s = intent.getStringExtra("qNoName");
			// 截取字符串，最多50个字符
			if (s != null && s.length() > 50) {
				s = s.substring(0, 50);
			}
			title = s;
			if (title == null) {
				title = "提问";
			}
			askView.setTitle(Html.fromHtml(title));
			courseId = question.getCourseID();
			categoryId = question.getCategoryID();
			params = (HashMap<String, String>) intent
					.getSerializableExtra("maps");
			faqType = "0";
		} else if (sourceType == 4) {
			FaqQuestion bq = (FaqQuestion) intent
					.getSerializableExtra("question");
			title = getIntent().getStringExtra("title");
			if (StringUtil.isEmpty(
					title)) {
				// With no "title" extra, the board name is used.
				title = bq.getBoardName();
			}
			askView.setTitle(title);
			question = new FaqQuestion();
			courseId = bq.getCourseID();
			categoryId = bq.getCategoryID();
			majorId = bq.getMajorID();
			topicId = bq.getTopicId();
			boardName = bq.getBoardName();
			faqType = bq.getFaqType();
			qNo = bq.getqNo();
			qNoName = bq.getqNoName();
			questionId = bq.getId();
			// 设置问题相关信息
			question.setMajorID(majorId);
			question.setCourseID(courseId);
			question.setCategoryID(categoryId);
			question.setTopicId(topicId);
			question.setBoardName(boardName);
			question.setFaqType(faqType);
			question.setqNo(qNo);
			question.setqNoName(qNoName);
		}
		// 检查课程状态
		checkCourseState(question.getCourseID());
		// 默认获取焦点
		if (!focusRequested) {
			// The flag keeps focus from being requested twice if this runs again.
			focusRequested = true;

			askView.getContentEditText().requestFocus();
		}
	}

	private void checkCourseState(String courseId) {
		// "1" marks the course as available; any other result, or a failure, marks it unavailable.
		// Offline, only a toast is shown and the view state is left as is.
		if (NetUtil.isConnected(context)) {
			faqLoader.setCourseId(courseId);
			faqLoader.checkCourseState(new Callback<String>() {
				@Override
				public void onSuccess(String result) {
					if ("1".equals(result)) {
						askView.onCourseAvailable();
					} else {
						askView.onCourseUnavailable();
					}
				}

				@Override
				public void onFailure() {
					askView.onCourseUnavailable();
				}
			});
		} else {
			ToastUtil.show(context, R.string.global_no_internet);
		}
	}

	@Override
	protected void cancelRecording() {
		// Here this releases the photo picker.
		photoHelper.release();
	}

	private void exitActivity() {
		// The down-out animation is set right after finish so it applies to this exit.
		finish();
		hideKeyboard();
		overridePendingTransition(0, R.anim.activity_down_out);
	}

	@SuppressWarnings("unused")
	@Subscriber(tag = "submit_dayiban")
	public void finishAct(String message) {
		// Shows the event's message as a toast and closes the screen.
		ToastUtil.show(context, message);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		// The BACK key runs the same save-or-exit path as checkAndSubmit and is consumed; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkAndSubmit();
			isHandle = true;
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

}
