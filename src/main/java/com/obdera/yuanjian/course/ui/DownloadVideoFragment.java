/*
 * Shows one courseware's video list with per-video download controls, test-paper entry points and
 * study progress, and starts the player, exercise or paper screens from it. On each resume the
 * chapter list is read from the local store on a background thread and comes back through tagged
 * EventBus events. The handlers then chain network calls: update check, list reload, study history
 * and per-video study info. Each call writes to the store and re-posts the list under the next
 * tag. Downloads go through a DownloadController, driven by item taps and the batch menu after
 * permission and traffic checks; a local broadcast receiver updates rows in the shared videoList
 * and redraws them, and background loops send message 100 so the redraw runs through the handler.
 */
package com.obdera.yuanjian.course.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.toolbox.StringRequest;
import com.obdera.analysis.Analytics;
import com.obdera.classroom.cwarepackage.download.DownloadPathHelper;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.classroom.cwarepackage.download.PlayUrlBuilder;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.j.site.SiteIdResolver;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.DeviceUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.download.down.DownloadController;
import com.obdera.download.down.DownloadIndex;
import com.obdera.downloadinfo.DownloadItem;
import com.obdera.download.down.TaskManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ProgressUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.course.adapter.BtnTwoAdapter;
import com.obdera.yuanjian.course.adapter.CourseDownloadAdapter;
import com.obdera.yuanjian.course.bean.CoursePaperBean;
import com.obdera.yuanjian.course.data.CourseDataDao;
import com.obdera.yuanjian.course.data.CourseVideoRequest;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.course.data.PlayerPreferences;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.course.player.utils.PlayerDownloadListener;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.entity.PaperInfoMapObj;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.expandmodule.view.activity.StudentsExpandActivity;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.permison.callback.PermissionCallback;
import com.obdera.yuanjian.permison.utils.DialogUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.SplashActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DownloadVideoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Requested together by every DialogUtils.requestDefault call below. The batch download, the
     * single resume and the typed first download each continue only from onGranted; a denial shows
     * a toast and queues nothing.
     */
    public static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private PopupWindow popupWindow;
    @BindView(R.id.errLayout)
    LoadErrLayout errLayout;
    /**
     * Created lazily by refreshAdapter or rebuilt by refreshListView. It receives the current
     * downloadManager when it is constructed, so a manager swapped in later by onResume or the
     * receiver reaches the adapter only when refreshListView builds a new one.
     */
    private CourseDownloadAdapter downloadAdapter;
    // 视频列表
    private ArrayList videoList;
    private String className;

    @BindView(R.id.download_vedio_listview)
    XListView download_vedio_listview;
    /**
     * While isLoading is set, DownloadReceiver drops every broadcast; refreshListView and
     * onDestroy clear it. isIdle turns false while the user drags the list, and progress
     * broadcasts (cmd 5) skip their row update until it is true again.
     */
    private boolean isLoading, isIdle = true;
    /**
     * Bound to the looper of the thread that runs loadData. Worker threads send it what 100 so
     * that refreshAdapter runs there rather than on the worker.
     */
    private Handler handler;
    private DownloadReceiver downloadReceiver;
    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set first by initDownloadManager, then replaced with TaskManager.getObserver() on every
     * onResume and on every download broadcast. Its getIndexList() is the "task already queued"
     * test used by every download, pause and delete path.
     */
    private DownloadController downloadManager;
    /**
     * cwId and cwareId come from separate arguments ('cwid' and 'cwareID'). cwId goes into Paper
     * objects, player bundles and the progress match; cwareId goes into every request and store
     * lookup.
     */
    private String cwId, courseId;
    private String cwareId, cwareUrl;
    protected Properties properties;

    @BindView(R.id.real_root)
    RelativeLayout real_root;

    //跟播放界面匹配的字段
    private String lastVideoId;
    /**
     * Index into videoList that playVideo hands to the player and that refreshListView uses as the
     * selected row. onItemClick sets it to position - 1, and the no-history branch of
     * playLatestVideo sets it to 1.
     */
    private int currentIndex;
    private String boardId;

    @BindView(R.id.rela_btnlist)
    RelativeLayout rela_btnlist;

    @BindView(R.id.lv_btnlist)
    ListView lv_btnlist;

    /**
     * Replaced wholesale by onExerciseClick with the cached list for the tapped video. The
     * lv_btnlist click handler indexes into it by row position, so it has to be the same list the
     * panel's adapter was built on.
     */
    List<BtnTwoObj> btnList = new ArrayList<>();
    /**
     * paperId, paperViewId, paperViewName and contestTimeLimit are copied from the cached
     * PaperInfoMapObj in onExerciseClick. They are read back when a row of lv_btnlist that is not
     * type 2 builds a Paper.
     */
    private int paperId;
    private String videoTitle;
    private String paperViewId;
    private String paperViewName;
    private String contestTimeLimit;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.popMore)
    ImageView popMore;

    // 开始学习 入学测试  结业测试
    @BindView(R.id.tvStartStudy)
    ImageView tvStartStudy;
    @BindView(R.id.rlTestRxcs)
    RelativeLayout rlTestRxcs;
    @BindView(R.id.tvStartTestRxcs)
    TextView tvStartTestRxcs;
    @BindView(R.id.rlTestJycs)
    RelativeLayout rlTestJycs;
    @BindView(R.id.tvStartTestJycs)
    TextView tvStartTestJycs;
    @BindView(R.id.llTest)
    LinearLayout llTest;
    @BindView(R.id.tvScoreRxce)
    TextView tvScoreRxce;
    @BindView(R.id.tvScoreJycs)
    TextView tvScoreJycs;
    @BindView(R.id.tvNameTeacher)
    TextView tvNameTeacher;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    /**
     * Category code and paper ID for the two test rows. loadTestPapers sets them from paperType 0
     * (rxcs) and 1 (jycs), and the matching start buttons pass them to openCoursePaper. They stay
     * null until a test list has arrived.
     */
    private String rxcsCategoryCode;
    private String jycsCategoryCode;
    private String rxcsPaperId;
    private String jycsPaperId;
    private String eduSubjectName;
    /**
     * Keeps downloadAllWithCheck from starting a second batch while the worker thread of
     * downloadAllVideos is still looping; that thread clears it when its loop ends.
     */
    private boolean isBatchDownloading;
    Unbinder unbinder;

    /**
     * getArguments() is dereferenced directly, so arguments must be present. The string fields are
     * read before initDownloadManager because that method validates className, cwareId, cwareUrl
     * and cwId and finishes the host activity if any of them is empty.
     */
    @Override
    protected void beforeInitView() {
        properties = BaseConfig.getInstance().getProperties();
        localBroadcastManager = LocalBroadcastManager.getInstance(getHostActivity());
        Bundle bundle = getArguments();
        // 课程名称
        className = bundle.getString("classTitle");
        cwareId = bundle.getString("cwareID");
        cwareUrl = bundle.getString("cwareurl");
        cwId = bundle.getString("cwid");
        boardId = bundle.getString("boardID");
        courseId = bundle.getString("courseID");
        eduSubjectName = bundle.getString("eduSubjectName");
        initDownloadManager();
        // Pull-to-refresh reloads the list from the server through the load listener set in
        // loadData; load-more is disabled and its callback there is empty.
        download_vedio_listview.setPullRefreshEnable(true);
        download_vedio_listview.setPullLoadEnable(false);

        String teacherName = bundle.getString("teacherName");
        tvNameTeacher.setText("主讲老师："+ teacherName);

        // These texts appear whenever an empty list brings up the error layout; its retry button,
        // wired in loadData, reloads from the server when connected.
        errLayout.setErrText("课程还没有更新，敬请期待");
        errLayout.setRetryText("好吧");
    }

    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_download_video_layout;
    }

    /**
     * Wires the click, item, scroll and load listeners and creates the handler. The video data
     * itself is not loaded here; onResume starts that chain.
     */
    @Override
    protected void loadData() {
        super.loadData();

        popMore.setOnClickListener(this);
        rela_btnlist.setOnClickListener(this);
        tvStartStudy.setOnClickListener(this);
        tvStartTestJycs.setOnClickListener(this);
        tvStartTestRxcs.setOnClickListener(this);

        lv_btnlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Type 2 rows open the expand screen for the video, passing the video ID padded by
                // ExamHelper. Every other type starts an exercise session built from the paper
                // fields that onExerciseClick saved. Either way the panel closes and the more
                // button is shown again afterwards.
                if (btnList.get(i).getVbType() == 2) {
                    String displayId = ExamHelper.padWithZeros(btnList.get(i).getVideoID());

                    Intent intent = new Intent(getHostActivity(), StudentsExpandActivity.class);
                    intent.putExtra("title", videoTitle);
                    intent.putExtra("cwareID", cwareId);
                    intent.putExtra("videoID", displayId);
                    startActivity(intent);

                } else {
                    Paper paper = new Paper();
                    paper.setCwID(cwId);
                    paper.setSiteCourseID(boardId);
                    paper.setPaperViewName(paperViewName);// 章节名称
                    paper.setPaperViewID(paperViewId);// 章节ID
                    // When no time limit is cached it falls back to 60. A present value is parsed
                    // as an integer, so '45' gives 45.
                    if (StringUtil.isNotEmptyOrNull(contestTimeLimit))
                        paper.setContestTimeLimit(Integer.parseInt(contestTimeLimit));
                    else
                        paper.setContestTimeLimit(60);
                    // paperId is an int, so concatenating it with an empty string produces its
                    // decimal text, e.g. 1203 becomes '1203'.
                    paper.setPaperID(paperId + "");// 试卷ID
                    paper.setCourseID(courseId);// 课程ID
                    Intent intent = new Intent(getHostActivity(), GBDoQuestionActivity.class);
                    intent.putExtra("paper", paper);
                    intent.putExtra("cmd", 0);
                    intent.putExtra("eduSubjectName", eduSubjectName);
                    intent.putExtra("isCache", false);
                    startActivity(intent);
                }
                rela_btnlist.setVisibility(View.GONE);
                popMore.setVisibility(View.VISIBLE);
            }
        });

        download_vedio_listview.setOnItemClickListener(this);
        download_vedio_listview.setOnItemLongClickListener(this);
        download_vedio_listview.setOnScrollListener(scrollListener);

        download_vedio_listview
                .setOnLoadListener(new XListView.OnLoadListener() {
                    @Override
                    public void onRefresh() {
                        // Offline, a refresh only stops the list indicator and shows a toast.
                        // Online, it calls loadVideoList, whose callbacks stop the refresh
                        // indicator on both success and error.
                        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
                            // 刷新列表
                            loadVideoList();
                        } else {
                            download_vedio_listview.stopLoadMore();
                            ToastUtil.showToast(getHostActivity(), "请连接网络");
                        }
                    }

                    @Override
                    public void onLoadMore() {
                    }
                }, PageExtra.getUid(), cwareId, "COURSE_VIDEO");

        this.errLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry on the empty-list layout goes to the server only when connected; offline
                // it just repeats the toast and leaves the layout up.
                if (NetworkUtil.isNetworkConnected(getHostActivity())) {
                    loadVideoList();
                } else {
                    ToastUtil.showToast(getHostActivity(), "请连接网络");
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 100 is handled. Every worker loop in this class sends that code
                // once it has finished changing rows.
                if (msg.what==100)
                refreshAdapter();
                super.handleMessage(msg);
            }
        };

    }
    /**
     * Binds the annotated views on the view that the base class returns; the binding is released
     * in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * 保存播放数据
     */
    public void savePlaybackData(int index, ArrayList videoList2) {
        // Writes the playlist state into AppPreferences instance 3 before the player screen
        // starts. It stores a 'video_data' flag, the start index, lastVideoId and the courseware
        // identifiers and name.
        AppPreferences.getInstance3().putBoolean("video_data", true);
        AppPreferences.getInstance3().putInt("video_index", index);
        AppPreferences.getInstance3().putString("video_lastVideoID", lastVideoId);
        AppPreferences.getInstance3().putString("video_cwareID", cwareId);
        AppPreferences.getInstance3().putString("video_className", className);
        AppPreferences.getInstance3().putString("video_cwareUrl", cwareUrl);
        // Any item that is not a VideoChapter is cast to Video, so the list may hold only these
        // two types. The setters act on the list's own objects, so rows already on screen see the
        // same changes.
        for (Object value: videoList2) {
          if (value instanceof VideoChapter) {
            VideoChapter videoChapter = (VideoChapter) value;
            videoChapter.setUid("1");
          } else {
            Video video = (Video) value;
            video.setX("2");
          }
        }
        // After the setter calls above, the whole list is stored as one string under
        // 'video_videos' through CommonUtil.debugString.
        AppPreferences.getInstance3().putString("video_videos", CommonUtil.debugString(videoList2));
    }

    // 点击返回要做的事件
    public void onBackPressedOrDismiss() {
        // With the menu open, back only closes the popup. When no menu is held, back finishes the
        // host and plays the slide-out animation.
        if (this.popupWindow != null) {
            dismissPopup();
            return;
        }
        getHostActivity().finish();
        getHostActivity().overridePendingTransition(R.anim.activity_stay, R.anim.activity_left_out);
    }

    /**
     * Returns the menu popup while showPopupMenu holds it, or null once dismissPopup has cleared
     * it.
     */
    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    /**
     * Dispatches by view ID. It serves the fragment's own buttons and the menu items inflated in
     * showPopupMenu. Each menu action dismisses the popup first so that the dialog or screen it
     * opens is not covered.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.delete_all_lay:// 删除全部
                dismissPopup();
                // Deletion runs only from the positive button. Cancel just closes the dialog and
                // leaves every download as it is.
                new AlertDialog.Builder(DisplayUtil.getDialogTheme(getHostActivity()))
                        .setTitle("删除下载数据提醒")
                        .setMessage("确认要删除吗？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                })
                        .setPositiveButton("删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        deleteAllDownloads();
                                    }
                                }).show();

                break;
            case R.id.pause_all_lay:// 全部暂停
                dismissPopup();
                pauseAllDownloads();
                break;
            // 返回
            case R.id.back:
                dismissPopup();
                break;
            case R.id.download_all_lay:// 批量下载
                dismissPopup();
                downloadAllWithCheck();
                break;
            case R.id.setting_lay:
                dismissPopup();
                startActivity(new Intent(getHostActivity(),
                        DownloadSettingActivity.class));
                getHostActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_stay);
                break;
            case R.id.pop_more:
                showPopupMenu();
                break;

            case R.id.rela_btnlist:
                // Toggles the exercise panel; the more button is visible only while the panel is
                // hidden.
                if (rela_btnlist.getVisibility() == View.VISIBLE) {
                    rela_btnlist.setVisibility(View.GONE);
                    popMore.setVisibility(View.VISIBLE);
                } else {
                    rela_btnlist.setVisibility(View.VISIBLE);
                    popMore.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_start_study:
                playLatestVideo();
                break;

            case R.id.tv_start_test_jycs:
                // Both test buttons pass the codes stored by loadTestPapers, together with the
                // page title that CoursePaperActivity receives.
                openCoursePaper(jycsCategoryCode, jycsPaperId, "结业测试");
                break;

            case R.id.tv_start_test_rxcs:
                openCoursePaper(rxcsCategoryCode, rxcsPaperId, "入学测试");
                break;
            default:
                break;
        }

    }

    /**
     * 播放最新视频
     */
    private void playLatestVideo() {
        // With a last-watched ID, the list is read again from the store on this thread and the
        // saved video is looked up in it. Without one, playback starts at index 1 of the videoList
        // already loaded.
        if (!TextUtils.isEmpty(lastVideoId)) {
            ArrayList videoList = CourseDataDao.getDownloadedChapters(cwareId,
                    DeviceUtils.getDeviceId(getHostActivity()),
                    PageExtra.getUid());
            int index = CourseDataDao.indexOfVideo(videoList, lastVideoId);
            // A downloaded item (media type other than -1) plays whatever the network. An item
            // that is not downloaded plays only when the play check is off or the device is on
            // Wi-Fi; otherwise the Wi-Fi hint is shown.
            if (CourseDataDao.getDownloadMediaType(cwareId, lastVideoId) != -1) {
                 //已下载播放，不受限制
                if (videoList != null) {
                    playVideoAt(index, videoList);
                } else {
                    ToastUtil.showCenterToast(getHostActivity(), "暂无视频");
                }
            } else if (!PlayerPreferences.getInstance2().isPlayCheck() // 没启用播放检测
                    ||
                    // 启用播放检测且wifi条件满足
                    NetworkUtil.isWifi(getHostActivity())) {
                if (videoList != null) {
                    playVideoAt(index, videoList);
                } else {
                    ToastUtil.showCenterToast(getHostActivity(), "暂无视频");
                }
            } else {
                ToastUtil.showRes(getHostActivity(),
                        R.string.global_please_use_wifi);
            }
        } else {
            // playVideo passes this same index to savePlaybackData and to the player bundle.
            currentIndex = 1;
            if (videoList != null) {
                playVideo();
            } else {
                ToastUtil.showCenterToast(getHostActivity(), "暂无视频");
            }
        }
    }


    /**
     * 打开测试试卷
     */
    private void openCoursePaper(final String paperCategoryCode, final String paperId, final String title) {
        // Does nothing when offline. pkey is the MD5 hex of userID, the literal '1' (also sent as
        // platformSource), the app version, the timestamp, the PERSONAL_KEY3 property and the
        // token, concatenated in that order. Changing the order or any part changes pkey.
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            String userID = PageExtra.getUid();
            String time = DateUtils.formatDateTime(new Date());
            String currentVersion = AppInfo.getAppVersion(getHostActivity());
            String pkey = Md5Util.md5HexUtf8(userID + "1" + currentVersion + time + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
            Map<String, String> params = new HashMap<>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", currentVersion);
            params.put("username", PageExtra.getUserName());
            params.put("paperCategoryCode", paperCategoryCode);
            params.put("paperID", paperId);
            params.put("userID", userID);
            params.put("ltime", PageExtra.getLongTime());

            // The endpoint is the 'courseapi' base plus the GETCOURSEPAPER_H5 path from config.
            // All parameters are appended to the URL, even though the request is sent as POST.
            final String url = StringUtil.buildUrlWithParams(properties.getProperty("courseapi") + properties.getProperty("GETCOURSEPAPER_H5"), params);
            StringRequest request = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        // Only code 1 opens the paper page with the returned url and the given
                        // title. Any other code, or a reply that fails to parse (caught below),
                        // leaves the screen unchanged.
                        if (code == 1) {
                            String url = jsonObject.optString("url");
                            Intent intent = new Intent(getHostActivity(), CoursePaperActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            getHostActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            Logger2.logDebug("DownloadVideoActivity", "url = " + url);
            // Added without the 'DownloadVideoActivity' tag, so the tagged cancel in onDestroy
            // does not reach it.
            BaseApplication.getInstance().addRequest(request);
        }
    }

    /**
     * Works as a toggle. A null popupWindow means no menu is open, so one is built and shown.
     * Otherwise the open one is dismissed, which also sets the field back to null.
     */
    private void showPopupMenu() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(
                    getHostActivity()).inflate(R.layout.course_download_setting_dialog,
                    null);
            // 返回
            RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
            back.setOnClickListener(this);
            // 全部下载
            TextView download_all_lay = (TextView) view.findViewById(R.id.download_all_lay);
            download_all_lay.setOnClickListener(this);
            // 全部暂停
            TextView pause_all_lay = (TextView) view.findViewById(R.id.pause_all_lay);
            pause_all_lay.setOnClickListener(this);
            // 删除全部
            TextView delete_all_lay = (TextView) view.findViewById(R.id.delete_all_lay);
            delete_all_lay.setOnClickListener(this);
            // 下载设置
            TextView setting_lay = (TextView) view.findViewById(R.id.setting_lay);
            setting_lay.setOnClickListener(this);

            // Width and height of -1 are MATCH_PARENT. The popup is created non-focusable, and its
            // content is shown anchored at the top of real_root.
            popupWindow = new PopupWindow(view, -1, -1, false);
            view.setVisibility(View.VISIBLE);
            popupWindow.setContentView(view);
            popupWindow.showAtLocation(real_root, Gravity.TOP, 0, 0);
        } else {
            dismissPopup();
        }
    }

    /**
     * 下载全部检测权限
     */
    private void downloadAllWithCheck() {
        // Taps are ignored while a batch is running or before any list has loaded. After that:
        // offline shows a toast, Wi-Fi goes straight to the permission request, and on mobile data
        // the download-check setting either blocks with a notice or asks for confirmation first.
        if (isBatchDownloading) return;
        if (videoList == null) return;
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            if (!NetworkUtil.isWifi(getHostActivity())) {
                if (DownloadSettings.isDownloadCheckEnabled()) {
                    showTrafficWarning();
                } else {
                    ExitConfirmDialog dialog = new ExitConfirmDialog(getHostActivity());
                    dialog.show();
                    ExitConfirmDialog.ExitConfirmView ev = dialog.getContentView();
                    String exitmsg = "请确认" + "\n" + "您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续";
                    SpannableString msp = new SpannableString(exitmsg);
                    msp.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(12, true), 4, exitmsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ev.messageView.setText(exitmsg);
                    ev.exitButton.setText("取消");
                    ev.cancelButton.setText("继续用流量下载");
                    ev.exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // Only cancelButton, labelled to continue on mobile data, goes on to the
                    // permission request; exitButton just closes the dialog.
                    ev.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            downloadAllWithPermission();
                        }
                    });
                }
            } else {
                downloadAllWithPermission();
            }
        } else {
            ToastUtil.showToast(getHostActivity(), "请连接网络");
        }
    }

    /**
     * 批量下载全部视频
     */
    private void downloadAllVideos() {
        // An empty download path returns without any feedback. Otherwise the flag is set and a
        // progress dialog that cannot be cancelled is shown before the worker starts, so the user
        // cannot start another action until the loop ends.
        String downloadPath = DownloadPathHelper.getDownloadPath(getHostActivity());
        if (StringUtil.isNotEmptyOrNull(downloadPath)) {
            isBatchDownloading = true;
            final ProgressDialog progressDialog = ProgressUtil.show(DisplayUtil.getDialogTheme(getHostActivity()), "批量下载处理中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            final String finalDownloadPath = downloadPath;
            new Thread() {
                @Override
                public void run() {
                    // Nulls and chapter rows are skipped, and so are videos whose DownloadIndex is
                    // already in the manager's list. A video in state 0 starts a fresh download in
                    // the mode DownloadPathHelper chooses. A video in state 4 resumes with its
                    // stored play type. Any other state is left alone.
                    for (Object object : videoList) {
                        if (object == null || !(object instanceof Video)) continue;
                        Video video = (Video) object;
                        final DownloadIndex index = new DownloadIndex(video.getCwid(), video.getVideoId());
                        int downloadMode = DownloadPathHelper.getDownloadMode(video);
                        if (downloadManager.getIndexList().contains(index)) {
                            continue;
                        }
                        video.setIndex(index);
                        // 缺省状态
                        if (video.getState() == 0) {
                            downloadWithType(video, finalDownloadPath, downloadMode);
                        } else if (video.getState() == 4) {
                            downloadSingleWithPath(video, finalDownloadPath);
                        }
                    }
                    // The redraw goes through the handler. The flag is cleared only after the
                    // loop, so until then a second batch is refused.
                    handler.sendEmptyMessage(100);

                    progressDialog.cancel();
                    isBatchDownloading = false;
                }
            }.start();
        }
    }

    /**
     * 播放视频--->播放最新或顺序播放
     */
    private void playVideo() {
        // Uses the field list and currentIndex. The saved playback data, the bundle index and the
        // StoragePathHolder paths all come from this one list, so the player gets positions that
        // match.
        savePlaybackData(currentIndex, videoList);
        Intent intent = new Intent(getHostActivity(), PlayerController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", currentIndex);
        bundle.putString("cwID", cwId);
        bundle.putString("cwareID", cwareId);
        bundle.putString("cName", className);
        bundle.putString("cwareUrl", cwareUrl);
        intent.putExtras(bundle);

       StoragePathHolder.getInstance().setPaths(videoList);

        startActivity(intent);
    }

    /**
     * 播放视频，请保证list就是实际显示的数据
     *
     * @param position 在list中的position
     * @param list     完整的显示的List
     */
    private void playVideoAt(int position, ArrayList list) {
        // Same hand-off as playVideo, but for a list the caller supplies. The index must have been
        // computed against that list, as playLatestVideo does with the list it has just read.
        savePlaybackData(position, list);
        Intent intent = new Intent(getHostActivity(), PlayerController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putString("cwID", cwId);
        bundle.putString("cwareID", cwareId);
        bundle.putString("cName", className);
        bundle.putString("cwareUrl", cwareUrl);
        intent.putExtras(bundle);

       StoragePathHolder.getInstance().setPaths(list);

        getHostActivity().startActivity(intent);
    }

    /**
     * 批量下载
     */
    private void downloadAllWithPermission() {
        // Only onGranted goes on to the batch in downloadAllVideos; a denial shows the storage
        // toast and nothing is queued.
        DialogUtils.requestDefault(getHostActivity(), new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil.showRes(getHostActivity(), R.string.storage_permission_denied);
            }

            @Override
            public void onGranted() {
                downloadAllVideos();
            }
        }, getHostActivity().getString(R.string.storage_permission_title),
                getString(R.string.storage_permission_message), storagePermissions);
    }

    /**
     * 单个下载
     *
     * @param video item
     */
    private void downloadSingleWithPermission(final Video video) {
        DialogUtils.requestDefault(getHostActivity(), new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil.showRes(getHostActivity(), R.string.storage_permission_denied);
            }

            @Override
            public void onGranted() {
                // Resumes a single failed video with its stored play type, then redraws at once so
                // the row shows its new state. An empty path skips both.
                String downloadPath = DownloadPathHelper.getDownloadPath(getHostActivity());
                if (StringUtil.isNotEmptyOrNull(downloadPath)) {
                    downloadSingleWithPath(video, downloadPath);
                    refreshAdapter();
                }
            }
        }, getHostActivity().getString(R.string.storage_permission_title),
                getString(R.string.storage_permission_message), storagePermissions);
    }

    /**
     * 获取可用下载路径并下载
     *
     * @param video        item
     * @param downloadMode 下载视频的正常/音频模式
     */
    private void downloadWithTypeAndPermission(final Video video, final int downloadMode) {
        DialogUtils.requestDefault(getHostActivity(), new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil.showRes(getHostActivity(), R.string.storage_permission_denied);
            }

            @Override
            public void onGranted() {
                // Starts a first download in the given mode. An empty path from DownloadPathHelper
                // means nothing is queued and there is no redraw.
                String downloadPath = DownloadPathHelper.getDownloadPath(getHostActivity());
                if (StringUtil.isNotEmptyOrNull(downloadPath)) {
                    downloadWithType(video, downloadPath, downloadMode);
                    refreshAdapter();
                }
            }
        }, getHostActivity().getString(R.string.storage_permission_title),
                getString(R.string.storage_permission_message), storagePermissions);
    }

    /**
     * 显示流量提醒
     */
    private void showTrafficWarning() {
        // Only informs the user: the exit button is hidden, and this method starts no download, so
        // the calling flow ends at this notice.
        ExitConfirmDialog dialog = new ExitConfirmDialog(getHostActivity());
        dialog.show();
        ExitConfirmDialog.ExitConfirmView ev = dialog.getContentView();
        String exitmsg = "请确认" + "\n" + "为节省流量费用，系统设置了仅在wifi环境下下载，如需用流量下载，请到“我的”-“设置”-“下载设置”中进行调整。";
        SpannableString msp = new SpannableString(exitmsg);
        msp.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(12, true), 4, exitmsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ev.messageView.setText(exitmsg);
        ev.cancelButton.setText("知道了");
        ev.exitButton.setVisibility(View.GONE);
        Logger2.logDebug("DownloadVideoActivity", "checkAvalilableDownloadPath中网络设置不对");
    }

    /**
     * 暂停所有下载
     */
    private void pauseAllDownloads() {
        // Returns before showing any dialog when no list has loaded. Otherwise the same dialog,
        // worker and message 100 pattern as the batch download is used.
        if (videoList == null) return;
        final ProgressDialog progressDialog = ProgressUtil.show(DisplayUtil.getDialogTheme(getHostActivity()), "全部暂停处理中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                for (Object object : videoList) {
                    if (object == null || !(object instanceof Video)) continue;
                    Video video = (Video) object;
                    final DownloadIndex index = new DownloadIndex(video.getCwid(), video.getVideoId());
                    // 已经下载成功的和从未下载过的动作无效
                    if (video.getState() > 1 && downloadManager.getIndexList().contains(index)) {
                        video.setIndex(index);
                        downloadManager.pauseTask(video);
                    }
                }
                handler.sendEmptyMessage(100);

                progressDialog.cancel();
            }
        }.start();
    }

    /**
     * 删除所有下载
     */
    private void deleteAllDownloads() {
        // Each video gets two checks. Any queued task is paused first. Then only videos in state 1
        // or 4 lose their store record, statistics entry and task, and have their fields reset to
        // the never-downloaded values.
        if (videoList == null) return;
        final ProgressDialog progressDialog = ProgressUtil.show(DisplayUtil.getDialogTheme(getHostActivity()), "全部删除处理中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                for (Object object : videoList) {
                    if (object == null || !(object instanceof Video)) continue;
                    Video video = (Video) object;
                    final DownloadIndex index = new DownloadIndex(video.getCwid(), video.getVideoId());
                    // 除了已经下载成功的和已经下载失败的从未下载过的动作无效
                    if (downloadManager.getIndexList().contains(index)) {
                        video.setIndex(index);
                        downloadManager.pauseTask(video);
                    }
                    // The reset to state 0, play type -1 and an empty path sends a later tap into
                    // the fresh-download branch, where downloadWithType creates a new path and
                    // store record.
                    if (video.getState() == 1 ||
                            video.getState() == 4) {
                        CourseDataDao.deleteDownload(video.getCwid(), video.getVideoId());
                        // 数据统计
                        try {
                            Analytics.recordVideoDelete(
                                    PageExtra.getUid(), video.getCwid(), video.getVideoId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downloadManager.deleteTask(video);
                        video.setState(0);
                        video.setPlayType(-1);
                        video.setDownloadSize(0);
                        video.setTotalSize(0);
                        video.setFilePath("");
                    }
                }
                handler.sendEmptyMessage(100);

                progressDialog.cancel();
            }
        }.start();
    }

    /**
     * 单个开始下载
     */
    private void downloadSingleWithPath(Video video, String downLoadPath) {
        // 目标地址
        String downloadUrl = PlayUrlBuilder.buildUrlByMode(video, video.getPlayType(), PageExtra.getSid());
        // The URL is built from the video's stored play type, so a resume uses whatever mode the
        // first download chose. A blank URL shows a toast and returns before the video is changed.
        if (StringUtil.isBlank(downloadUrl)) {
            ToastUtil.showToast(getHostActivity(), "您要下载的文件正在制作中，暂不提供下载！");
            Logger2.logDebug("DownloadVideoActivity", "启动继续下载时downloadUrl=" + downloadUrl);
            return;
        }
        // A URL containing '.zip' adds that suffix to the file name, so 'Lesson' becomes
        // 'Lesson.zip'; otherwise the bare video name is used.
        if (downloadUrl.contains(".zip")) {
            video.setFileName(video.getVideoName() + ".zip");
        } else {
            video.setFileName(video.getVideoName());
        }
        setDownloadCommonInfo(video);
        // Only a video that already has a file path gets queued; with a null path the method ends
        // without queueing.
        if (video.getFilePath() != null) {
            // 原存储目录空间不足时改用新的下载路径
            if (video.getFilePath().contains("/")) {
                // The free space of the old path's parent folder is checked against 300 in
                // SdCardUtil's unit; for '/a/b/file' that folder is '/a/b'. If it is short, the
                // path becomes downLoadPath/cwid/padded video ID and the store record is updated
                // to match.
                if (!SdCardUtil.hasSpaceAtLeast(
                        video.getFilePath().substring(0, video.getFilePath().lastIndexOf("/")), 300)) {
                    downLoadPath = downLoadPath + File.separator + video.getCwid() + File.separator + StringUtil.padTo4Digits(video.getVideoId());
                    // 更新数据库
                    CourseDataDao.updateDownloadPath(cwareId, video.getVideoId(), PageExtra
                            .getUid(), downLoadPath);
                    video.setFilePath(downLoadPath);
                }
            }
            // When download support is on, the URL is rewritten through replaceHostSecPath before
            // queueing; otherwise it is queued as built.
            if (DownloadSettings.isDownloadSupported()) {
                video.setUrl(StringUtil.replaceHostSecPath(downloadUrl));
            } else {
                video.setUrl(downloadUrl);
            }
            downloadManager.queueTask(video);
        }
    }

    /**
     * 下载单个视频所必要的信息
     *
     * @param video
     */
    private void setDownloadCommonInfo(Video video) {
        // Both download paths call this just before queueTask. It marks the video paused and
        // stores the school ID, user ID and site ID in its title, courseId and remark fields.
        video.setPaused(true);
        video.setTitle(PageExtra.getSchoolId());
        video.setCourseId(PageExtra.getUid());
        video.setRemark(SiteIdResolver.getSiteId());
    }

    /**
     * 指定下载视频Type(正常/音频)
     *
     * @param video        视频item
     * @param downLoadPath 下载目录
     * @param downloadMode 下载视频的正常/音频模式
     */
    private void downloadWithType(Video video, String downLoadPath, int downloadMode) {
        // 设置下载视频Type
        video.setPlayType(downloadMode);
        // 目标地址
        String downloadUrl = PlayUrlBuilder.buildUrlByMode(video, downloadMode, PageExtra.getSid());
        // The play type is set before the URL is built, so the URL, the store record and any later
        // resume (which reads getPlayType) all use the same mode.
        if (StringUtil.isBlank(downloadUrl)) {
            ToastUtil.showToast(getHostActivity(), "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }
        if (downloadUrl.contains(".zip")) {
            video.setFileName(video.getVideoName() + ".zip");
        } else {
            video.setFileName(video.getVideoName());
        }
        setDownloadCommonInfo(video);
        if (DownloadSettings.isDownloadSupported()) {
            video.setUrl(StringUtil.replaceHostSecPath(downloadUrl));
        } else {
            video.setUrl(downloadUrl);
        }
        //插入下载数据并设置存储路径
        if (StringUtil.isBlank(video.getFilePath())) {
            // A path and a store record are created only when the video has no path yet, so
            // starting again keeps the existing folder. The folder is downLoadPath, then cwid,
            // then the padded video ID.
            downLoadPath = downLoadPath + File.separator + video.getCwid() + File.separator + StringUtil.padTo4Digits(video.getVideoId());
            CourseDataDao.addDownload(cwareId, video.getVideoId(), downloadMode,
                    PageExtra.getUid(), downLoadPath);
            video.setFilePath(downLoadPath);
        }

        // 数据统计
        try {
            // A statistics failure is caught so that it cannot keep the task from being queued
            // below.
            Analytics.recordVideoDownload(PageExtra.getUid(), cwareId, video.getVideoId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 开始下载
        downloadManager.queueTask(video);
    }

    /**
     * 接收下载状态广播并刷新列表
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * Kept so that repeated low-space errors update one toast instead of stacking new ones.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // While isLoading is set, every broadcast is ignored. For any command other than 0,
            // the broadcast is dropped unless it carries a DownloadIndex that matches a Video in
            // the current list.
            if (isLoading)
                return;
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            // Replaces the fragment's manager with TaskManager's current observer on each
            // broadcast, so later getIndexList checks use that same object.
            DownloadVideoFragment.this.downloadManager = TaskManager.getObserver();
            Video video = null;
            if (cmd != 0) {
                if (downloadIndex == null)
                    return;
                if (videoList == null || videoList.isEmpty())
                    return;
                video = DownloadVideoFragment.this.findDownloadItem(downloadIndex);
                if (video == null)
                    return;
            }

            switch (cmd) {
                case -1: // 错误
                    // The error code picks the message and the state. 12 (timeout) sets state 3.
                    // Every other code, listed or not, sets state 4, so a later tap resumes
                    // through downloadSingleWithPath.
                    int error = (Integer) intent.getSerializableExtra("errorType");
                    switch (error) {
                        case 14:
                            ToastUtil.showToast(context, "下载地址或存储路径为空");
                            video.setState(4);
                            break;
                        case 15:
                            // The toast is built and shown only on the main thread; the state
                            // below changes whichever thread this runs on.
                            if (ScreenUtil.isMainThread()) {
                                if (this.toast == null) {
                                    this.toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
                                } else {
                                    this.toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                this.toast.setGravity(Gravity.CENTER, 0, 0);
                                this.toast.show();
                            }
                            video.setState(4);
                            break;
                        case 11:
                            ToastUtil.showToast(context, "下载完成处理异常");
                            video.setState(4);
                            break;
                        case 12:
                            ToastUtil.showToast(context, "下载超时");
                            video.setState(3);
                            break;
                        case 13:
                            ToastUtil.showToast(context, "下载失败");
                            video.setState(4);
                            break;
                        default:
                            video.setState(4);
                            break;
                    }
                    refreshAdapter();
                    break;
                case 0:// 取消下载
                    // Command 0 applies to the whole list, so it needs no DownloadIndex. Every
                    // running row is marked failed, and a toast appears only when the network is
                    // down.
                    if (!NetworkUtil.isNetworkConnected(context))
                        ToastUtil.showToast(context, "网络异常，取消全部下载");
                    cancelAllDownloads();
                    break;
                case 5:// 刷新下载信息
                    // Progress is skipped while the list is being dragged. The next broadcast
                    // after scrolling stops brings the row up to date.
                    if (!DownloadVideoFragment.this.isIdle) {
                        return;
                    }
                    int downloadSize = intent.getIntExtra("downloadSize", 0);
                    int totalSize = intent.getIntExtra("size", 0);
                    int threadCount = intent.getIntExtra("percent", 0);
                    video.setDownloadSize(downloadSize);
                    video.setTotalSize(totalSize);
                    video.setThreadCount(threadCount);
                    refreshAdapter();
                    break;
                case 8:// 下载完成
                    // Completion copies the total size into the downloaded size so the two match.
                    // It then sets state 1 and reads the final path back from the store.
                    video.setDownloadSize(video.getTotalSize());
                    video.setState(1);
                    video.setFilePath(CourseDataDao.getDownloadPath(cwareId, video.getVideoId()));
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将正在进行的下载标记为失败状态并刷新列表
     */
    private void cancelAllDownloads() {
        // Any Video with a state above 1 is set to 4. States 0 and 1 stay as they are, so finished
        // rows and rows never started keep their look.
        ArrayList list = videoList;
        if (list == null) {
            return;
        }
        for (Object object : list) {
            if (object instanceof Video && object != null) {
                DownloadItem downloadItem = (Video) object;
                if (downloadItem.getState() > 1) {
                    downloadItem.setState(4);
                }
            }
        }
        refreshAdapter();
    }

    /**
     * 初始化下载管理器
     */
    private void initDownloadManager() {
        // All four courseware fields must be non-empty; otherwise a warning is shown and the host
        // is finished. The thread count is 4 when the thread setting is on and 2 when it is off.
        if (StringUtil.isNotEmptyOrNull(className) && StringUtil.isNotEmptyOrNull(cwareId)
                && StringUtil.isNotEmptyOrNull(cwareUrl) && StringUtil.isNotEmptyOrNull(cwId)) {
            int threadCount = DownloadSettings.isDownloadThreadCheck() ? 4 : 2;
            downloadManager = new DownloadController(getHostActivity().getApplicationContext(), threadCount, SplashActivity.class,
                    new PlayerDownloadListener(getHostActivity().getApplicationContext()));
        } else {
            ToastUtil.showWarning(getHostActivity(), "课件制作中");
            getHostActivity().finish();
        }
    }

    /**
     * Builds a new adapter over the current list instead of notifying the old one, so it also gets
     * the current downloadManager. A null or empty list clears the adapter. In both cases
     * isLoading is cleared.
     */
    private void refreshListView() {
        if (videoList != null && videoList.size() > 0) {
            this.downloadAdapter = new CourseDownloadAdapter(
                    getHostActivity(), videoList, downloadManager);
            this.downloadAdapter.setListener(itemListener);
            this.download_vedio_listview.setAdapter(downloadAdapter);
            // 定位到播放
            this.download_vedio_listview.setSelection(currentIndex);
            downloadAdapter.notifyDataSetInvalidated();
        } else {
            this.download_vedio_listview.setAdapter(null);
        }
        this.isLoading = false;
    }

    // 刷新数据
    private void refreshAdapter() {
        // Light redraw used after in-place changes. It notifies the existing adapter, or creates
        // one only if none exists yet. A null list does nothing.
        if (videoList == null)
            return;

        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        } else {
            this.downloadAdapter = new CourseDownloadAdapter(getHostActivity(), videoList, downloadManager);
            this.downloadAdapter.setListener(itemListener);
            download_vedio_listview.setAdapter(downloadAdapter);
        }
    }

    /**
     * Handles a tap on a row's download control. A video whose index is already in the manager is
     * paused. Otherwise state 0 starts a new download, state 1 only reports that it is done, and
     * state 4 resumes; any other state does nothing.
     */
    private CourseDownloadAdapter.OnCourseActionListener itemListener = new CourseDownloadAdapter.OnCourseActionListener() {
        @Override
        public void onItemClick(Video video) {
            dismissPopup();
            DownloadIndex index = new DownloadIndex(video.getCwid(), video.getVideoId());
            // The mode is computed before the branches so that the same value reaches the
            // confirmation dialog's callback.
            int downloadMode = DownloadPathHelper.getDownloadMode(video);
            video.setIndex(index);
            if (downloadManager.getIndexList().contains(index)) {
                downloadManager.pauseTask(video);
                refreshAdapter();
            } else if (video.getState() == 0) {
                // 未下载的任务
                if (NetworkUtil.isNetworkConnected(getHostActivity())) {
                    // Same network flow as the batch menu: Wi-Fi goes straight on, while mobile
                    // data either blocks with the traffic notice or asks first, depending on the
                    // download-check setting.
                    if (!NetworkUtil.isWifi(getHostActivity())) {
                        if (DownloadSettings.isDownloadCheckEnabled()) {
                            showTrafficWarning();
                        } else {
                            final ExitConfirmDialog dialog = new ExitConfirmDialog(getHostActivity());
                            dialog.show();
                            ExitConfirmDialog.ExitConfirmView ev = dialog.getContentView();
                            String exitmsg = "请确认" + "\n" + "您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续";
                            SpannableString msp = new SpannableString(exitmsg);
                            msp.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msp.setSpan(new AbsoluteSizeSpan(12, true), 4, exitmsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ev.messageView.setText(exitmsg);
                            ev.exitButton.setText("取消");
                            ev.cancelButton.setText("继续用流量下载");
                            ev.exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.cancel();
                                }
                            });
                            ev.cancelButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.cancel();
                                    downloadWithTypeAndPermission(video, downloadMode);
                                }
                            });
                        }
                    } else {
                        downloadWithTypeAndPermission(video, downloadMode);
                    }
                } else {
                    ToastUtil.showToast(getHostActivity(), "请连接网络");
                }
            } else if (video.getState() == 1) {
                // 已下载
                ToastUtil.showToast(getHostActivity(), "已下载");
            } else if (video.getState() == 4) {
                // Resume path for a failed download. It goes through downloadSingleWithPermission
                // and uses the stored play type instead of the mode computed above.
                if (NetworkUtil.isNetworkConnected(getHostActivity())) {
                    if (!NetworkUtil.isWifi(getHostActivity())) {
                        if (DownloadSettings.isDownloadCheckEnabled()) {
                            showTrafficWarning();
                        } else {
                            final ExitConfirmDialog dialog = new ExitConfirmDialog(
                                    getHostActivity());
                            dialog.show();
                            ExitConfirmDialog.ExitConfirmView ev = dialog
                                    .getContentView();
                            String exitmsg = "请确认"
                                    + "\n"
                                    + "您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续";
                            SpannableString msp = new SpannableString(exitmsg);
                            msp.setSpan(new AbsoluteSizeSpan(18, true), 0, 3,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msp.setSpan(new AbsoluteSizeSpan(12, true), 4,
                                    exitmsg.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ev.messageView.setText(exitmsg);
                            ev.exitButton.setText("取消");
                            ev.cancelButton.setText("继续用流量下载");
                            ev.exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            ev.cancelButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.cancel();
                                    downloadSingleWithPermission(video);
                                }
                            });
                        }
                    } else {
                        downloadSingleWithPermission(video);
                    }
                } else {
                    ToastUtil.showToast(getHostActivity(), "请连接网络");
                }
            }

        }

        @Override
        public void onExerciseClick(Video video) {

            // Both caches are keyed by video ID, then 'm', then courseware ID, so video '0012' of
            // courseware '345' gives '0012m345'. A cached button list is expected to have a
            // paper-info entry under the same key.
            videoTitle = video.getVideoName();
            btnList = ModelApplication.btnTwoCache.get(video.getVideoId() + "m" + video.getCwid());

            if (null != btnList) {
                PaperInfoMapObj paperInfoMapObj = ModelApplication.paperInfoCache.get(video.getVideoId() + "m" + video.getCwid());
                contestTimeLimit = paperInfoMapObj.getContestTimeLimit();
                paperId = paperInfoMapObj.getPaperID();
                paperViewId = paperInfoMapObj.getPaperViewID();
                paperViewName = paperInfoMapObj.getPaperViewName();

                // While the panel is shown it replaces the more button. Tapping the panel again or
                // picking a row brings the button back.
                BtnTwoAdapter adapter = new BtnTwoAdapter(getHostActivity(), btnList);
                lv_btnlist.setAdapter(adapter);

                rela_btnlist.setVisibility(View.VISIBLE);
                popMore.setVisibility(View.GONE);
            } else {
                ToastUtil.showCenterToast(getHostActivity(), "该视频没有练习与拓展");
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // Only touch-scroll and idle change the flag. A fling that follows a drag keeps isIdle
            // false until the list settles.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                DownloadVideoFragment.this.isIdle = false;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                DownloadVideoFragment.this.isIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    //当前页面点击单个条目popup消失
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles taps on the list itself. currentIndex becomes position - 1, so position 3 maps
        // to videoList index 2. A chapter row only shows a toast when it is not opened; a video
        // row plays.
        dismissPopup();
        Object object = parent.getItemAtPosition(position);
        if (object != null) {
            currentIndex = position - 1;
            if (object instanceof VideoChapter) {
                String isOpen = ((VideoChapter) object).getOpenStart();
                if (!"1".equals(isOpen)) {
                    ToastUtil.showToast(getHostActivity(), "暂未开通");
                }
            } else {
                String videoId = videoList != null && !videoList.isEmpty() ? ((Video) videoList.get(currentIndex)).getVideoId() : "";
                // A downloaded video plays offline. Otherwise a connection is needed, and with the
                // play check on it has to be Wi-Fi.
                if (CourseDataDao.isDownloaded(cwareId, videoId)) {
                    if (videoList != null) {
                        playVideo();
                    } else {
                        ToastUtil.showCenterToast(getHostActivity(), "暂无视频");
                    }
                } else if (NetworkUtil.isNetworkConnected(getHostActivity())) {
                    if (!NetworkUtil.isWifi(getHostActivity())
                            && PlayerPreferences.getInstance2().isPlayCheck()) {
                        ToastUtil.showResLong(getHostActivity(), R.string.global_please_use_wifi);
                    } else if (videoList != null) {
                        playVideo();
                    } else {
                        ToastUtil.showCenterToast(getHostActivity(), "暂无视频");
                    }
                } else {
                    ToastUtil.showToast(getHostActivity(), "请连接网络");
                }

            }
        }
    }

    /**
     * 课程下载的长按列表
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Only videos with a download record offer deletion. The method always returns true, so
        // the long press is consumed.
        Object object = parent.getItemAtPosition(position);
        if (object != null && (object instanceof Video)) {
            final Video video = (Video) object;
            final DownloadIndex index = new DownloadIndex(video.getCwid(), video.getVideoId());
            if (CourseDataDao.hasDownloadRecord(cwareId, video.getVideoId())) {
                new AlertDialog.Builder(DisplayUtil.getDialogTheme(getHostActivity()))
                        .setTitle("删除下载数据提醒").setMessage("确认要删除吗？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton("删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // 如果正在下载
                                        if (downloadManager.getIndexList().contains(index)) {
                                            video.setIndex(index);
                                            downloadManager.pauseTask(video);
                                        }
                                        // 不在下载
                                        if (video.getState() == 1 || video.getState() == 4) {
                                            // Same reset as deleteAllDownloads, for one video and
                                            // on the main thread. A video in any other state is
                                            // only paused.
                                            CourseDataDao.deleteDownload(video.getCwid(), video.getVideoId());
                                            try {
                                                Analytics.recordVideoDelete(PageExtra.getUid(), video.getCwid(), video.getVideoId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            downloadManager.deleteTask(video);
                                            video.setState(0);
                                            video.setPlayType(-1);
                                            video.setDownloadSize(0);
                                            video.setTotalSize(0);
                                            video.setFilePath("");
                                        }
                                        refreshAdapter();
                                    }
                                }).create().show();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests added with the 'DownloadVideoActivity' tag, which are the progress
        // query and the list load.
        BaseApplication.getInstance().cancelRequests("DownloadVideoActivity");
        this.isLoading = false;
        dismissPopup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // 刷新界面
    @Override
    public void onResume() {
        super.onResume();
        // Order matters. The manager is taken from TaskManager before the list events arrive,
        // because refreshListView hands it to the new adapter. The receiver is registered here and
        // unregistered in onPause, so rows track progress only while the fragment is resumed.
        downloadManager = TaskManager.getObserver();
        postInitVideosByThread();
        //查询课件学习进度并显示
        loadCwareProgress();
        // 注册刷新页面的广播
        registerDownloadReceiver();
        loadTestPapers();
    }

    /**
     * 查询课件学习进度
     */
    private void loadCwareProgress() {
        // Runs even offline. pkey here joins userId, time, cwareId, platformSource, version, the
        // PERSONAL_KEY3 property and the token, in that order.
        String userId = PageExtra.getUid();
        Properties properties = BaseConfig.getInstance().getProperties();
        final Map<String, String> params = new HashMap<>();
        String time = DateUtils.formatDateTime(new Date());
        String currentVersion = AppInfo.getAppVersion(getHostActivity());
        String flag = "2";
        String platformSource = "1";
        String pkey = Md5Util.md5HexUtf8(userId + time + cwareId + platformSource + currentVersion + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("version", currentVersion);
        params.put("userID", userId);
        params.put("ltime", PageExtra.getLongTime());
        params.put("flag", flag);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("cwareID", cwareId);

        String getLearnProgressUrl = properties.getProperty("courseapi") + properties.getProperty("GET_CWARE_LEARN_PROGRESS");
        String url = StringUtil.buildUrlWithParams(getLearnProgressUrl, params);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                            JSONArray progressArr = jsonObject.optJSONArray("learnProgressMap");
                            if (progressArr != null) {
                                int len = progressArr.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject progressJson = progressArr.optJSONObject(i);
                                    // Progress is shown only for the entry whose trimmed cwid
                                    // equals cwId, rounded to two decimals. 33.3333 becomes
                                    // '已完成：33.33%', and 50 becomes '已完成：50.0%' because the parsed
                                    // Double is printed directly.
                                    String cwid = progressJson.optString("cwid", "").trim();
                                    if (!TextUtils.isEmpty(cwid)) {
                                        // 课件学习进度
                                        Double thisProgress = progressJson.optDouble("thisProgress");
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        String eat = df.format(thisProgress);
                                        Double learnProgress = Double.parseDouble(eat);
                                        if (cwid.equals(cwId)) {
                                            tvProgress.setText("已完成：" + learnProgress + "%");
                                            break;
                                        }
                                    }
                                }
                            }
                            // Runs whenever code is '1', whether or not an entry matched, so any
                            // successful progress reply also rebuilds the list.
                            refreshListView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logDebug("DownloadVideoActivity", error.toString());
            }
        });
        Logger2.logDebug("DownloadVideoActivity", "cware_progress_url = " + url);
        BaseApplication.getInstance().addRequest(request, "DownloadVideoActivity");
    }

    /**
     * 注册刷新页面的广播
     */
    private void registerDownloadReceiver() {
        // The receiver and its filter are created once and reused. Registration happens on every
        // resume and is paired with the unregister call in onPause.
        if (downloadReceiver == null) {
            this.downloadReceiver = new DownloadReceiver();
            this.intentFilter = new IntentFilter();
            this.intentFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 获取课件下得测评试卷
     */
    private void loadTestPapers() {
        // Does nothing offline. pkey joins userID, the literal '1', version, time, the
        // PERSONAL_KEY3 property and the token, in that order.
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            String userID = PageExtra.getUid();
            String time = DateUtils.formatDateTime(new Date());
            String currentVersion = AppInfo.getAppVersion(getHostActivity());
            String paperCategoryCode = "1";
            String pkey = Md5Util.md5HexUtf8(userID + paperCategoryCode + currentVersion + time +
                    properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
            Map<String, String> params = new HashMap<>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", currentVersion);
            params.put("courseID", courseId);
            params.put("userID", userID);
            params.put("ltime", PageExtra.getLongTime());

            final String url = StringUtil.buildUrlWithParams(properties.getProperty("courseapi") + properties.getProperty("GETCOURSEPAPER"), params);
            StringRequest request = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        CoursePaperBean coursePaperBean = new com.google.gson.Gson().fromJson(response, CoursePaperBean.class);
                        if ("1".equals(coursePaperBean.getCode())) {
                            List<CoursePaperBean.ListBean> listBeans = coursePaperBean.getList();
                            if (listBeans != null && listBeans.size() != 0) {
                                // A single paper shows only its own row: type 0 shows the rxcs row
                                // with divider view1, and type 1 the jycs row with view2. Two
                                // papers show both rows and fill each one by type. An empty list,
                                // a code other than '1', a parse failure or a network error hides
                                // the test area; three or more papers leave it as it was.
                                if (listBeans.size() == 1) {
                                    CoursePaperBean.ListBean listBean = listBeans.get(0);
                                    if (listBean.getPaperType() == 0) {
                                        llTest.setVisibility(View.VISIBLE);
                                        rlTestRxcs.setVisibility(View.VISIBLE);
                                        view1.setVisibility(View.VISIBLE);
                                        rlTestJycs.setVisibility(View.GONE);
                                        view2.setVisibility(View.GONE);
                                        // A blank score leaves the score text unchanged.
                                        if (!TextUtils.isEmpty(listBean.getScore())) {
                                            tvScoreRxce.setText("(分数：" + listBean.getScore() + "分)");
                                        }
                                        rxcsCategoryCode = listBean.getPaperCategoryCode();
                                        rxcsPaperId = listBean.getPaperID();
                                    } else if (listBean.getPaperType() == 1) {
                                        llTest.setVisibility(View.VISIBLE);
                                        rlTestRxcs.setVisibility(View.GONE);
                                        view1.setVisibility(View.GONE);
                                        rlTestJycs.setVisibility(View.VISIBLE);
                                        view2.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(listBean.getScore())) {
                                            tvScoreJycs.setText("(分数：" + listBean.getScore() + "分)");
                                        }
                                        jycsCategoryCode = listBean.getPaperCategoryCode();
                                        jycsPaperId = listBean.getPaperID();
                                    }
                                } else if (listBeans.size() == 2) {
                                    llTest.setVisibility(View.VISIBLE);
                                    rlTestRxcs.setVisibility(View.VISIBLE);
                                    view1.setVisibility(View.VISIBLE);
                                    rlTestJycs.setVisibility(View.VISIBLE);
                                    view2.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < listBeans.size(); i++) {
                                        CoursePaperBean.ListBean listBean = listBeans.get(i);
                                        if (listBean.getPaperType() == 0) {
                                            if (!TextUtils.isEmpty(listBean.getScore())) {
                                                tvScoreRxce.setText("(分数：" + listBean.getScore() + "分)");
                                            }
                                            rxcsCategoryCode = listBean.getPaperCategoryCode();
                                            rxcsPaperId = listBean.getPaperID();
                                        } else if (listBean.getPaperType() == 1) {
                                            if (!TextUtils.isEmpty(listBean.getScore())) {
                                                tvScoreJycs.setText("(分数：" + listBean.getScore() + "分)");
                                            }
                                            jycsCategoryCode = listBean.getPaperCategoryCode();
                                            jycsPaperId = listBean.getPaperID();
                                        }
                                    }
                                }
                            } else {
                                llTest.setVisibility(View.GONE);
                            }
                        } else {
                            llTest.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        llTest.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    llTest.setVisibility(View.GONE);
                }
            });
            Logger2.logDebug("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addRequest(request);
        }
    }

    @Override
    public void onPause() {
        // Pairs with registerDownloadReceiver in onResume, so no download broadcast reaches the
        // rows while the fragment is paused.
        localBroadcastManager.unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration lasts from onStart to onStop. List events posted by the background
        // reads reach the subscriber methods below only in that window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收subscribe发送过来的信息
     *
     * @param array
     */
    @Subscriber(tag = "initVideosByThread")
    public void onReceiveEventBus(ArrayList array) {
        // First event of the resume chain. A non-empty local list is shown at once, then the
        // update check and point-test load run. A pending refresh flag forces one server reload
        // and is then cleared. An empty local list goes straight to the server load. The loading
        // dialog is dismissed in every case.
        videoList = array;
        if (ListUtils.isNotEmpty(videoList)) {
            refreshListView();
            checkCwareUpdate();
            loadPointTests();
            if (PlayerPreferences.getInstance2().getBoolean("key_need_refresh_course_detail_url", false)) {
                refreshVideoList();
                PlayerPreferences.getInstance2().putBoolean("key_need_refresh_course_detail_url", false);
            }
        } else {

            refreshVideoList();
        }
        LoadingDialog.dismissWithContext(getHostActivity());

    }

    /**
     * 在子线程读取视频列表并发送 initVideosByThread 事件
     */
    private void postInitVideosByThread() {
        // Starts the chain that ends in onReceiveEventBus.
        sendStudyEvent("initVideosByThread");
    }

    /**
     * 加载视频章节列表并初始化
     */
    private void loadVideoList() {
        // On both success and error the refresh indicator stops and the store is read again. The
        // list shown therefore always comes from the local store; the HashMap in the response is
        // not read here.
        errLayout.setLayoutVisible(false);
        // 视频列表
        this.download_vedio_listview.startRefresh();

        String url = CourseVideoRequest.buildVideoListUrl(
                getHostActivity(), cwareId);
        CourseVideoRequest request = new CourseVideoRequest(
                getHostActivity(), url, cwareId,
                new Response.Listener<HashMap>() {
                    @Override
                    public void onResponse(HashMap response) {
                        stopListRefresh();
                        postInitVideoListAndStudyTime();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logDebug("DownloadVideoActivity",
                        error.toString());
                stopListRefresh();
                postInitVideoListAndStudyTime();
            }
        });
        BaseApplication.getInstance().addRequest(request,
                "DownloadVideoActivity");
    }

    /**
     * Does nothing offline. pkey joins cwareId, platformSource, version, time, the PERSONAL_KEY3
     * property and the token. Each entry in the reply is saved to the store under cwareId.
     */
    private void loadPointTests() {
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            String time = DateUtils.formatDateTime(new Date());
            String currentVersion = AppInfo.getAppVersion(getHostActivity());
            String platformSource = "1";
            String pkey = Md5Util.md5HexUtf8(cwareId + platformSource + currentVersion
                    + time + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
            Map<String, String> params = new HashMap<>();
            params.put("cwareID", cwareId);
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("version", AppInfo.getAppVersion(getHostActivity()));
            params.put("platformSource", "1");
            params.put("random", String.valueOf(new Random().nextLong()));
            params.put("ltime", PageExtra.getLongTime());
            String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + "/mobile/qzexam/cware/getPointTestStartTime.shtm", params);
            Logger2.logInfo("url", url);
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String pointTestsJsonStr) {
                    try {
                        JSONObject pointTestsJsonObj = new JSONObject(pointTestsJsonStr);
                        if (pointTestsJsonObj.optInt("code") == 1 && pointTestsJsonObj.has("pointTestTimeList")) {
                            JSONArray pointTestsJsonArr = pointTestsJsonObj.optJSONArray("pointTestTimeList");
                            int arrayLength = pointTestsJsonArr.length();
                            if (arrayLength > 0) {
                                for (int i = 0; i < arrayLength; i++) {
                                    JSONObject jsonObject = pointTestsJsonArr.getJSONObject(i);
                                    PointTestInfo pointTest = new PointTestInfo();
                                    pointTest.setPointName(jsonObject.optString("pointName"));
                                    pointTest.setTestId(jsonObject.optString("testID"));
                                    pointTest.setPointOpenType(jsonObject.optString("pointOpenType"));
                                    // optInt gives 0 for a missing start or back time, and
                                    // optString gives an empty string for missing text fields.
                                    pointTest.setPointTestStartTime(jsonObject.optInt("pointTestStartTime"));
                                    pointTest.setBackTime(jsonObject.optInt("backTime"));
                                    pointTest.setVideoId(StringUtil.padTo4Digits(jsonObject.optString("videoID")));
                                    pointTest.setCwareConfig(jsonObject.optString("cwareConfig"));
                                    CourseDataDao.savePointTest(cwareId, pointTest);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        Logger2.logInfo("url",error.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            BaseApplication.getInstance().addRequest(request);
        }

    }

    /**
     * Second stage of the chain: reads the store again and posts the result to onReceiveEventBus2.
     */
    private void postInitVideoListAndStudyTime() {
        sendStudyEvent("initVideoListViewAndGetStudyTime");
    }

    /**
     * runOnUiThread runs stopRefresh on the UI thread; if the caller is already on it, it runs at
     * once.
     */
    private void stopListRefresh() {
        getHostActivity().runOnUiThread(new Runnable() {
            public void run() {
                download_vedio_listview.stopRefresh();
            }
        });
    }

    /**
     * 隐藏提示框
     */
    private void dismissPopup() {
        // Setting the field to null after dismissing is what lets showPopupMenu and
        // onBackPressedOrDismiss treat null as no menu open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 接收subscribe发送过来的信息2
     *
     * @param array
     */
    @Subscriber(tag = "initVideoListViewAndGetStudyTime")
    public void onReceiveEventBus2(ArrayList array) {
        // Follows a server list load. An empty list shows the error layout; otherwise the list is
        // shown and study history is requested, which continues the chain.
        videoList = array;
        if (ListUtils.isNotEmpty(videoList)) {
            errLayout.setLayoutVisible(false);
            refreshListView();
            loadStudyHistory();
        } else {
            errLayout.setLayoutVisible(true);
        }
    }

    /**
     * 加载学习记录
     */
    private void loadStudyHistory() {
        // Does nothing offline. pkey joins userId, cwareId, platformSource, time, version, the
        // PERSONAL_KEY3 property and the token.
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            String userId = PageExtra.getUid();
            String time = DateUtils.formatDateTime(new Date());
            String platformSource = "1";
            String currentVersion = AppInfo.getAppVersion(getHostActivity());
            // pkey的生成
            String pkey = Md5Util.md5HexUtf8(userId + cwareId + platformSource + time + currentVersion + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());

            Map<String, String> params = new HashMap<>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", platformSource);
            params.put("version", currentVersion);
            params.put("cwareID", cwareId);
            params.put("userID", userId);
            params.put("ltime", PageExtra.getLongTime());
            params.put("random", String.valueOf(new Random().nextLong()));
            String courseHistoryUrl = properties.getProperty("courseapi") + properties.getProperty("USER_FINALLY_STUDY_TIME_URL");
            String url = StringUtil.buildUrlWithParams(courseHistoryUrl, params);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 1) {
                            // 获取学习记录列表
                            JSONArray historyArr = jsonObject.optJSONArray("history");
                            for (int i = 0; i < historyArr.length(); i++) {
                                JSONObject videoJsonObject = historyArr.getJSONObject(i);
                                String videoCwId = videoJsonObject.optString("Cwareid", "");
                                String videoId = StringUtil.padTo4Digits(videoJsonObject.optString("VideoID", ""));
                                String studyDate = videoJsonObject.optString("StudyDate", "");
                                // LastPlayPosition is multiplied by 1000 before saving, so 125
                                // becomes 125000. The video ID is padded so it matches the store's
                                // keys used elsewhere.
                                int lastPlayPosition = videoJsonObject.optInt("LastPlayPosition") * 1000;
                                CourseDataDao.saveHistory(PageExtra.getUid(), videoCwId, videoId, lastPlayPosition, studyDate);
                            }
                            // Sent only after every history row is saved, so the store read in
                            // sendStudyEvent happens after those saves.
                            sendStudyEvent("getStudyTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            Logger2.logDebug("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addRequest(request);
        }
    }

    /**
     * 在子线程读取视频列表并按tag发送事件
     */
    private void sendStudyEvent(final String tag) {
        // The store read runs on a new thread and its result comes back through EventBus under the
        // given tag. Each subscriber replaces videoList with that result, so Video objects held by
        // earlier loops are no longer the ones on screen.
        new Thread(new Runnable() {
            public void run() {
                ArrayList videoList = CourseDataDao.getDownloadedChapters(cwareId, DeviceUtils.getDeviceId(getHostActivity()), PageExtra.getUid());
                EventBusUtil.postEventWithTag(videoList, tag);
            }
        }).start();
    }

    /**
     * 接收subscribe发送过来的信息3
     *
     * @param array
     */
    @Subscriber(tag = "getStudyTime")
    public void onReceiveGetStudyTime(ArrayList array) {
        // Third stage. A non-empty list is shown and per-video study info is requested; an empty
        // one shows the error layout.
        videoList = array;
        if (ListUtils.isNotEmpty(videoList)) {
            refreshListView();
            loadVideoStudyInfo();
        } else {
            errLayout.setLayoutVisible(true);
        }
    }

    /**
     * 获取课程的视频学习信息
     */
    private void loadVideoStudyInfo() {
        // Does nothing offline. pkey joins only userId, time, cwareId, the PERSONAL_KEY3 property
        // and the token; version and platformSource are sent but are not part of it.
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            String userId = PageExtra.getUid();
            String time = DateUtils.formatDateTime(new Date());
            String currentVersion = AppInfo.getAppVersion(getHostActivity());
            String pkey = Md5Util.md5HexUtf8(userId + time + cwareId + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
            Map<String, String> params = new HashMap<>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", currentVersion);
            params.put("cwareID", cwareId);
            params.put("userID", userId);
            params.put("ltime", PageExtra.getLongTime());
            params.put("random", String.valueOf(new Random().nextLong()));
            String getVideoStudyInfoUrl = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEO_STUDY_INFO");
            String url = StringUtil.buildUrlWithParams(getVideoStudyInfoUrl, params);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 1) {
                            // 获取学习记录列表
                            JSONArray videoStudyInfoArr = jsonObject.optJSONArray("history");
                            for (int i = 0; i < videoStudyInfoArr.length(); i++) {
                                JSONObject progressJson = videoStudyInfoArr.getJSONObject(i);
                                String progressCwid = progressJson.optString("cwareID", "");
                                String videoId = StringUtil.padTo4Digits(progressJson.optString("videoID", ""));
                                // Missing fields default to '0' progress and an empty track. Each
                                // row is written to the store before the final event is posted.
                                String learnProgress = progressJson.optString("learnProgress", "0");
                                String timebaseTrack = progressJson.optString("timebaseTrack", "");
                                CourseDataDao.updateLearnProgress(PageExtra.getUid(), progressCwid, videoId, learnProgress, timebaseTrack);
                            }
                            sendStudyEvent("getVideoStudyInfo");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            Logger2.logDebug("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addRequest(request);
        }
    }

    /**
     * 接收subscribe发送过来的信息4
     *
     * @param array
     */
    @Subscriber(tag = "getVideoStudyInfo")
    public void onReceivegetVideoStudyInfo(ArrayList array) {
        // Last stage: shows the list read after the study info was saved, or the error layout when
        // it is empty.
        videoList = array;
        if (ListUtils.isNotEmpty(videoList)) {
            refreshListView();
        } else {
            errLayout.setLayoutVisible(true);
        }
    }

    /**
     * 刷新课件列表
     */
    private void refreshVideoList() {
        // Online it reloads the list and the point tests from the server. Offline it shows the
        // error layout and a toast.
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            loadVideoList();
            // 请求考点测评数据列表
            loadPointTests();
        } else {
            errLayout.setLayoutVisible(true);
            ToastUtil.showToast(getHostActivity(), "请连接网络");
        }
    }

    /**
     * 检测该课件是否有更新
     */
    private void checkCwareUpdate() {
        // Does nothing offline. pkey includes the stored video update time, and the same value is
        // sent as updateTime.
        if (NetworkUtil.isNetworkConnected(getHostActivity())) {
            String userId = PageExtra.getUid();
            String time = DateUtils.formatDateTime(new Date());
            String currentVersion = AppInfo.getAppVersion(getHostActivity());
            String pkey = Md5Util.md5HexUtf8(userId + cwareId + time + PlayerPreferences.getInstance2().getVideoUpdateTime() + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
            Map<String, String> params = new HashMap<>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", currentVersion);
            params.put("cwareID", cwareId);
            params.put("userID", userId);
            params.put("ltime", PageExtra.getLongTime());
            params.put("updateTime", PlayerPreferences.getInstance2().getVideoUpdateTime());
            params.put("random", String.valueOf(new Random().nextLong()));
            String courseHistoryUrl = properties.getProperty("courseapi") + properties.getProperty("GET_IS_UPDATE");
            String url = StringUtil.buildUrlWithParams(courseHistoryUrl, params);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A connection is still required when the reply arrives. isUpdate 0 keeps
                        // the local list and refreshes only the history; any other value, a code
                        // other than 1, or a network error reloads the whole list. A parse failure
                        // does neither.
                        if (jsonObject.optInt("code") == 1 && NetworkUtil.isNetworkConnected(getHostActivity())) {
                            int isUpdate = jsonObject.optInt("isUpdate");
                            // Also decides what the start button shows and where playLatestVideo
                            // resumes; an empty value means start from the beginning.
                            lastVideoId = jsonObject.optString("lastVideoID");
                            if (TextUtils.isEmpty(lastVideoId)) {
                                tvStartStudy.setImageResource(R.drawable.icon_start_study);
                            } else {
                                tvStartStudy.setImageResource(R.drawable.icon_continue_study);
                            }
                            if (isUpdate == 0) {
                                loadStudyHistory();
                            } else {
                                loadVideoList();
                            }
                        } else {
                            loadVideoList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadVideoList();
                }
            });
            Logger2.logDebug("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addRequest(request);
        }
    }

    /**
     * Linear scan for the Video whose cwid and video ID make an equal DownloadIndex. The first
     * match wins, and null means the item is not in this list. videoList must be non-null, which
     * onReceive checks before calling.
     */
    private Video findDownloadItem(DownloadIndex index) {
        int itemCount = videoList.size();
        int position = -1;

        for (int i = 0; i < itemCount; ++i) {
            Object object = videoList.get(i);
            if (object != null && object instanceof Video) {
                Video mediaItem = (Video) object;
                final DownloadIndex itemIndex = new DownloadIndex(mediaItem.getCwid(), mediaItem.getVideoId());
                if (itemIndex.equals(index)) {
                    position = i;
                    break;
                }
            }
        }
        Video downLoadItem = null;
        if (position != -1) {
            Object object = videoList.get(position);
            if (object != null && object instanceof Video) {
                downLoadItem = (Video) object;
            }
        }
        return downLoadItem;
    }

}
