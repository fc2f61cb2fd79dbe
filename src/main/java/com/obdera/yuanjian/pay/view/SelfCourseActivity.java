/*
 * Lists the user's courses, lets them tick courses one by one or all at once, keeps a running
 * price and the chosen ids, and turns those ids into an order request. PayPresenter loads the
 * courses on every resume, and the SelfCourseView methods let it drive the screen: setEditMode
 * enables tapping, restoreSelection sets the total and ids, showCourses fills the list and
 * openOrder hands the result to the order screen. Selection state is held in the beans' isSelect
 * flags plus selectedCount, totalPrice, selectedIds and allSelected, which each tap and each
 * select-all press update together.
 */
package com.obdera.yuanjian.pay.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.util.StringUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.IBaseActivity;
import com.obdera.yuanjian.base.view.activity.IBaseMvpActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.pay.adapter.SelfCourseAdapter;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.pay.bean.SelfCourseInfo;
import com.obdera.yuanjian.pay.view.contract.SelfCourseView;
import com.obdera.yuanjian.pay.wechat.GetOrderActivity;
import com.obdera.yuanjian.pay.presenter.PayPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * des:我的课程
 */

public class SelfCourseActivity extends IBaseMvpActivity<PayPresenter, SelfCourseView> implements SelfCourseView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.contentText)
    TextView contentTv;
    @BindView(R.id.leftButton)
    TextView leftBackTv;
    @BindView(R.id.recyclerViewRv)
    RecyclerView recyclerViewRv;
    @BindView(R.id.go_count_tv)
    TextView goCountTv;
    @BindView(R.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.select_num_tv)
    TextView selectNumTv;
    /**
     * Built in initData over the courses list, so getCourses returns that list.
     */
    private SelfCourseAdapter courseAdapter;
    private List<SelfCourseInfo.CourseBean> courses = new ArrayList<>();
    private CheckApiRepository requestModel = new CheckApiRepository();
    /**
     * Passed to each presenter call and disposed in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Replaced wholesale by restoreSelection, so later edits go to the list the caller passed in.
     */
    private List<String> selectedIds = new ArrayList<>();
    private int selectedCount = 0;
    private float totalPrice = 0f;
    /**
     * Starts true, so the first select-all press takes the clearing branch and unticks every
     * course.
     */
    private boolean allSelected = true;
    /**
     * Only the value 1 enables item taps and the select-all button.
     */
    private int mode = 0;
    /**
     * Rebuilt on each checkout press; ids "12" and "34" give "12,34," with a trailing comma.
     */
    private String selectedIdsText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_self_course;
    }

    @Override
    protected void initData() {
        super.initData();
        courseAdapter = new SelfCourseAdapter(R.layout.item_self_course, courses);
        recyclerViewRv.setAdapter(courseAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
        }
    }

    @Override
    protected PayPresenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    public void restoreSelection(float totalPrice, List<String> selectedIds) {
        this.totalPrice = totalPrice;
        this.selectedIds = selectedIds;
        // Shows the select-all control in its ticked state along with the given total, without
        // changing allSelected or the course flags.
        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.selected, selectAllTv, 10);
        selectAllTv.setText(getResources().getString(R.string.unselect_all));
        selectNumTv.setText(String.valueOf(this.totalPrice));
    }

    @Override
    public void setEditMode(int mode) {
        this.mode = mode;
        // Only mode 1 registers the item listener; in other modes a tap does nothing here.
        if (1 == mode) {
            courseAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissWithContext(IBaseActivity.getInstance());
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showMessage(IBaseActivity.getInstance(), "正在加载中...");
    }

    @Override
    public void showCourses(List<SelfCourseInfo.CourseBean> selfCourseList) {
        // Replaces the adapter's data; the list returned by getCourses stays the one given at
        // construction.
        courseAdapter.setNewData(selfCourseList);
    }

    @Override
    protected void initView() {
        super.initView();
        contentTv.setText("我的课程");
        recyclerViewRv.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRv.addItemDecoration(new ColorDividerItemDecoration(this, 1));
    }

    @OnClick({R.id.go_count_tv, R.id.select_all_tv, R.id.leftButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_count_tv:
                // Ids are joined in selection order, each followed by a comma.
                int selectedSize = selectedIds.size();
                selectedIdsText = "";
                for (int i = 0; i < selectedSize; i++) {
                    selectedIdsText += (selectedIds.get(i) + ",");
                }
                // An empty selection gives an empty string, so a toast asks the user to choose
                // instead of calling the presenter.
                if (StringUtil.isNotEmptyOrNull(selectedIdsText)) {
                    presenter.loadOrder(requestModel, disposables, selectedIdsText);
                } else {
                    ToastUtil.showToast(this, "您尚未选择课程");
                }
                break;
            case R.id.select_all_tv: //选择/取消选择
                if (1 != mode) {
                    return;
                }
                toggleSelectAll();
                break;
            case R.id.leftButton:
                finish();
                break;
        }
    }

    /**
     * 切换是否全选
     */
    private void toggleSelectAll() {
        // Counters and ids are reset first, so the deselect branch ends with a zero count, a zero
        // total and no ids.
        selectedCount = 0;
        totalPrice = 0f;
        selectedIds.clear();
        if (null == courseAdapter) {
            return;
        }
        int size = courseAdapter.getCourses().size();
        if (!allSelected) {
            //当前未全选，全部选中
            for (int i = 0; i < size; i++) {
                // Every course is ticked, its id appended and its price folded into the total by
                // StringUtil.addAsFloat, which takes the price and the current total as text.
                courseAdapter.getCourses().get(i).setSelect(true);
                selectedIds.add(courseAdapter.getCourses().get(i).getCourseID());
                totalPrice = StringUtil.addAsFloat(courseAdapter.getCourses().get(i).getCoursePrice(), Float.valueOf(totalPrice).toString());
            }
            selectedCount = size;
            selectAllTv.setText(getResources().getString(R.string.unselect_all));
            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.selected, selectAllTv, 10);
            allSelected = true;
        } else {
            //当前状态为全选
            for (int i = 0; i < size; i++) {
                // The deselect branch only clears the flags; the count, total and ids were already
                // zeroed above.
                courseAdapter.getCourses().get(i).setSelect(false);
            }
            selectAllTv.setText(getResources().getString(R.string.select_all));
            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_unchecked, selectAllTv, 10);
            allSelected = false;
        }
        // Rebinds all rows so their icons follow the changed flags.
        courseAdapter.notifyDataSetChanged();
        selectNumTv.setText(String.valueOf(totalPrice));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whatever the presenter added to the shared container; a disposed container also
        // disposes anything added to it later.
        if (null != disposables) {
            if (!disposables.isDisposed()) {
                disposables.dispose();
            }
        }
    }

    @Override
    public void openOrder(OrderInfo orderInfo) {
        // Asks IBaseActivity to start GetOrderActivity, then posts the order as a sticky event
        // tagged "order_info"; a sticky event stays stored, so a subscriber that registers after
        // this call still receives it.
        IBaseActivity.startActivityOf(GetOrderActivity.class);
        EventBus.getDefault().postSticky(orderInfo, "order_info");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击item 添加到选中列表
        SelfCourseInfo.CourseBean courseBean = (SelfCourseInfo.CourseBean) adapter.getData().get(position);
        // The tap reads adapter.getData(), the list set by showCourses, while select-all walks
        // getCourses.
        List<SelfCourseInfo.CourseBean> courses = adapter.getData();
        // Tick branch: count up, add the price, record the id, then switch select-all to its
        // ticked state once every row is selected.
        if (!courseBean.isSelect()) {
            selectedCount++;
            totalPrice = StringUtil.addAsFloat(courseBean.getCoursePrice(), Float.valueOf(totalPrice).toString());
            selectedIds.add(courseBean.getCourseID());
            courseBean.setSelect(true);
            // With 3 courses, the third tick makes selectedCount 3, equal to the size, and sets
            // allSelected to true.
            if (selectedCount == courses.size()) {
                TextViewDrawableUtils.setLeftDrawable(this, R.drawable.selected, selectAllTv, 10);
                allSelected = true;
                selectAllTv.setText(getResources().getString(R.string.unselect_all));
            }

        } else {
            // Untick branch: select-all always drops back to its unticked state, since at least
            // this row is now unselected.
            courseBean.setSelect(false);
            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_unchecked, selectAllTv, 10);
            selectedCount--;
            totalPrice = StringUtil.subtractAsFloat(courseBean.getCoursePrice(), Float.valueOf(totalPrice).toString());
            // List.remove(Object) drops only the first equal id.
            selectedIds.remove(courseBean.getCourseID());
            allSelected = false;
            selectAllTv.setText(getResources().getString(R.string.select_all));
        }
        selectNumTv.setText(String.valueOf(totalPrice));
        courseAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the first, passing the screen's courses list.
        presenter.loadSelfCourses(requestModel, disposables, courses);
    }

    /**
     * 刷新页面
     */
    @Subscriber(tag = "refresh_self_course")
    private void refresh(String event) {
        LogUtils.logError("----" + event);
        // A non-empty event reruns initEvent, which only repeats the network check and toast; the
        // courses are reloaded in onResume.
        if (StringUtil.isNotEmptyOrNull(event)) {
            initEvent();
        }
    }
}
