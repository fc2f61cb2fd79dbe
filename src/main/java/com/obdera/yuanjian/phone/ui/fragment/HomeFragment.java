/*
 * Builds a home screen with a header bar, an entry grid in a ViewPager, a banner area and a list
 * of pending items. onCreateView inflates home_frag into a vertical LinearLayout and calls
 * initViews, which creates the banner, the grid pager, the list adapter and the HomeMenuRequest
 * presenter, and shows a first-run guide until a per-role flag is stored. onResume asks the
 * presenter for pending items, and the reply is handled in onItems. onStart registers with
 * EventBus and, for non-teachers, fetches banner data, which is parsed on a worker thread and
 * handed to the UI through messageHandler. onStop undoes the registration and cancels the refresh
 * timer and banner scrolling, so the two calls must stay paired.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.education.view.view.iview.GuideViewTsHomeFirst;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.gson.GsonStudentGradeBanner;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.ui.PersonalActivity;
import com.obdera.yuanjian.phone.ui.widget.BannerViewHomeFragment;
import com.obdera.yuanjian.phone.ui.widget.MessageHeightViewPager;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.exam.SharedPrefs;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.taskutil.SelectionConstants;
import com.obdera.yuanjian.ts.activity.DaiBanListActivity;
import com.obdera.yuanjian.ts.activity.HomeMenuRequest;
import com.obdera.yuanjian.ts.activity.TSEditHomeGrideViewFragment;
import com.obdera.yuanjian.ts.adapter.MainViewPageAdapter;
import com.obdera.yuanjian.ts.adapter.PendItemAdapter;
import com.obdera.yuanjian.widget.HomeEntryView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeFragment extends Fragment implements View.OnClickListener, HomeMenuRequest.MenuCallback, HomeMenuRequest.ItemListCallback {
    private String logTag = "HomeFragmet";
    Context context;
    ListView listView;
    View rootView;

    PendItemAdapter pendAdapter;
    LinearLayout emptyView;
    TextView emptyText;
    LinearLayout guideTarget;
    List<Fragment> fragments;
    MessageHeightViewPager viewPager;
    MainViewPageAdapter pagerAdapter;
    HomeMenuRequest presenter;
    /**
     * Both values are sent unchanged with each pending-item request made in onResume.
     */
    int pageSize = 3;
    int pageIndex = 1;

    /**
     * The three teacher arrays are parallel: index i of tags, labels and icons together describe
     * one grid entry, so they must keep equal lengths (six here).
     */
    String[] teacherTags = {"kecheng", "shangke", "shuju", "zhibo", "xiaoxi", "fengzhi"};
    String[] teacherLabels = {"\u8bfe\u7a0b", "\u4e0a\u8bfe", "\u6570\u636e", "\u76f4\u64ad", "\u6d88\u606f", "\u8702\u503c"};
    int[] teacherIcons = {R.drawable.home_kecheng, R.drawable.method_shangke, R.drawable.home_shuju, R.drawable.home_zhibo, R.drawable.home_xiaoxi, R.drawable.home_fengzhi};

    /**
     * Student counterparts of the teacher arrays, with five parallel entries.
     */
    String[] studentTags = {"kecheng", "shangke", "chengji", "zhibo", "xiaoxi"};
    String[] studentLabels = {"\u8bfe\u7a0b", "\u4e0a\u8bfe", "\u6210\u7ee9", "\u76f4\u64ad", "\u6d88\u606f"};
    int[] studentIcons = {R.drawable.home_kecheng, R.drawable.method_shangke, R.drawable.ic_chengji, R.drawable.home_zhibo, R.drawable.home_xiaoxi};
    /**
     * Pages built by buildHomeGrid; each entry maps "tag", "str" and "ico", the last being a
     * drawable resource id written as a decimal string.
     */
    List<List<Map<String, String>>> gridPages = new ArrayList<>();
    private List<PendItem> pendItems;
    private GuideViewTsHomeFirst guideView = null;
    private FrameLayout bannerContainer;
    private BannerViewHomeFragment banner;
    public static int msgLoaded = 1;
    public static int msgFailed = 2;
    /**
     * Receives results posted from the banner parsing thread so that banner views are only changed
     * here; the no-argument Handler is bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // On msgLoaded, obj carries the course-coins list, which replaces the banner content
            // before auto-scroll starts; msgFailed only stops auto-scroll and leaves the container
            // as it is.
            if (msg.what == msgLoaded) {
                List gsons = (List) msg.obj;
                banner.setGsons(gsons);
                bannerContainer.setVisibility(View.VISIBLE);
                if (banner != null)
                    banner.startAutoScroll();
            } else if (msg.what == msgFailed) {
                if (banner != null)
                    banner.stopAutoScroll();
            }

        }


    };

    /**
     * uiHandler and refreshRunnable let the Timer thread in startRefreshTimer reapply pendItems to
     * the list on the handler's thread.
     */
    Handler uiHandler = new Handler();
    TimerTask refreshTask;
    Timer refreshTimer;
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            pendAdapter.setDataAndScroll(pendItems, listView);
        }
    };

    /**
     * Fills gridPages from the teacher or student arrays, splits them into pages of at most six
     * entries, and stores the pages as JSON in SharedPrefs under a key chosen by role; any
     * exception is only printed.
     */
    public void buildHomeGrid() {
        try {
            String[] tags;
            String[] labels;
            int[] icons;
            if (PageExtra.isTeacher()) {
                tags = teacherTags;
                labels = teacherLabels;
                icons = teacherIcons;
            } else {
                tags = studentTags;
                labels = studentLabels;
                icons = studentIcons;
            }
            gridPages.clear();
            List<Map<String, String>> page = new ArrayList<>();
            for (int i = 0; i < tags.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("tag", tags[i]);
                map.put("str", labels[i]);
                map.put("ico", icons[i] + "");
                // A new page starts just before the seventh, thirteenth and later entries are
                // added. Six teacher entries never trigger it (the page holds 5 when i is 5), so
                // they form one page of six, and the five student entries form one page of five.
                if (page.size() == 6) {
                    gridPages.add(page);
                    page = new ArrayList<>();
                }
                page.add(map);
            }
            // The last page is added even when it is only partly filled.
            gridPages.add(page);
            // The key depends on the role, so teacher and student grids are stored separately.
            if (PageExtra.isTeacher())
                SharedPrefs.putString3("tHome", "tHome_tea", JSON.toJSONString(gridPages));
            else {
                SharedPrefs.putString3("tHome", "tHome_stu", JSON.toJSONString(gridPages));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after rootView is inflated. The order matters: setPageListener needs the viewPager
     * set by initViewPager, and showGuide needs guideTarget.
     */
    public void initViews() {
        rootView.findViewById(R.id.rl_headerBar).setOnClickListener(this);
        rootView.findViewById(R.id.ll_top).setOnClickListener(this);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        HomeEntryView entryView;
        // Students get an entry view built with a custom empty-state text; teachers use the
        // default constructor.
        if (PageExtra.isTeacher())
            entryView = new HomeEntryView(context);
        else
            entryView = new HomeEntryView(context, "\u6682\u65e0\u5f85\u529e,\u5148\u53bb\u8bfe\u7a0b\u4e2d\u89c2\u770b\u89c6\u9891\u5427");

        emptyView.addView(entryView.rootView);
        guideTarget = (LinearLayout) rootView.findViewById(R.id.ll_daibanGuide);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.framelayout_home_banner);
        bannerContainer.setVisibility(View.VISIBLE);
        banner = new BannerViewHomeFragment(getContext());
        bannerContainer.addView(banner);

        initViewPager();
        pendAdapter = new PendItemAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.pending_listview);
        listView.setAdapter(pendAdapter);
        // The ListView shows emptyView in place of the rows whenever pendAdapter reports no items.
        listView.setEmptyView(emptyView);
        ResourceOpenHelper.adjustListViewHeight(listView);
        pendAdapter.notifyDataSetChanged();
        // The presenter must exist before onResume, which calls requestItems on it; onCreateView
        // runs before onResume, so this holds.
        presenter = new HomeMenuRequest();
        setPageListener();
        // The guide appears once per role; the flag read here is set to true in the guide's click
        // callback.
        if (PageExtra.isTeacher()) {
            if (!SharedPrefs.getBoolean3("t_megnban", getActivity(), "t_megnban_tea", false))
                showGuide();
        } else {
            if (!SharedPrefs.getBoolean3("t_megnban", getActivity(), "t_megnban_stu", false))
                showGuide();
        }
    }


    /**
     * Builds the grid data first, then shows a pager holding one TSEditHomeGrideViewFragment. The
     * adapter uses the activity's support fragment manager, not the fragment's child manager.
     */
    public void initViewPager() {
        fragments = new ArrayList<>();
        buildHomeGrid();
        TSEditHomeGrideViewFragment tsGridFragment = TSEditHomeGrideViewFragment.newInstance();
        fragments.add(tsGridFragment);
        viewPager = (MessageHeightViewPager) rootView.findViewById(R.id.gridViews_pager);
        pagerAdapter = new MainViewPageAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

    }

    protected void setLayoutMargins(View ll_top) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPix = displayMetrics.widthPixels;
        int heightPix = displayMetrics.heightPixels;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.setMargins(widthPix - 200, heightPix - 400, 0, 0);
    }


    /**
     * Highlights guideTarget with an elliptical cut-out on a translucent background and places the
     * inflated prompt below it.
     */
    public void showGuide() {
        guideView = GuideViewTsHomeFirst.Builder.newInstance(getActivity())
                .setTargetView(guideTarget)
                .setCustomGuideView(View.inflate(getContext(), R.layout.propmpt_guide_home, null))
                .setDirction(GuideViewTsHomeFirst.Direction.BOTTOM)
                .setShape(GuideViewTsHomeFirst.MyShape.ELLIPSE)   // 设置椭圆形显示区域，
                .setOffset(0, 0)//设置x,y偏移
                .setBgColor(getResources().getColor(R.color.marktransparent))
                .setOnclickListener(new GuideViewTsHomeFirst.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Clicking the guide stores the per-role flag so that initViews skips the
                        // guide from then on, then removes the guide and selects pager item 1.
                        if (PageExtra.isTeacher())
                            SharedPrefs.putBoolean3("t_megnban", getActivity(), "t_megnban_tea", true);
                        else
                            SharedPrefs.putBoolean3("t_megnban", getActivity(), "t_megnban_stu", true);
                        guideView.hide();
                        guideView.removeAllViews();
                        viewPager.setCurrentItem(1);
                    }
                })
                .build();
        guideView.show();
    }


    public void setPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The first run is immediate, then it repeats every 60 000 ms (1000 * 60). The TimerTask runs
     * on the Timer's own thread, so it only posts to uiHandler. A new start and onStop cancel the
     * timer stored in refreshTimer.
     */
    public void startRefreshTimer() {
        try {

            if (refreshTimer != null)
                refreshTimer.cancel();
            refreshTimer = new Timer();
            refreshTimer.schedule((refreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(refreshRunnable);
                }
            }), 0, 1000 * 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null resoucreID marks a failure and is shown as a toast. Otherwise value must be a
     * JSON object whose code is "1" and whose pendItemsList parses as a list of PendItem; parse
     * errors are only printed.
     */
    @Override
    public void onItems(String value, String resoucreID) {
        try {
            if (resoucreID != null) {
                ToastUtil.show(context, resoucreID);
                return;
            }
            com.alibaba.fastjson.JSONObject jsonResponse = JSON.parseObject(value);
            if (!"1".equals(jsonResponse.getString("code"))) {
                ToastUtil.show(context, jsonResponse.getString("msg"));
                return;
            }
            pendItems = JSON.parseObject(jsonResponse.getString("pendItemsList"), new TypeReference<List<PendItem>>() {
            });
            if (pendItems != null) {
                // Only students start the one-minute refresh, and each tick re-sends this same
                // pendItems list to the adapter rather than requesting new data.
                pendAdapter.setDataAndScroll(pendItems, listView);
                if (!PageExtra.isTeacher())
                    startRefreshTimer();
            } else
                emptyText.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_headerBar:
                    Intent i = new Intent(context, PersonalActivity.class);
                    startActivity(i);
                    break;
                case R.id.ll_top:
                    // The pending list screen opens only when the adapter holds at least one item.
                    if (pendAdapter.items.size() == 0)
                        return;
                    Intent intent = new Intent(context, DaiBanListActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is captured here for the toasts and intents used by later callbacks.
        context = getActivity();
        LinearLayout rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootView = View.inflate(getActivity(), R.layout.home_frag, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setLayoutMargins(rootView);
        rootLayout.addView(rootView);
        // initViews reads rootView, so it must run after the inflate above.
        initViews();
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both selection keys are reset to an empty string each time the fragment resumes.
        AppPreferences.getInstance3().putString(SelectionConstants.popSelected, "");
        AppPreferences.getInstance3().putString(SelectionConstants.bottomSelected, "");
        // Runs on every resume, so returning to this screen reloads the pending list through
        // onItems.
        presenter.requestItems(null, null, null, pageIndex, pageSize, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Undone in onStop; the @Subscriber method receives String events tagged "onClick" only
        // while the fragment is started.
        EventBus.getDefault().register(this);
        loadBannerData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Cancelling both the task and the Timer ends the Timer thread; startRefreshTimer creates
        // a new Timer the next time students receive items.
        if (refreshTask != null)
            refreshTask.cancel();
        if (refreshTimer != null)
            refreshTimer.cancel();
        if (banner != null) banner.stopAutoScroll();
    }

    /**
     * Handles the reply to presenter.loadMenu. Code "101" starts a SessionManager check and calls
     * loadMenu again after success. Any other code except "1" shows msg. A non-empty adsMapList
     * replaces the banner data.
     */
    @Override
    public void onMenu(String jsonObject) {

        try {
            com.alibaba.fastjson.JSONObject jsonResponse = JSON.parseObject(jsonObject);
            if (!"1".equals(jsonResponse.getString("code"))) {
                if ("101".equals(jsonResponse.getString("code"))) {
                    SessionManager sessionManager = new SessionManager();
                    sessionManager.setCallback(new SessionManager.CheckTaskCallback() {
                        @Override
                        public void onSuccess() {
                            presenter.loadMenu(HomeFragment.this);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    sessionManager.startCheck();
                } else
                    ToastUtil.show(context, jsonResponse.getString("msg"));
                return;
            }
            // adsMapList is skipped when it is absent or the literal "[]"; any other value is
            // parsed as a raw List and passed to the banner.
            if (jsonResponse.getString("adsMapList") != null && !"[]".equals(jsonResponse.getString("adsMapList"))) {
                List adsMapList = JSON.parseObject(jsonResponse.getString("adsMapList"), List.class);
                banner.setData(adsMapList);
                bannerContainer.setVisibility(View.VISIBLE);
            }
            if (jsonResponse.getString("adsMapList") != null && !"[]".equals(jsonResponse.getString("adsMapList"))) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the menu through the presenter; the reply arrives in onMenu.
     */
    public void loadPendItems() {
        presenter.loadMenu(this);
    }

    /**
     * Runs on the worker thread started in loadBannerData, so it reports only through
     * messageHandler. Code 1 with a non-empty course-coins list posts msgLoaded. Code 101 starts a
     * session check that calls loadBannerData again on success or posts msgFailed on failure. Any
     * other code, an empty or missing list, or an exception posts msgFailed.
     */
    private void parseBannerResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // optInt returns 0 when "code" is missing or not numeric, which falls to the final
            // msgFailed branch.
            int code = object.optInt("code");
            if (code == 1) {
                GsonStudentGradeBanner gson = new JsonUtils().fromJson(result, GsonStudentGradeBanner.class);
                if (gson == null || gson.getCourseCoinsList() == null || gson.getCourseCoinsList().size() == 0) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(msgFailed));
                } else {
                    Message msg = messageHandler.obtainMessage();
                    msg.obj = gson.getCourseCoinsList();
                    msg.what = msgLoaded;
                    messageHandler.sendMessage(msg);
                }
            } else if (code == 101) {
                SessionManager.getInstance().setCallback(new SessionManager.CheckTaskCallback() {
                    @Override
                    public void onSuccess() {
                        loadBannerData();
                    }

                    @Override
                    public void onFailure() {
                        messageHandler.sendMessage(messageHandler.obtainMessage(msgFailed));
                    }
                });
                SessionManager.getInstance().startCheck();
            } else {
                messageHandler.sendMessage(messageHandler.obtainMessage(msgFailed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendMessage(messageHandler.obtainMessage(msgFailed));
        }

    }

    /**
     * Teachers never load the banner. A NullPointerException while building the URL stops
     * auto-scroll and skips the request.
     */
    private void loadBannerData() {
        if (PageExtra.isTeacher())
            return;
        String url = "";
        try {
            ApiRequestBuilder builder = new ApiRequestBuilder();
            url = builder.getHomeBannerUrl();
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (banner != null) banner.stopAutoScroll();
            return;
        }
        // The request uses a 10000 ms timeout; a failure only stops auto-scroll.
        StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing runs on a new thread, and its results reach the banner through
                // messageHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        parseBannerResponse(response);
                    }
                }).start();

            }

            @Override
            public void onFailure() {
                if (banner != null) banner.stopAutoScroll();
            }
        }, 10000);
    }

    /**
     * Handles String events tagged "onClick" while the fragment is started. When requestID and the
     * current syllabus ID are both non-empty, it opens LessonsDetailListAct whether or not a
     * prepare id is stored for that syllabus; otherwise nothing happens.
     */
    @Subscriber(tag = "onClick")
    private void eventBusOnresponse(String requestID) {

        if (StringUtil.isNotEmptyOrNull(requestID)) {
            SyllabusInfo currentSyllabus = SenceDao.getCurrentSyllabus(getContext());
            if (currentSyllabus != null && StringUtil.isNotEmptyOrNull(currentSyllabus.getSyllabusID())) {
                if (StringUtil.isNotEmptyOrNull(AppPreferences.getInstance3().getPrepareId(currentSyllabus.getSyllabusID()))) {
                    Intent i = new Intent(getContext(), LessonsDetailListAct.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), LessonsDetailListAct.class);
                    startActivity(i);
                }
            }

        }
    }
}
