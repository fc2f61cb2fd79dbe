/*
 * Screen that shows one activity's name, description and class list, with buttons to end it, edit
 * it and toggle whether it is pinned. initToolbar takes the activity id from the intent. initTitle
 * then loads the record, fills the views, and sets stickStatus and the button states from the
 * response. Each server call shows the loading dialog, runs on the io scheduler, handles its
 * result on the main thread and is added to one CompositeDisposable, which onDestroy disposes. The
 * edit button hands the loaded record to ActivityEditActivity through RxBus.
 */
package com.obdera.yuanjian.education.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.adapter.ActivityDetailAdapter;
import com.obdera.yuanjian.education.bean.ActivityDetailInfo;
import com.obdera.yuanjian.prepare.widget.NoScrollListView;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情页面
 */
public class ActivityDetailActivity extends MBaseActivity {
    @BindView(R.id.task_name_tv)
    TextView taskNameTv;
    @BindView(R.id.task_describe_tv)
    TextView taskDescribeTv;
    @BindView(R.id.class_list_lv)
    NoScrollListView classListLv;
    @BindView(R.id.activity_stop_btn)
    Button activityStopBtn;
    @BindView(R.id.activity_edit_btn)
    Button activityEditBtn;
    @BindView(R.id.activity_stick_btn)
    Button activityStickBtn;
    /**
     * Wraps classList itself, so the class rows appear when entries are appended to that list and
     * notifyDataSetChanged is called.
     */
    private ActivityDetailAdapter adapter;
    private ExitConfirmDialog courseDialog;
    private String actId;
    /**
     * Null until loadActRecord answers; the edit button does nothing while it is null or its
     * response is not ok.
     */
    private ActivityDetailInfo activityDetail;
    private List<ActivityDetailInfo.ClassListInfo> classList = new ArrayList<>();
    private CheckApiRepository checkRepository = new CheckApiRepository();

    /**
     * Holds every request subscription, so onDestroy can cancel any request still running when the
     * screen goes away.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Mirrors the server's pin state, with 1 meaning pinned. It is set from isTop on load and
     * changed only after a setActTop call succeeds, never on the click itself.
     */
    private int stickStatus = 0;//默认未置顶

    @OnClick({R.id.activity_edit_btn, R.id.activity_stick_btn, R.id.activity_stop_btn})
    public void onClick(View v) {
        // Ending asks for confirmation first; the end request is sent only from the dialog's
        // confirm button.
        if (v.getId() == R.id.activity_stop_btn) {
            courseDialog = new ExitConfirmDialog(this);
            courseDialog.show();
            ExitConfirmDialog.ExitConfirmView confirmView = courseDialog.getContentView();
            confirmView.messageView.setText("结束之后将不能添加和处理任务，您确认结束活动吗?");
            confirmView.exitButton.setText("完成");
            courseDialog.setExitListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    courseDialog.dismiss();
                    stopActivity();
                }
            });
            // Not cancelable, so the back key or a touch outside cannot close it; the user must
            // press one of its buttons.
            courseDialog.setCancelable(false);
        } else if (v.getId() == R.id.activity_edit_btn) {
            // Ignored until the record has loaded successfully, because until then there is
            // nothing to edit.
            if (activityDetail != null && activityDetail.isOk()) {
                LogUtils.logError("--->" + activityDetail.toString());
                // Copies the current pin state and id into the record, because the edit screen
                // receives only this object; a missing id is sent as an empty string.
                activityDetail.setStickActivity(stickStatus);
                activityDetail.setmActID(StringUtil.isNotEmptyOrNull(actId) ? actId : "");
                // The record travels over RxBus under the key ActivityDetailInfo and is posted
                // before the edit screen is started.
                RxBus.getInstance().post(new EventMsg<>("ActivityDetailInfo", activityDetail));
                startActivity3(ActivityEditActivity.class);
            }
        } else if (v.getId() == R.id.activity_stick_btn) {
            // Requests the opposite of the current state: a value of 1 sends 0 to unpin, and any
            // other value sends 1 to pin.
            if (stickStatus == 1) {
                stickActivity(0);
            } else {
                stickActivity(1);
            }
        }
    }

    /**
     * The parameter is the requested state and hides the field of the same name, which is why the
     * callback writes ActivityDetailActivity.this.stickStatus. Example: with stickStatus 1 the
     * button sends 0; on an ok reply the field becomes 0 and the button reads 置顶活动 in white on
     * activity_button_bg. A failed reply or an error leaves both the field and the button
     * unchanged.
     */
    private void stickActivity(final int stickStatus) {
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        io.reactivex.disposables.Disposable disp = checkRepository.setActTop(actId, stickStatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody t) throws Exception {
                        // Dismissed before parsing, so the dialog closes even if parsing throws;
                        // RxJava passes an exception thrown here to the error consumer below,
                        // which shows it as a toast.
                        LoadingDialog.dismissWithContext(getInstance());
                        BaseJsonBean baseJsonBean = com.alibaba.fastjson.JSON.parseObject(t.string(), BaseJsonBean.class);
                        if (baseJsonBean.isOk()) {
                            if (stickStatus == 0) {//不置顶
                                ActivityDetailActivity.this.stickStatus = 0;
                                activityStickBtn.setText("置顶活动");
                                activityStickBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                activityStickBtn.setBackgroundResource(R.drawable.activity_button_bg);
                            } else {
                                ActivityDetailActivity.this.stickStatus = 1;
                                activityStickBtn.setText("已置顶");
                                activityStickBtn.setTextColor(Color.parseColor("#000000"));
                                activityStickBtn.setBackgroundResource(R.color.white);
                            }
                            ToastUtil.showToast(getInstance(), baseJsonBean.getMsg());
                        } else {
                            ToastUtil.showToast(getInstance(), baseJsonBean.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        // Network failures and parse failures both show the throwable's text
                        // directly to the user.
                        ToastUtil.showToast(getInstance(), t.toString());
                    }
                });
        disposables.add(disp);

    }

    /**
     * Sends the end request built by loadActDetail for the current actId. On an ok reply the
     * screen is locked into the ended state (the stop button reads 已结束 and all three buttons are
     * disabled), the same state initTitle shows for isOver 1. Otherwise only the server message is
     * shown.
     */
    private void stopActivity() {
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        io.reactivex.disposables.Disposable disp = checkRepository.loadActDetail(actId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody t) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        BaseJsonBean baseJsonBean = com.alibaba.fastjson.JSON.parseObject(t.string(), BaseJsonBean.class);
                        if (baseJsonBean.isOk()) {
                            activityStopBtn.setText("已结束");
                            activityStopBtn.setEnabled(false);
                            activityEditBtn.setEnabled(false);
                            activityStickBtn.setEnabled(false);
                            ToastUtil.showToast(getInstance(), baseJsonBean.getMsg());
                        } else {
                            ToastUtil.showToast(getInstance(), baseJsonBean.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.showToast(getInstance(), t.toString());
                    }
                });
        disposables.add(disp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        io.reactivex.disposables.Disposable disp = checkRepository.loadActRecord(actId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody t) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        // The parsed record is kept in the field so the edit button can forward it
                        // later.
                        activityDetail = com.alibaba.fastjson.JSON.parseObject(t.string(), ActivityDetailInfo.class);
                        if (activityDetail.isOk()) {
                            taskNameTv.setText(activityDetail.getTheme());
                            // Null or empty text is shown as an empty string; otherwise each <br/>
                            // becomes a line break.
                            if (StringUtil.isNotEmptyOrNull(activityDetail.getInstructions())) {
                                String instructions = activityDetail.getInstructions().replace("<br/>", "\n");
                                taskDescribeTv.setText(instructions);
                            } else
                                taskDescribeTv.setText("");
                            if (1 == activityDetail.getIsTop()) {
                                activityStickBtn.setText("已置顶");
                                activityStickBtn.setTextColor(Color.parseColor("#000000"));
                                activityStickBtn.setBackgroundResource(R.color.white);
                            } else {
                                activityStickBtn.setText("置顶活动");
                            }
                            // Taken from the server, so the next stick click requests the opposite
                            // of the actual state.
                            stickStatus = activityDetail.getIsTop();
                            if (1 == activityDetail.getIsOver()) {//1,活动已结束
                                activityStopBtn.setText("已结束");
                                activityStopBtn.setEnabled(false);
                                activityEditBtn.setEnabled(false);
                                activityStickBtn.setEnabled(false);
                            } else {
                                activityStopBtn.setText("结束活动");
                                activityStopBtn.setEnabled(true);
                                activityEditBtn.setEnabled(true);
                                activityStickBtn.setEnabled(true);
                            }
                            // Rows are appended to the existing list rather than replacing it; a
                            // missing or empty list shows the server message instead.
                            if (activityDetail.getClassList() != null && activityDetail.getClassList().size() > 0) {
                                classList.addAll(activityDetail.getClassList());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(getInstance(), activityDetail.getMsg());
                            }
                        } else {
                            ToastUtil.showToast(getInstance(), activityDetail.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        ToastUtil.showToast(getInstance(), t.toString());
                    }
                });
        disposables.add(disp);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Read here from the intent extra actID; if the extra is absent, actId is null and is
        // passed as null to every request.
        actId = getInstance().getIntent().getStringExtra("actID");
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("活动详情");
        // Must exist before the load reply arrives, because the reply calls notifyDataSetChanged
        // on it.
        adapter = new ActivityDetailAdapter(classList);
        classListLv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the confirm dialog, cancels pending requests so that no callback is delivered
        // afterward, and dismisses the static LoadingDialog.dialog if one is set.
        if (courseDialog != null)
            courseDialog.dismiss();
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
        if (LoadingDialog.dialog != null)
            LoadingDialog.dialog.dismiss();
    }

}
