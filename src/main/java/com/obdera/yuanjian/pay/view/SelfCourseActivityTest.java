/*
 * Lists self-study courses, lets the user pick some, and turns the picks into an order request.
 * The presenter is asked to load courses in initEvent and answers through the SelfCourseView
 * methods. Item taps and the select-all toggle keep selectedCount, totalPrice and selectedIds in
 * step with each bean's select flag, and the running total is shown in selectNumTv. Row taps are
 * wired only once setEditMode receives 1, and select-all is ignored until then. The count button
 * joins the chosen ids into one string for loadOrder, and openOrder passes the result to the order
 * screen as a sticky event.
 */
package com.obdera.yuanjian.pay.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.util.StringUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.IBaseActivity;
import com.obdera.yuanjian.base.view.activity.IBaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.pay.presenter.PayPresenter;
import com.obdera.yuanjian.pay.adapter.SelfCourseAdapter;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.pay.bean.SelfCourseInfo;
import com.obdera.yuanjian.pay.view.contract.SelfCourseView;
import com.obdera.yuanjian.pay.wechat.GetOrderActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelfCourseActivityTest extends IBaseMvpActivity<PayPresenter, SelfCourseView> implements SelfCourseView, BaseQuickAdapter.OnItemClickListener
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewRv;
    @BindView(R.id.select_all)
    TextView selectAllTv;
    @BindView(R.id.select_num)
    TextView selectNumTv;
    @BindView(R.id.go_count)
    TextView goCountTv;
    /**
     * The same list instance is given to the adapter in initData and to loadSelfCourses in
     * initEvent.
     */
    private List<SelfCourseInfo.CourseBean> courseList = new ArrayList<>();
    private SelfCourseAdapter adapter;
    /**
     * Both objects are passed unchanged to every presenter call made from this screen.
     */
    private CheckApiRepository userParams = new CheckApiRepository();
    private io.reactivex.disposables.CompositeDisposable commonParams = new io.reactivex.disposables.CompositeDisposable();

    private List<String> selectedIds = new ArrayList<>(); //已选的课程

    /**
     * Number of beans whose select flag is set; onItemClick compares it with the list size to tell
     * when every course is picked.
     */
    private int selectedCount = 0;

    /**
     * Each update goes through StringUtil with the current total turned into a string, so the
     * float makes a round trip through text on every change.
     */
    private float totalPrice = 0;

    /**
     * Starts true, so the first toggleSelectAll call takes the clearing branch rather than the
     * selecting one.
     */
    private boolean allSelected = true;

    /**
     * Only the value 1 enables row taps and the select-all button.
     */
    private int editMode = 0;

    /**
     * Rebuilt on each count click with a comma after every id, e.g. ids a and b give "a,b,".
     */
    private String selectedIdString = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_selfcourse_test;
    }

    @Override
    protected PayPresenter createPresenter() {
        return  new PayPresenter();
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Later lists from the presenter replace this data through setNewData in showCourses.
        adapter = new SelfCourseAdapter(R.layout.item_self_course_list, courseList);
        recyclerViewRv.setAdapter(adapter);

    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        // Offline, the load is skipped and only a toast is shown; refresh calls this method again,
        // so reloads pass the same check.
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtil.show(this, "无法联网，请检查手机网络连接！");
            return;
        }
        presenter.loadSelfCourses(userParams, commonParams, courseList);
    }

    @Override
    protected void initView()
    {
        super.initView();
        setTitle(getResources().getString(R.string.self_course_title));
        recyclerViewRv.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRv.addItemDecoration(new ColorDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }



    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(MyBaseActivity.getCurrentActivity(), "加载中。。。");
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss(MyBaseActivity.getCurrentActivity());
    }

    @Override
    public void showCourses(List<SelfCourseInfo.CourseBean> courseList) {
        adapter.setNewData(courseList);
    }

    @Override
    public void restoreSelection(float totalPrice, List<String> selectedIds)
    {
        // The given list instance itself is adopted, so later adds and removes in onItemClick act
        // on the caller's list.
        this.totalPrice = totalPrice;
        this.selectedIds = selectedIds;
        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.list_btn_checkbox_unselected, selectAllTv, 10);
        selectAllTv.setText(getResources().getString(R.string.unselect_all));
        selectNumTv.setText(String.valueOf(this.totalPrice));
    }

    @Override
    public void openOrder(OrderInfo orderInfo) {
        // Because the post is sticky, a subscriber on the "order_info" tag that registers after
        // this call still receives the order.
        IBaseActivity.startActivityOf(GetOrderActivity.class);
        //使用eventbus传递数据
        EventBus.getDefault().postSticky(orderInfo, "order_info");
    }

    @OnClick({R.id.select_all, R.id.go_count})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.select_all:
                LogUtils.logError("---" + editMode);
                if(1 != editMode)
                {
                    return;
                }
                toggleSelectAll();
                break;

            case R.id.go_count:

                // Every id is followed by a comma, so the string stays empty only when no id is
                // selected, which is what the check below detects.
                int count = selectedIds.size();
                selectedIdString = "";
                for(int i = 0; i < count; i++)
                {
                    selectedIdString += selectedIds.get(i) + ",";
                }
                LogUtils.logError("---" + selectedIdString);
                if(!StringUtil.isNotEmptyOrNull(selectedIdString))
                {
                    ToastUtil.show(this, "您尚未选择课程");
                    return;
                }
                presenter.loadOrder(userParams, commonParams, selectedIdString);
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind locates SelfCourseActivityTest_ViewBinding by class name; it fills the
        // @BindView fields and routes clicks to onClick.
        ButterKnife.bind(com.obdera.yuanjian.pay.view.SelfCourseActivityTest.this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Reads the bean from the adapter's current data at the tapped position.
        SelfCourseInfo.CourseBean courseBean = (SelfCourseInfo.CourseBean) adapter.getData().get(position);
        List<SelfCourseInfo.CourseBean> dataArr = adapter.getData();
        // An unselected bean is added to the count, total and ids; a selected one is taken out of
        // all three. E.g. with prices 10 and 20, tapping both gives count 2 and total 30.0; 2
        // equals the list size, so the button switches to its unselect-all text.
        if (!courseBean.isSelect())
        {
            selectedCount++;
            totalPrice = StringUtil.addAsFloat(courseBean.getCoursePrice(), String.valueOf(totalPrice));
            selectedIds.add(courseBean.getCourseID());
            courseBean.setSelect(true);
            if (selectedCount == dataArr.size())
            {
                TextViewDrawableUtils.setLeftDrawable(SelfCourseActivityTest.this, R.drawable.list_btn_checkbox_unselected, selectAllTv, 10);
                allSelected = true;
                selectAllTv.setText(getResources().getString(R.string.unselect_all));
            }
        } else
        {
            // Any deselection means not every course is picked, so the button returns to its
            // select-all text.
            courseBean.setSelect(false);
            TextViewDrawableUtils.setLeftDrawable(SelfCourseActivityTest.this, R.drawable.list_btn_checkbox_selected, selectAllTv, 10);
            selectedCount--;
            totalPrice = StringUtil.subtractAsFloat(courseBean.getCoursePrice(), String.valueOf(totalPrice));
            // List.remove(Object) drops only the first id equal to this one.
            selectedIds.remove(courseBean.getCourseID());
            allSelected = false;
            selectAllTv.setText(getResources().getString(R.string.select_all));
        }
        selectNumTv.setText(String.valueOf(totalPrice));
        // Redraws all rows so the changed select flag becomes visible.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setEditMode(int editMode)
    {
        this.editMode = editMode;
        LogUtils.logError("--->" + editMode);
        // Other values store the mode but leave an already attached listener in place.
        if (1 == editMode)
        {
            adapter.setOnItemClickListener(this);
        }
    }

    private void toggleSelectAll()
    {
        // The selection is reset before either branch; the select branch rebuilds it from every
        // course, the clear branch leaves it at zero.
        selectedCount = 0;
        totalPrice = 0;
        selectedIds.clear();
        // With no adapter the reset above still stands, but no row or label is updated.
        if (null == adapter)
            return;
        int count = adapter.getCourses().size();
        if (!allSelected)
        {
            for (int i = 0; i < count; i++)
            {
                adapter.getCourses().get(i).setSelect(true);
                selectedIds.add(adapter.getCourses().get(i).getCourseID());
                // E.g. prices 10, 20 and 5 leave totalPrice at 35.0 after the loop.
                totalPrice = StringUtil.addAsFloat(adapter.getCourses().get(i).getCoursePrice(), String.valueOf(totalPrice));
            }
            selectedCount = count;
            selectAllTv.setText(getResources().getString(R.string.unselect_all));
            TextViewDrawableUtils.setLeftDrawable(SelfCourseActivityTest.this, R.drawable.list_btn_checkbox_unselected, selectAllTv, 10);
            allSelected = true;
        } else
        {
            for (int i = 0; i < count; i++)
            {
                adapter.getCourses().get(i).setSelect(false);
            }
            selectAllTv.setText(getResources().getString(R.string.select_all));
            TextViewDrawableUtils.setLeftDrawable(SelfCourseActivityTest.this, R.drawable.list_btn_checkbox_selected, selectAllTv, 10);
            allSelected = false;
        }
        // Redraws every row so the changed select flags are shown before the total label updates.
        adapter.notifyDataSetChanged();
        selectNumTv.setText(String.valueOf(totalPrice));
    }

    /**
     * Receives event-bus posts tagged "refresh_self_course"; the list is reloaded through
     * initEvent only when StringUtil.isNotEmptyOrNull accepts the message.
     */
    @Subscriber(tag = "refresh_self_course")
    private void refresh(String mt)
    {

        LogUtils.logError("----" + mt);
        if(StringUtil.isNotEmptyOrNull(mt))
        {
            initEvent();
        }

    }

}
