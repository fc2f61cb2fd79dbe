/*
 * An Android screen for watching a live webcast. It plays the stream through a DWLivePlayer into a
 * TextureView, can show a document DocView next to the video, and pages chat and intro views in a
 * ViewPager that stays in step with a RadioGroup of tabs. A bullet-comment overlay shows incoming
 * chat. initActivity wires things in a fixed order: views, input listener, both control panels,
 * exit dialog, pages (which may create docView), then the player, which hands the listener,
 * docView and player to the shared DWLive instance. Once the TextureView surface exists the
 * session starts, and onPrepared begins playback. SDK callbacks post their view work through
 * runOnUiThread. The videoOnTop flag is shared by the manual swap and by orientation changes to
 * decide where video and document go.
 */
package com.obdera.webcastgb.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.obdera.live.R;
import com.obdera.live.controller.LandscapeControlPanel;
import com.obdera.webcastgb.controller.LiveControlPanel;
import com.obdera.live.dialog.ConfirmDialog;
import com.obdera.live.page.ChatController;
import com.obdera.live.page.DocViewHolder;
import com.obdera.live.page.IntroController;
import com.obdera.live.util.MessagePresenter;
import com.obdera.webcastgb.base.BaseWebCastActivity;
import com.obdera.webcastgb.bean.ChatEntity;
import com.obdera.webcastgb.view.BarrageLayout;
import com.obdera.webcastgb.view.DragGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own click, prepared, video-size and surface-texture listener; initViews and
 * initPlayer register it.
 */
public class PcLivePlayActivity extends BaseWebCastActivity implements
		View.OnClickListener, IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnVideoSizeChangedListener,
		TextureView.SurfaceTextureListener {
	LinearLayout topContainer;
	RelativeLayout videoContainer;
	private View contentView;
	private View rootView;
	private WindowManager windowManager;
	/**
	 * dragContainer holds the small draggable view and videoContainer the main one; which of
	 * textureView and docView sits in each follows videoOnTop.
	 */
	private DragGroupView dragContainer;
	TextureView textureView;
	BarrageLayout barrageLayout;
	RelativeLayout fullscreenToggle;
	RelativeLayout controlBar;
	RelativeLayout panelLeft;
	RelativeLayout panelRight;
	TextView titleView;
	TextView statusText;
	ProgressBar loadingBar;

	RadioGroup tabGroup;
	RadioButton chatTab;
	RadioButton introTab;
	/**
	 * One shared SDK instance; initPlayer registers this screen's listener, docView and player
	 * with it, and onDestroy tears it down.
	 */
	private DWLive dwLive = DWLive.getInstance();
	/**
	 * Mirrors whether barrageLayout is shown and running; syncBarrageState copies it to the
	 * landscape panel so its toggle matches.
	 */
	private boolean barrageVisible = false;
	private void syncBarrageState() {
		landscapePresenter.setBarrageEnabled(barrageVisible);
	}
	private ConfirmDialog exitDialog;

	boolean playing = false;

	/**
	 * Every callback that touches views posts its work with runOnUiThread; empty overrides ignore
	 * those events.
	 */
	private DWLiveListener liveListener = new DWLiveListener() {

		@Override
		public void onPublicChatMessage(final ChatMessage chatMsg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each public message goes to the barrage, and to the chat list only when the
					// template enabled the chat page. userNameMap keeps the latest name per user
					// id, so a repeated id overwrites the earlier name.
					barrageLayout.addBarrage(chatMsg.getMessage());
					if (chatController != null) {
						chatController.addChatEntity(toChatEntity(chatMsg));
					}
					userNameMap.put(chatMsg.getUserId(), chatMsg.getUserName());
				}
			});

		}

		@Override
		public void isPlayedBack(boolean isPlayedBack) {

		}

		@Override
		public void onAnnouncement(boolean publishAnnounce, String content) {

		}

		@Override
		public void onUnbanStream() {

		}

		@Override
		public void onBanStream(String msg) {

		}

		@Override
		public void onKickOut() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shows a short toast, then finishes; onDestroy then releases the player and
					// the SDK session.
					Toast.makeText(getApplicationContext(), "您已被踢出直播间",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}

		@Override
		public void onSilenceUserChatMessage(final ChatMessage chatMsg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Handled like a public message, except that the sender is not recorded in
					// userNameMap.
					barrageLayout.addBarrage(chatMsg.getMessage());
					if (chatController != null) {
						chatController.addChatEntity(toChatEntity(chatMsg));
					}
				}
			});

		}

		@Override
		public void onQuestion(final Question question) {

		}

		@Override
		public void onAnswer(final Answer answer) {

		}

		@Override
		public void onPublishQuestion(final String question) {

		}

		@Override
		public void onInitFinished(final int defChoice,
				final List<QualityInfo> choices) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both panels get the same line list and default choice, plus the surface
					// field as it is when this runnable runs; it is null until
					// onSurfaceTextureAvailable has run.
					landscapePresenter.setupLineList(defChoice, choices,
							surface);
					controlPresenter.setupLineList(defChoice, choices,
							surface);
				}
			});
		}

		@Override
		public void onLotteryResult(boolean isWinner, String lotteryId,
				String lotteryName, String lotteryMsg) {
		}

		@Override
		public void onHistoryChatMessage(final ArrayList<ChatMessage> chatMsgs) {
			// Only the first non-empty history batch is applied. A null or empty batch leaves
			// historyLoaded false, so a later batch can still be shown.
			if (historyLoaded) {
				return;
			}
			if (chatMsgs != null && chatMsgs.size() != 0) {
				// Set before posting, so a second batch that arrives before the runnable runs is
				// already rejected.
				historyLoaded = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (int x = 0; x < chatMsgs.size(); x++) {
							barrageLayout.addBarrage(chatMsgs
									.get(x).getMessage());
							if (chatController != null) {
								chatController.addChatEntity(toChatEntity(chatMsgs.get(x)));
							}
							userNameMap.put(chatMsgs.get(x).getUserId(), chatMsgs.get(x).getUserName());
						}
					}
				});
			} else {
				Log.e("onHistoryChatMessage", "无历史聊天信息");
			}
		}

		@Override
		public void onLivePlayedTime(int liveTime) {
		}

		@Override
		public void onLivePlayedTimeException(Exception exception) {
		}

		@Override
		public void onNotification(String text) {
			Log.e("onNotification", text);
		}

		@Override
		public void onCustomMessage(String text) {

		}

		@Override
		public void onStreamEnd(boolean hasAlreadyEnd) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On stream end the document drawing is cleared and hidden, and the player
					// goes through pause, stop and reset. The loading bar is then swapped for the
					// status text.
					if (docView != null) {
						docView.clearDrawInfo();
						docView.setVisibility(View.GONE);
					}
					livePlayer.pause();
					livePlayer.stop();
					livePlayer.reset();
					loadingBar.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					statusText.setText("直播已结束！");
				}
			});
		}

		@Override
		public void onPageChange(final String docId, final String docName,
				final int currentPage, final int totalPage) {
			Log.i("PcLivePlayActivity", "文档ID ：" + docId + ", 文档名称："
					+ docName + ", 当前页码：" + currentPage + ", 总共页数：" + totalPage);

		}

		@Override
		public void onLiveStatus(DWLive.PlayStatus status) {
			// Copied into a final local so the anonymous Runnable can capture it.
			final DWLive.PlayStatus tmpStatus = status;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (tmpStatus) {
					// PREPARING hides the document and shows the status text. PLAYING shows the
					// loading bar, which onPrepared hides once the video is ready.
					case PREPARING:
						if (docView != null) {
							docView.setVisibility(View.GONE);
						}
						loadingBar.setVisibility(View.GONE);
						statusText.setVisibility(View.VISIBLE);
						statusText.setText("直播尚未开始！");
						break;
					case PLAYING:
						loadingBar.setVisibility(View.VISIBLE);
						statusText.setVisibility(View.GONE);
						if (docView != null) {
							docView.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
				}
			});
		}

		@Override
		public void onBroadcastMsg(final String broadcastMsg) {
			// Null or empty broadcasts are dropped before anything is posted.
			if (broadcastMsg == null || broadcastMsg.isEmpty()) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (chatController != null) {
						// A broadcast is shown as a non-private chat entry flagged as publisher,
						// with empty id, name, time and avatar and a fixed prefix on the text.
						ChatEntity entity = new ChatEntity();
						entity.setUserId("");
						entity.setUserName("");
						entity.setPrivate(false);
						entity.setPublisher(true);
						entity.setMsg("系统消息: " + broadcastMsg);
						entity.setTime("");
						entity.setUserAvatar("");
						chatController.addChatEntity(entity);
					}
				}
			});
		}

		@Override
		public void onException(DWLiveException exception) {

		}

		@Override
		public void onInformation(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each information text becomes a short toast.
					Toast.makeText(PcLivePlayActivity.this, text,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onUserCountMessage(int count) {
		}

		@Override
		public void onPrivateChat(PrivateChatInfo chat) {
		}

		@Override
		public void onPrivateChatSelf(PrivateChatInfo chat) {
		}

		@Override
		public void onStartLottery(String lotteryId) {
		}

		@Override
		public void onStopLottery(String lotteryId) {
		}

		@Override
		public void onVoteStart(int mode, int endtime) {
		}

		@Override
		public void onVoteStop() {
		}

		@Override
		public void onVoteResult(JSONObject result) {
		}

		@Override
		public void onQuestionnairePublish(QuestionnaireInfo info) {
		}

		@Override
		public void onQuestionnaireStop(String activityId) {
		}

		@Override
		public void onExeternalQuestionnairePublish(String content, String activityId) {

		}

		@Override
		public void onPrivateAnswerChatMessage(ChatMessage chatMsg) {

		}

		@Override
		public void onPrivateQuestionChatMessage(ChatMessage chatMsg) {

		}

		@Override
		public void onRollCall(int second) {

		}

		@Override
		public void onStatisticsParams(Map<String, String> params) {
		}
	};
	// Template flag value meaning the view is enabled
	private String templateFlagValue = "1";
	/**
	 * Guards onHistoryChatMessage; initActivity resets it to false.
	 */
	private boolean historyLoaded;

	// Fits the video into the player area while keeping its aspect ratio
	private RelativeLayout.LayoutParams computeVideoLayoutParams() {
		// The player area is the full display width. Its height is one third of the display height
		// in portrait and the full height in landscape.
		int screenW = windowManager.getDefaultDisplay().getWidth();
		int screenH = 0;
		if (isPortrait()) {
			screenH = windowManager.getDefaultDisplay().getHeight() / 3;
		} else {
			screenH = windowManager.getDefaultDisplay().getHeight();
		}
		int videoW = livePlayer.getVideoWidth();
		int videoH = livePlayer.getVideoHeight();
		// Before the player knows the video size it reports zero. The 600x400 fallback keeps the
		// ratios below from dividing by zero.
		if (videoW == 0) {
			videoW = 600;
		}
		if (videoH == 0) {
			videoH = 400;
		}
		int targetW = 0;
		int targetH = 0;
		// When the video is larger than the area, it is shrunk by the larger ratio. For example,
		// 1280x720 in a 1080x640 portrait area gives ratios of about 1.185 and 1.125; dividing by
		// 1.185 gives about 1080x608.
		if (videoW > screenW || videoH > screenH) {
			float widthScale = videoW / (float) screenW;
			float heightScale = videoH / (float) screenH;
			float scale = Math.max(widthScale, heightScale);
			targetW = (int) Math.ceil(videoW / scale);
			targetH = (int) Math.ceil(videoH / scale);
		} else {
			float widthScale = screenW / (float) videoW;
			float heightScale = screenH / (float) videoH;
			float scale = Math.min(widthScale, heightScale);
			targetW = (int) Math.ceil(videoW * scale);
			targetH = (int) Math.ceil(videoH * scale);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				targetW, targetH);
		// Centered, so any leftover space is split evenly on both sides.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	private void hideSoftKeyboard() {
		// Any view in the window can supply the token; fullscreenToggle's is used here.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fullscreenToggle.getWindowToken(), 0);
	}

	/**
	 * pageViews, pageTabIds and tabButtons are parallel lists: index i of each describes the same
	 * page. initChatPage and initIntroPage append to all three together, so pager positions and
	 * tabs stay aligned.
	 */
	List<View> pageViews = new ArrayList<View>();
	List<Integer> pageTabIds = new ArrayList<Integer>();
	List<RadioButton> tabButtons = new ArrayList<RadioButton>();
	View pdfPageView;
	private DocView docView;
	private boolean pendingLandscapeReset;
	private boolean pendingPortraitReset;
	DocViewHolder docViewHolder;
	ChatController chatController;
	IntroController introController;
	View chatPage;
	View introPage;

	/**
	 * Needs chatTab to be looked up first, and needs inputMethodManager and rootView, which
	 * initActivity sets before initPages.
	 */
	private void initChatPage(LayoutInflater inflater) {
		pageTabIds.add(R.id.tab_chat);
		tabButtons.add(chatTab);
		chatTab.setVisibility(View.VISIBLE);
		chatPage = inflater.inflate(R.layout.dl_include_chat, null);
		pageViews.add(chatPage);
		chatController = new ChatController(this, chatPage, rootView, inputMethodManager);
		chatController.init();
	}

	private String liveIntro;

	/**
	 * Maps an SDK chat message to a list entry. private is the inverse of isPublic, and publisher
	 * is true only when the sender id equals the current viewer's id. getUserId is dereferenced,
	 * so it must not be null.
	 */
	private ChatEntity toChatEntity(ChatMessage chatMessage) {
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setUserId(chatMessage.getUserId());
		chatEntity.setUserName(chatMessage.getUserName());
		chatEntity.setPrivate(!chatMessage.isPublic());
		chatEntity.setRole(chatMessage.getUserRole());
		if (chatMessage.getUserId().equals(dwLive.getViewer().getId())) {
			chatEntity.setPublisher(true);
		} else {
			chatEntity.setPublisher(false);
		}
		chatEntity.setMsg(chatMessage.getMessage());
		chatEntity.setTime(chatMessage.getTime());
		chatEntity.setUserAvatar(chatMessage.getAvatar());
		return chatEntity;
	}

	private void initExitDialog() {
		// Cancelable by back or by an outside touch; only confirming finishes the activity.
		exitDialog = new ConfirmDialog(this);
		exitDialog.setCancelable(true);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.setMessage("您确认结束观看吗?");
		exitDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				finish();
			}
		});
	}

	/**
	 * Always added, after chat, so it is page 0 when the template disables chat. This also keeps
	 * tabButtons non-empty for initPages.
	 */
	private void initIntroPage(LayoutInflater inflater) {
		pageTabIds.add(R.id.tab_introduce);
		tabButtons.add(introTab);
		introTab.setVisibility(View.VISIBLE);
		introPage = inflater.inflate(R.layout.dl_include_intro, null);
		pageViews.add(introPage);
		introController = new IntroController(this, introPage, true, liveIntro);
		introController.init();
	}

	private void initOrientationListener() {
		// inputMethodManager is created here, and both landscapePresenter and chatController
		// receive it, so this must run before they are built.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		orientationListener = new MessagePresenter(rootView,
				false);
		orientationListener.setListener(new MessagePresenter.Listener() {
			@Override
			public void onChanged(boolean flag) {
				// Each change flag from MessagePresenter is forwarded to the landscape panel.
				landscapePresenter.onKeyboardChanged(flag);
			}
		});
	}

	LiveControlPanel controlPresenter;
	LandscapeControlPanel landscapePresenter;
	private InputMethodManager inputMethodManager;
	private MessagePresenter orientationListener;

	private void initPlayer() {
		// Registering the surface listener is what later triggers dwLive.start from
		// onSurfaceTextureAvailable.
		textureView.setSurfaceTextureListener(this);
		livePlayer = new DWLivePlayer(this);
		livePlayer.setOnPreparedListener(this);
		livePlayer.setOnVideoSizeChangedListener(this);
		// docView is still null here when the template has no document view.
		dwLive.setDWLivePlayParams(liveListener, this,
				docView, livePlayer);
	}

	private void initPages() {
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		chatTab = (RadioButton) findViewById(R.id.tab_chat);
		introTab = (RadioButton) findViewById(R.id.tab_introduce);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The document page is built only when the template's pdf flag equals templateFlagValue.
		// Only its DocView is kept: it is detached from the inflated parent because a view can
		// have just one parent, and it is later placed in videoContainer or dragContainer.
		if (templateFlagValue.equals(dwLive.getTemplateInfo().getPdfView())) {
			pdfPageView = inflater.inflate(R.layout.dl_include_doc, null);
			RelativeLayout pdfParent = (RelativeLayout) pdfPageView
					.findViewById(R.id.doc_container);
			docViewHolder = new DocViewHolder(this,
					pdfPageView);
			docView = docViewHolder.getDocView();
			docView.setClickable(false);
			pdfParent.removeView(docView);
		}
		if (templateFlagValue
				.equals(dwLive.getTemplateInfo().getChatView())) {
			initChatPage(inflater);
		}
		initIntroPage(inflater);
		// The adapter serves the prebuilt pageViews. instantiateItem attaches the view and returns
		// it as the page key, so isViewFromObject can compare by identity.
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(pageViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// A swipe checks the tab at the same index. That fires the check listener, which
				// selects the same page again, and the keyboard is hidden.
				RadioButton view = tabButtons.get(position);
				view.setChecked(true);
				hideSoftKeyboard();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Tab id to page position goes through the parallel list, e.g. chat id to 0 and
				// intro id to 1 when both pages exist.
				viewPager.setCurrentItem(pageTabIds.indexOf(checkedId), true);
			}
		});
		// Clicking the first tab makes the group, the pager and the tabs agree on page 0 at
		// start-up.
		tabButtons.get(0).performClick();
	}

	/**
	 * Hiding also stops the barrage animation and showing restarts it. The landscape panel is then
	 * told the new state.
	 */
	public void toggleBarrage() {
		if (barrageVisible) {
			barrageLayout.setVisibility(View.GONE);
			barrageLayout.stop();
			barrageVisible = false;
		} else {
			barrageLayout.setVisibility(View.VISIBLE);
			barrageLayout.start();
			barrageVisible = true;
		}
		syncBarrageState();
	}

	private boolean isPortrait() {
		// Any orientation other than landscape counts as portrait.
		return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Starts true to match initActivity's layout: in portrait, docView is in videoContainer and
	 * textureView in dragContainer.
	 */
	private boolean videoOnTop = true;

	/**
	 * Does nothing without a document view. Both containers are emptied first because each view
	 * can have just one parent. In portrait the two views trade containers. In landscape only the
	 * chosen one goes into videoContainer, and the other stays detached.
	 */
	public void switchVideoAndDoc() {
		if (docView == null) {
			return;
		}
		videoContainer.removeAllViews();
		dragContainer.removeAllViews();
		if (isPortrait()) {
			if (videoOnTop) {
				videoOnTop = false;
				dragContainer.addView(docView);
				videoContainer.addView(textureView);
			} else {
				videoOnTop = true;
				dragContainer.addView(textureView);
				videoContainer.addView(docView);
			}
		} else {
			if (videoOnTop) {
				videoOnTop = false;
				videoContainer.addView(docView);
			} else {
				videoOnTop = true;
				videoContainer.addView(textureView);
			}
		}
	}

	/**
	 * Only the panel for the given orientation marks the new line; the SDK is then switched to the
	 * source at that position.
	 */
	public void switchPlaySource(boolean land, int position) {
		if (land) {
			landscapePresenter.selectLine(position);
		} else {
			controlPresenter.selectLine(position);
		}
		dwLive.changePlaySource(position);
	}

	public void showExitDialog() {
		exitDialog.show(rootView);
	}

	@Override
	public void onBackPressed() {
		// Back is handled in order: leave landscape first, then let the landscape panel and the
		// chat page consume it, and only then ask before exiting.
		if (!isPortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return;
		}
		if (landscapePresenter.handleBack()) {
			return;
		}
		if (chatController != null
				&& chatController.handleBack()) {
			return;
		}
		exitDialog.show(rootView);
	}

	@Override
	public void onClick(View v) {
		// A tap on the video area toggles the controls of whichever panel matches the current
		// orientation.
		if (v.getId() == R.id.fullscreen_toggle) {
			if (isPortrait()) {
				controlPresenter.toggleControls();
			} else {
				landscapePresenter.toggleControls();
			}
		}
	}

	/**
	 * Applies the visibility to both side panels. The portrait panel call uses fixed arguments,
	 * independent of visibility.
	 */
	private void setPlayerControlsVisibility(int visibility) {
		panelLeft.setVisibility(visibility);
		panelRight.setVisibility(visibility);
		controlPresenter.setControlsVisible(true, false);
	}

	private void initViews() {
		topContainer = (LinearLayout) findViewById(R.id.top_layout);
		videoContainer = (RelativeLayout) findViewById(R.id.video_container);
		barrageLayout = (BarrageLayout) findViewById(R.id.barrage);
		fullscreenToggle = (RelativeLayout) findViewById(R.id.fullscreen_toggle);
		controlBar = (RelativeLayout) findViewById(R.id.full_controls);
		panelLeft = (RelativeLayout) findViewById(R.id.panel_left);
		panelRight = (RelativeLayout) findViewById(R.id.panel_right);
		titleView = (TextView) findViewById(R.id.tv_title);
		statusText = (TextView) findViewById(R.id.status_text);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		dragContainer = (DragGroupView) findViewById(R.id.dragContainer);
		fullscreenToggle.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		contentView = LayoutInflater.from(this).inflate(
				R.layout.dl_activity_webcast, null);
		return contentView;
	}

	@Override
	protected void initActivity() {
		// Read before initPages, because initIntroPage passes liveIntro to IntroController.
		liveIntro = getIntent().getStringExtra("liveIntro");
		initViews();
		historyLoaded = false;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		rootView = ((ViewGroup) getWindow().getDecorView())
				.findViewById(android.R.id.content);
		// Keeps the screen on while watching; from Lollipop the status bar is painted black.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		initOrientationListener();

		// Needs inputMethodManager, so it follows initOrientationListener.
		landscapePresenter = new LandscapeControlPanel(
				this, rootView, titleView, inputMethodManager,
				contentView);
		landscapePresenter.init();

		controlPresenter = new LiveControlPanel(this, controlBar, titleView,
				contentView);
		controlPresenter.setRoomTitle();

		// Created in code before initPlayer registers the surface listener. It is attached to
		// dragContainer at the end; its surface becomes available only after it is attached to the
		// window.
		textureView = new TextureView(this);
		initExitDialog();
		initPages();
		initPlayer();
		// Initial layout: the document is the main view when present, and the video is the
		// draggable one.
		if (docView != null) {
			videoContainer.addView(docView);
		}
		dragContainer.addView(textureView);
	}

	@Override
	protected void onDestroy() {
		// Panel, player, input listener and SDK session are released in turn before
		// super.onDestroy; the player is paused and stopped before release.
		landscapePresenter.release();
		if (livePlayer != null) {
			livePlayer.pause();
			livePlayer.stop();
			livePlayer.release();
		}
		if (orientationListener != null) {
			orientationListener.release();
		}

		dwLive.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// paused tells onResume that the session was stopped and may need restarting.
		playing = false;
		paused = true;
		if (livePlayer != null && livePlayer.isPlaying()) {
			livePlayer.pause();
		}
		landscapePresenter.onPause();
		// The SDK session is stopped on every pause. Playback resumes in onResume when the
		// surface is still available, or otherwise through onSurfaceTextureAvailable, which
		// calls dwLive.start when the player is not playing.
		dwLive.stop();
		super.onPause();
	}

	private ViewPager viewPager;
	Surface surface;
	private DWLivePlayer livePlayer;
	private Map<String, String> userNameMap = new HashMap<String, String>();

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// The player starts as soon as it is prepared. Loading and status indicators are hidden,
		// and the controls for the current orientation are shown.
		playing = true;
		livePlayer.start();
		loadingBar.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		if (isPortrait()) {
			setPlayerControlsVisibility(View.VISIBLE);
		} else {
			controlBar.setVisibility(View.VISIBLE);
			landscapePresenter.setControlsVisible(true, false);
		}
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
			int sarNum, int sarDen) {
		// Zero sizes are ignored; a real size refits textureView to the player area.
		if (width != 0 && height != 0) {
			textureView.setLayoutParams(computeVideoLayoutParams());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only when coming back from onPause with a surface that is still usable;
		// otherwise onSurfaceTextureAvailable starts the session once the texture exists.
		if (paused && surface != null && textureView != null
				&& textureView.isAvailable()) {
			dwLive.start(surface);
		}
		paused = false;
		if (pendingPortraitReset) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		// If playback is already running, which means the texture was recreated, output is just
		// redirected to the new surface. Otherwise the SDK session is started on it.
		surface = new Surface(surfaceTexture);
		if (livePlayer.isPlaying()) {
			livePlayer.setSurface(surface);
		} else {
			dwLive.start(surface);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	boolean paused = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Going to portrait restores the toggle, the tabs and the system bars, and hides the
		// landscape bar. It then refits the video and rebuilds both containers according to
		// videoOnTop.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullscreenToggle.setVisibility(View.VISIBLE);
			tabGroup.setVisibility(View.VISIBLE);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setPlayerControlsVisibility(View.VISIBLE);
			controlBar.setVisibility(View.GONE);
			controlPresenter.setControlsVisible(true, true);
			textureView.setLayoutParams(computeVideoLayoutParams());
			dragContainer.removeAllViews();
			videoContainer.removeAllViews();
			if (videoOnTop) {
				if (docView != null) {
					videoContainer.addView(docView);
				}
				dragContainer.addView(textureView);
			} else {
				dragContainer.addView(docView);
				videoContainer.addView(textureView);
			}
			if (pendingPortraitReset) {
				dwLive.docApplyNewConfig(newConfig);
				pendingPortraitReset = false;
			}

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Going to landscape makes the window fullscreen.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (pendingLandscapeReset) {
				try {
					topContainer.removeView(fullscreenToggle);
				} catch (Exception e) {
					topContainer.addView(fullscreenToggle, 0);
					fullscreenToggle.setVisibility(View.GONE);
				}
				controlBar.setVisibility(View.GONE);
				panelLeft.setVisibility(View.GONE);
				panelRight.setVisibility(View.VISIBLE);
				tabGroup.setVisibility(View.GONE);
				dwLive.docApplyNewConfig(newConfig);
				pendingLandscapeReset = false;
				pendingPortraitReset = true;
			} else {
				// Normal landscape path: the side panels are hidden, the landscape control bar is
				// shown, and the video is refitted to the full-height area.
				setPlayerControlsVisibility(View.GONE);
				controlBar.setVisibility(View.VISIBLE);
				landscapePresenter.setControlsVisible(true, true);
				textureView.setLayoutParams(computeVideoLayoutParams());
			}
		}
		// After every orientation change the barrage is stretched to fill its parent and told to
		// lay itself out again for the new size.
		barrageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		barrageLayout.relayout();
	}

}
