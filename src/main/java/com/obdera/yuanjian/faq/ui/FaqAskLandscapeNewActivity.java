/*
 * Shows a landscape question screen with text, several images and a voice recording, and has two
 * entry modes chosen by the "type" Intent extra. loadIntentData, called from initViews, prepares
 * the FaqQuestion and parameter map. Type 2 takes a serialized question and map from the Intent.
 * Type 3 builds both from course extras. It then asks ChapterLoader online whether the course
 * accepts questions and enables or disables asking. Sending passes the question, map, upload
 * directory and askType to ChapterLoader.upload, whose result codes the handler turns into a
 * result and toast. Closing with text for type 4, when local saving is on, offers to save a draft
 * to FaqDatabase. askType is static, so all instances share it.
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

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.util.FaqUrlBuilder;
import com.obdera.yuanjian.faq.widget.AskLandscapeView;
import com.obdera.yuanjian.faq.widget.Callback;
import com.obdera.yuanjian.faq.widget.ChapterLoader;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.faq.widget.PhotoPicker;
import com.obdera.yuanjian.faq.widget.VoiceRecorder;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 提问界面
 * 
 */
public class FaqAskLandscapeNewActivity extends BaseUIActivity {
	// 问题的各种不同类型
	public static int askType;
	// 题号
	private String qNo;
	// 用户id
	private String uid;
	// 当前时间字符串
	private String time = DateUtil.format(new Date());
	// 提问的图片和语音视频
	private FaqQuestion question;
	// 提问的话题和板块id
	private String courseId;
	/**
	 * Copied from the passed-in question in type 2 and written into a saved draft.
	 */
	private String categoryId;
	// 查询出问题的ID
	private int questionId;

	// 提问内容界面
	private AskLandscapeView contentView;
	// 选择照片的控件
	private PhotoPicker imagePicker;
	// 语音播放或者录音的控件
	private VoiceRecorder voicePlayer;
	// 上传
	private ChapterLoader faqUploader;
	//上传目录
	private String uploadDir;

	/**
	 * faqType is set to "0" only for type 2. These values are copied into the question when a
	 * draft is saved.
	 */
	private String faqType, topicId, majorId, boardName;
	// 入口参数带过来的传参
	private HashMap<String, String> paramMap;
	
	/**
	 * titleText is qNoName cut to 50 characters. It is used for the header and as the question
	 * title. qNoName starts empty.
	 */
	private String titleText, qNoName = "";

	/**
	 * Codes 1 and 0 both set RESULT_OK and finish, with the toast posted one second later. Codes
	 * 999 and 998 are only logged.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hideLoadingDialog();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The application context is used for the toast, which appears after the
						// activity has finished.
						ToastUtil.showLongRes(ModelApplication.appContext, R.string.faq_ask_success);
					}
				}, 1000);
				setResult(RESULT_OK);
				finish();
				break;
			case 0:
				hideLoadingDialog();
				setResult(RESULT_OK);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showCenter(context, "上传失败");
					}
				}, 1000);
				finish();
				break;
			case 999:
				Logger.info(tag, "图片上传成功");
				break;
			case 998:
				Logger.info(tag, "语音上传成功");
				break;
			}
		}
	};

	@Override
	protected View createContentView() {
		// contentView has to exist before initData, which hands it to PhotoPicker and
		// VoiceRecorder.
		contentView = new AskLandscapeView(this);
		((BaseApplication) getApplication()).getAppManager().refresh();
		return contentView.getContentView();
	}

	@Override
	protected void initData() {
		uid = PageExtra.getUid();
		faqUploader = new ChapterLoader(context);
		imagePicker = new PhotoPicker(context, contentView);
		voicePlayer = new VoiceRecorder(context, contentView);
	}

	@Override
	protected void setListeners() {
		// The view is initialised before its listeners are attached.
		contentView.init();
		contentView.setOnLongClickListener(longClickListener);
		contentView.setOnTouchListener(touchListener);
		contentView.setOnImageClickListener(imageClickListener);
		contentView.setOnImageLongClickListener(imageDeleteListener);
	}

	@Override
	protected void initViews() {
		titleBar.setTitle("提问");
		titleBar.setRightText("发送");
		// Needs contentView, because loadIntentData sets the title on it.
		loadIntentData();
	}

	@Override
	protected void onPause() {
		// Stops and releases any playing recording when the screen leaves the foreground.
		if (voicePlayer != null && voicePlayer.isPlaying()) {
			voicePlayer.stopPlaying();
			voicePlayer.releasePlayer();
			voicePlayer.setPlaying(false);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (voicePlayer != null && voicePlayer.isPlaying()) {
			voicePlayer.stopPlaying();
			voicePlayer.releasePlayer();
			voicePlayer.setPlaying(false);
		}
		super.onDestroy();
	}
	
	/**
	 * 关闭
	 */
	@Override
	protected void onTitleLeftClick() {
		// 获取问题的内容
		String q = contentView.getContent();

		// A save prompt appears only when there is text, local saving is on for the user, and
		// askType is 4. Every other case exits at once.
		if (!TextUtils.isEmpty(q)) {
			if (AppConfigManager.getInstance().isLocalSaveEnabled(PageExtra.getUid())) {
				if (askType == 4) {
					// Creates a question if no entry mode has set one.
					if (question == null) {
						question = new FaqQuestion();
					}
					// Same title rule as sending: titleText if present, otherwise the text cut to
					// 19 characters when it is 20 or longer.
					if (StringUtil.isNotEmpty(titleText)) {
						question.setTitle(getSiteName() + " " + titleText);
					} else {
						if (q.length() < 20) {
							question.setTitle(getSiteName() + " " + q);
						} else {
							question.setTitle(getSiteName() + " " + q.substring(0, 19));
						}
					}
					question.setContent(q);
					hideSoftInput();
					imagePicker.showSaveDialog();
					// onSave stores a draft and onDiscard just closes.
					imagePicker.setSubmitListener(submitListener);
				} else {
					exitWithAnimation();
				}
			} else {
				exitWithAnimation();
			}
		} else {
			exitWithAnimation();
		}
	}

	public String getSiteName() {
		return getResources().getString(R.string.site_name);
	}

	/**
	 * 提交问题
	 */
	@Override
	protected void onTitleRightClick() {
		if (NetUtil.isConnected(context)) {
			String content = contentView.getContent();
			// Refused only when the text, the image path and the voice path are all empty.
			if (TextUtils.isEmpty(content)
					&& TextUtils.isEmpty(question.getImagePath())
					&& TextUtils.isEmpty(question.getArmPath())) {
				ToastUtil.showShort(context, "请输入提问内容");
			} else {
				if (StringUtil.isNotEmpty(titleText)) {
					question.setTitle(getSiteName() + " " + titleText);
				} else {
					if (content.length() < 20) {
						question.setTitle(getSiteName() + " " + content);
					} else {
						question.setTitle(getSiteName() + " " + content.substring(0, 19));
					}
				}
				question.setContent(content);
				// paramMap can be null when a type 2 Intent carries no "maps" extra. Then only the
				// question carries the title and content.
				if(paramMap != null){
					paramMap.put("content", content);
					paramMap.put("title", question.getTitle());
				}
				// time was fixed when the activity was created.
				question.setTime(time);
				// 显示加载动画
				hideSoftInput();
				showLoadingDialog(getResources().getString(R.string.global_uploading));
				// askType and uploadDir go with the question, so the uploader can tell entry modes
				// apart.
				faqUploader.upload(handler, question, paramMap, uploadDir,
						askType);
			}
		} else {
			ToastUtil.showShortRes(context, R.string.global_no_internet);
		}
	}

	@Override
	protected void release() {
		imagePicker.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击播放语音
		case R.id.faq_ask_voice_district:
			// Tapping the voice area plays the recorded file.
			voicePlayer.play(question.getArmPath());
			break;
		// 点击拍照
		case R.id.faq_ask_photo_button:
			imagePicker.showPickDialog();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 操作成功
		if (RESULT_OK == resultCode) {
			Uri imageUri = null;
			// Request code 2 is a gallery pick whose Uri is in the Intent. Any other code uses the
			// camera capture Uri.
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
				imageUri = imagePicker.getCaptureUri();
			}
			imagePicker.addImage(imageUri, question);
			List<String> images = question.getImages();
			if (null == images) {
				images = new LinkedList<String>();
				question.setImages(images);
			}
			images.add("file://" + imagePicker.getLastImagePath());
			contentView.setImages(images);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////// 内部逻辑
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 语音文字按钮的长按监听
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.faq_ask_voice_district:
				hideSoftInput();
				// Long-pressing the voice area opens the voice menu for this question.
				voicePlayer.showVoiceMenu(question);
				break;
			case R.id.faq_ask_voice_button: // 弹出录音Dialog, 并开始录音
				voicePlayer.startRecord();
				// The record path is stored as soon as recording starts, before it stops.
				question.setArmPath(voicePlayer.getRecordPath());
				break;
			case R.id.faq_ask_photo:
				hideSoftInput();
				break;
			}
			return true;
		}
	};

	// 录音按钮触摸监听
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: // 松开
				voicePlayer.stopRecord();
				break;
			}
			// Returning false lets the button's long-click handling still run.
			return false;
		}
	};

	// 预览图片
	private MultiImageView.OnItemClickListener imageClickListener = new MultiImageView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			ArrayList<String> files = new ArrayList<String>();
			// The viewer gets a copy of all image paths and starts at the tapped position.
			files.addAll(question.getImages());
			Intent intent = new Intent(context, TouchNewActivity.class);
			intent.putExtra("from", "FaqAskPortraitActivity");
			intent.putStringArrayListExtra("pathList", files);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	// 删除图片
	private MultiImageView.OnItemLongClickListener imageDeleteListener = new MultiImageView.OnItemLongClickListener() {
		@Override
		public void onItemLongClick(View view, int position) {
			hideSoftInput();
			// The dialog gets the question and position so it can remove that image.
			imagePicker.showDeleteDialog(question, position);
		}
	};

	private PhotoPicker.SubmitListener submitListener = new PhotoPicker.SubmitListener() {
		@Override
		public void onSave() {
			// A draft is marked with submit state "2", no answer, and floor "0".
			question.setIsSubmit("2");
			question.setAnswer(null);
			question.setHasAnswer(0);
			if (null != question.getImagePath()) {
				question.setImagePath(question.getImagePath());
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
			// 将数据保存到本地数据库中
			FaqDatabase.updateState(PageExtra.getUid(), question.getTime(), "2", "1");
			FaqDatabase.saveQuestion(question, "2");
			finish();
		}

		@Override
		public void onDiscard() {
			finish();
			overridePendingTransition(0, R.anim.activity_down_out);
		}
	};


	/**
	 * 加载意图数据
	 */
	private void loadIntentData() {

		Intent intent = this.getIntent();
		// Defaults to 0 when the extra is missing. Only 2 and 3 set up a question here.
		askType = intent.getIntExtra("type", 0);
		// 提问问题的形式
		if(askType == 2){
			question = (FaqQuestion) intent.getSerializableExtra("question");
			qNoName = intent.getStringExtra("qNoName");
			if(qNoName != null){
				// A qNoName of 80 characters, for example, becomes a 50-character title.
				// Html.fromHtml renders any markup in it.
				if(qNoName.length() > 50){
					titleText = qNoName.substring(0, 50);
				}else{
					titleText = qNoName;
				}
			}else{
				titleText = "";
			}
			contentView.setQuestionTitle(Html.fromHtml(titleText));
			courseId = question.getCourseID();
			categoryId = question.getCategoryID();
			// The map comes from the caller unchanged and later receives the title and content.
			paramMap = (HashMap<String, String>) intent.getSerializableExtra("maps");
			faqType = "0";
		} else if (askType == 3) {
			Intent intents = getIntent();
			question = new FaqQuestion();
			courseId = intents.getStringExtra("siteCourseID");
			String qNo = intents.getStringExtra("QNo");
			String url = intents.getStringExtra("url");
			String from = intents.getStringExtra("from");
			question.setCourseID(courseId);
			question.setqNo(qNo);
			qNoName = intents.getStringExtra("qNoName");
			if(qNoName == null){
				titleText = "";
			}else if(qNoName.length() > 50){
				titleText = qNoName.substring(0, 50);
			}else{
				titleText = qNoName;
			}
			contentView.setQuestionTitle(Html.fromHtml(titleText));
			// Type 3 builds its map from the user id and name plus the course extras.
			paramMap = new FaqUrlBuilder().build(PageExtra.getUid(),
					PageExtra.getUserName(), courseId, qNo, url, from, "");
		}  
		//校验当前课程是否可以进行提问
		loadCourseStatus(courseId);
	}


	/**
	 * Offline, only a toast is shown and the ask controls stay as they are.
	 */
	private void loadCourseStatus(String courseId){
		// 先检查网络
		if (NetUtil.isConnected(context)) {
			faqUploader.setCourseId(courseId);
			faqUploader.loadAskStatus(new Callback<String>() {

				@Override
				public void onSuccess(String data) {
					//可以进行提问
					if("1".equals(data)){
						contentView.enableAsk();
					}else{
						contentView.disableAsk();
					}
				}

				@Override
				public void onFailure() {
					contentView.disableAsk();
				}
			});
		} else {
			ToastUtil.showShortRes(context, R.string.global_no_internet);
		}
	}
	/**
	 * 退出当前页面并且执行相应的动画
	 */
	private void exitWithAnimation() {
		// The activity finishes first, then the keyboard is hidden and the slide-down animation
		// runs.
		finish();
		hideSoftInput();
		overridePendingTransition(0, R.anim.activity_down_out);
	}
	
	/**
	 * 重写Key监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same exit path as the title's close button, including the
		// save prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed here. All other keys go to the base class.
			onTitleLeftClick();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
