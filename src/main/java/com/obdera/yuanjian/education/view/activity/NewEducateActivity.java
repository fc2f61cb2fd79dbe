/*
 * First step of creating an activity: the user enters a name and an optional description and picks
 * classes. On "下一步", the step posts a CreateOrEditActivityTempInfo through RxBus and opens
 * CreateActivityActivity. initTitle loads the class list with
 * CheckApiRepository.loadActSummary("") and parses it with fastjson. Selection state lives in four
 * places that must stay in step: each item's select flag, selectedClassIds, selectedCount and
 * allSelected. toggleSelectAll and onItemClick each update all four. closeAct, subscribed under
 * the "closeNewEducateAct" tag, closes the screen when a non-empty message arrives.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.education.adapter.ChooseClassAdapter;
import com.obdera.yuanjian.education.bean.CreateOrEditActivityTempInfo;
import com.obdera.yuanjian.education.bean.EducationClassListInfo;
import com.obdera.yuanjian.faq.widget.ScrollEditTextWidget;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class NewEducateActivity extends MBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recycler_view_rv)
    RecyclerView recyclerViewRv;
    @BindView(R.id.tv_task_describe_limit)
    TextView taskDescribeLimitTv;
    @BindView(R.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.edt_task_describe)
    ScrollEditTextWidget taskDescribeEt;
    @BindView(R.id.edt_task_name)
    EditText taskNameEt;

    private CheckApiRepository classRepository = new CheckApiRepository();
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Holds the load subscription so onDestroy can dispose it if the request is still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private List<EducationClassListInfo.ClasstListInfo> classList = new ArrayList<>();
    private ChooseClassAdapter classAdapter;
    /**
     * Keeps ids in tap order, or list order after select-all, and Next joins them in that order.
     */
    private List<String> selectedClassIds = new ArrayList<>();

    /**
     * allSelected decides which way toggleSelectAll goes and is set when taps select every class.
     */
    private boolean allSelected = false;
    /**
     * selectedCount is compared with the list size to detect that every class has been tapped on.
     */
    private int selectedCount = 0;
    /**
     * Created in initView and filled only when Next passes validation.
     */
    private CreateOrEditActivityTempInfo tempInfo;

    @Override
    protected void initParams() {
        super.initParams();
        setTitle("创建活动");
        showRightButton(true, "下一步");
    }

    @Override
    protected void initData() {
        super.initData();
        classAdapter = new ChooseClassAdapter(R.layout.item_choose_class, classList);
        recyclerViewRv.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        taskDescribeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Below 1000 the counter shows, for example, "250/1000". At exactly 1000 it also
                // shows a toast. Above 1000 the counter is left as it was.
                if (s.length() < 1000)
                    taskDescribeLimitTv.setText(s.length() + "/1000");
                else if (s.length() == 1000) {
                    taskDescribeLimitTv.setText("1000/1000");
                    ToastUtil.showToast(BaseApplication.appContext, "最多输入1000字");
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Without a network only a toast is shown and no request starts, so the class list stays
        // empty.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.showToast(this, "无法联网，请检查手机网络连接！");
            return;
        }
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        // The request runs on the io scheduler and the callbacks on the main thread, where they
        // update the adapter and show toasts.
        subscription = classRepository.loadActSummary("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody e) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        // e.string() reads the whole body, which fastjson then maps to
                        // EducationClassListInfo.
                        EducationClassListInfo info = com.alibaba.fastjson.JSON.parseObject(e.string(), EducationClassListInfo.class);
                        if (info.isOk()) {
                            if (info.getClassList() != null && info.getClassList().size() > 0) {
                                for (int i = 0; i < info.getClassList().size(); i++) {
                                    // Every loaded item starts unselected, matching selectedCount
                                    // 0 and an empty selectedClassIds.
                                    info.getClassList().get(i).setSelect(false);
                                }
                                // Items are appended to classList, the same list the adapter was
                                // built with, and then handed to setNewData.
                                classList.addAll(info.getClassList());
                                classAdapter.setNewData(classList);
                            } else {
                                ToastUtil.showToast(MBaseActivity.getInstance(), "班级列表为空！");
                            }
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), info.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        ToastUtil.showToast(MBaseActivity.getInstance(), e.toString());
                    }
                });
        disposables.add(subscription);
    }

    /**
     * @param msg 编辑活动界面关闭消息
     */
    @Subscriber(tag = "closeNewEducateAct")
    public void closeAct(String msg) {
        LogUtils.logError("--->" + msg);
        // Only a non-empty message closes the screen; an empty or null one is just logged.
        if (StringUtil.isNotEmptyOrNull(msg)) {
            this.finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerViewRv.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRv.addItemDecoration(new ColorDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        tempInfo = new CreateOrEditActivityTempInfo();
    }

    @OnClick({R.id.tv_right_btn, R.id.select_all_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_btn://点击下一步
                // The name is required; without it Next stops here and nothing is posted.
                if (!StringUtil.isNotEmptyOrNull(taskNameEt.getText().toString())) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "请输入活动名称！");
                    return;
                } else {
                    tempInfo.setClassName(taskNameEt.getText().toString());
                }
                //活动描述不为空时才传活动描述
                if (StringUtil.isNotEmptyOrNull(taskDescribeEt.getText().toString())) {
                    tempInfo.setDescriber(taskDescribeEt.getText().toString());
                } else {
                    tempInfo.setDescriber("");
                }
                // Joins ids with commas and drops the trailing one: ids "12" and "15" give
                // "12,15," and then "12,15".
                if (selectedClassIds != null && selectedClassIds.size() > 0) {
                    String classIDStr = "";
                    for (int i = 0; i < selectedClassIds.size(); i++) {
                        classIDStr += selectedClassIds.get(i) + ",";
                    }
                    tempInfo.setClassIDStr(classIDStr.substring(0, classIDStr.length() - 1)); //处理后的班级id字符串
                } else {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "请选择班级！");
                    return;
                }
                // The temp info is posted before the next screen starts.
                RxBus.getInstance().post(new EventMsg<>("CreateOrEditActivityTempInfo", tempInfo));
                MBaseActivity.startActivity3(CreateActivityActivity.class);
                break;
            case R.id.select_all_tv://全选
                toggleSelectAll();
                break;
        }
    }

    private void toggleSelectAll() {
        // Count and ids are reset first so the branch below rebuilds them from scratch and never
        // adds duplicates.
        selectedCount = 0;
        if (selectedClassIds != null && selectedClassIds.size() > 0) {
            selectedClassIds.clear();
        }
        if (classAdapter == null) {
            return;
        }
        // If everything was selected, all flags are cleared, leaving count 0. Otherwise every
        // class is selected, every id is added, and the count becomes the list size.
        if (allSelected == true) {
            for (int i = 0, len = classAdapter.getClasses().size(); i < len; i++) {
                classAdapter.getClasses().get(i).setSelect(false);
            }
            selectAllTv.setText("全选");
            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.education_selected, selectAllTv, 10);
            allSelected = false;
        } else {
            for (int i = 0, len = classAdapter.getClasses().size(); i < len; i++) {
                classAdapter.getClasses().get(i).setSelect(true);
                selectedClassIds.add(classAdapter.getClasses().get(i).getClassID());
            }
            selectAllTv.setText("反选");
            selectedCount = classAdapter.getClasses().size();
            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.education_selected_yes, selectAllTv, 10);
            allSelected = true;
        }
        classAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending load from delivering its callbacks after the screen is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EducationClassListInfo.ClasstListInfo classInfo = (EducationClassListInfo.ClasstListInfo) adapter.getData().get(position);
        List<EducationClassListInfo.ClasstListInfo> data = (List<EducationClassListInfo.ClasstListInfo>) adapter.getData();
        //如果当前未选中
        if (!classInfo.isSelect()) {
            selectedCount += 1;
            classInfo.setSelect(true);
            selectedClassIds.add(classInfo.getClassID());
            if (selectedCount == data.size()) {
                allSelected = true;
                selectAllTv.setText("反选");
                TextViewDrawableUtils.setLeftDrawable(this, R.drawable.education_selected_yes, selectAllTv, 10);
            }
        } else { //当前选中
            // Deselecting subtracts one, removes the id and always clears allSelected, resetting
            // the label to "全选".
            selectedCount -= 1;
            classInfo.setSelect(false);
            allSelected = false;
            selectedClassIds.remove(classInfo.getClassID());
            selectAllTv.setText("全选");
            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.education_selected, selectAllTv, 10);
        }
        // Redraws every row so the changed select flags show.
        classAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_new_education;
    }
}
