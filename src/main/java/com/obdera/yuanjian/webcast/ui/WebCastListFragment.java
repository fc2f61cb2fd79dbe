/*
 * Shows live lessons for one selected date plus a banner row, and lets the user step a day back or
 * forward, return to today or pick a date from a calendar. beforeInitView sets the date to today,
 * adds the banner, asks ScheduleLoader for the schedule and creates WebCastListLoader. The
 * schedule arrives on the EventBus tag handled by onResponseGetTimeInfo. loadLiveList sends a list
 * request and, if asked, a second request flagged as banner, and onListLoaded routes each answer
 * by that flag. Every date change goes through refreshDate, which updates the header and reloads
 * only the list; onResume reloads both.
 */
package com.obdera.yuanjian.webcast.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.course.SyllabusInfo;
import com.obdera.yuanjian.date.ScheduleLoader;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.live.adapter.LiveListAdapter;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.widget.NoScrollListView;
import com.obdera.yuanjian.webcast.bean.WebCastListBean;
import com.obdera.yuanjian.webcast.view.WebCastBannerView;
import com.obdera.yuanjian.webcast.view.WebCastCalendarDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 类说明：直播列表
 */
public class WebCastListFragment extends BaseFragment implements WebCastListLoader.WebCastListCallback {
    @BindView(R.id.webcast_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.container)
    FrameLayout frameLayout;
    @BindView(R.id.webcast_listview)
    NoScrollListView listView;
    @BindView(R.id.webcast_cur_day_tv)
    TextView backToday;
    @BindView(R.id.webcast_sub_day_tv)
    ImageView leftBtnIv;
    @BindView(R.id.webcast_plus_day_tv)
    ImageView rightBtnIv;
    @BindView(R.id.webcast_calendar_iv)
    ImageView courseGrid;
    @BindView(R.id.webcast_date_tv)
    TextView dateTxtTv;
    @BindView(R.id.webcast_listview_empty_rl)
    LinearLayout emptyView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 当前选择的日期
     */
    private String selectedDate;
    /**
     * 头部banner
     */
    private WebCastBannerView bannerView;

    private LiveListAdapter adapter;
    private WebCastListLoader presenter;
    /**
     * Both lists are replaced by each response, and the click handlers index them by position, so
     * they must match what the adapter and the banner show.
     */
    private List<WebCastListBean.Live> liveList, bannerList;
    private ArrayList<WeekInfo> timeInfoList = new ArrayList<>();
    private boolean bannerRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webcast_list;
    }

    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        setRightButton(true, "直播回放");
        selectedDate = DateUtil.formatDate(new Date());
        swipeRefreshLayout.setColorSchemeResources(android.R.color.darker_gray,
                android.R.color.holo_red_light,
                android.R.color.darker_gray,
                android.R.color.holo_red_light);

        bannerView = new WebCastBannerView(getHostActivity());
        frameLayout.addView(bannerView);

        // The schedule answer is posted on this tag and handled in onResponseGetTimeInfo.
        ScheduleLoader.loadSchedule(PageExtra.getUid(), PageExtra.getSchoolId(), PageExtra.getClassId(), "eventbus_get_timeinfo_web_cast");

        presenter = new WebCastListLoader();
    }

    @Override
    protected void loadData() {
        super.loadData();
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getHostActivity(), WebCastBackWareActivity.class);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the list and the banner without the blocking dialog,
                // since the swipe spinner already shows progress.
                loadLiveList(false, true);
            }
        });

        bannerView.setOnPageSelected(new WebCastBannerView.PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                // The banner position indexes bannerList, which the latest banner response set.
                openLiveDetail(bannerList.get(position));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLiveDetail(liveList.get(position));
            }
        });
    }

    /**
     * refreshBanner 是否刷新banner
     */
    public void loadLiveList(boolean gray, boolean refreshBanner) {
        // Passing gray true shows a blocking dialog, which the first response or error dismisses.
        // For example, loadLiveList(true, true) sends two requests for the same date, the second
        // flagged as banner.
        if (gray) {
            LoadingDialog.showMessage(getHostActivity(), "正在加载...");
        }
        bannerRequested = false;
        presenter.loadList(this, selectedDate, false);
        if (refreshBanner) {
            bannerRequested = true;
            presenter.loadList(this, selectedDate, true);
        }
    }

    private void openLiveDetail(WebCastListBean.Live live) {
        Intent intent = new Intent(getHostActivity(), WebCastDetailActivity.class);
        intent.putExtra("cwareID", live.cwareID + "");
        intent.putExtra("courseID", live.courseID);
        intent.putExtra("liveRankID", live.liveRankID);
        startActivity(intent);
    }

    @Override
    public void onError(String msg) {
        LoadingDialog.dismissWithContext(getHostActivity());
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onListLoaded(WebCastListBean data, boolean isBanner) {
        swipeRefreshLayout.setRefreshing(false);
        LoadingDialog.dismissWithContext(getHostActivity());

        // "Back to today" is shown only when the selected date differs from today's formatted
        // date.
        if (DateUtil.formatDate(new Date()).equals(selectedDate)) {
            backToday.setVisibility(View.GONE);
        } else {
            backToday.setVisibility(View.VISIBLE);
        }

        if (isBanner) {
            bannerList = data.liveList;
            // Auto-play starts only when the banner has more than one item.
            bannerView.setGsons(bannerList);
            if (bannerView != null && bannerList != null && bannerList.size() > 1) {
                bannerView.startAutoPlay();
            }
        } else {
            liveList = data.liveList != null ? data.liveList : new ArrayList<WebCastListBean.Live>();
            // A null list is treated as empty so the previous date's items are not kept.
            if (liveList != null) {
                // The adapter and empty view are set once, on the first list response; later
                // responses only swap the adapter's list.
                if (adapter == null) {
                    adapter = new LiveListAdapter(getHostActivity(), liveList);
                    listView.setAdapter(adapter);
                    listView.setEmptyView(emptyView);
                } else {
                    adapter.setList(liveList);
                }
            }
        }
    }

    /**
     * 事件监听
     */
    @OnClick({R.id.webcast_cur_day_tv, R.id.webcast_sub_day_tv, R.id.webcast_plus_day_tv, R.id.webcast_calendar_iv})
    public void onClick(View v) {
        // All four date controls change selectedDate and then reload through refreshDate with the
        // dialog shown.
        switch (v.getId()) {
            case R.id.webcast_cur_day_tv:
                selectedDate = DateUtil.formatDate(new Date());
                refreshDate(true);
                break;
            case R.id.webcast_sub_day_tv:
                selectedDate = DateUtils.getPreviousDay(selectedDate);
                refreshDate(true);
                break;
            case R.id.webcast_plus_day_tv:
                selectedDate = DateUtils.getNextDay(selectedDate);
                refreshDate(true);
                break;
            case R.id.webcast_calendar_iv:
                new WebCastCalendarDialog(getHostActivity(), new WebCastCalendarDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        selectedDate = date;
                        refreshDate(true);
                    }
                }).show();
                break;
        }
    }

    private void refreshDate(boolean gray) {
        // The header shows the selected date, a space, then its weekday name.
        weekText = DateUtils.getWeekdayName(selectedDate);
        dateTxtTv.setText(selectedDate + " " + weekText);

        bannerRequested = false;
        loadLiveList(gray, false);
    }

    private String weekText;

    @Subscriber(tag = "eventbus_get_timeinfo_web_cast")
    private void onResponseGetTimeInfo(SyllabusInfo model) {
        if (null != model) {
            if (null != timeInfoList) {
                timeInfoList.clear();
            }
            timeInfoList = model.getWeekInfos();
            refreshDate(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 默认刷新banner
        loadLiveList(false, true);
    }

    @Override
    public void onStop() {
        // Auto-play stops here and restarts only when a later banner response has more than one
        // item, such as after the reload in onResume.
        super.onStop();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }
}
