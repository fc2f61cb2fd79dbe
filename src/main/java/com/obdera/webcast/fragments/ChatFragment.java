/*
 * Chat screen fragment that shows incoming group messages, sends typed text and records or picks
 * media for upload. Incoming messages arrive as local broadcasts while the fragment is resumed:
 * ChatReceiveBroadcase hands them to processChat or processGAG, and parseMsg turns each into an
 * entity appended through addMsgToList. Outgoing text goes straight out as a broadcast. Recorded
 * audio and chosen images are first shown locally, then queued in uploadList and posted one at a
 * time under lock. After a successful post, the server path is wrapped in a "[@...@]" token and
 * broadcast as a chat message. Recording state lives in record_state, curRecordType and
 * recordTime, which the touch listeners, the countdown task and stopMediaRecorder share.
 */
package com.obdera.webcast.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.adapter.ChatMsgViewAdapter;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.md5.MD5;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.webcast.vo.ChatImgVO;
import com.obdera.webcast.vo.ChatMsgEntity;
import com.obdera.webcast.vo.ChatTextEntity;
import com.obdera.webcast.vo.MsgEntity;
import com.obdera.webcast.websocket.WebSocketBroadType;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :聊天界面
 */
public class ChatFragment extends Fragment {


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all setup
     * happens in onCreateView.
     */
    public ChatFragment() {

    }

    private LayoutInflater inflate;
    private View view;


    private Camera myCamera;
    private MediaRecorder recorder;
    /**
     * Holds the file of the current or last recording. stopMediaRecorder reads it to build the
     * message or to delete a cancelled clip.
     */
    private File myRecAudioFile;
    /**
     * 320x240 is used both for the preview surface's fixed size and for the recorder's video size,
     * so the preview matches the encoded frames.
     */
    private static final int VIDEO_WIDTH = 320;
    private static final int VIDEO_HEIGHT = 240;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ChatReceiveBroadcase receive;
    private IntentFilter filter;

    /*
     * Context.RECEIVER_NOT_EXPORTED（API 33）
     */
    private static final int RECEIVER_NOT_EXPORTED = 0x4;


    /**
     * Last decoded image; onActivityResult recycles it through destoryBimap before decoding a new
     * one.
     */
    private Bitmap photo;
    /**
     * Folder that receives temporary recording files; it is created in onCreateView.
     */
    private File dir;

    private ListView mListView;
    private ChatMsgViewAdapter mAdapter;
    private LinearLayout recorde_stat;
    private Button btnSendMessage, btnSeletImg, btnRecord, btnCommon, btnHideVideo, btnWordInput, btnRecordeA, btnSate, btnNetLine;

    private Button shutUpBtn;

    private EditText sendMessage;

    // 输入状态：0 文字输入，1 录音
    private int stat = 0;

    /*
     *消息队列，只保存最近的200条消息
     */
    private List<MsgEntity> mDataArrays = Collections.synchronizedList(new ArrayList<MsgEntity>());

    /**
     * Receives every message shown through addMsgToList but is never trimmed, unlike mDataArrays.
     */
    private List<MsgEntity> chatInfoDataList = new ArrayList<MsgEntity>();


    /*
     *收起麦克风显示框
     */
    private View rcChat_popup;
    private ImageView soundVolume;
    private Handler micHandler = new Handler();

    /**
     * Set by videoClick; a tap on the surface view while true hides it and releases playback.
     */
    private boolean isPlayingVideo = false;

    /*
     *录制倒计时
     */
    private Handler countDownHandler = new Handler();

    private TextView txt_audio_countdown;
    private TextView txt_video_countdown;

    private TextView common_tip;
    private TextView txt_aRecPrompt;
    private TextView txt_vRecPrompt;


    /**
     * Whole seconds elapsed since recording started, incremented by countDownPollTask; it becomes
     * the message's timeLen.
     */
    private int recordTime = 0;

    /**
     * -1 means idle and 1 means recording. Touch handlers start only from -1, and
     * stopMediaRecorder acts only when it is not -1.
     */
    private int record_state = -1;


    /**
     * Display bounds for image messages in addImgToEditor; a bitmap larger than either bound is
     * scaled to a height of 80.
     */
    private float imgMaxW = 100;
    private float imgMaxH = 80;


    private String MSG_IMG = "0";
    private String MSG_VIDEO = "1";
    private String MSG_AUDIO = "2";

    /**
     * Copied into msgType by stopMediaRecorder; these share the wire values of MSG_VIDEO and
     * MSG_AUDIO.
     */
    private String UPLOAD_MSG_VIDEO = "1";

    private String UPLOAD_MSG_AUDIO = "2";

    /**
     * Set when the finger slides up or the press is too short, so stopMediaRecorder deletes the
     * file instead of sending it; reset after each stop.
     */
    private boolean isCanceled = false;


    /**
     * Entry being uploaded right now, or null when idle. Non-null blocks startMediaUpload from
     * starting another post, so uploads run one at a time.
     */
    private MsgEntity curUploadChatMsgEntity = null;


    /**
     * FIFO of entries waiting to upload; the head is always the one in flight and is removed only
     * by startNextMediaUpload.
     */
    private List<MsgEntity> uploadList;


    /**
     * Cleared before a retry in recordVideo, so later attempts skip setVideoFrameRate(10).
     */
    private boolean isSetVideoFrameRate = true;

    /**
     * Counts recordVideo failures; nothing here resets it, so the three-retry limit covers the
     * fragment's whole lifetime.
     */
    private int recordVideoErrorNum = 0;


    /**
     * When the visible list reaches 200 entries, addMsgToList drops the oldest 50.
     */
    private final int listMaxSize = 200;

    private final int removelistSize = 50;


    /**
     * Collects entries removed by the trim in addMsgToList and is passed to removeAll.
     */
    private List<MsgEntity> mDataArrays1 = Collections.synchronizedList(new ArrayList<MsgEntity>());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater;
        // The adapter is built with this inflater, so it must be kept before the adapter is
        // created below.
        view = inflater.inflate(R.layout.chat_layout, container, false);

        /**
         * 创建一个线程策略对象
         */
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        /**
         * 为当前线程设置线程策略
         */
        StrictMode.setThreadPolicy(policy);

        // Both recording flags start idle on each view creation, so a recreated view never resumes
        // a half-finished recording.
        curRecordType = -1;
        record_state = -1;

        recorde_stat = (LinearLayout) view.findViewById(R.id.recorde_panel);
        sendMessage = (EditText) view.findViewById(R.id.et_sendmessage);
        btnSendMessage = (Button) view.findViewById(R.id.btn_send);
        btnSeletImg = (Button) view.findViewById(R.id.btn_selectImg);

        btnRecord = (Button) view.findViewById(R.id.btn_recorde_av);

        btnCommon = (Button) view.findViewById(R.id.btn_commonDoc);
        btnHideVideo = (Button) view.findViewById(R.id.btn_showTeacherVideo);
        btnHideVideo.setVisibility(View.GONE);

        btnWordInput = (Button) view.findViewById(R.id.btn_wordInput);
        btnRecordeA = (Button) view.findViewById(R.id.btn_recorde_a);

        btnNetLine = (Button) view.findViewById(R.id.btn_showNetLine);


        mSurfaceView = (SurfaceView) view.findViewById(R.id.videoView);
        // Places the surface above the window's other views so the camera preview shows over the
        // chat list.
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);


        mSurfaceHolder = mSurfaceView.getHolder();
        // Fixes the buffer to the video size; recordVideo later passes this holder's surface as
        // the recorder preview.
        mSurfaceHolder.setFixedSize(VIDEO_WIDTH, VIDEO_HEIGHT);

        // Push-buffer type is the legacy requirement for camera preview surfaces on older Android
        // versions.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 保持屏幕常亮
        mSurfaceHolder.setKeepScreenOn(true);


        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Recordings go under a "cdelV" folder on external storage; mkdir creates only this last
        // level, so the root must already exist.
        String path = extStorageDirectory + File.separator + "cdelV" + File.separator;

        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }


        mListView = (ListView) view.findViewById(R.id.listview);


        // The adapter and addMsgToList share mDataArrays, so every change to it must be followed
        // by notifyDataSetChanged.
        mAdapter = new ChatMsgViewAdapter(mDataArrays, inflate);
        mListView.setAdapter(mAdapter);

        rcChat_popup = view.findViewById(R.id.rcChat_popup);
        soundVolume = (ImageView) view.findViewById(R.id.volume);

        txt_video_countdown = (TextView) view.findViewById(R.id.txt_video_countdown);
        txt_audio_countdown = (TextView) view.findViewById(R.id.txt_audio_countdown);

        common_tip = (TextView) view.findViewById(R.id.tip_txt);
        txt_aRecPrompt = (TextView) view.findViewById(R.id.txt_aRecPrompt);
        txt_vRecPrompt = (TextView) view.findViewById(R.id.txt_vRecPrompt);

        // Each edit re-runs imgBtnHandler, which swaps the send button and the image button.
        sendMessage.addTextChangedListener(new EditChangedListener());


        // Created here rather than at the field, so addUploadQueueing needs the view to exist
        // first.
        uploadList = new ArrayList<MsgEntity>();


        shutUpBtn = (Button) view.findViewById(R.id.id_shutUpBtn);


        // The mode flags may have been set by classModeHandler before the view existed; an offline
        // teacher also forces desk mode.
        if (!isClassMode || !this.teacherOnline) {
            deskModeHandler();
        }


        // Applies the current Global.shutuptag to the new button; processGAG calls this again when
        // the value changes.
        shutUpHandler();

        initEvents();


        return view;

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver is active only while the fragment
        // is resumed.
        getActivity().unregisterReceiver(receive);
    }

    @Override
    public void onResume() {
        super.onResume();
        initBroadcastListener();
    }

    /**
     * 注册接收websocket消息的广播
     */
    private void initBroadcastListener() {
        // Receiver and filter are created once and reused, so each resume registers the same
        // instance that the previous pause unregistered.
        if (receive == null) {
            receive = new ChatReceiveBroadcase();
        }
        if (filter == null) {
            filter = new IntentFilter("com.app.websocketReceive");
        }
        registerChatReceiver();
    }

    /**
     * 仅接收本应用发出的websocket消息广播
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    private void registerChatReceiver() {
        // From Android 13 on, the not-exported flag (value 4) keeps the receiver from getting
        // broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receive, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // On older versions a package-named permission is required of senders, so only apps
            // holding it can reach this receiver.
            getActivity().registerReceiver(receive, filter,
                    getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    /**
     * Delay in milliseconds between volume icon updates while recording audio.
     */
    private final static int POLL_INTERVAL = 300;

    /**
     * getMaxAmplitude returns the peak since the last call (0 to 32767); dividing by 2700 gives
     * about 0 to 12. For example, 13500 gives 5.0, which updateDisplay maps to amp3.
     */
    public double getAmplitude() {
        if (recorder != null) {
            return (recorder.getMaxAmplitude()) / 2700.0;
        } else {
            return 0;
        }

    }

    /**
     * Reschedules itself after each update, so it runs every 300 ms until stopMicAnim removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = getAmplitude();
            updateDisplay(amp);
            micHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };


    private void startMicAnim() {
        micHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removing the callback stops the loop; the icon is reset to the quietest image for the next
     * recording.
     */
    private void stopMicAnim() {
        micHandler.removeCallbacks(mPollTask);
        soundVolume.setImageResource(R.drawable.amp1);
    }

    /**
     * 根据音量显示麦克风音量图片
     */
    private void updateDisplay(double signalEMA) {
        // Truncates the scaled amplitude and maps each pair of values to one of seven icons: 0–1
        // amp1, 2–3 amp2, up to 10–11 amp6. Anything 12 or above, such as a full-scale 32767
        // (about 12.1), shows amp7.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                soundVolume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                soundVolume.setImageResource(R.drawable.amp2);
                break;
            case 4:
            case 5:
                soundVolume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                soundVolume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                soundVolume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                soundVolume.setImageResource(R.drawable.amp6);
                break;
            default:
                soundVolume.setImageResource(R.drawable.amp7);
                break;
        }
    }


    /**
     * Request code set as this fragment's target on the image picker dialog.
     */
    public static final int REQUEST_EVALUATE = 0x0110;
    public static final String EVALUATE_DIALOG = "evaluate_dialog";

    /**
     * @Description :添加选取图片界面
     */
    private void addSelectImgFragment() {
        // Shown as a dialog with this fragment as its target, so the picker can deliver its result
        // to this fragment.
        ChatSelectPicFragment chatSelfSelectPicfragment = new ChatSelectPicFragment();
        chatSelfSelectPicfragment.setTargetFragment(this, REQUEST_EVALUATE);
        chatSelfSelectPicfragment.show(getFragmentManager(), EVALUATE_DIALOG);
    }


    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    class EditChangedListener implements TextWatcher {


        @Override
        public void afterTextChanged(Editable arg) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            imgBtnHandler();

        }

    }


    /**
     * With empty text, the image button shows only in text mode (stat 0), because voice mode hides
     * it; typing hides it and shows send.
     */
    private void imgBtnHandler() {

        if (sendMessage.getText().toString().length() == 0) {
            // 录音图片显示
            if (stat == 0) {
                btnSeletImg.setVisibility(View.VISIBLE);
            }
            btnSendMessage.setVisibility(View.GONE);
        } else {
            // 图片消失
            btnSeletImg.setVisibility(View.GONE);
            btnSendMessage.setVisibility(View.VISIBLE);
        }
    }


    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Outgoing text and media tokens both leave through this broadcast; nothing is added to the
     * list here.
     */
    private void sendGroupMsgHandler(String msg) {
        Logger2.log("AAA", "msg:" + msg);
        Intent intent = WebSocketBroadType.getSendGroupMsgBundle(msg);
        getActivity().sendBroadcast(intent);

    }


    /**
     * 初始化所有控件的事件
     */
    private void initEvents() {


        // Voice recording is press-and-hold on this button through onATouchListener.
        btnRecordeA.setOnTouchListener(onATouchListener);

        // 发送聊天信息
        btnSendMessage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input is ignored. The sender's own text appears in the list only when it
                // comes back through parseMsg, which also clears the field.
                String contString = sendMessage.getText().toString();
                if (contString.length() > 0) {
                    sendGroupMsgHandler(contString);
                    sendMessage.setText("");

                }
            }
        });


        // A tap on the video surface closes it only while a playback started by videoClick is
        // active.
        mSurfaceView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (isPlayingVideo) {
                    mSurfaceView.setVisibility(View.GONE);
                    releasePlayMedia();
                }

            }
        });

        btnSeletImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                addSelectImgFragment();

            }
        });

        // 按住说话listener

        btnRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the input bar to voice mode: the record panel replaces the text field
                // and the keyboard is closed.
                recorde_stat.setVisibility(View.VISIBLE);
                sendMessage.setVisibility(View.GONE);
                btnSendMessage.setVisibility(View.GONE);
                btnSeletImg.setVisibility(View.GONE);
                btnRecord.setVisibility(View.GONE);
                btnWordInput.setVisibility(View.VISIBLE);
                // stat 1 tells imgBtnHandler not to show the image button while in voice mode.
                stat = 1;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendMessage.getWindowToken(), 0);

            }
        });


        btnWordInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Returns to text mode and reopens the keyboard; imgBtnHandler below then chooses
                // between send and image buttons from the current text.
                imm.showSoftInput(sendMessage, InputMethodManager.SHOW_FORCED);
                recorde_stat.setVisibility(View.GONE);
                sendMessage.setVisibility(View.VISIBLE);
                btnSendMessage.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                btnWordInput.setVisibility(View.GONE);
                stat = 0;
                imgBtnHandler();

            }
        });


        // 文档按钮
        btnCommon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainScene) getActivity()).goTeacherPage();
            }
        });


        // The tip text leads to the same teacher page as the document button.
        common_tip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainScene) getActivity()).goTeacherPage();

            }
        });

        // Opens the network line selection through the hosting MainScene.
        btnNetLine.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainScene) getActivity()).addNetChangeFragment();

            }
        });


    }


    /*
     * 当前录制类型：1 音频，2 视频
     */
    private int curRecordType;


    /**
     * Starts only from idle, and stops any playback first. Only a type other than 2 reaches
     * recordAudio here, with the button and volume popup switched to the recording look.
     */
    private void startMediaRecorder(int type) {
        if (this.record_state == -1) {
            releasePlayMedia();
            if (type != 2) {
                // 录音
                btnRecordeA.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                btnRecordeA.setText(R.string.recorde_stop);
                rcChat_popup.setVisibility(View.VISIBLE);
                recordAudio();

            }
        }

    }


    /**
     * @Description :录制音频
     */
    @SuppressLint("NewApi")
    private void recordAudio() {
        // Requires mounted external storage, because the file is created in dir; otherwise only a
        // toast is shown.
        if (hasSDCard()) {


            try {
                curRecordType = 1;
                recorder = new MediaRecorder();
                // A random UUID name avoids collisions between clips kept in the same folder.
                myRecAudioFile = File.createTempFile(UUID.randomUUID().toString(), ".mp4", dir);

                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);  // 设置麦克风
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);


                // The recorder itself stops at 20 seconds, the same limit countDownPollTask
                // enforces.
                recorder.setMaxDuration(20000);
                recorder.setOutputFile(myRecAudioFile.getAbsolutePath());

                // prepare must follow all setters and come before start. If either throws,
                // record_state stays -1, so the next press can try again.
                recorder.prepare();
                recorder.start();
                startMicAnim();
                startCountDown(1);
                // Marked as recording only after start succeeds, so the release handler never
                // stops a recorder that never started.
                this.record_state = 1;

            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            showToast("没有找到SD卡，无法录制！");
        }
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount counts
     * as absent.
     */
    private boolean hasSDCard() {
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return hasSDCard;

    }


    /**
     * Resets the second counter and posts the first tick one second later. The initial 20 is not
     * displayed because setShowRecordTime shows only values of 10 or less.
     */
    private void startCountDown(int type) {
        recordTime = 0;
        this.curRecordType = type;
        setShowRecordTime(20);
        countDownHandler.postDelayed(countDownPollTask, 1000);
    }

    /**
     * Must run while curRecordType still holds the active type, because hideRecordTimeText uses it
     * to pick which text to hide.
     */
    private void stopCountDown() {
        countDownHandler.removeCallbacks(countDownPollTask);
        hideRecordTimeText();
    }


    /**
     * Same press, slide and release rules as onATouchListener, but the release stops the recorder
     * even when idle and uses the video prompt text.
     */
    private View.OnTouchListener onVTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (record_state == -1) {
                        downY = event.getY();
                        startMediaRecorder(2);
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // recordTime counts finished seconds, so a release before the second tick
                    // (about 2 s) marks the clip as cancelled.
                    if (record_state != -1 && recordTime <= 1) {
                        isCanceled = true;
                        showToast("时间太短录制失败");
                    }
                    stopMediaRecorder();


                    break;
                case MotionEvent.ACTION_MOVE:

                    float nowY = event.getY();
                    // Sliding more than 50 px up from the press point cancels, and coming back
                    // within 20 px restores it. Between 20 and 50 the previous choice stays, so
                    // small jitter does not flip the state.
                    if ((downY - nowY) > 50) {

                        isCanceled = true;
                        txt_vRecPrompt.setText(R.string.recorde_stopP);
                    }
                    if ((downY - nowY) < 20) {

                        isCanceled = false;
                        txt_vRecPrompt.setText(R.string.recorde_cancelP);
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the move and up events coming to this listener after the
            // down.
            return true;
        }
    };


    private View.OnTouchListener onATouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // downY is shared with the video listener and records where the press began
                    // for the slide-to-cancel test.
                    if (record_state == -1) {
                        downY = event.getY();
                        startMediaRecorder(1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (record_state != -1) {

                        // The too-short check and the stop run only when a recording is active, so
                        // a release after a failed start does nothing.
                        if (recordTime <= 1) {
                            isCanceled = true;
                            showToast("时间太短录制失败");
                        }
                        stopMediaRecorder();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    float nowY = event.getY();
                    if ((downY - nowY) > 50) {

                        isCanceled = true;
                        txt_aRecPrompt.setText(R.string.recorde_stopP);
                    }
                    if ((downY - nowY) < 20) {

                        isCanceled = false;
                        txt_aRecPrompt.setText(R.string.recorde_cancelP);
                    }

                    break;
                default:
                    break;

            }
            return true;
        }

    };


    /**
     * Ticks once per second. For example, after 12 ticks sec is 8 and the countdown shows 8; at 20
     * ticks it stops itself and calls stopMediaRecorder.
     */
    private Runnable countDownPollTask = new Runnable() {
        public void run() {

            recordTime++;

            int sec = 20 - recordTime;

            setShowRecordTime(sec);
            // Rescheduling only below 20 ends the loop exactly when the 20-second limit is
            // reached.
            if (recordTime < 20) {
                countDownHandler.postDelayed(countDownPollTask, 1000);
            } else {
                countDownHandler.removeCallbacks(countDownPollTask);
                stopMediaRecorder();

            }

        }
    };


    /**
     * Records camera video with microphone audio into dir. On any exception it releases the
     * recorder and camera, then retries after one second without a frame rate, up to three times.
     */
    @SuppressLint("NewApi")
    private void recordVideo() {


        if (hasSDCard()) {

            try {

                curRecordType = 2;


                // Opens and unlocks the camera before the recorder is created, because setCamera
                // needs an unlocked camera.
                get_camera();

                recorder = new MediaRecorder();

                recorder.setCamera(myCamera);

                myRecAudioFile = File.createTempFile(UUID.randomUUID().toString(), ".mp4", dir);

                // 设置从摄像头采集视频、从麦克风采集声音
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                // 设置录制视频的输出格式
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);


                recorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);


                // Cleared after the first failure, so a retry leaves the frame rate to the
                // recorder's default.
                if (this.isSetVideoFrameRate) {
                    recorder.setVideoFrameRate(10);
                }


                recorder.setMaxDuration(20000);


                recorder.setOutputFile(myRecAudioFile.getAbsolutePath());

                mSurfaceView.setVisibility(View.VISIBLE);
                txt_vRecPrompt.setVisibility(View.VISIBLE);

                // The preview surface must be set before prepare, otherwise the camera has nowhere
                // to draw.
                recorder.setPreviewDisplay(mSurfaceHolder.getSurface());


                recorder.prepare();
                recorder.start();


                this.record_state = 1;

                startCountDown(2);

            } catch (Exception e) {
                // With the counter at 1, 2 or 3 a retry is posted, so at most four attempts are
                // made before giving up silently.
                recordVideoErrorNum++;
                System.out.println("recordVideo" + e.getMessage());
                stopRecordReleaseCamera();
                if (recordVideoErrorNum <= 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSetVideoFrameRate = false;
                            recordVideo();

                        }
                    }, 1000);
                }

            }
        } else {
            showToast("没有找到SD卡，无法录制！");
        }

    }

    /**
     * Picks the first front-facing camera and falls back to id 0 when there is none or the API is
     * too old to query.
     */
    @SuppressLint("NewApi")
    private void get_camera() throws Exception {
        int cameraId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
        }
        // An open camera is reused; only a null field opens a new one, which is unlocked so
        // MediaRecorder can take it.
        if (myCamera == null) {
            myCamera = Camera.open(cameraId); // Attempt to get a Camera instance
            myCamera.unlock();
        }

    }


    /**
     * @Description :停止录制
     */
    private void stopMediaRecorder() {
        // The audio button and popup are reset on every call, even when idle. The rest runs only
        // for an active recording.
        if (this.curRecordType != 2) {
            btnRecordeA.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
            btnRecordeA.setText(R.string.recorde_a);
            rcChat_popup.setVisibility(View.GONE);

        }
        if (this.record_state != -1) {


            // Stops and releases the recorder first, so the file is complete before its length is
            // checked below.
            stopRecordReleaseCamera();


            // The id is the list position the entry will take, assuming it is appended next.
            ChatMsgEntity msgEntity = new ChatMsgEntity();
            // 设置消息
            msgEntity.setId(mDataArrays.size());
            // Entity type 2 means video and 1 means audio; only audio has the volume animation to
            // stop.
            if (this.curRecordType == 2) {
                this.msgType = UPLOAD_MSG_VIDEO;
                msgEntity.setMsgType(2);
            } else {
                this.msgType = UPLOAD_MSG_AUDIO;

                stopMicAnim();


                msgEntity.setMsgType(1);


            }


            // Hides the countdown before curRecordType is cleared, because the hiding depends on
            // that type.
            stopCountDown();


            curRecordType = -1;
            this.record_state = -1;


            // A cancelled clip is deleted and nothing is queued; the flag is reset so the next
            // recording starts uncancelled.
            if (isCanceled) {
                try {
                    myRecAudioFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isCanceled = false;
            } else {


                // recordTime is read into timeLen before it is reset on the following lines.
                msgEntity.setPath(myRecAudioFile.getAbsolutePath());

                msgEntity.setTimeLen(recordTime);

                msgEntity.setName(Global.userNick);
                msgEntity.setFromMobile("1");

                recordTime = 0;


                File file = new File(myRecAudioFile.getAbsolutePath());
                // A file of 10 bytes or less holds no usable audio, so it is deleted and never
                // shown or uploaded.
                if (file.length() <= 10) {
                    Toast.makeText(getActivity(), "录音异常", Toast.LENGTH_SHORT).show();
                    file.delete();
                    return;
                }

                // Shown locally at the server clock time, then queued for upload; the chat token
                // is broadcast only after the upload succeeds.
                addMsgToList(msgEntity, "" + ServerTimeService.getServerTime());


                addUploadQueueing(msgEntity);

            }
        }
    }


    /**
     * @Description :添加到显示队列
     */
    private void addMsgToList(MsgEntity msgEntity, String time) {

        // Turns an epoch-millisecond string into a local "yyyy-MM-dd HH:mm:ss" date. For example,
        // "0" becomes 1970-01-01 00:00:00 UTC in the device zone. A non-numeric time throws here,
        // outside the try.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(Long.parseLong(time));
        String timeStr = "";
        timeStr = sdf.format(date);

        msgEntity.setDate(timeStr);


        try {

            // Appends under the list's own monitor, matching the synchronized wrapper used for
            // mDataArrays.
            synchronized (mDataArrays) {

                mDataArrays.add(msgEntity);
            }

            synchronized (chatInfoDataList) {

                chatInfoDataList.add(msgEntity);
            }

            ((MainScene) getActivity()).showChatInfo(msgEntity);


            // Refreshes the adapter and scrolls to the newest row so the new message is visible.
            mAdapter.notifyDataSetChanged();

            mListView.smoothScrollToPosition(mListView.getCount() - 1);


            // At 200 entries the first 50 are removed, leaving 150. Removal goes through removeAll
            // with the entries gathered in mDataArrays1.
            if (mDataArrays.size() >= listMaxSize) {


                for (int i = 0; i < removelistSize; i++) {
                    mDataArrays1.add(mDataArrays.get(i));
                }

                synchronized (mDataArrays) {

                    mDataArrays.removeAll(mDataArrays1);

                }

                mAdapter.notifyDataSetChanged();

                mListView.smoothScrollToPosition(mListView.getCount() - 1);


            }

            System.out.println("****************************************");
            System.out.println("mListView集合中总长度：" + mListView.getCount());
            System.out.println("mListView集合中已显示总长度：" + mListView.getChildCount());
            System.out.println("****************************************");

        } catch (Exception e) {
            System.out.println("list插入数据异常：" + e.getMessage());
        }

    }


    /**
     * Used after every recording and after a failed video start. A recorder that throws while
     * stopping is logged and left set, but the camera is still released.
     */
    private void stopRecordReleaseCamera() {

        if (recorder != null) {
            try {

                // Waits one second on the calling thread before stop, so the last captured data is
                // kept; this blocks the UI for that second.
                Thread.sleep(1000);


                // Clearing the listeners first keeps callbacks from firing while the recorder is
                // torn down.
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);

                recorder.stop();

                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                System.out.println("停止录制异常：" + e.getMessage());

            }
        }
        // stopPreview then release frees the camera for other apps; the field is nulled so
        // get_camera opens a fresh one next time.
        if (myCamera != null) {
            myCamera.stopPreview();
            myCamera.release();
            myCamera = null;
        }
    }


    /**
     * Stops any voice-bubble animation and hides the video surface, so a new recording never
     * overlaps playback.
     */
    private void releasePlayMedia() {

        stopAudioAnim();
        mSurfaceView.setVisibility(View.INVISIBLE);
        isPlayingVideo = false;
    }

    /**
     * Animation of the voice bubble last tapped, kept so stopAudioAnim can reset it.
     */
    private AnimationDrawable curAudioAnim;
    private ChatMsgEntity curEntity;
    private ImageView curProIV;

    /**
     * Stopping and selecting frame 0 returns the bubble to its still image.
     */
    private void stopAudioAnim() {
        if (curAudioAnim != null) {
            curAudioAnim.stop();
            curAudioAnim.selectDrawable(0);
        }
    }

    /**
     * Keeps the tapped button's left compound drawable, which must be an AnimationDrawable or the
     * cast throws.
     */
    public void audioClick(View v) {
        mSurfaceView.setVisibility(View.GONE);

        Button curBtn = (Button) v;
        Drawable drawable = curBtn.getCompoundDrawables()[0];
        curAudioAnim = (AnimationDrawable) drawable;

    }


    /**
     * Marks video playback as active so a later tap on the surface closes it.
     */
    public void videoClick(View v) {
        System.out.println("里边的点击事件");
        mSurfaceView.setVisibility(View.GONE);
        isPlayingVideo = true;


    }

    /**
     * Handles image results. Code 1 carries a file-path URI, code 2 a gallery document URI
     * resolved through MediaStore, and a result with no URI carries a camera thumbnail in the
     * extras.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Frees the previous bitmap first, so only one decoded photo is held at a time.
        destoryBimap();

        String imgPath = null;
        Boolean fileIsExists = false;

        System.out.println("拍摄的数据：" + data);

        if (data != null) {// 有数据
            // 拍摄照片
            Uri uri = data.getData();

            System.out.println("data.getData()：" + data.getData());

            if (uri != null) {
                switch (requestCode) {

                    case 1:
                        String selectImg_path = uri.getPath();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 1 decodes at full resolution.
                        options.inSampleSize = 1;
                        photo = BitmapFactory.decodeFile(selectImg_path, options);
                        if (photo != null && selectImg_path != null) {

                            addImgToEditor(photo, selectImg_path);

                        }

                        break;
                    case 2:


                        try {
                            // Decodes the image from the content resolver first; the path lookup
                            // below only supplies the file for size, format and upload.
                            photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);

                            String[] imgProj = {MediaStore.Images.Media.DATA};

                            String wholeID = DocumentsContract.getDocumentId(uri);

                            // A document id has the form "type:id"; the part after the colon is
                            // the MediaStore _ID used in the query. An id without a colon throws
                            // and falls into the catch.
                            String id = wholeID.split(":")[1];

                            // where id is equal to


                            String sel = MediaStore.Images.Media._ID + "=?";

                            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgProj, sel, new String[]{id}, null);
                            int columnIndex = cursor.getColumnIndex(imgProj[0]);
                            cursor.moveToFirst();

                            // 根据索引值获取图片路径
                            imgPath = cursor.getString(columnIndex);
                            System.out.println("图片的地址为：" + imgPath);


                            if (imgPath != null) {
                                fileIsExists = true;
                            }

                            // If the document query found no path, the URI itself is queried for
                            // its DATA column.
                            if (!fileIsExists) {
                                photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                if (photo != null) {
                                    imgProj = new String[]{MediaStore.Images.Media.DATA};
                                    cursor = getActivity().managedQuery(uri, imgProj, null, null, null);
                                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    cursor.moveToFirst();

                                    // 根据索引值获取图片路径
                                    imgPath = cursor.getString(columnIndex);
                                    System.out.println("图片的地址为：" + imgPath);

                                    if (imgPath != null) {
                                        fileIsExists = true;
                                    }
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        } catch (Error e) {

                            e.printStackTrace();

                        }

                        // A second, separate try repeats the direct URI lookup, so it still runs
                        // when the document-id route threw before reaching its own fallback.
                        try {
                            if (!fileIsExists) {
                                photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                if (photo != null) {
                                    String[] imgProj = {MediaStore.Images.Media.DATA};
                                    Cursor cursor = getActivity().managedQuery(uri, imgProj, null, null, null);
                                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    cursor.moveToFirst();

                                    // 根据索引值获取图片路径
                                    imgPath = cursor.getString(columnIndex);
                                    System.out.println("图片的地址为：" + imgPath);

                                    if (imgPath != null) {
                                        fileIsExists = true;
                                    }
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        } catch (Error e) {

                            e.printStackTrace();

                        }


                        if (fileIsExists) {

                            // Only .png, .PNG, .jpg, .JPG and .jpeg names are accepted; other
                            // extensions such as .JPEG get the unsupported-format toast.
                            if (!imgPath.endsWith(".png") && !imgPath.endsWith(".PNG")
                                    && !imgPath.endsWith(".jpg") && !imgPath.endsWith(".JPG") && !imgPath.endsWith(".jpeg")) {

                                Toast.makeText(getActivity(), "图片格式不支持！！", Toast.LENGTH_SHORT)
                                        .show();

                            } else {


                                File file = new File(imgPath);
                                long size = file.length();

                                // The limit is 3 × 1048576 = 3145728 bytes; larger files are
                                // rejected before anything is shown or queued.
                                if (size > 3 * 1048576) {
                                    showToast("图片超出(3MB)允许大小！！！");
                                    return;
                                }

                                addImgToEditor(photo, imgPath);


                            }

                        } else {

                            Toast.makeText(getActivity(), "你的手机不支持该操作!!!", Toast.LENGTH_SHORT).show();

                        }


                        break;
                    default:

                        break;
                }
            } else {
                // 不存在文件，按照相机返回图片处理
                System.out.println("data.getExtras():" + data.getExtras());
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Without a URI the camera result is the thumbnail bitmap in the "data" extra.
                    photo = (Bitmap) bundle.getParcelable("data");

                    // 生成图片的名字和路径


                    if (photo != null) {

                        // Thumbnails are saved under a "cdel" folder on external storage so they
                        // have a file path that can be uploaded.
                        String picPath = Environment.getExternalStorageDirectory() + "/cdel";

                        File tmpdir = new File(picPath);
                        if (!tmpdir.exists()) {
                            tmpdir.mkdir();
                        }

                        // The current epoch milliseconds name the file, such as
                        // 1700000000000.jpeg, so successive captures do not overwrite each other.
                        String time = new Date().getTime() + "";

                        String filename = time + ".jpeg";

                        Boolean isSaved = saveBitmap(photo, picPath, filename);
                        if (isSaved) {

                            addImgToEditor(photo, picPath + "/" + filename);

                        }


                    }
                }
            }
        }
    }


    /**
     * @Description :添加图片消息并加入上传队列
     */
    private void addImgToEditor(Bitmap bm, final String imgURL) {
        System.out.println("bitmap.getWidth():" + bm.getWidth() + " bitmap.getHeight()" + bm.getHeight());
        String comText = "";

        String realImgURL = "";


        realImgURL = imgURL;


        comText = "[@" + realImgURL + "@]";

        ChatImgVO msgEntity = new ChatImgVO();

        // Any bitmap larger than 100x80 gets height 80 and width 80·w/h. For example, 400x200
        // becomes 160x80, and 50x200 becomes 20x80. Smaller bitmaps keep their own size.
        if (bm.getWidth() > imgMaxW || bm.getHeight() > imgMaxH) {
            // 超出显示范围时按最大高度等比缩放
            if (bm.getWidth() > imgMaxW && bm.getHeight() <= imgMaxH) {
                msgEntity.setImgH(imgMaxH);
                msgEntity.setImgW(imgMaxH * bm.getWidth() / bm.getHeight());
            } else {
                if (bm.getHeight() > imgMaxH && bm.getWidth() <= imgMaxW) {
                    msgEntity.setImgH(imgMaxH);
                    msgEntity.setImgW(imgMaxH * bm.getWidth() / bm.getHeight());

                } else {
                    msgEntity.setImgH(imgMaxH);
                    msgEntity.setImgW(imgMaxH * bm.getWidth() / bm.getHeight());
                }
            }
        } else {
            msgEntity.setImgW(bm.getWidth());
            msgEntity.setImgH(bm.getHeight());
        }


        final String path = imgURL;


        msgEntity.setPath(path);
        msgEntity.setRemotePath_big("file://" + imgURL);
        msgEntity.setRemotePath_small("file://" + imgURL);
        msgEntity.setName(Global.userNick);
        msgEntity.setFromMobile("1");


        // Shown immediately with the server time, then queued; the image token goes out only after
        // the upload returns a path.
        addMsgToList(msgEntity, "" + ServerTimeService.getServerTime());

        addUploadQueueing(msgEntity);


    }


    /**
     * @param bmp
     * @param picPath
     * @param filename
     * @return
     * @Description :压缩后保存图片路径
     */
    private Boolean saveBitmap(Bitmap bmp, String picPath, String filename) {

        // Removes any file of the same name, then writes JPEG at quality 80. The result is true
        // only if writing, flushing and closing all succeed.
        Boolean saved = false;

        File f = new File(picPath, filename);

        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return saved;

    }

    /**
     * @Description :开关禁言按钮
     */
    private void shutUpHandler() {
        // A tag of 0 hides the mute button; any other value shows it.
        if (Global.shutuptag == 0) {
            shutUpBtn.setVisibility(View.GONE);
        } else {
            shutUpBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @Description :是否为上课模式
     */
    private boolean isClassMode = true;


    /**
     * @param isTeacherOnline
     * @Description :上课模式处理
     */
    public void classModeHandler(boolean isTeacherOnline) {
        // The flags are stored before the null check, so a call made before onCreateView still
        // decides the mode when the view is built.
        isClassMode = true;

        teacherOnline = isTeacherOnline;

        if (btnCommon == null) {
            return;
        }

        btnCommon.setVisibility(View.VISIBLE);

        // The tip reappears only if showCommonTip last asked for it.
        if (commonTipIsShow) {
            common_tip.setVisibility(View.VISIBLE);
        } else {
            common_tip.setVisibility(View.GONE);
        }

        btnHideVideo.setVisibility(View.GONE);
    }


    /**
     * @Description :桌面学习模式处理
     */
    public void deskModeHandler() {
        // Clears the class flag even when the view is missing, so onCreateView will build desk
        // mode.
        isClassMode = false;
        if (btnCommon == null) {
            return;
        }

        btnCommon.setVisibility(View.GONE);

        common_tip.setVisibility(View.GONE);

        btnHideVideo.setVisibility(View.GONE);

    }


    /**
     * Read in onCreateView; false there forces desk mode even when class mode was requested.
     */
    private boolean teacherOnline = false;


    private boolean commonTipIsShow = false;


    /**
     * Remembers the choice so classModeHandler can restore the tip later.
     */
    public void showCommonTip(boolean isShow) {
        if (isShow) {
            commonTipIsShow = true;
            common_tip.setVisibility(View.VISIBLE);
        } else {
            commonTipIsShow = false;
            common_tip.setVisibility(View.GONE);
        }
    }

    public void hideListView() {
        mListView.setVisibility(View.GONE);
    }

    public void showListView() {
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Last image token broadcast after a successful image upload.
     */
    private String currentImgInfo;

    /**
     * @param msgEntity
     * @Description :重传
     */
    public void reUploadVideoAudio(MsgEntity msgEntity) {
        // Sends a failed entry back into the same queue, so it waits behind any uploads already
        // pending.
        addUploadQueueing(msgEntity);
    }

    /**
     * @param msgEntity
     * @Description :将文件添加到上传队列
     */
    private void addUploadQueueing(MsgEntity msgEntity) {
        // Starting after each add is harmless while busy, because startMediaUpload does nothing
        // until the current upload ends.
        uploadList.add(msgEntity);
        startMediaUpload();
    }


    private void destoryBimap() {
        // Recycling a bitmap that is already recycled is avoided; the field is nulled so later
        // checks see no photo.
        if (photo != null && !photo.isRecycled()) {
            // 回收并且置为null
            photo.recycle();
            photo = null;
        }
    }

    /**
     * Guards uploadList and curUploadChatMsgEntity between the queue methods and the HTTP
     * callbacks.
     */
    private Object lock = new Object();


    /***
     * @Description ：获取音视频或图片文件路径
     */
    public String getMediaPath(View v) {
        String path = null;
        // The view's tag must hold the entry's position in mDataArrays as text. Entity type 3
        // yields the large image path; other types are read as ChatMsgEntity paths.
        int tag = Integer.parseInt(v.getTag().toString());
        MsgEntity msgEntity = mDataArrays.get(tag);
        if ((msgEntity == null)) {
            return path;
        }

        if (msgEntity.getMsgType() == 3) {
            path = ((ChatImgVO) msgEntity).getRemotePath_big();
        } else {
            path = ((ChatMsgEntity) msgEntity).getPath();
        }


        return path;

    }


    /**
     * @Description :开始上传
     */
    private void startMediaUpload() {


        // Starts only when idle and work is waiting: the head becomes current, is marked uploading
        // (state 1), and addParams posts it.
        synchronized (lock) {


            if (curUploadChatMsgEntity == null && uploadList.size() > 0) {


                this.curUploadChatMsgEntity = uploadList.get(0);

                curUploadChatMsgEntity.setUploadState(1);


                addParams();


            }
        }
    }

    /**
     * @Description :移除队列头部并开始上传下一个文件
     */
    private void startNextMediaUpload() {

        synchronized (lock) {

            // Drops the finished head and clears the current entry, then tries the next one under
            // the same lock.
            if (uploadList.size() > 0) {

                uploadList.remove(0);
                this.curUploadChatMsgEntity = null;


            }

            startMediaUpload();


        }
    }

    /**
     * Set by stopMediaRecorder to the upload code of the last recording.
     */
    private String msgType;


    private void addParams() {


        // Posts only when both room id and user name are set. If either is empty, no request is
        // sent and the current entry stays set, so later entries wait.
        if (!"".equals(Global.roomId) && !"".equals(Global.userName)) {

            String msgTypeStr = getMsgTypeByChatMsgEntity(this.curUploadChatMsgEntity.getMsgType());


            // The request key is an MD5 value over room id, user name, wire type and a fixed
            // suffix, passed to MD5.Md5 with 16.
            String key = MD5.Md5(Global.roomId + Global.userName + msgTypeStr + "UPLOAD_KEY_SALT", 16);
            RequestParams params = new RequestParams();

            try {


                // Entity type 0 (text) posts nothing, so such an entry would stay current.
                if (this.curUploadChatMsgEntity.getMsgType() == 0) {


                } else if (this.curUploadChatMsgEntity.getMsgType() == 1
                        || this.curUploadChatMsgEntity.getMsgType() == 2) {
                    String asyncUrl = UrlDefine.UPLOAD_MEDIA;
                    // Fills the URL template's placeholders with the room, user, nickname, wire
                    // type and key, then posts the file as the "file" part.
                    asyncUrl = asyncUrl.replace("#CSID#", Global.roomId)
                            .replace("#USERNAME#", Global.userName)
                            .replace("#NICKNAME#", Global.userNick)
                            .replace("#MSGTYPE#", msgTypeStr)
                            .replace("#KEY#", key);

                    File file = new File(((ChatMsgEntity) this.curUploadChatMsgEntity).getPath());
                    params.put("file", file);

                    asyncHttpSendMessage(asyncUrl, params);
                } else if (this.curUploadChatMsgEntity.getMsgType() == 3) {


                    File file = new File(((ChatImgVO) this.curUploadChatMsgEntity).getPath());
                    ChatImgVO chatImgVO = ((ChatImgVO) this.curUploadChatMsgEntity);
                    sendMessage.setText("");
                    String imgName = file.getName().toString();
                    // Removes every "=" from the file name before it is put unencoded into the
                    // query string.
                    for (int i = 0; i < 4; i++) {
                        imgName = imgName.replaceAll("=", "");

                    }
                    // The scaled width and height from addImgToEditor travel as query parameters,
                    // for example imageWidth=160.0&imageHeight=80.0.
                    String asyncUrl = UrlDefine.CHATUPLOADIMG + "?"
                            + "imagename=" + imgName
                            + "&imageWidth=" + ((ChatImgVO) this.curUploadChatMsgEntity).getImgW()
                            + "&imageHeight=" + ((ChatImgVO) this.curUploadChatMsgEntity).getImgH();
                    params.put("file", file);

                    asyncHttpSendMessage(asyncUrl, params);


                }

            } catch (FileNotFoundException e) {
                // A missing file gives only a toast; the entry stays current.
                showToast("文件不存在");
            }
        }
    }

    /**
     * Maps entity type to wire code: audio (1) gives "2", video (2) gives "1", and anything else
     * gives an empty string.
     */
    private String getMsgTypeByChatMsgEntity(int msgType) {
        String msgTypeStr = "";
        switch (msgType) {
            case 1:
                msgTypeStr = MSG_AUDIO;
                break;
            case 2:
                msgTypeStr = MSG_VIDEO;
                break;

            default:
                break;
        }

        return msgTypeStr;
    }

    /**
     * @param url
     * @param params
     * @Description :文件上传
     */
    private void asyncHttpSendMessage(String url, RequestParams params) {


        // A new client per upload; the callbacks below run on the thread that made the request.
        AsyncHttpClient httpUploader = new AsyncHttpClient();

        System.out.println("asyncUrl:" + url);


        httpUploader.post(url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onProgress(int progress, int total) {
                super.onProgress(progress, total);
                // For example, 512 of 2048 bytes gives 25. The value is stored on the current
                // entry and the list redraws its progress.
                int percent = progress * 100 / total;

                if (percent <= 100) {
                    showFileUploadPro(percent);

                }


                System.out.println("*****上传：" + percent);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {


                    synchronized (lock) {

                        // A null current entry means the queue has moved on, so a late callback is
                        // ignored.
                        if (ChatFragment.this.curUploadChatMsgEntity == null) {
                            return;
                        }

                        // State 2 marks the entry as uploaded before the token is broadcast.
                        ChatFragment.this.curUploadChatMsgEntity.setUploadState(2);

                        mAdapter.notifyDataSetChanged();

                        // The response body is decoded as GB2312 text; for audio and video it is
                        // JSON holding "path".
                        String filePath = new String(responseBody, "GB2312").trim();


                        if (ChatFragment.this.curUploadChatMsgEntity.getMsgType() == 2) {
                            try {
                                JSONObject result = new JSONObject(filePath);
                                String filepath = result.getString("path");
                                // For example, a 7-second video at path v.mp4 produces
                                // "[@1,v.mp4,7,horizontal@]", which parseMsg on other clients
                                // splits by commas.
                                String cText = "[@" + MSG_VIDEO + "," + filepath + ","
                                        + ((ChatMsgEntity) ChatFragment.this.curUploadChatMsgEntity).getTimeLen()
                                        + "," + "horizontal@]";
                                sendGroupMsgHandler(cText);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (ChatFragment.this.curUploadChatMsgEntity.getMsgType() == 1) {
                            try {
                                JSONObject result = new JSONObject(filePath);
                                String filepath = result.getString("path");

                                String cText = "[@" + MSG_AUDIO + "," + filepath + "," + ((ChatMsgEntity) ChatFragment.this.curUploadChatMsgEntity).getTimeLen()
                                        + "," + "horizontal@]";
                                sendGroupMsgHandler(cText);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (ChatFragment.this.curUploadChatMsgEntity.getMsgType() == 3) {

                            // The literal reply "null" means the server rejected the image; the
                            // entry is marked failed (-1) and the queue advances.
                            if (filePath.equals("null")) {
                                ChatFragment.this.curUploadChatMsgEntity.setUploadState(-1);
                                showFileUploadPro(0);
                                showToast("图片上传失败(可能您的图片过大)！！！");
                                startNextMediaUpload();
                                return;
                            }


                            // The raw reply is the image path, followed by the display width and
                            // height, as in "[@0,<reply>,160.0,80.0@]".
                            currentImgInfo = "[@" + MSG_IMG + "," + filePath + "," + ((ChatImgVO) ChatFragment.this.curUploadChatMsgEntity).getImgW()
                                    + "," + ((ChatImgVO) ChatFragment.this.curUploadChatMsgEntity).getImgH() + "@]";


                            sendGroupMsgHandler(currentImgInfo);

                        }

                        // Progress resets and the next queued upload starts only after the token
                        // has been broadcast.
                        showFileUploadPro(0);

                        startNextMediaUpload();


                        System.out.println("上传成功：" + filePath);
                    }
                } catch (UnsupportedEncodingException e) {
                    System.out.println("异常：" + e.getMessage());
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                synchronized (lock) {

                    if (ChatFragment.this.curUploadChatMsgEntity == null) {
                        return;
                    }
                    // Failure marks the entry -1 and still advances the queue, so one bad file
                    // does not block later ones; reUploadVideoAudio can queue it again.
                    ChatFragment.this.curUploadChatMsgEntity.setUploadState(-1);
                    showFileUploadPro(0);

                    startNextMediaUpload();
                    Toast.makeText(getActivity(), "上传失败!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Needs a current upload entry; it writes progress there and redraws the list.
     */
    private void showFileUploadPro(int progress) {

        curUploadChatMsgEntity.setUploadPro(progress);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The group message content must be JSON with a "msg" field; any parse failure drops the
     * message silently.
     */
    private void processChat(GroupMsg groupMsg) {
        try {
            String content = groupMsg.getContent();
            JSONObject jsonObject = new JSONObject(content);
            String str_msg = jsonObject.getString("msg");

            // The sender's client id is passed as the fromMobile flag of the new entry.
            parseMsg(str_msg, groupMsg.getNickname(), groupMsg.getTime().toString(), groupMsg.getUsername(), String.valueOf(groupMsg.getClient()));

        } catch (Exception e) {
        }
    }

    private void processGAG(GroupMsg groupMsg) {
        try {

            String content = groupMsg.getContent();
            JSONObject jsonObject = new JSONObject(content);
            // The "tag" field becomes the global mute state, and the button is updated at once.
            Global.shutuptag = Integer.valueOf(jsonObject.getString("tag"));
            shutUpHandler();
        } catch (Exception e) {
        }
    }

    /**
     * @param content    消息内容
     * @param name       用户姓名
     * @param time       发送消息时间
     * @param userName   发送者用户名
     * @param fromMobile 是否来自移动端
     * @Description :处理对接收到的消息
     */
    private void parseMsg(String content, String name, String time, String userName, String fromMobile) {

        // Finds the first "[@...@]" token. The lazy [\s\S]*? stops at the first closing "@]" and
        // also spans line breaks.
        Pattern p = Pattern.compile("\\[@([\\s\\S]*?)@\\]");
        Matcher m = p.matcher(content.trim());
        // [BR] is turned into a newline after the matcher was built, so match offsets refer to the
        // text before this change.
        content = content.replaceAll("\\[BR\\]", "\n");

        ChatImgVO msgEntity = null;

        // 判断发送消息是否是自己发送的
        boolean isOwn = false;
        // The sender counts as self when the user name equals Global.userName; own media is
        // skipped because it was already shown when recorded.
        if (userName.equals(Global.userName)) {
            isOwn = true;
        }

        if (m.find()) {
            int start = m.start();
            // Because [BR] replacement can shorten the text, a match ending past the new length is
            // dropped instead of cut.
            int end = m.end();
            // 非法数据判断
            if (end > content.length()) {
                return;
            }
            /* java截取字符串分离图形数据 */
            String info = content.substring(start + 2, end - 2);
            // The inner text splits on commas. For example, "2,a.mp4,5,horizontal" gives audio
            // with path a.mp4 and length 5. Images need at least five fields: type, big, small,
            // width, height.
            String[] infoArr = info.split(",");
            String beforeStr = content.substring(0, start);
            String afterStr = "";
            // afterStr begins one character after the token's end, so the character right after
            // "@]" is skipped.
            if (content.length() >= (end + 1)) {
                afterStr = content.substring(end + 1);

            }


            if (infoArr[0].equals(MSG_IMG)) {
                // 图片类型
                if (!isOwn) {
                    // Other users' images get both the small and big paths prefixed with the
                    // image-load URL; the text around the token is kept as prefix and suffix.
                    msgEntity = new ChatImgVO();
                    msgEntity.setName(name);
                    msgEntity.setRemotePath_small(UrlDefine.CHATIMGLOAD + infoArr[2]);
                    msgEntity.setRemotePath_big(UrlDefine.CHATIMGLOAD + infoArr[1]);
                    msgEntity.setImgW(Float.parseFloat(infoArr[3]));
                    msgEntity.setImgH(Float.parseFloat(infoArr[4]));
                    msgEntity.setMsgType(3);
                    msgEntity.setPreStr(beforeStr);
                    msgEntity.setBackStr(afterStr);
                    msgEntity.setFromMobile(fromMobile);
                    addMsgToList(msgEntity, time);

                }

            } else if (infoArr[0].equals(MSG_VIDEO)) {
                // Video durations are parsed as integers, while audio below also accepts decimals
                // such as "5.0", truncated to 5.
                if (!isOwn) {
                    ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                    chatMsgEntity.setName(name);
                    chatMsgEntity.setMsgType(2);
                    chatMsgEntity.setPath(UrlDefine.PLAY_MEDIA + infoArr[1]);
                    chatMsgEntity.setTimeLen(Integer.parseInt(infoArr[2]));
                    chatMsgEntity.setFromMobile(fromMobile);

                    addMsgToList(chatMsgEntity, time);

                } else {
                    System.out.println("自己发的视频消息不显示");
                }

            } else if (infoArr[0].equals(MSG_AUDIO)) {


                if (!isOwn) {
                    ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                    chatMsgEntity.setName(name);
                    chatMsgEntity.setMsgType(1);
                    chatMsgEntity.setPath(UrlDefine.PLAY_MEDIA + infoArr[1]);
                    chatMsgEntity.setTimeLen((int) Float.parseFloat(infoArr[2]));
                    chatMsgEntity.setFromMobile(fromMobile);

                    addMsgToList(chatMsgEntity, time);
                } else {
                    System.out.println("自己发的音频消息不显示");
                }


            }


        } else { //文字消息

            // Text without a token becomes a text entry (type 0). Text is shown for every sender,
            // including self.
            ChatTextEntity chatTextEntity = new ChatTextEntity();
            chatTextEntity.setMsgType(0);
            chatTextEntity.setText(content);
            chatTextEntity.setName(name);
            chatTextEntity.setFromMobile(fromMobile);

            // 显示输入的文字
            addMsgToList(chatTextEntity, time);

            // The sender's own echo also clears the input field.
            if (isOwn) {
                // 清除文字输入框数据
                sendMessage.setText("");
            }
        }

    }


    /**
     * @param recordTime
     * @Description :设置录制时间
     */
    private void setShowRecordTime(int recordTime) {

        // Shows only the final ten seconds, in the audio or the video countdown depending on
        // curRecordType.
        if (recordTime <= 10) {
            if (curRecordType == 1) {
                txt_audio_countdown.setText("" + recordTime);
                txt_audio_countdown.setVisibility(View.VISIBLE);
            } else {
                txt_video_countdown.setText("" + recordTime);
                System.out.println("txt_video_countdown.getVisibility():" + txt_video_countdown.getVisibility());
                txt_video_countdown.setVisibility(View.VISIBLE);

            }

        }
    }


    /**
     * @Description :隐藏录制时间文本
     */
    private void hideRecordTimeText() {
        // Type 2 hides the video countdown; any other type, including -1, hides the audio one.
        if (this.curRecordType == 2) {
            txt_video_countdown.setVisibility(View.GONE);
        } else {
            txt_audio_countdown.setVisibility(View.GONE);
        }
    }

    /**
     * Y position of the press that started recording; slide-to-cancel compares later positions
     * against it.
     */
    private float downY;


    /**
     * @Description :获取当前录制类型
     */
    public int getCurRecordType() {
        // Returns 1 for audio, 2 for video and -1 when no recording is active.
        return curRecordType;
    }

    /**
     * Accepts only the websocket action, with a "websocketMsg" bundle whose type is
     * "websokcetReceiver" and a GroupMsg under "websocketContent". The "chat" command adds a
     * message and "gag" updates the mute state.
     */
    public class ChatReceiveBroadcase extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            GroupMsg bundleGroupMsg = null;
            Logger2.log("AAA", "chat:intent.getAction():" + intent.getAction());

            if (intent.getAction().equals("com.app.websocketReceive")) {
                Bundle bundle = intent.getBundleExtra("websocketMsg");
                if (bundle != null) {
                    // Bundles of any other type are ignored, so other websocket traffic on this
                    // action does not reach the chat.
                    if (!"websokcetReceiver".equals(bundle.getString("webscoketType"))) {
                        return;
                    }

                    bundleGroupMsg = (GroupMsg) bundle.getSerializable("websocketContent");
                    if (bundleGroupMsg == null) {
                        return;
                    }
                    // Commands other than "chat" and "gag" are ignored.
                    if ("chat".equals(bundleGroupMsg.getCmd())) {
                        Logger2.log("AAA", "msgmsg:" + bundleGroupMsg);
                        processChat(bundleGroupMsg);
                    } else if ("gag".equals(bundleGroupMsg.getCmd())) {
                        processGAG(bundleGroupMsg);
                    }
                }
            }
        }
    }


}
