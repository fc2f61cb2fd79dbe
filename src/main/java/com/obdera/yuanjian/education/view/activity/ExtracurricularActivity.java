/*
 * Teacher's list of extracurricular activities. The presenter fills the shared activities list
 * through loadActivities, and its callbacks showActivityList, refresh and finishRefresh switch
 * between the list and an empty placeholder and stop the spinner. Loading starts from initTitle,
 * from a swipe, from onRestart and from a non-empty closeNewEducateAct event. The bottom tabs and
 * the "+" title button open other screens. Tapping a row stores its activity ID, posts the item on
 * RxBus and opens the detail screen. When the first-open flag is set, five guide overlays step
 * through the title button and the four tabs.
 */
package com.obdera.yuanjian.education.view.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.base.view.activity.MBaseMvpActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.education.adapter.ExtracurricularListAdapter;
import com.obdera.yuanjian.education.bean.EducationActivityListInfo;
import com.obdera.yuanjian.education.view.view.iview.GuideView;
import com.obdera.yuanjian.presenter.activity.ActivityListPresenter;
import com.obdera.yuanjian.daysign.contract.SignListView;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ExtracurricularActivity extends MBaseMvpActivity<ActivityListPresenter, SignListView> implements SignListView,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Each guide's click callback hides its own overlay and shows the next one, so all five must
     * be assigned before the user first taps.
     */
    private GuideView firstGuide, secondGuide, thirdGuide, fourthGuide, fifthGuide;

    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;
    @BindView(R.id.me_items_tv)
    TextView meItemsTv;
    @BindView(R.id.task_library_tv)
    TextView taskLibraryTv;
    @BindView(R.id.manage_tv)
    TextView manageTv;
    @BindView(R.id.statistics_tv)
    TextView statisticsTv;
    @BindView(R.id.empty_icon_iv)
    TextView emptyIconIv;

    /**
     * This list is given to the adapter and to every loadActivities call; showActivityList later
     * hands the adapter whatever list the presenter returns via setNewData.
     */
    private List<EducationActivityListInfo.ActivitiesListInfo> activities = new ArrayList<>();
    private ExtracurricularListAdapter adapter;
    private CheckApiRepository apiRepository = new CheckApiRepository();
    private CompositeDisposable disposables = new CompositeDisposable();



    /**
     * Builds five white, centered, 15sp captions and chains a guide to each. The first circles the
     * title's right button with radius 50; the other four frame the tabs as rectangles, all with a
     * vertical offset of 560. Only the fifth click writes is_first_open as false, so leaving
     * midway shows the guides again on the next open.
     */
    private void showGuides() {
        TextView textView1 = new TextView(this);
        textView1.setText("点击创建课外活动，在课外活动中可以单个或者批量添加任务");
        textView1.setTextColor(Color.parseColor("#FFFFFF"));
        textView1.setTextSize(15);
        textView1.setPadding(10, 0, 10, 0);
        textView1.setGravity(Gravity.CENTER);

        TextView textView2 = new TextView(this);
        textView2.setText("这里显示所有需要您处理或已处理过的任务");
        textView2.setTextColor(Color.parseColor("#FFFFFF"));
        textView2.setTextSize(15);
        textView2.setPadding(10, 0, 10, 0);
        textView2.setGravity(Gravity.CENTER);

        TextView textView3 = new TextView(this);
        textView3.setText("任务库用于管理模版任务，您也可以创建任务，在活动中发布任务的时候直接选用已有任务即可");
        textView3.setTextColor(Color.parseColor("#FFFFFF"));
        textView3.setPadding(10, 0, 10, 0);
        textView3.setTextSize(15);
        textView3.setGravity(Gravity.CENTER);

        TextView textView4 = new TextView(this);
        textView4.setText("可以将班级中的学生分成不同的小组以便于管理，并设定组长，组长可以为学生任务打分");
        textView4.setTextColor(Color.parseColor("#FFFFFF"));
        textView4.setTextSize(15);
        textView4.setPadding(10, 0, 10, 0);
        textView4.setGravity(Gravity.CENTER);

        TextView textView5 = new TextView(this);
        textView5.setText("实时记录学生得分，查看学生得分详情");
        textView5.setTextColor(Color.parseColor("#FFFFFF"));
        textView5.setTextSize(15);
        textView5.setPadding(10, 0, 10, 0);
        textView5.setGravity(Gravity.CENTER);

        firstGuide = GuideView.Builder.newInstance(this)
                .setTargetView(getRightButton())//设置目标
                .setCustomGuideView(textView1)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)   // 设置圆形显示区域，
                .setRadius(50)// 设置半径
                .setOffset(0, 560)// 中心点的偏移量 控制上下
                .setBgColor(getResources().getColor(R.color.extracurricular_tab_bg))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        firstGuide.hide();
                        secondGuide.show();
                    }
                })
                .build();
        // The first guide is shown before the others exist. This works only because its callback
        // runs later on a tap, after showGuides has built secondGuide.
        firstGuide.show();
        secondGuide = GuideView.Builder.newInstance(this)
                .setTargetView(meItemsTv)//设置目标
                .setCustomGuideView(textView2)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置长方形显示区域
                .setRadius(1)// 设置半径
                .setOffset(0, 560)// 中心点的偏移量 控制上下
                .setBgColor(getResources().getColor(R.color.extracurricular_tab_bg))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        secondGuide.hide();
                        thirdGuide.show();
                    }
                }).build();

        thirdGuide = GuideView.Builder.newInstance(this)
                .setTargetView(taskLibraryTv)//设置目标
                .setCustomGuideView(textView3)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置长方形显示区域
                .setRadius(1)// 设置半径
                .setOffset(0, 560)// 中心点的偏移量 控制上下
                .setBgColor(getResources().getColor(R.color.extracurricular_tab_bg))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        thirdGuide.hide();
                        fourthGuide.show();
                    }
                }).build();

        fourthGuide = GuideView.Builder.newInstance(this)
                .setTargetView(manageTv)//设置目标
                .setCustomGuideView(textView4)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置长方形显示区域
                .setRadius(1)// 设置半径
                .setOffset(0, 560)// 中心点的偏移量 控制上下
                .setBgColor(getResources().getColor(R.color.extracurricular_tab_bg))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        fourthGuide.hide();
                        fifthGuide.show();
                    }
                }).build();

        fifthGuide = GuideView.Builder.newInstance(this)
                .setTargetView(statisticsTv)//设置目标
                .setCustomGuideView(textView5)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置长方形显示区域
                .setRadius(1)// 设置半径
                .setOffset(0, 560)// 中心点的偏移量 控制上下
                .setBgColor(getResources().getColor(R.color.extracurricular_tab_bg))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Closing the last guide is the only place the first-open flag gets
                        // cleared.
                        fifthGuide.hide();
                        //保存用户已经关闭了引导页
                        SpUtils.putBoolean2("is_first_open", false);
                    }
                }).build();
    }


    /**
     * Shows the spinner before any data arrives; the presenter's finishRefresh turns it off.
     * Swipes reload through CoursePresenter.
     */
    @Override
    protected void initData() {
        super.initData();
        adapter = new ExtracurricularListAdapter(activities);
        showItemRv.setAdapter(adapter);
        startRefresh();
        refreshItemSrl.setOnRefreshListener(new CoursePresenter());
        adapter.setOnItemClickListener(this);
    }

    /**
     * Swipe listener that reloads with the same arguments as initTitle, including the final true.
     */
    private class CoursePresenter implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            presenter.loadActivities(apiRepository, disposables, activities, true);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // When offline this only shows a toast and sends no request. onRestart and closeAct call
        // initTitle, so they get the same check.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
            return;
        }
        presenter.loadActivities(apiRepository, disposables, activities, true);
    }

    @Override
    public void showLoading() {
        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
    }

    /**
     * Shows the swipe spinner from code; initData calls it once.
     */
    public void startRefresh() {
        refreshItemSrl.setRefreshing(true);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected ActivityListPresenter createPresenter() {
        return new ActivityListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extracurricular_list;
    }

    /**
     * EventBus handler for the tag closeNewEducateAct. Any non-empty string reloads through
     * initTitle, including its network check, and null or empty is ignored.
     */
    @Subscriber(tag = "closeNewEducateAct")
    public void closeAct(String obj){
        if (StringUtil.isNotEmptyOrNull(obj)){
            initTitle();
        }
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
    }

    /**
     * The generic list is cast unchecked to the adapter's element type. Only a non-empty result
     * shows the list and hides the placeholder; for null or empty, the views keep whatever state
     * refresh left.
     */
    @Override
    public <E> void showActivityList(List<E> infos) {
        adapter.setNewData((List<EducationActivityListInfo.ActivitiesListInfo>) infos);
        if (infos != null && !infos.isEmpty()) {
            refreshItemSrl.setVisibility(View.VISIBLE);
            emptyIconIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("课外活动");
        showRightButton(true, "+");
        getRightButton().setTextSize(30f);
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        showItemRv.addItemDecoration(new ColorDividerItemDecoration(this, RecyclerView.VERTICAL));
        // The guides run only when this stored flag reads true; the fifth guide's click sets it to
        // false.
        boolean isFirstOpen = SpUtils.getBoolean2("is_first_open");
        if (isFirstOpen) {
            showGuides();
        }
    }

    /**
     * Used for the empty state. It hides the list and shows the placeholder, and
     * showActivityList restores them when a later load returns items.
     */
    @Override
    public void refresh() {
        refreshItemSrl.setVisibility(View.GONE);
        emptyIconIv.setVisibility(View.VISIBLE);
    }

    /**
     * A single handler serves the four tabs and the title's "+" button, chosen by view id; the
     * binder routes each through a debouncing listener.
     */
    @OnClick({R.id.me_items_tv, R.id.task_library_tv, R.id.manage_tv, R.id.statistics_tv, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_items_tv:
                MBaseActivity.startActivity3(ToDoActivity.class);
                break;

            case R.id.task_library_tv:
                // These four static ModelApplication fields are set before YRTaskListActivity
                // opens and stay set for the whole process, so later screens see them too.
                ModelApplication.taskPageMode = "detail";
                ModelApplication.taskAction = "create";
                ModelApplication.debugMode = true;
                ModelApplication.loggedIn = false;
                MBaseActivity.startActivity3(YRTaskListActivity.class);
                break;

            case R.id.manage_tv:
                MBaseActivity.startActivity3(StudentManageActivity.class);
                break;

            case R.id.statistics_tv:
                MBaseActivity.startActivity3(TeacherDataStatisticsActivity.class);
                break;

            case R.id.tv_right_btn:
                MBaseActivity.startActivity3(NewEducateActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Disposes the subscriptions collected through presenter calls unless they are already
     * disposed, and closes any dialog LoadingDialog still holds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from the adapter's own data at the clicked position. It stores the row's
        // activity ID in ModelApplication.imagePath, which EducateNumberSignActivity later
        // submits, and posts the item under the key ActivitiesListInfo before the detail screen
        // starts.
        EducationActivityListInfo.ActivitiesListInfo item = (EducationActivityListInfo.ActivitiesListInfo) adapter.getData().get(position);
        ModelApplication.imagePath = item.getActID();
        RxBus.getInstance().post(new EventMsg<>("ActivitiesListInfo", item));
        MBaseActivity.startActivity3(ExtracurricularDetailActivity.class);
    }

    @Override
    protected void onRestart() {
        // Reloads each time the screen comes back after being stopped, e.g. on return from the
        // detail or create screen.
        super.onRestart();
        initTitle();
    }

    /**
     * Presenter callback that stops the spinner started by startRefresh or by a swipe.
     */
    @Override
    public void finishRefresh() {
        refreshItemSrl.setRefreshing(false);
    }
}
