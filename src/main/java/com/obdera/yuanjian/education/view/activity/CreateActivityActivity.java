/*
 * Screen where the user collects tasks for a new activity and then creates it on the server. Tasks
 * arrive one at a time through EventBus posts tagged TaskInfos and are appended to the list shown
 * in the RecyclerView. A child click on an item removes it, and the finish button is enabled only
 * while the list is non-empty. Class data comes separately over RxBus into tempInfo. Confirming
 * the dialog runs two requests in order, createAct and then submitTasks with the returned id;
 * success posts closeNewEducateAct and closes this screen.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.picker.ListUtil;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.adapter.AddEducationTaskAdapter;
import com.obdera.yuanjian.education.bean.CreateOrEditActivityInfo;
import com.obdera.yuanjian.education.bean.CreateOrEditActivityTempInfo;
import com.obdera.yuanjian.education.bean.TaskInfos;
import com.obdera.yuanjian.exam.request.ListJsonUtil;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CreateActivityActivity extends MBaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.btn_over_tv)
    TextView btnOverTv;
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    @BindColor(R.color.activity_divider)
    int dividerColor;

    private ExitConfirmDialog confirmDialog;
    /**
     * Filled only by an RxBus EventMsg tagged CreateOrEditActivityTempInfo. createActivity() reads
     * its class ids, class name and describer, so one must have arrived before the user confirms.
     */
    private CreateOrEditActivityTempInfo tempInfo;
    private CheckApiRepository checkRepository = new CheckApiRepository();
    /**
     * Collects both request subscriptions so onDestroy() can cancel any still in flight.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Backing list shared with taskAdapter; every edit is followed by setNewData(tasks) so the
     * list and the screen stay in step.
     */
    private List<TaskInfos> tasks = new ArrayList<>();
    private AddEducationTaskAdapter taskAdapter;
    /**
     * RxBus subscription from subscribeTempInfo(), kept so onDestroy() can unsubscribe it.
     */
    private io.reactivex.disposables.Disposable subscription;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_activity;
    }

    @Override
    protected void initParams() {
        super.initParams();
        setTitle("添加任务");
        subscribeTempInfo();
    }

    private void subscribeTempInfo() {
        subscription = RxBus.getInstance().subscribe(EventMsg.class, new io.reactivex.functions.Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg eventMsg) throws Exception {
                // Other tags are ignored, and a later matching event replaces the earlier
                // tempInfo.
                if ("CreateOrEditActivityTempInfo".equals(eventMsg.getTag())) {
                    tempInfo = (CreateOrEditActivityTempInfo) eventMsg.getData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps the same tasks list that getData and onItemChildClick change.
        taskAdapter = new AddEducationTaskAdapter(tasks);
        showItemRv.setAdapter(taskAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on initData() having created taskAdapter already; if this ran first, the call
        // would throw.
        taskAdapter.setOnItemClickListener(this);
        //每项中子控件点击
        taskAdapter.setOnItemChildClickListener(this);
    }


    /**
     * Receives posts tagged TaskInfos. Each non-null one is appended, so posting the same task
     * twice lists it twice. Example: with two tasks shown, a third post grows the list to three
     * and the finish button is enabled.
     */
    @Subscriber(tag = "TaskInfos")
    public void getData(TaskInfos info) {
        List<TaskInfos> taskInfos = new ArrayList<>();
        if (info != null) {
            taskInfos.add(info);
            tasks.addAll(taskInfos);
            taskAdapter.setNewData(tasks);
            btnOverTv.setBackgroundResource(R.drawable.shape_custom_orange_bg);
            btnOverTv.setEnabled(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The finish button starts grey and disabled because no task has been added yet; getData
        // and onItemChildClick switch it afterwards.
        btnOverTv.setBackgroundColor(Color.parseColor("#999999"));
        btnOverTv.setEnabled(false);
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        showItemRv.addItemDecoration(new ColorDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 50, dividerColor));
    }

    @OnClick({R.id.back_btn, R.id.btn_over_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                startActivity3(AddTaskActivity.class);
                break;
            case R.id.btn_over_tv:
                //提示框
                confirmDialog = new ExitConfirmDialog(this);
                confirmDialog.show();
                ExitConfirmDialog.ExitConfirmView confirmView = confirmDialog.getContentView();
                confirmView.messageView.setText("您确认已设置好内容并创建活动吗?");
                confirmView.exitButton.setText("完成");
                // The dialog cannot be cancelled by back or an outside touch, so the user must
                // pick an action. Only the exit button, relabelled here, starts creation.
                confirmDialog.setCancelable(false);
                confirmDialog.setExitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, so it is gone while
                        // createActivity() runs.
                        confirmDialog.dismiss();
                        createActivity();
                    }
                });
                break;
        }
    }

    /**
     * First step of creation: the request runs on the io scheduler and its reply is handled on the
     * main thread. A reply marked ok yields actID, so 42 becomes "42" for submitTasks(). Otherwise
     * the server message is toasted and the task list is kept, so the user can confirm again.
     */
    private void createActivity() {
        io.reactivex.disposables.Disposable disposable = checkRepository.createAct("", tempInfo.getClassIDStr()
                , tempInfo.getClassName(), tempInfo.getDescriber(), 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        CreateOrEditActivityInfo createInfo = com.alibaba.fastjson.JSON.parseObject(body.string(), CreateOrEditActivityInfo.class);
                        if (createInfo.isOk()) {
                            int actId = createInfo.getActID();
                            submitTasks(String.valueOf(actId));
                        } else {
                            ToastUtil.showToast(getInstance(), createInfo.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parse failure is shown as the throwable's text, and no task
                        // submission follows.
                        ToastUtil.showToast(getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Second step: sends the whole tasks list as JSON under the new activity id. On ok it posts
     * "close" with tag closeNewEducateAct on the simple EventBus and finishes this screen;
     * otherwise it toasts the server message and stays open.
     */
    private void submitTasks(String actID) {
        io.reactivex.disposables.Disposable disposable = checkRepository.submitTaskInfos(actID, ListJsonUtil.toJson(tasks))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        BaseJsonBean baseJsonBean = com.alibaba.fastjson.JSON.parseObject(body.string(), BaseJsonBean.class);
                        if (baseJsonBean.isOk()) {
                            EventBus.getDefault().post("close", "closeNewEducateAct");
                            CreateActivityActivity.this.finish();
                        } else {
                            ToastUtil.showToast(getInstance(), baseJsonBean.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) confirmDialog.dismiss();
        // Disposing the composite cancels pending requests so their callbacks no longer run
        // against this finished activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // The RxBus subscription is removed only when RxBus reports that it has observers.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().unsubscribe(subscription);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click inside an item deletes that row. Example: with tasks [A, B], a click in
        // row 0 gives [B] and the button stays enabled; a second click in row 0 empties the list,
        // so the button turns grey and disabled.
        tasks.remove(position);
        taskAdapter.setNewData(tasks);
        if (ListUtil.isEmpty(tasks)) {
            btnOverTv.setBackgroundColor(Color.parseColor("#999999"));
            btnOverTv.setEnabled(false);
        } else {
            btnOverTv.setBackgroundResource(R.drawable.shape_custom_orange_bg);
            btnOverTv.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen gets no extras. The selected task id goes into the static
        // ModelApplication.downloadPath, and the other static ModelApplication fields are set
        // alongside it, before YRTaskDetailActivity starts.
        ModelApplication.userId = "detail";
        ModelApplication.debugMode = false;
        ModelApplication.loggedIn = false;
        ModelApplication.taskSource = "moban";
        ModelApplication.downloadPath = tasks.get(position).getTaskID();
        Intent detailIntent = new Intent(this, YRTaskDetailActivity.class);
        startActivity(detailIntent);
    }
}
