/*
 * Runs the landscape live-classroom screen, which hosts the chat, document, class/desk video,
 * question, result, image and video-preview fragments in fixed containers. Websocket events arrive
 * as broadcasts at ReceiveBroadcase, which dispatches on the command name to process* handlers.
 * These handlers update the room mode, rest flag and teacher presence held in Global, then call
 * videoChangeHandler. videoChangeHandler posts QueryPlayUrlThread, which picks class, desk or rest
 * video; showClassVideo/showDeskVideo fetch the stream key on a worker thread and hand the URL
 * back to createClassWindow/createDeskWindow on the UI thread. onCreate builds views and handlers
 * before loadFmsConfig triggers the first video lookup, onResume/onPause pair the message receiver
 * registration, and onPause accumulates viewing time.
 */
package com.obdera.webcast.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.analysis.util.MessagePresenter;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.domain.QuestionType;
import com.obdera.webcast.fragments.ChatFragment;
import com.obdera.webcast.fragments.DocFragment;
import com.obdera.webcast.fragments.ImageFragment;
import com.obdera.webcast.fragments.NetChangeFragment;
import com.obdera.webcast.fragments.RadioFragment;
import com.obdera.webcast.fragments.ResultFragment;
import com.obdera.webcast.fragments.SubjectFragment;
import com.obdera.webcast.fragments.VideoFragment;
import com.obdera.webcast.fragments.VideoPreviewFragment;
import com.obdera.webcast.http.HttpUtil;
import com.obdera.webcast.mediaPlay.MediaPlayerHandler;
import com.obdera.webcast.service.NetLineInfoParser;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.webcast.utils.DES;
import com.obdera.webcast.utils.JSONEX;
import com.obdera.webcast.utils.UtilString;
import com.obdera.webcast.views.BarrageView;
import com.obdera.webcast.vo.ChatMsgEntity;
import com.obdera.webcast.vo.MsgEntity;
import com.obdera.webcast.vo.NetLineInfoVO;
import com.obdera.webcast.vo.QuestionVO;
import com.obdera.webcast.websocket.WebSocketBroadType;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.enums.UserRole;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [教室主界面]
 */
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class MainScene extends FragmentActivity implements MediaPlayerHandler.IMediaPlayerComplete, View.OnTouchListener
{

    /** 教室頁面聊天显示列表 */
    private ChatFragment chatFragment;

    /** 教室頁面白板显示列表 */
    private DocFragment docFragment;

    /** 教室頁面视频显示列表 */
    private VideoFragment videoFragment;

    /** 教室頁面单选题显示列表 */
    private RadioFragment radioFragment;

    /** 教室頁面题显示列表 */
    private SubjectFragment subjectFragment;

    /** 教室頁面结果显示列表 */
    private ResultFragment resultFragment;

    /** 教室頁面图片显示列表 */
    private ImageFragment imageFragment;

    /** 教室頁面视频预览 */
    private VideoPreviewFragment videoPlayFragment;

    /** 网络切换Fragment */
    private NetChangeFragment netChangeFragment;

    // True while the chat panel takes screen space; clickChatIcon and scaleDocContainer flip it,
    // and it picks the document scale direction and whether videoClick positions the preview
    // beside the chat.
    private Boolean chatIsVisible = true;

    // 总层布局
    private RelativeLayout root;

    // 实例化fragment事物管理器
    private FragmentTransaction ft;

    // 聊天框根布局
    private RelativeLayout chatContainer;

    // 白板根布局
    private RelativeLayout docContainer;

    // 老师教室视频根布局
    private RelativeLayout deskVideoContainer;

    // 单选根布局
    private RelativeLayout radioContainer;

    // 多选根布局
    private RelativeLayout subjectContainer;

    // 答题结果根布局
    private RelativeLayout resultContainer;

    // 图片查看根布局
    private RelativeLayout imageContainer;

    // 视频预览根布局
    private RelativeLayout videoPlayContainer;

    // 屏幕宽度
    private int screenWidth;

    // 屏幕高度减去30dp
    private int spaceV;

    // 聊天框的宽度
    private int chatWidth;

    // 放大缩小图像的倍数
    private float scaleWH;

    // 屏幕宽度与文档图片宽度之差
    private int gapsH;

    // 文档图片宽度
    private int imgW;

    // websocket消息广播接收器
    private ReceiveBroadcase msgReceive;

    // 放大缩小的 Animation
    private ScaleAnimation scaleAnim1;

    // 上一条音频信息
    private AnimationDrawable curAudioAnim;

    // 音频播放器
    private MediaPlayerHandler audioMediaPlayer;

    // 页数
    private TextView pageNumTxt;

    // 老师状态根布局
    private RelativeLayout teacherStatus;

    // 教师页面
    private Button goTeacherPageBtn;

    // 教师页面page
    private TextView teacherPageTxt;

    // 老师端问题
    private QuestionVO teacherQuestionVo;

    // 题目答案
    private ArrayList<QuestionVO> questionAnswers = new ArrayList<QuestionVO>();

    // 学生端问题
    private QuestionVO studentQuestionVo;

    /** 聊天框开打图标 */
    private ImageView img_chatIcon_open;

    /** 直播间服务器IP列表 */
    private List<NetLineInfoVO> fmsList;

    /** 题目布局是否已显示？ */
    private Boolean initAnswerView = false;

    /** 题目是否回答了？ */
    private Boolean answerQuestioned;

    private Boolean onlyAudio = false;

    // Whether the chat input bar is currently shown; chatInputBarHandler reads it to decide
    // between showChatInputBar and hideChatInputBar, which set it true and false respectively.
    private Boolean menuShow = false;

    /** 拖动视频窗口时的X偏移 */
    private int _xDelta;

    /** 拖动视频窗口时的Y偏移 */
    private int _yDelta;

    // Stream URL the live VideoFragment is playing; createClassWindow/createDeskWindow skip
    // rebuilding when asked for the same URL, and removeClassVideo resets it to "" so the next
    // request always builds a new player.
    private String currentVideoUrl = "";
    private String oldVideoUrl = "";

    private static String NETTYPE_WIFI = "wifi";
    // Serialises the body of QueryPlayUrlThread so one mode decision (class, desk or rest)
    // completes before another starts.
    private Object mode_lock = new Object();

    /** 判断房间模式 */
    private static int ROOMMODE_VIDEO = 1;

    /** 判断房间房间模式 */
    private static int ROOMMODE_DESKTOP = 2;

    /** 判断房间房间模式 */
    private static int ROOMMODE_CLASS = 3;

    // Shows a long toast suggesting Wi‑Fi when it receives a message whose what is 1.
    private Handler handler;

    // Created in onCreate on the UI thread, so QueryPlayUrlThread posted here runs on the main
    // thread; used both for mode-change lookups and for one-second retries after a failed lookup.
    private Handler QueryPlayUrlHandler;

    // Video-selection task; each run removes its other pending copies first, so several quick
    // triggers collapse into one lookup.
    private Runnable QueryPlayUrlThread;

    // Consecutive failed play-URL lookups; any non-null server response resets it to 0, and
    // reaching 15 broadcasts http_net_exception, which ends the activity. onDestroy sets it to 20
    // so a lookup still in flight does not schedule another retry.
    private Integer QueryFailedCount = 0;

    // Barrage strip that shows the latest chat message (showChatInfo) while the full chat list is
    // collapsed; tapping it opens the chat panel.
    private BarrageView chatBulle;

    // Holds the barrage; its bottom margin is 47dp while the input bar is shown and 0 while
    // hidden, so the barrage stays above the bar.
    private RelativeLayout bulleContainer;

    // Connectivity receiver, registered in onCreate and unregistered in onDestroy, so network
    // warnings keep working while the activity is paused.
    private NetworkStateReceiver netReceive;

    // Created once and reused, because initBroadcastListener registers msgReceive again on every
    // onResume.
    private IntentFilter filter;

    // Action for socket connection time-outs, which ReceiveBroadcase turns into finishing with
    // result 5; the next filter's http_net_exception finishes with result 4.
    private IntentFilter otherMsgFilter;
    private IntentFilter hgttpMsgFilter;

    // Action for playback failures, which makes ReceiveBroadcase rerun videoChangeHandler to pick
    // the stream again.
    private IntentFilter playExceptionFilter;

    /** 计时开始和结束时间 */
    private long startTime, stopTime;

    // Set while the non-Wi‑Fi dialog is open, so repeated connectivity broadcasts do not stack
    // dialogs; either dialog button clears it.
    private boolean isshowNet = false;

    /** 课堂模式视频根布局 */
    private RelativeLayout videoContainer1;

    // Republishes the room's mute state as a separate "gag" message on the websocket broadcast
    // action, keeping the sender's role; for flag 1 the content is {"content":1}. ReceiveBroadcase
    // in this activity has no "gag" branch, so it ignores this copy.
    private void SendGAGMsg(GroupMsg socketMsg, int flag)
    {
        GroupMsg socketMsg2 = new GroupMsg();
        socketMsg2.setRole(socketMsg.getRole());
        socketMsg2.setCmd("gag");
        String content = "{\"content\":" + flag + "}";
        socketMsg2.setContent(content);
        Bundle bundle2Chat = new Bundle();
        bundle2Chat.putString("webscoketType", "websokcetReceiver");
        bundle2Chat.putSerializable("websocketContent", socketMsg2);
        Intent it = new Intent("com.app.websocketReceive");
        it.putExtra("websocketMsg", bundle2Chat);
        sendBroadcast(it);
    }

    /**
     * [转发讲义翻页消息]
     */
    private void SendLectureChangeMsg(GroupMsg socketMsg, String content)
    {
        // Republishes the document state from a room-state message as a "flip" command on the
        // websocket broadcast action, with the document JSON passed through unchanged as content
        // and the original sender's role kept.
        GroupMsg socketMsg2 = new GroupMsg();
        socketMsg2.setRole(socketMsg.getRole());
        socketMsg2.setCmd("flip");
        socketMsg2.setContent(content);
        Bundle bundle2Chat = new Bundle();
        bundle2Chat.putString("webscoketType", "websokcetReceiver");
        bundle2Chat.putSerializable("websocketContent", socketMsg2);
        Intent it = new Intent("com.app.websocketReceive");
        it.putExtra("websocketMsg", bundle2Chat);
        sendBroadcast(it);
    }

    // Attaches a listener to scaleAnim1, so scaleAnim1 must already be assigned; clickChatIcon
    // calls this right after creating its animation.
    private void addDocAnimalEvent()
    {
        scaleAnim1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }
        });
    }

    // Converts dp to pixels as dp × density + 0.5; the 0.5 rounds when callers cast to int. At
    // density 2.0, 30dp gives 60.5 and casts to 60; at 1.5, 30dp gives 45.5 and casts to 45.
    private float calculateDpToPx(int padding_in_dp)
    {
        final float scale = getResources().getDisplayMetrics().density;
        return padding_in_dp * scale + 0.5f;
    }

    // Runs on every connectivity change: a toast when no network is available, and the settings
    // dialog for a non-Wi‑Fi connection, but only if that dialog is not already up.
    private void checkNetType()
    {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(this, "当前网络不可用，请检查网络连接情况！");
        }
        if (!NetworkUtil.isWifi(getApplicationContext())) {
            if (!isshowNet) {
                isshowNet = true;
                showDialog("当前网络为非wifi，建议在wifi下看课！");
            }
        }

    }

    private void confirmExit()
    {
        // 确认退出
        finish();
    }

    // Must run on the UI thread (showClassVideo posts it there). Under VideoFragment.lock, a new
    // URL makes it show the floating window, tear down the old player, hide the desk container and
    // add a class-mode VideoFragment; the same URL keeps the running player. The fragment's third
    // argument is the negation of showloadingTips. QueryPlayUrlThread passes the pseudo URL "rest"
    // during breaks.
    private void createClassWindow(String videoUrl, boolean showloadingTips)
    {
        synchronized (VideoFragment.lock) {

            if (!videoUrl.equals(currentVideoUrl)) {

                videoContainer1.setVisibility(RelativeLayout.VISIBLE);
                removeClassVideo();
                deskVideoContainer.setVisibility(RelativeLayout.GONE);
                videoFragment = new VideoFragment(videoUrl, true, !showloadingTips);
                ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.id_video_container1, videoFragment);
                ft.commit();
                currentVideoUrl = videoUrl;
            }
        }
        // Runs even when the stream did not change, so the chat fragment is switched to class
        // layout on every call.
        if (chatFragment != null) {
            chatFragment.classModeHandler(true);
        }

    }

    // Desk counterpart of createClassWindow: the new VideoFragment goes into the full player
    // container with false as its mode flag. It does not touch the floating window, which
    // videoChangeHandler hides for non-class modes.
    private void createDeskWindow(String videoUrl, boolean showloadingTips)
    {

        synchronized (VideoFragment.lock) {

            if (!videoUrl.equals(currentVideoUrl)) {
                removeClassVideo();
                deskVideoContainer.setVisibility(RelativeLayout.VISIBLE);
                videoFragment = new VideoFragment(videoUrl, false, !showloadingTips);
                ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.id_player_container, videoFragment);
                ft.commit();
                currentVideoUrl = videoUrl;
            }

        }
    }

    /**
     * [根据问题的ID去服务器请求得到问题的具体内容]
     */
    private void getQuestion(String questionId, long updateTime)
    {
        // The current time in milliseconds goes into the t parameter, so each request URL differs
        // even for the same question id and updateTime.
        Date date = new Date();
        long time = date.getTime();
        String url = "http://www.webcast.example/live/question/questionSearch.shtm?t=" + String.valueOf(time)
                + "&_id=" + questionId + "&updateTime=" + updateTime;
        Log.i("MainScene", "获取提问接口：" + url);
        HttpUtil.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String UTResult, Throwable error)
            {
                super.onFailure(statusCode, headers, UTResult, error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);

                try {
                    int state = response.getInt("state");
                    if (state == 1) {
                        JSONArray questions = response.getJSONArray("questions");
                        int len = questions.length();
                        QuestionVO questionResult = null;
                        // Each pass replaces questionResult, so with three questions only the
                        // third is shown; an empty array leaves it null and nothing is shown.
                        for (int x = 0; x < len; x++) {
                            JSONObject object = questions.getJSONObject(x);
                            questionResult = new QuestionVO();
                            questionResult.questionId = object.getString("_id");
                            JSONArray answer = object.getJSONArray("answer");
                            questionResult.answer = new String[answer.length()];
                            for (int y = 0; y < answer.length(); y++) {
                                questionResult.answer[y] = answer.getString(y);
                            }
                            questionResult.label = object.getString("lable");
                            questionResult.courseCode = object.getString("courseCode");
                            JSONArray opt = object.getJSONArray("opt");
                            questionResult.option = new String[opt.length()];
                            for (int z = 0; z < opt.length(); z++) {
                                questionResult.option[z] = opt.getString(z);
                            }
                            questionResult.questionContent = object.getString("problem");
                            questionResult.teacherName = object.getString("teacherId");
                            questionResult.questionType = object.getInt("type");
                        }

                        if (questionResult != null) {
                            teacherQuestionVo = questionResult;
                            showQuestion(teacherQuestionVo);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }

    /**
     * [通过http访问服务器根据房间模式获取视频地址]
     */
    private String getUrlFromServerByHttp(Integer roomMode) throws Exception
    {
        String result = null;

        String urlStr = Global.urlplaykey + "?" + "type=rtmp&mode=" + roomMode.toString() + "&cdnType="
                + Global.videoPlayUrl.getType().toString() + "&userType=20&byteRate=hd";

        HttpURLConnection conn = null;

        URL url = new URL(urlStr);

        conn = (HttpURLConnection)url.openConnection();
        conn.setRequestProperty("Cookie", Global.JSESSIONID);
        conn.setAllowUserInteraction(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestMethod("GET");
        conn.connect();
        int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream in = conn.getInputStream();
            result = UtilString.InputStreamTOString(in);
        }

        return result;
    }

    // Hides the page counter and switches the chat fragment to its desk-mode layout; used when
    // leaving class mode and when the teacher goes offline.
    private void hideBtnsHandler()
    {
        pageNumTxt.setVisibility(TextView.GONE);
        if (chatFragment != null) {
            chatFragment.deskModeHandler();
        }
    }

    // Hides the chat container, drops the barrage to the bottom edge and clears menuShow, so the
    // next chatInputBarHandler call shows the bar again.
    private void hideChatInputBar()
    {
        chatContainer.setVisibility(RelativeLayout.GONE);
        RelativeLayout.LayoutParams bulleContainerParams;
        bulleContainerParams = (RelativeLayout.LayoutParams)bulleContainer.getLayoutParams();
        bulleContainerParams.bottomMargin = 0;
        bulleContainer.setLayoutParams(bulleContainerParams);
        this.menuShow = false;
    }

    // Called from every onResume. The same receiver is registered once for each of four actions;
    // onPause's single unregisterReceiver removes all four, because Android drops every filter
    // registered for that receiver.
    private void initBroadcastListener()
    {
        if (msgReceive == null) {
            msgReceive = new ReceiveBroadcase();
        }

        if (filter == null) {
            filter = new IntentFilter("com.app.websocketReceive");
        }

        registerReceiver(msgReceive, filter);

        if (otherMsgFilter == null) {
            otherMsgFilter = new IntentFilter("socket_connect_outTimes");
        }
        registerReceiver(msgReceive, otherMsgFilter);

        if (hgttpMsgFilter == null) {
            hgttpMsgFilter = new IntentFilter("http_net_exception");
        }

        registerReceiver(msgReceive, hgttpMsgFilter);

        if (playExceptionFilter == null) {
            playExceptionFilter = new IntentFilter("play_exception");
        }
        registerReceiver(msgReceive, playExceptionFilter);

    }

    // Tapping the background toggles the input bar and collapses the chat list into the barrage;
    // tapping the barrage reopens the full chat panel.
    private void initEvent()
    {
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                chatInputBarHandler();
                hideChatPannel();
            }
        });

        chatBulle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                showChatPanel();
            }
        });

        videoContainer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
            }
        });

    }

    // Looks up every container, adds ChatFragment onto the back stack, and records screen size in
    // Global. spaceV is the height minus 30dp, for example 1080 − 60.5 → 1019 at density 2. With
    // chatWidth left at 0 here and imgW equal to the screen width, scaleWH evaluates to 1.0.
    private void initView()
    {
        chatFragment = new ChatFragment();
        chatContainer = (RelativeLayout)findViewById(R.id.id_chat_container);
        docContainer = (RelativeLayout)findViewById(R.id.id_doc_container);
        videoContainer1 = (RelativeLayout)findViewById(R.id.id_video_container1);
        deskVideoContainer = (RelativeLayout)findViewById(R.id.id_player_container);
        radioContainer = (RelativeLayout)findViewById(R.id.id_radio_container);
        subjectContainer = (RelativeLayout)findViewById(R.id.id_subject_container);
        resultContainer = (RelativeLayout)findViewById(R.id.id_result_container);
        imageContainer = (RelativeLayout)findViewById(R.id.id_image_container);
        videoPlayContainer = (RelativeLayout)findViewById(R.id.id_videoPlay_container);
        root = (RelativeLayout)findViewById(R.id.ll_root);
        ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.id_chat_container, chatFragment);
        ft.addToBackStack(null);
        ft.commit();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Global.screenH = dm.heightPixels;
        Global.screenW = dm.widthPixels;
        spaceV = (int)(Global.screenH - calculateDpToPx(30));
        RelativeLayout.LayoutParams docContainerLp = (RelativeLayout.LayoutParams)docContainer.getLayoutParams();
        docContainerLp.width = screenWidth;
        pageNumTxt = (TextView)findViewById(R.id.id_page_num);
        pageNumTxt.getPaint().setFakeBoldText(true);
        bulleContainer = (RelativeLayout)findViewById(R.id.id_menu_container);
        chatBulle = (BarrageView)findViewById(R.id.chatInfoTxt);
        imgW = Global.screenW;
        scaleWH = ((float)(screenWidth - chatWidth) / imgW);
        // The floating class-video window is 200×150dp and anchored at the right edge; at density
        // 2 on a 1920px screen its left margin is 1920 − 400 = 1520.
        RelativeLayout.LayoutParams videoContainerLp =
                new RelativeLayout.LayoutParams((int)calculateDpToPx(200), (int)calculateDpToPx(150));
        videoContainerLp.leftMargin = screenWidth - (int)calculateDpToPx(200);
        videoContainer1.setLayoutParams(videoContainerLp);
        videoContainer1.setOnTouchListener(this); // 设置监听器
    }

    // Requests the list of server lines, signed with the server time, and stores it in the
    // application. On success it calls videoChangeHandler, which starts the first video lookup, so
    // onCreate must create QueryPlayUrlHandler and its runnable before this callback can arrive.
    private void loadFmsConfig()
    {
        Long time = ServerTimeService.getServerTimeSecond();
        String fmsUrl = UrlDefine.playUrls;

        // The signing input is the server time in seconds with a fixed suffix;
        // MessagePresenter.encrypt turns it into the key parameter, and the same time is sent as
        // nowtime.
        String s = time + "YOUR_KEY_SALT";
        String key = MessagePresenter.encrypt(s);
        fmsUrl += "?key=" + key + "&nowtime=" + time.toString();
        HttpUtil.get(fmsUrl, new TextHttpResponseHandler() {

            @Override
            public void onFinish()
            {
                super.onFinish();
                Log.i("fmsConfig onFinish-->>", "onFinish");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {

                Log.i("fmsConfigLoaded-->>>", response);
                // Responses carry a JSON object followed by "}="; cutting at index + 1 keeps the
                // closing brace, so "{\"ret\":1}=xyz" becomes "{\"ret\":1}". Without the marker,
                // http_net_exception is broadcast and ReceiveBroadcase finishes the activity with
                // result 4.
                int index = response.indexOf("}=");
                if (index == -1) {
                    Intent intent = new Intent("http_net_exception");
                    sendBroadcast(intent);
                }
                String resultStr = response.substring(0, index + 1);
                try {
                    JSONObject result = new JSONObject(resultStr);
                    if (result.getInt("ret") == 1) { // success
                        // 直播间服务器IP列表
                        fmsList = NetLineInfoParser.getFMSListFromJson(result);
                        PritarenApp.getInstance().setNetlineList(fmsList);
                        videoChangeHandler();
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error)
            {
                Log.i("fmsConfig load fail-->>", "onFailure");
            }
        });
    }

    /**
     * [处理学生提交的问题]
     */
    private void processAnswer(GroupMsg socketMsg, JSONObject answerObject)
    {
        try {

            QuestionVO qVO = new QuestionVO();
            qVO.studentName = socketMsg.getUsername();
            qVO.questionType = answerObject.getInt("type");
            String answerStr = answerObject.getString("answer");
            if (qVO.questionType != 4) {
                qVO.answer = answerStr.split(","); // 01,02
            } else {
                qVO.answer = new String[] { answerStr };
            }

            if (!answerQuestioned) {
                questionAnswers.add(qVO);
            } else {
                studentQuestionVo = qVO;
                updateQuesetionAnswer();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * [处理上课休息时的消息]
     */
    private void processClassState(Integer tag, Integer mode)
    {
        processModeChange(mode);
        processRest(tag);
        videoChangeHandler();
    }

    /**
     * [模式开关问题]
     */
    private void processModeChange(Integer mode)
    {
        if (mode == null) {
            return;
        }
        if (mode.intValue() != Global.room_mode) {
            Global.room_mode = mode;
            closeQuestion();
            videoChangeHandler();
        }
    }

    /**
     * [处理提问]
     */
    private void processQuestin(long time, String questionId)
    {

        if ("".equals(questionId) || questionId == null) {
            closeQuestion();
            questionAnswers.clear();
            initAnswerView = false;
            answerQuestioned = false;
        } else {
            getQuestion(questionId, time);
            questionAnswers.clear();
            initAnswerView = false;
            answerQuestioned = false; // 直播间提了新问题
        }
    }

    /**
     * [处理上课休息]
     */
    private void processRest(Integer tag)
    {
        Global.classRest = tag == null ? 0 : tag;
    }

    // Applies a full room snapshot: is_rest and mode are written straight into Global without
    // closing questions, state updates teacher presence, is_gag is forwarded as a mute message,
    // and doc as a page-flip message. getJSONObject throws when "doc" is absent, which lands in
    // the catch only after the earlier steps have already run.
    private void processRoomState(GroupMsg socketMsg)
    {
        String content = socketMsg.getContent();
        JSONObject state;
        try {
            state = new JSONObject(content);
            Integer st = JSONEX.getInteger(state, "state");
            Integer isGAG = JSONEX.getInteger(state, "is_rest");
            Integer room_mode = JSONEX.getInteger(state, "mode");
            if (isGAG != null) {
                Global.classRest = isGAG;
            }
            if (room_mode != null) {
                Global.room_mode = room_mode;
            }

            if (st != null) {
                teacherStateChange(socketMsg, state, st);
            }

            Integer isgag = JSONEX.getInteger(state, "is_gag");
            if (isgag != null) {
                SendGAGMsg(socketMsg, isgag);
            }

            JSONObject documentstate = state.getJSONObject("doc");
            if (documentstate != null) {
                SendLectureChangeMsg(socketMsg, documentstate.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * [释放音频]
     */
    private void releaseAudioPlay()
    {
        if (audioMediaPlayer != null) {
            audioMediaPlayer.releasePlayMedia();
            audioMediaPlayer = null;
        }
    }

    private void removeChatView()
    {
    }

    /**
     * [删除视频] [删除视频fragment]
     */
    private void removeClassVideo()
    {

        synchronized (VideoFragment.lock) {
            if (videoFragment != null) {
                videoFragment.destory_player();
                ft = this.getSupportFragmentManager().beginTransaction();
                ft.remove(videoFragment);
                ft.commit();
                currentVideoUrl = "";
            }
        }

    }

    /**
     * [删除白板]
     */
    private void removeDocFragment()
    {
        if (docFragment != null) {
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(docFragment);
            ft.commit();
            docFragment = null;
        }
    }

    /**
     * [放大宽度]
     */
    private void scaleDocContainer()
    {
        chatIsVisible = false;
        scaleAnim1 =
                new ScaleAnimation(scaleWH, 1f, scaleWH, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                        0.5f);
        scaleAnim1.setDuration(300);
        gapsH = screenWidth - imgW;
        if (docFragment != null) {
            updateDocPos(chatIsVisible);
        }
        scaleAnim1.setFillAfter(true);
        if (docContainer != null) {
            docContainer.setAnimation(scaleAnim1);
            scaleAnim1.start();
        }
    }

    // The dialog cannot be dismissed by back or outside taps, so only the two buttons close it;
    // confirming finishes the activity.
    private void showBackDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);

        builder.setMessage("确认退出教室？");

        builder.setCancelable(false);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmExit();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * [显示聊天信息窗口]
     */
    private void showChatPanel()
    {
        bulleContainer.setVisibility(RelativeLayout.GONE);
        chatBulle.setVisible(false);
        chatContainer.setVisibility(RelativeLayout.VISIBLE);
        chatFragment.showListView();
    }

    /**
     * [课堂模式中视频的显示]
     */
    private void showClassVideo()
    {

        new Thread() {
            @Override
            public void run()
            {
                try {
                    String resultStr = getUrlFromServerByHttp(ROOMMODE_CLASS);
                    if (resultStr != null) {
                        QueryFailedCount = 0;
                        int index = resultStr.indexOf("}=");
                        if (index == -1) {
                            return;
                        }
                        String jsonStr = resultStr.substring(0, index + 1);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String playKey = jsonObject.getString("desc");
                        // desc holds the encrypted stream key. It is decrypted with DES, trimmed,
                        // and placed under /videochat/ on the current line's IP to form the rtmp
                        // URL.
                        playKey = DES.decryptDES(playKey, "YOUR_DES_KEY").trim();
                        final String url = "rtmp://" + Global.videoPlayUrl.getIp() + "/videochat/" + playKey;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (!isDestroyed()) {
                                    createClassWindow(url, true);
                                }
                            }
                        });
                    } else {
                        QueryFailedCount = QueryFailedCount + 1;
                        if (QueryFailedCount < 15) {
                            QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
                        } else {
                            Intent intent = new Intent("http_net_exception");
                            sendBroadcast(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    QueryFailedCount = QueryFailedCount + 1;
                    if (QueryFailedCount < 15) {
                        QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
                    } else {
                        Intent intent = new Intent("http_net_exception");
                        sendBroadcast(intent);
                    }
                }
            }
        }.start();

    }

    /**
     * [桌面模式中视频的界面]
     */
    private void showDeskVideo()
    {

        if (chatIsVisible) {
            scaleDocContainer();
        }

        new Thread() {
            @Override
            public void run()
            {
                try {

                    String resultStr = getUrlFromServerByHttp(ROOMMODE_DESKTOP);
                    if (resultStr != null) {
                        QueryFailedCount = 0;

                        int index = resultStr.indexOf("}=");
                        if (index == -1) {
                            return;
                        }
                        String jsonStr = resultStr.substring(0, index + 1);

                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String playKey = jsonObject.getString("desc");
                        playKey = DES.decryptDES(playKey, "YOUR_DES_KEY");

                        final String url = "rtmp://" + Global.videoPlayUrl.getIp() + "/videochat/" + playKey;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (!isDestroyed()) {
                                    createDeskWindow(url, true);
                                }
                            }
                        });
                    } else {
                        QueryFailedCount = QueryFailedCount + 1;
                        if (QueryFailedCount < 15) {
                            QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
                        } else {
                            Intent intent = new Intent("http_net_exception");
                            sendBroadcast(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    QueryFailedCount = QueryFailedCount + 1;
                    if (QueryFailedCount < 15) {
                        QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
                    } else {
                        Intent intent = new Intent("http_net_exception");
                        sendBroadcast(intent);
                    }
                }
            }
        }.start();

    }

    /**
     * [网络切换时弹出框]
     */
    private void showDialog(String Msg)
    {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Msg);
        builder.setTitle("提示");
        builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isshowNet = false;

                Intent callGPSSettingIntent;
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    callGPSSettingIntent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    callGPSSettingIntent.setComponent(comp);
                    callGPSSettingIntent.setAction("android.intent.action.VIEW");
                }

                startActivity(callGPSSettingIntent);
            }
        });
        builder.setNegativeButton("继续看课", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isshowNet = false;
            }
        });
        if (!builder.create().isShowing()) {
            builder.create().show();
        }

    }

    /**
     * [显示PPT]
     */
    private void showDoc()
    {

        removeDocFragment();
        ft = this.getSupportFragmentManager().beginTransaction();
        docFragment = new DocFragment();
        ft.add(R.id.id_doc_container, docFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * [显示通知弹窗]
     */
    private void showNotice(String noticeContent)
    {
        LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.notice_dialog, null);
        final PopupWindow popupWindow =
                new PopupWindow(v, (int)calculateDpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView contentTxt = (TextView)v.findViewById(R.id.id_contentTxt);
        Button exitBtn = (Button)v.findViewById(R.id.exitBtn1);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        contentTxt.setText(noticeContent);
        popupWindow.setAnimationStyle(android.R.style.Animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setFocusable(false);
        // 显示PopupWindow
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * [显示题目]
     */

    private void showQuestion(QuestionVO teacherQuestionVo)
    {

        ft = this.getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putSerializable("studentVo", teacherQuestionVo);
        if (teacherQuestionVo.questionType != 4) {
            if (radioFragment != null) {
                ft.remove(radioFragment);
            }
            radioFragment = new RadioFragment();
            radioFragment.setArguments(bundle);
            radioContainer.setVisibility(RelativeLayout.VISIBLE);
            ft.add(R.id.id_radio_container, radioFragment);
            ft.commit();
        } else {
            if (subjectFragment != null) {
                ft.remove(subjectFragment);
            }
            subjectFragment = new SubjectFragment();
            subjectFragment.setArguments(bundle);
            subjectContainer.setVisibility(RelativeLayout.VISIBLE);
            ft.add(R.id.id_subject_container, subjectFragment);
            ft.commit();
        }

    }

    /**
     * [停止音频动画]
     */
    private void stopAudioAnim()
    {
        if (curAudioAnim != null) {
            curAudioAnim.stop();
            curAudioAnim.selectDrawable(0);
        }
    }

    /**
     * [停掉websocket]
     */
    private void stopSocketService()
    {
        Intent intent = new Intent();
        intent.setAction("com.app.websocketServer2");
        intent.setPackage(getPackageName());
        stopService(intent);
    }

    // Schedules a video lookup after 100ms and tells the document and chat fragments the teacher
    // is back.
    private void teacherOnline()
    {
        QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 100);
        if (docFragment != null) {
            docFragment.teacherOnline();
        }
        if (chatFragment != null) {
            chatFragment.showCommonTip(false);
        }

    }

    // A state of 1 marks the teacher online and records the md5 as teacherFlag, which the "leave"
    // handler later compares; any other value marks the teacher offline and warns the document
    // fragment.
    private void teacherStateChange(GroupMsg socketMsg, JSONObject state, Integer st)
    {
        if (st == null) {
            return;
        }
        if (st == 1) {
            // 老师在线
            Global.teacherId = socketMsg.getUsername();
            Global.teacher_online = true;
            teacherOnline();
            try {
                Global.teacherFlag = state.getString("md5");
            } catch (Exception e) {
            }

        } else {
            // 老师离开
            Global.teacher_online = false;
            if (docFragment != null) {
                docFragment.teacherPreOffline();
            }
        }
    }

    /**
     * [更新PPT位置]
     */
    private void updateDocPos(Boolean isShowChat)
    {
        if (isShowChat && gapsH == 0) {
            return;
        }
    }

    /**
     * [更新答题结果]
     */
    private void updateQuesetionAnswer()
    {
        if (teacherQuestionVo.questionType == 4) {
            return;
        } else {
            if (answerQuestioned) {
                if (resultFragment != null) {
                    resultContainer.setVisibility(RelativeLayout.VISIBLE);
                }
                if (!initAnswerView) {
                    showResult(studentQuestionVo);
                    initAnswerView = true;
                } else {
                    resultFragment.setData(studentQuestionVo);
                }

            }
        }
    }

    // Sets the result code the calling activity receives before finishing: 5 for socket time-outs,
    // 4 for HTTP or line-loading failures.
    private void userKickedHandler(int result)
    {
        setResult(result);
        finish();

    }

    /**
     * [视频位置改变]
     */
    private void videoChangeHandler()
    {
        if (Global.room_mode == ROOMMODE_CLASS) {
            // 上课

            if (Global.teacher_online) {
                if (chatFragment != null) {
                    chatFragment.classModeHandler(true);
                }
                QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 10);

            } else {
                videoContainer1.setVisibility(RelativeLayout.GONE);
                removeClassVideo();
                if (chatFragment != null) {
                    chatFragment.classModeHandler(false);
                }
            }
        } else {
            // 讨论

            if (Global.teacher_online) {

                QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 100);
            } else {
                removeClassVideo();
            }

            videoContainer1.setVisibility(RelativeLayout.GONE);
            hideBtnsHandler();
            pageNumTxt.setVisibility(TextView.GONE);
            deskVideoContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    chatInputBarHandler();
                    hideChatPannel();
                }
            });
        }

    }

    /**
     * [添加网络切换Fragment]
     */
    public void addNetChangeFragment()
    {
        if (netChangeFragment == null) {
            netChangeFragment = new NetChangeFragment();
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.id_netChange_container, netChangeFragment);
            ft.commit();
        }
    }

    /**
     * [点击播放音频]
     */
    public void audioClick(View view)
    {
        if (chatFragment.getCurRecordType() == -1) {
            closeVideoPreview();
            // 点击listItem
            chatFragment.audioClick(view);
            // 获取音频、视频地址
            String resId = chatFragment.getMediaPath(view);
            // 释放上一条音频
            releaseAudioPlay();
            // 播放当前音频
            audioMediaPlayer = new MediaPlayerHandler(this);
            Button audioBtn = (Button)view;
            Drawable[] leftDrawable = audioBtn.getCompoundDrawables();
            curAudioAnim = (AnimationDrawable)leftDrawable[0];
            if (curAudioAnim != null) {
                curAudioAnim.start();
            }
            audioMediaPlayer.mediaPlay(resId, 2);

        }
    }

    public void backBtnClick(View v)
    {
        onBackPressed();
    }

    // Toggles the chat input bar based on menuShow.
    public void chatInputBarHandler()
    {
        if (!menuShow) {
            showChatInputBar();
        } else {
            hideChatInputBar();
        }

    }

    // When the chat is hidden, marks it visible and shrinks the document from full size to scaleWH
    // over 800ms; otherwise scaleDocContainer grows it back.
    public void clickChatIcon(View v)
    {

        if (!chatIsVisible) {
            img_chatIcon_open.setImageResource(R.drawable.showchatlogo);
            chatIsVisible = true;
            scaleAnim1 =
                    new ScaleAnimation(1f, scaleWH, 1f, scaleWH, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim1.setDuration(800);
            addDocAnimalEvent();

            gapsH = screenWidth - imgW;
            if (docFragment != null) {
                updateDocPos(chatIsVisible);
            }
            scaleAnim1.setFillAfter(true);
            docContainer.setAnimation(scaleAnim1);
            scaleAnim1.start();
        }

        else {
            scaleDocContainer();
        }
    }

    /**
     * [关闭图片查看层]
     */
    public void closeImg()
    {
        if (imageFragment != null) {
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(imageFragment);
            ft.commit();
            imageFragment = null;
        }
    }

    /**
     * [关闭切换网络的Fragment]
     */
    public void closeNetChangeFragment()
    {
        if (netChangeFragment != null) {
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(netChangeFragment);
            netChangeFragment = null;
            ft.commit();
        }
    }

    /**
     * [关闭问题]
     */
    public void closeQuestion()
    {
        closeRadioFrament();
        closeSubjectFrament();
        closeResultFrament();
    }

    /**
     * [关闭单选题]
     */
    public void closeRadioFrament()
    {
        // 关闭单选
        if (radioFragment != null) {
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(radioFragment);
            ft.commit();
            radioFragment = null;
        }
    }

    /**
     * [关闭结果题]
     */
    public void closeResultFrament()
    {
        if (resultFragment != null) {
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(resultFragment);
            ft.commit();
            resultFragment = null;
        }
    }

    /**
     * [关闭主观题]
     */
    public void closeSubjectFrament()
    {
        // 关闭主观
        if (subjectFragment != null) {
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(subjectFragment);
            ft.commit();
            subjectFragment = null;
        }
    }

    // Releases the preview's media before removing the fragment, then nulls it, so videoClick
    // builds and positions a new preview next time.
    public void closeVideoPreview()
    {

        if (videoPlayFragment != null) {
            videoPlayFragment.releasePlayMedia();
            ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(videoPlayFragment);
            ft.commit();
            videoPlayFragment = null;
        }
    }

    public void docChange()
    {
    }

    public void docScaleChange(int imgW, int imgH, Boolean isShowChat)
    {
        docFragment.resetImgPos();
    }

    // Null until loadFmsConfig has parsed the line list.
    public List<NetLineInfoVO> getFMSList()
    {
        return fmsList;
    }


    public void goTeacherPage()
    {
        if (docFragment != null) {
            docFragment.docTurnPage();
        }
    }

    public void hideChatPannel()
    {
        bulleContainer.setVisibility(RelativeLayout.VISIBLE);
        chatBulle.setVisible(true);
        chatFragment.hideListView();
    }

    // Opens the tapped chat image full-screen in ImageFragment, passing its path under
    // "imagePath".
    public void imgClick1(View view)
    {
        String resId = chatFragment.getMediaPath(view);
        ft = this.getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", resId);
        imageFragment = new ImageFragment();
        imageFragment.setArguments(bundle);
        imageContainer.setVisibility(RelativeLayout.VISIBLE);
        ft.add(R.id.id_image_container, imageFragment);
        ft.commit();
    }

    /**
     * [加载完成]
     */
    public void loadResultComplete()
    {
        updateQuesetionAnswer();
    }

    public void netLineChange()
    {
        videoChangeHandler();
    }

    public void updateTeacherStatus(int questionNum, int answerNum){
    }

    // Stores the user's own answer and opens ResultFragment with the collected votes and the
    // teacher's question, replacing any earlier result view.
    public void showResult(QuestionVO qVo)
    {
        studentQuestionVo = qVo;
        ft = this.getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionVoList", questionAnswers);
        bundle.putSerializable("teacherQuestionVo", teacherQuestionVo);
        if (resultFragment != null) {
            ft.remove(resultFragment);
        }
        resultFragment = new ResultFragment();
        resultFragment.setArguments(bundle);
        ft.add(R.id.id_result_container, resultFragment);
        ft.commit();
    }

    // Called through IMediaPlayerComplete when audio playback ends, so the chat bubble animation
    // stops with it.
    @Override
    public void stopPlayer()
    {
        stopAudioAnim();
    }

    // Tears down the class/desk player and any preview, then hides both video containers.
    public void stopVideo()
    {
        oldVideoUrl = "";
        removeClassVideo();
        closeVideoPreview();
        deskVideoContainer.setVisibility(RelativeLayout.GONE);
        videoContainer1.setVisibility(RelativeLayout.GONE);

    }

    // Marks this user as having answered, so later incoming answers refresh the result view. For
    // choice types, an entry whose first character is not a digit becomes "0" and entries are
    // comma-joined: ["01","B"] gives "01,0". Subject answers send only the first entry. The JSON
    // goes out through a websocket-send broadcast.
    public void submitAnswerToAll(QuestionVO q)
    { // 答案提交给所有人
        answerQuestioned = true;
        String answer = "";
        if (q.questionType != QuestionType.QUESTION_TYPE_SUBJECT) {
            for (int i = 0; i < q.answer.length; i++) {
                char a = q.answer[i].charAt(0);
                if (!Character.isDigit(a)) {
                    q.answer[i] = "0";
                }
                answer += q.answer[i] + ",";
            }
            answer = answer.substring(0, answer.length() - 1);
        } else {
            answer = q.answer[0];
        }

        try {
            JSONObject jsonAnswer = new JSONObject();
            jsonAnswer.put("type", q.questionType);
            jsonAnswer.put("answer", answer);
            sendBroadcast(WebSocketBroadType.getSendAnswerBundle(jsonAnswer.toString()));

        } catch (JSONException e) {
        }
    }

    // Stops all video and switches to desk layout; exceptions are printed so a partly torn-down
    // screen does not crash here.
    public void teacherOffline()
    {
        try {
            stopVideo();
            hideBtnsHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the current page as index/total, for example "3/10页".
    public void updatePage(int pageIndex, int pageTotal)
    {
        pageNumTxt.setText(pageIndex + "/" + pageTotal + "页");
    }

    // The button's tag carries the message to re-upload; the button is hidden first so it cannot
    // be pressed twice.
    public void uploadFailClick_audio(View view)
    {
        if (chatFragment != null) {
            ((Button)view).setVisibility(RelativeLayout.GONE); // 隐藏重新上传按钮
            // 音频
            ChatMsgEntity msg = (ChatMsgEntity)view.getTag();
            chatFragment.reUploadVideoAudio(msg);

        }
    }

    public void uploadFailClick_video(View view)
    {
        if (chatFragment != null) {
            ((Button)view).setVisibility(RelativeLayout.GONE); // 隐藏重新上传按钮
            // 视频
            MsgEntity msgEntity = (MsgEntity)view.getTag();
            chatFragment.reUploadVideoAudio(msgEntity);
        }
    }

    // Ignored while recording. The first click creates the preview fragment, and when the chat is
    // visible it centres the preview in the area left of the chat. Later clicks reuse it through
    // playMedia. Any playing audio animation stops first.
    public void videoClick(View view)
    {

        if (chatFragment.getCurRecordType() == -1) {
            chatFragment.videoClick(view);
            String resId = chatFragment.getMediaPath(view);
            System.out.println("视频背景点击事件");

            stopAudioAnim();
            if (videoPlayFragment == null) {
                ft = this.getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", resId);
                videoPlayFragment = new VideoPreviewFragment();
                videoPlayFragment.setArguments(bundle);

                videoPlayContainer.setVisibility(RelativeLayout.VISIBLE);
                if (chatIsVisible) {
                    // Example: screen 1920, chatWidth 0 and video 800×450 give videoCenterSpace
                    // 560; with spaceV 1019, gapH is 284, so the margins are left 560, top 344,
                    // right 560 and bottom 254. A video wider than the free space is pinned left
                    // instead.
                    int videoCenterSpace = (screenWidth - chatWidth - Global.videoWidth) / 2;
                    int gapH = (spaceV - Global.videoHeight) / 2;
                    int marginLeft;
                    int marginRight;
                    if (videoCenterSpace <= 0) {
                        marginLeft = 0;
                        marginRight = screenWidth - Global.videoWidth;
                    } else {
                        marginLeft = videoCenterSpace;
                        marginRight = chatWidth + videoCenterSpace;
                    }
                    ViewGroup.MarginLayoutParams videoLp =
                            new ViewGroup.MarginLayoutParams(videoPlayContainer.getLayoutParams());
                    videoLp.setMargins(marginLeft, gapH + 60, marginRight, gapH - 30);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(videoLp);
                    relativeParams.height = Global.videoHeight;
                    relativeParams.width = Global.videoWidth;
                    videoPlayContainer.setLayoutParams(relativeParams);
                }

                ft.add(R.id.id_videoPlay_container, videoPlayFragment);
                ft.commit();
            } else {
                videoPlayFragment.playMedia(resId);
            }
        }
    }


    // Logs up to 30 running services, then asks for confirmation instead of leaving immediately.
    @Override
    public void onBackPressed()
    {
        ActivityManager manager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList =
                (ArrayList<ActivityManager.RunningServiceInfo>)manager.getRunningServices(30);
        int i = 0;
        while (i < serviceList.size()) {
            Logger2.log("AAA", "UUU" + serviceList.get(i).service.getClassName().toString());
            i++;
        }
        showBackDialog();
    }

    // Window features must be requested before setContentView. initView must run before showDoc
    // and initEvent because they use its containers. Global.classRest is reset so a previous
    // session's break does not carry over. The play-URL handler is created before loadFmsConfig,
    // whose success path posts to it. The message receiver is registered in onResume, not here.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_scene);
        Global.classRest = 0;
        initView();
        initEvent();
        showDoc();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                if (!Thread.currentThread().isInterrupted()) {
                    if (msg.what == 1) {

                        Toast toast = Toast.makeText(getApplicationContext(), "建议在wifi下看课！", Toast.LENGTH_LONG);
                        toast.show();

                    }
                }
                super.handleMessage(msg);
            }
        };

        QueryPlayUrlHandler = new Handler();
        QueryPlayUrlThread = new Runnable() {
            @Override
            public void run()
            {
                // Removing pending copies first means several quick triggers produce a single
                // lookup. Outside a break, class mode (3) fetches the class stream and shows the
                // page counter, and every other mode fetches the desk stream; during a break the
                // floating window gets the "rest" pseudo URL.
                QueryPlayUrlHandler.removeCallbacks(QueryPlayUrlThread);
                synchronized (mode_lock) {
                    if (Global.classRest == 0) {
                        // 课堂模式
                        if (Global.room_mode == ROOMMODE_CLASS) {
                            showClassVideo();
                            if (pageNumTxt != null) {
                                pageNumTxt.setVisibility(TextView.VISIBLE);
                            }
                        } else {
                            // 桌面模式
                            showDeskVideo();
                            if (pageNumTxt != null) {
                                pageNumTxt.setVisibility(TextView.GONE);
                            }
                        }

                    } else {
                        // 休息
                        createClassWindow("rest", false);
                    }
                }

            }
        };

        loadFmsConfig();
        hideChatInputBar();
        // Asks the websocket layer to connect; its messages then reach ReceiveBroadcase once
        // onResume registers it.
        sendBroadcast(WebSocketBroadType.getConnectBundle());
        // 注册网络状态监听器
        if (netReceive == null) {
            netReceive = new NetworkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceive, filter);

    }

    @Override
    protected void onDestroy()
    {
        // Setting the counter above 15 before removing callbacks keeps a lookup already running on
        // a worker thread from posting another retry.
        QueryFailedCount = 20;
        QueryPlayUrlHandler.removeCallbacks(QueryPlayUrlThread);
        if (netReceive != null) {
            unregisterReceiver(netReceive);
        }
        System.out.println("总界面的onDestroy方法");
        if (videoFragment != null) {
            videoFragment.destory_player();
        }

        root = null;
        chatFragment = null;
        docFragment = null;
        videoFragment = null;
        radioFragment = null;
        subjectFragment = null;
        resultFragment = null;
        imageFragment = null;
        videoPlayFragment = null;
        netChangeFragment = null;
        ft = null;
        chatContainer = null;
        docContainer = null;
        deskVideoContainer = null;
        radioContainer = null;
        subjectContainer = null;
        resultContainer = null;
        imageContainer = null;
        videoPlayContainer = null;

        msgReceive = null;
        scaleAnim1 = null;
        curAudioAnim = null;
        audioMediaPlayer = null;
        pageNumTxt = null;
        teacherStatus = null;
        goTeacherPageBtn = null;
        teacherPageTxt = null;
        teacherQuestionVo = null;
        questionAnswers = null;
        studentQuestionVo = null;
        img_chatIcon_open = null;
        fmsList = null;
        msgReceive = null;
        netReceive = null;
        filter = null;
        otherMsgFilter = null;
        hgttpMsgFilter = null;
        handler = null;
        playExceptionFilter = null;
        chatBulle = null;
        bulleContainer = null;
        // Switches to an empty layout before super.onDestroy, after every view and fragment
        // reference has been nulled.
        setContentView(R.layout.view_null);
        super.onDestroy();

    }

    // Pauses the player and unregisters the message receiver that onResume registered. It then
    // adds the seconds since onResume to the running total: resuming at 10:00:00 and pausing at
    // 10:05:30 adds 330. The total and a "deviceId#yyyy-MM-dd HH:mm" stamp are saved to shared
    // preferences.
    @Override
    protected void onPause()
    {
        super.onPause();
        if (videoFragment != null) {
            videoFragment.player_pause();
        }
        unregisterReceiver(msgReceive);

        stopTime = (new Date()).getTime();
        Global.useTotalTime = Global.useTotalTime + ((stopTime - startTime) / 1000);
        SharedPreferences setting = getSharedPreferences(Global.sharePreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editPref = setting.edit();
        editPref.putString("totalTime", String.valueOf(Global.useTotalTime));
        System.out.println("总界面的onPause方法" + "____总时间：" + Global.useTotalTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        editPref.putString("runSP", AppInfo.getDeviceId(this) + "#" + sdf.format(stopTime));
        editPref.commit();

    }

    // Resumes the player, registers the message receiver again, and starts the timer that onPause
    // turns into viewing time.
    @Override
    protected void onResume()
    {
        super.onResume();
        System.out.println("总界面的onResume方法");
        if (videoFragment != null) {
            videoFragment.player_resume();
        }
        initBroadcastListener();
        startTime = (new Date()).getTime();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        System.out.println("总界面的onStart方法");
    }

    // Drags the floating class-video window. On DOWN it stores the finger's offset from the
    // window's margins; on MOVE it sets the new margins, clamped so left stays within [-100dp,
    // screenWidth − 100dp] and top within [-100dp, screenH − 100dp]. At density 2 on 1920px that
    // gives a left range of [-200, 1720]. It returns true so the drag consumes every event.
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        final int X = (int)event.getRawX();

        final int Y = (int)event.getRawY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

            _xDelta = X - lParams.leftMargin;

            _yDelta = Y - lParams.topMargin;
            break;

        case MotionEvent.ACTION_MOVE:

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

            layoutParams.leftMargin = X - _xDelta;

            if ((X - _xDelta) >= screenWidth - ((int)calculateDpToPx(100))) {
                layoutParams.leftMargin = screenWidth - ((int)calculateDpToPx(100));
            }
            if ((X - _xDelta) <= (-((int)calculateDpToPx(100)))) {
                layoutParams.leftMargin = -((int)calculateDpToPx(100));
            }

            layoutParams.topMargin = Y - _yDelta;
            if ((Y - _yDelta) <= (-((int)calculateDpToPx(100)))) {
                layoutParams.topMargin = -((int)calculateDpToPx(100));
            }
            if ((Y - _yDelta) >= Global.screenH - ((int)calculateDpToPx(100))) {
                layoutParams.topMargin = Global.screenH - ((int)calculateDpToPx(100));
            }
            layoutParams.alignWithParent = false;
            view.setLayoutParams(layoutParams);
            view.invalidate();
            break;
        }

        return true;
    }

    public void showChatInfo(MsgEntity msg)
    {
        chatBulle.setData(msg);
    }

    // Shows the chat container and lifts the barrage 47dp above the bottom so it sits over the
    // input bar.
    public void showChatInputBar()
    {
        chatContainer.setVisibility(RelativeLayout.VISIBLE);
        RelativeLayout.LayoutParams bulleContainerParams;
        bulleContainerParams = (RelativeLayout.LayoutParams)bulleContainer.getLayoutParams();
        bulleContainerParams.bottomMargin = (int)calculateDpToPx(47);
        bulleContainer.setLayoutParams(bulleContainerParams);
        this.menuShow = true;

    }

    // Forwards the tip toggle to the chat fragment when it exists.
    public void showCommonTip(Boolean isShow)
    {
        if (chatFragment != null) {
            chatFragment.showCommonTip(isShow);
        }
    }

    // Re-checks the connection on every connectivity broadcast, which may show a toast or the
    // network dialog.
    public class NetworkStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            checkNetType();
        }
    }

    // Dispatches websocket broadcasts by command to the handlers above and maps the other three
    // actions to finishing or reselecting video. JSON and null-pointer errors from one message are
    // printed and do not stop later messages.
    public class ReceiveBroadcase extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Logger2.log("AAA", "maince:intent.getAction():" + intent.getAction());
            if (intent.getAction().equals("com.app.websocketReceive")) {
                Bundle bundle2Table = intent.getBundleExtra("websocketMsg");
                if (bundle2Table == null) {
                    return;
                }
                String receiveType = bundle2Table.getString("webscoketType");
                Logger2.log("AAA", "receiveType:" + receiveType);
                if ("websokcetReceiver".equals(receiveType)) {
                    GroupMsg socketMsg = (GroupMsg)bundle2Table.getSerializable("websocketContent");
                    if (socketMsg == null)
                        return;
                    String content = socketMsg.getContent();
                    if (content != null) {
                        Log.i("websocekt", content);
                    } else {
                        Log.i("websocekt cmd: %s ", socketMsg.getCmd());
                    }
                    try {
                        // question carries the id and updatetime; switch carries a required mode;
                        // rest carries an optional tag and mode, read with JSONEX so missing keys
                        // become null.
                        if ("question".equals(socketMsg.getCmd())) {
                            JSONObject state = new JSONObject(content);
                            String st = state.getString("id");
                            Long time = state.getLong("updatetime");
                            processQuestin(time, st);
                        } else if ("answer".equals(socketMsg.getCmd())) {
                            JSONObject state = new JSONObject(content);
                            processAnswer(socketMsg, state);
                        } else if ("switch".equals(socketMsg.getCmd())) {
                            JSONObject state = new JSONObject(content);
                            Integer mode = state.getInt("mode");
                            processModeChange(mode);
                        } else if ("rest".equals(socketMsg.getCmd())) {
                            JSONObject state = new JSONObject(content);
                            Integer tag = JSONEX.getInteger(state, "tag");
                            Integer mode = JSONEX.getInteger(state, "mode");
                            processClassState(tag, mode);
                        } else if ("join".equals(socketMsg.getCmd())) {
                            // 用户加入
                            if (videoFragment != null) {
                                videoFragment.updateOnlineNum();
                            }

                            Global.onlineNum = socketMsg.getCnum();

                            // A teacher-role join marks the teacher online and stores the join's
                            // md5 as teacherFlag for matching a later leave.
                            if (UserRole.ROLE_TEACHER.getRole().equals(socketMsg.getRole())) {
                                Global.teacherId = socketMsg.getUsername();
                                Global.teacher_online = true;
                                Global.teacherFlag = socketMsg.getMd5();
                                teacherOnline();
                            }

                        } else if ("notice".equals(socketMsg.getCmd())) {
                            JSONObject state = new JSONObject(content);
                            Integer tag = state.getInt("type");
                            // Notices of type 2 are not shown as a popup; every other type is.
                            if (!tag.equals(2)) {
                                String noticeContent = state.getString("content");
                                showNotice(noticeContent);
                            }
                        } else if ("state".equals(socketMsg.getCmd())) {
                            processRoomState(socketMsg);
                        } else if ("leave".equals(socketMsg.getCmd())) {
                            if (videoFragment != null) {
                                videoFragment.updateOnlineNum();
                            }

                            Global.onlineNum = socketMsg.getCnum();
                            if (UserRole.ROLE_TEACHER.getRole().equals(socketMsg.getRole())) { // 老师端离线
                                // Only a leave whose md5 matches the stored teacherFlag marks the
                                // teacher offline, so a different teacher session leaving does not
                                // hide the current one.
                                if (Global.teacherFlag.equals(socketMsg.getMd5())) {
                                    Global.teacher_online = false;
                                    if (docFragment != null) {
                                        docFragment.teacherPreOffline();
                                    }
                                }
                            }
                        }
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("socket_connect_outTimes")) {
                userKickedHandler(5);
            } else if (intent.getAction().equals("http_net_exception")) {
                userKickedHandler(4);
            } else if (intent.getAction().equals("play_exception")) {
                // A playback failure reruns videoChangeHandler, which looks up a fresh stream URL
                // for the current mode.
                videoChangeHandler();
            }

        }
    }

}
