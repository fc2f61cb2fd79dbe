/*
 * Shows the attendance list for one task, lets the teacher filter it by status, change a student's
 * attendance status, review and approve or refuse a leave request, and start or end sign-in.
 * loadAttendance and refreshAttendance send the same request and parse the reply into signInfo.
 * They set the sign button from taskOver and the sign status, then refill attendanceList, the list
 * the adapter draws from. Row taps open dialogs whose radio listeners write attStatus or
 * agreeType. The dialogs' confirm buttons read that field, send a change, and on success reload
 * with the remembered statusFilter. taskOver arrives through an RxBus event and only takes effect
 * at the next load.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.education.adapter.SignAndLeaveAdapter;
import com.obdera.yuanjian.education.bean.JaJaTaoInfo;
import com.obdera.yuanjian.education.bean.PopWindowInfo;
import com.obdera.yuanjian.education.bean.SignAndLeaveInfo;
import com.obdera.yuanjian.education.widget.CenterPopWindow;
import com.obdera.yuanjian.education.widget.ChangeAgreeStatusDialog;
import com.obdera.yuanjian.education.widget.ChangeStatusDialog;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two listeners for separate sources. AdapterView item clicks come from the status
 * filter pop window, which gets this activity in onClick. Item child clicks come from the buttons
 * inside list rows, registered in initData.
 */
public class SignAndLeaveActivity extends MBaseActivity implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.student_status_tv)
    TextView signStatusTv;
    @BindView(R.id.start_sign_tv)
    TextView startSignTv;
    @BindView(R.id.show_item_rv)
    RecyclerView showItemRv;
    @BindView(R.id.refresh_item_srl)
    SwipeRefreshLayout refreshItemSrl;
    @BindView(R.id.sign_line_v)
    View signLineV;
    @BindArray(R.array.sign_status)
    String[] status;
    @BindColor(R.color.divider_color)
    int dividerColor;
    /**
     * Built once in initToolbar from the status array, one entry per string, and passed to every
     * new CenterPopWindow. Its order must match the position-to-code mapping in onItemClick.
     */
    private List<PopWindowInfo> popWindowItems = new ArrayList<>();
    /**
     * The same instance is handed to the adapter and never reassigned, so rows change only through
     * clear or addAll followed by notifyDataSetChanged.
     */
    private List<SignAndLeaveInfo.AttendanceListInfo> attendanceList = new ArrayList<>();
    private SignAndLeaveAdapter adapter;
    /**
     * The one repository used for all five requests: list load, status change, leave detail, leave
     * approval and end of sign-in.
     */
    private CheckApiRepository api = new CheckApiRepository();
    /**
     * Each request's Disposable is added here as soon as it is subscribed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts empty and becomes "1" to "5" when a filter is picked in onItemClick. loadAttendance
     * reuses it after a status change, an approval or onRestart. The swipe refresh sends ""
     * instead and leaves this field as it is.
     */
    private String statusFilter = "";
    /**
     * Code sent by the status dialog's confirm button. It is reset to "0" when a status dialog
     * opens and set by the radio listener in bindStatusGroup. Confirming while it is "0" sends
     * nothing.
     */
    private String attStatus = String.valueOf(0);
    /**
     * Same rule as attStatus: "1" agrees, "2" disagrees, and "0" means nothing was picked in the
     * open dialog.
     */
    private String agreeType = String.valueOf(0);
    /**
     * Stays "1" until an RxBus event tagged "is_task_over" replaces it. When it is "0", both
     * loaders show the button as ended and disabled whatever the sign status is. Any other value
     * lets the sign status decide.
     */
    private String taskOver = "1";
    /**
     * Stays null until a load response has been parsed. The sign button's click handler does
     * nothing while it is null.
     */
    private SignAndLeaveInfo signInfo;
    /**
     * Held in fields so the anonymous confirm and cancel listeners can dismiss them. Each row tap
     * builds a new one and replaces the old reference.
     */
    private ChangeStatusDialog statusDialog;
    private ChangeAgreeStatusDialog agreeDialog;
    private CenterPopWindow popWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_leave;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps attendanceList itself, so later edits to the list show once it is
        // notified. loadAttendance calls adapter.notifyDataSetChanged, so it must not run before
        // this line.
        adapter = new SignAndLeaveAdapter(attendanceList);
        showItemRv.setAdapter(adapter);
        // A pull-to-refresh goes through RefreshListener, which calls refreshAttendance with an
        // empty filter.
        refreshItemSrl.setOnRefreshListener(new RefreshListener());
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // When offline at start, only a toast is shown and no load is made. The list then stays
        // empty and signInfo stays null, so the sign button does nothing until onRestart or a
        // pull-to-refresh loads data.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, "无法联网，请检查手机网络连接！");
            return;
        }
        loadAttendance(statusFilter);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Only the "is_task_over" tag is handled, and its data is cast to String. The new value is
        // not applied to the button here; it is read at the next loadAttendance or
        // refreshAttendance.
        RxBus.getInstance().subscribe(EventMsg.class,
                new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        String tag = eventMsg.getTag();
                        if (tag.equals("is_task_over")) {
                            taskOver = (String) eventMsg.getData();
                        }
                    }
                });
        //初始化PopWindow数据
        if (status != null && status.length > 0) {
            // One pop window row per status string, in array order. Position 0 becomes code 1 and
            // position 4 becomes code 5 in onItemClick.
            for (int i = 0; i < status.length; i++) {
                PopWindowInfo info = new PopWindowInfo();
                info.setText(status[i]);
                popWindowItems.add(info);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("签到/请假");
        //设置列表管理器
        showItemRv.setLayoutManager(new LinearLayoutManager(this));
        //设置分隔线
        showItemRv.addItemDecoration(new ColorDividerItemDecoration(this, 1));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        SignAndLeaveInfo.AttendanceListInfo attendance = (SignAndLeaveInfo.AttendanceListInfo) adapter.getData().get(position);
        switch (id) {
            case R.id.sign_status_tv://更改考勤状态
                // Reset before the dialog opens, so a pick left over from an earlier dialog cannot
                // be sent for this student.
                attStatus = String.valueOf(0);
                statusDialog = new ChangeStatusDialog(MBaseActivity.getInstance()) {
                    @Override
                    protected View setDialogLayout() {
                        View v = View.inflate(MBaseActivity.getInstance(), R.layout.dialog_change_status, null);
                        RadioGroup group = (RadioGroup) v.findViewById(R.id.status_rg);
                        RadioButton normalStatus = (RadioButton) v.findViewById(R.id.normal_status_rb);
                        RadioButton trueLeave = (RadioButton) v.findViewById(R.id.true_leave_rb);
                        RadioButton falseLeave = (RadioButton) v.findViewById(R.id.false_leave_rb);
                        RadioButton lateStatus = (RadioButton) v.findViewById(R.id.late_rb);
                        RadioButton absenteeismStatus = (RadioButton) v.findViewById(R.id.absenteeism_rb);
                        // Hides the radio button for the row's current status so the same status
                        // cannot be chosen again. The codes 1 to 5 match those written by
                        // bindStatusGroup; for example, a row with status 4 loses the late option.
                        // Any other status hides nothing.
                        if (1 == attendance.getAttStatus()) {
                            normalStatus.setVisibility(View.GONE);
                        } else if (2 == attendance.getAttStatus()) {
                            trueLeave.setVisibility(View.GONE);
                        } else if (3 == attendance.getAttStatus()) {
                            falseLeave.setVisibility(View.GONE);
                        } else if (4 == attendance.getAttStatus()) {
                            lateStatus.setVisibility(View.GONE);
                        } else if (5 == attendance.getAttStatus()) {
                            absenteeismStatus.setVisibility(View.GONE);
                        }
                        bindStatusGroup(group, normalStatus, trueLeave, falseLeave, lateStatus, absenteeismStatus);
                        return v;
                    }
                };
                statusDialog
                        .setOnDialogClickListener(new ChangeStatusDialog.OnDialogClickListener() {
                            @Override
                            public void cancel() {
                                statusDialog.dismiss();
                            }

                            @Override
                            public void sure() {
                                if ("0".equals(attStatus)) {
                                    ToastUtil.show(MBaseActivity.getInstance(), "请选择考勤状态");
                                    return;
                                }
                                statusDialog.dismiss();
                                // This sends the activity-wide attStatus, meaning the radio pick
                                // made in this dialog, not one stored per dialog.
                                submitAttendanceChange(attStatus, attendance.getUid());
                            }
                        });
                // The dialog title names the student from the tapped row.
                statusDialog.setDialogText("变更 " + attendance.getFullname() + " 考勤状态");
                statusDialog.show();
                break;
            case R.id.look_lean_detail_tv://查看请假详情
                // Fetches the leave detail for the tapped student by uid. The approval dialog is
                // built only after the reply comes back ok.
                LoadingDialog.showMessage(getInstance(), "正在加载中...");
                Disposable disposable = api.submitStuFlag(ModelApplication.zipPath, attendance.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                // The loading dialog is dismissed before parsing, so it also
                                // closes when the reply is not ok.
                                LoadingDialog.dismissWithContext(getInstance());
                                JaJaTaoInfo jaJaTaoInfo = JSON.parseObject(responseBody.string(), JaJaTaoInfo.class);
                                if (jaJaTaoInfo.isOk()) {
                                    final JaJaTaoInfo.LeaveInfo leaveInfo = jaJaTaoInfo.getLeaveInfo();
                                    // Cleared for each new approval dialog, so confirming without
                                    // a pick shows the prompt instead of sending an old choice.
                                    agreeType = String.valueOf(0);
                                    agreeDialog = new ChangeAgreeStatusDialog(getInstance()) {
                                        @Override
                                        protected View setDialogLayout() {
                                            View v = View.inflate(MBaseActivity.getInstance(), R.layout.dialog_change_agree_status, null);
                                            RadioGroup group = (RadioGroup) v.findViewById(R.id.agree_status_rg);
                                            RadioButton agreeStatus = (RadioButton) v.findViewById(R.id.agree_rb);
                                            RadioButton disAgreeStatus = (RadioButton) v.findViewById(R.id.disagree_rb);
                                            bindAgreeGroup(group, agreeStatus, disAgreeStatus);
                                            return v;
                                        }
                                    };
                                    agreeDialog
                                            .setOnDialogClickListener(new ChangeAgreeStatusDialog.OnDialogClickListener() {
                                                @Override
                                                public void cancel() {
                                                    agreeDialog.dismiss();
                                                }

                                                @Override
                                                public void sure() {
                                                    if ("0".equals(agreeType)) {
                                                        ToastUtil.show(MBaseActivity.getInstance(), "请选择是否同意");
                                                        return;
                                                    }
                                                    agreeDialog.dismiss();
                                                    // Sends the pick together with the leave ID from
                                                    // this detail reply and the uid of the tapped row.
                                                    submitLeaveApproval(agreeType, leaveInfo.getLeaveID(), attendance.getUid());
                                                }
                                            });
                                    //请假类型：1为事假，否则为病假
                                    if (1 == leaveInfo.getLeaveType()) {
                                        agreeDialog.setTypeText("请假类型：事假");
                                    } else {
                                        agreeDialog.setTypeText("请假类型：病假");
                                    }
                                    // The reason text is shown exactly as it came in the detail
                                    // reply.
                                    agreeDialog.setReasonText(leaveInfo.getReason());
                                    agreeDialog.show();
                                } else {
                                    // When the reply is not ok, no dialog opens and the server's
                                    // message is shown instead.
                                    ToastUtil.show(MBaseActivity.getInstance(), jaJaTaoInfo.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LoadingDialog.dismissWithContext(getInstance());
                                // Network or parse errors show the throwable's text and open no
                                // dialog.
                                ToastUtil.show(MBaseActivity.getInstance(), throwable.toString());
                            }
                        });
                disposables.add(disposable);
                break;
        }
    }

    //请假审批机制
    private void submitLeaveApproval(String agreeType, String leaveID, String uid) {
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        Disposable disposable = api.allowLeave(ModelApplication.imagePath, ModelApplication.zipPath, agreeType, leaveID, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        BaseJsonBean jsonBean = JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                        if (jsonBean.isOk()) {
                            loadAttendance(statusFilter);
                        } else {
                            ToastUtil.show(MBaseActivity.getInstance(), jsonBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.show(MBaseActivity.getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    //变更考勤状态
    private void submitAttendanceChange(String attStatus, String uid) {
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        Disposable disposable = api.queryStudentFlag(ModelApplication.imagePath, ModelApplication.zipPath, attStatus, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        BaseJsonBean dataInfo = JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                        if (dataInfo.isOk()) {//变更成功
                            loadAttendance(statusFilter);
                        } else {
                            ToastUtil.show(MBaseActivity.getInstance(), dataInfo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.show(MBaseActivity.getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Clears the list before the request starts, so the rows vanish while loading. The final
     * notifyDataSetChanged runs on success, on an empty result and on a non-ok response alike. A
     * non-ok response therefore leaves an empty list, and a network error leaves the list empty
     * as it was cleared.
     */
    private void loadAttendance(String filter) {
        if (attendanceList != null && attendanceList.size() > 0) {
            attendanceList.clear();
            adapter.notifyDataSetChanged();
        }
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        // The same request as refreshAttendance. The third argument is always empty here, and the
        // filter goes last.
        Disposable disposable = api.updateActTaskFlag(ModelApplication.imagePath, ModelApplication.zipPath, "", filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        // signInfo is replaced before isOk is checked, so even a non-ok reply
                        // becomes the object whose sign status onClick reads.
                        signInfo = JSON.parseObject(responseBody.string(), SignAndLeaveInfo.class);
                        if (signInfo.isOk()) {
                            // Worked case: with taskOver "1" and sign status 1, the button reads
                            // "结束签到" and is enabled, so a tap calls endSign. A sign status outside
                            // 0 to 2 matches no branch and leaves the button as it was.
                            if ("0".equals(taskOver)) {//任务已结束时禁用按钮
                                startSignTv.setText("已结束");
                                startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                startSignTv.setEnabled(false);
                            } else {
                                if (signInfo.getSignStatus() == 0) {
                                    startSignTv.setText("开始签到");
                                    startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                    startSignTv.setEnabled(true);
                                } else if (1 == signInfo.getSignStatus()) {
                                    startSignTv.setText("结束签到");
                                    startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                    startSignTv.setEnabled(true);
                                } else if (2 == signInfo.getSignStatus()) {
                                    startSignTv.setText("已结束");
                                    startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                    startSignTv.setEnabled(false);
                                }
                            }
                            // attendanceList was cleared before the request, so addAll replaces
                            // the rows instead of appending to them.
                            if (signInfo.getAttendanceList() != null && signInfo.getAttendanceList().size() > 0) {
                                attendanceList.addAll(signInfo.getAttendanceList());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show(getInstance(), "暂无数据");
                            }
                        } else {
                            ToastUtil.show(getInstance(), signInfo.getMsg());
                        }
                        // Runs on every parsed reply. After a non-ok reply this redraws the
                        // already-cleared, empty list.
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.show(getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Works like loadAttendance but also stops the swipe spinner in both callbacks. On an ok reply
     * it resets the filter label to "正常". The filter actually sent is the argument, which
     * RefreshListener always passes as "". statusFilter is not changed, so a later reload after a
     * status change still uses the earlier filter.
     */
    private void refreshAttendance(String filter) {
        if (attendanceList != null && attendanceList.size() > 0) {
            attendanceList.clear();
            adapter.notifyDataSetChanged();
        }
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        Disposable disposable = api.updateActTaskFlag(ModelApplication.imagePath, ModelApplication.zipPath, "", filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Stopped first so the spinner ends whatever the reply holds.
                        refreshItemSrl.setRefreshing(false);
                        LoadingDialog.dismissWithContext(getInstance());
                        signInfo = JSON.parseObject(responseBody.string(), SignAndLeaveInfo.class);
                        if (signInfo.isOk()) {
                            if ("0".equals(taskOver)) {//任务已结束时禁用按钮
                                startSignTv.setText("已结束");
                                startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                startSignTv.setEnabled(false);
                            } else {
                                if (signInfo.getSignStatus() == 0) {
                                    startSignTv.setText("开始签到");
                                    startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                    startSignTv.setEnabled(true);
                                } else if (1 == signInfo.getSignStatus()) {
                                    startSignTv.setText("结束签到");
                                    startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                    startSignTv.setEnabled(true);
                                } else if (2 == signInfo.getSignStatus()) {
                                    startSignTv.setText("已结束");
                                    startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                                    startSignTv.setEnabled(false);
                                }
                            }
                            if (signInfo.getAttendanceList() != null && signInfo.getAttendanceList().size() > 0) {
                                attendanceList.addAll(signInfo.getAttendanceList());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show(getInstance(), "暂无数据");
                            }
                            // Only on an ok reply; after a non-ok reply the label keeps its
                            // earlier text.
                            signStatusTv.setText("正常");
                        } else {
                            ToastUtil.show(getInstance(), signInfo.getMsg());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshItemSrl.setRefreshing(false);
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.show(getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Maps the checked radio button to a code: normal 1, personal leave 2, sick leave 3, late 4,
     * absent 5. A hidden button cannot be checked, so the row's current code never comes from it.
     * An id that matches none of them leaves attStatus unchanged.
     */
    private void bindStatusGroup(RadioGroup group, final RadioButton normalStatus, final RadioButton trueLeave, final RadioButton falseLeave, final RadioButton lateStatus, final RadioButton absenteeismStatus) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == normalStatus.getId()) {//正常
                    attStatus = String.valueOf(1);
                } else if (checkedId == trueLeave.getId()) {//事假
                    attStatus = String.valueOf(2);
                } else if (checkedId == falseLeave.getId()) {//病假
                    attStatus = String.valueOf(3);
                } else if (checkedId == lateStatus.getId()) {//迟到
                    attStatus = String.valueOf(4);
                } else if (checkedId == absenteeismStatus.getId()) {//缺勤
                    attStatus = String.valueOf(5);
                }
            }
        });
    }

    /**
     * Agree writes "1" and disagree writes "2". Until one of them is checked, agreeType keeps the
     * "0" set when the dialog was built.
     */
    private void bindAgreeGroup(RadioGroup group, final RadioButton agreeStatus, final RadioButton disAgreeStatus) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == agreeStatus.getId()) {
                    agreeType = String.valueOf(1);
                } else if (checkedId == disAgreeStatus.getId()) {
                    agreeType = String.valueOf(2);
                }
            }
        });
    }

    @OnClick({R.id.student_status_tv, R.id.start_sign_tv})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.student_status_tv) {
            // Each tap builds a new pop window over the same item list. The item listener is set
            // after showing it, and onItemClick later dismisses this instance.
            popWindow = new CenterPopWindow(MBaseActivity.getInstance(), popWindowItems);
            popWindow.showPopupWindow(signStatusTv);
            popWindow.setOnItemClick(this);
        } else if (i == R.id.start_sign_tv) {
            if (signInfo == null) {
                return;
            }
            // Sign status 0 opens YRSignTypeActivity to start sign-in, and any other value calls
            // endSign. The loaders disable the button for status 2 and for an ended task, and a
            // disabled view gets no clicks.
            if (signInfo.getSignStatus() == 0) {//点击开始签到
                MBaseActivity.startActivity3(YRSignTypeActivity.class);
            } else {//点击结束签到
                endSign();
            }
        }
    }

    //结束签到
    private void endSign() {
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        Disposable disposable = api.loadTaskStatistics(ModelApplication.zipPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        BaseJsonBean baseJsonBean = JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                        if (baseJsonBean.isOk()) {
                            startSignTv.setText("已结束");
                            startSignTv.setBackgroundResource(R.drawable.rounded_window_bgd);
                            startSignTv.setEnabled(false);
                        } else {
                            ToastUtil.show(MBaseActivity.getInstance(), baseJsonBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.show(MBaseActivity.getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0://正常
                signStatusTv.setText("正常");
                loadAttendance(statusFilter = String.valueOf(1));
                break;
            case 1://事假
                signStatusTv.setText("事假");
                loadAttendance(statusFilter = String.valueOf(2));
                break;
            case 2://病假
                signStatusTv.setText("病假");
                loadAttendance(statusFilter = String.valueOf(3));
                break;
            case 3://迟到
                signStatusTv.setText("迟到");
                loadAttendance(statusFilter = String.valueOf(4));
                break;
            case 4://缺勤
                signStatusTv.setText("缺勤");
                loadAttendance(statusFilter = String.valueOf(5));
                break;
        }
        // popWindow is the instance created in onClick, the only place this listener is
        // registered, so it is not null here.
        popWindow.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadAttendance(statusFilter);
    }

    /**
     * Connects the pull-to-refresh gesture to refreshAttendance with an empty filter.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshAttendance("");
        }
    }
}
