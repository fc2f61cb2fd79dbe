/*
 * Sign-in calendar screen. initTitle sets signDay, signYear and signMonth to today and requests
 * that month's sign records. Each response is parsed with fastjson into SignInfo. The day numbers
 * go into signDays and are handed to MonthDateView, and updateSignStatus refreshes the button,
 * experience, grade and totals. The previous and next buttons shift signYear/signMonth before
 * requesting. If the load fails, restoreMonth undoes the shift. The date picker jumps straight to
 * a chosen month. A successful signToday sets showSignDialog and re-runs initTitle, so the reload
 * ends by showing the result dialog. All requests go into one CompositeDisposable that onDestroy
 * disposes.
 */
package com.obdera.yuanjian.daysign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.tool.ActivityCollector;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.daysign.bean.SignInfo;
import com.obdera.yuanjian.daysign.bean.SignRecordInfo;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.daysign.view.MonthDateView;
import com.obdera.yuanjian.daysign.view.StudentSignDialog;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员签到首页
 */
public class StudentSignActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Month label tapped to open the date picker. initView hands it to MonthDateView through
     * setTextView.
     */
    @BindView(R.id.sign_sign_txt_tv)
    TextView dateTxtTv;

    //签到按钮
    @BindView(R.id.sign_sign_btn_tv)
    TextView signBtnTv;
    //签到经验值
    @BindView(R.id.sign_exp_value_tv)
    TextView signExpValueTv;
    //累计签到天数
    @BindView(R.id.sign_sum_value_tv)
    TextView signSumValueTv;
    //连续签到天数
    @BindView(R.id.sign_continue_tv)
    TextView signContinueTv;
    //签到月视图
    @BindView(R.id.sign_month_txt_mdv)
    MonthDateView monthTxtMdv;

    //上一月
    @BindView(R.id.sign_previous_month_btn_iv)
    ImageView leftBtnIv;
    //下一月
    @BindView(R.id.sign_next_month_btn_iv)
    ImageView rightBtnIv;

    //签到等级
    @BindView(R.id.sign_sign_grade_iv)
    ImageView signSignGradeIv;
    //左侧按钮
    @BindView(R.id.left_btn_tv)
    TextView leftBtnTv;
    //右侧按钮
    @BindView(R.id.right_btn_tv)
    TextView rightBtnTv;

    /**
     * The requests below are added to this container, and onDestroy cancels them when the screen
     * closes.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Source of the sign-status and sign-action requests. All results arrive as raw ResponseBody
     * and are parsed here.
     */
    private CheckApiRepository signService = new CheckApiRepository();

    /**
     * Today's day of month as text. showCurrentMonth parses it with Integer.parseInt, and it is
     * part of the "day-month-year" string given to the calendar.
     */
    private String signDay;
    /**
     * signYear and signMonth hold the month being requested or shown, with the month 1-based as
     * split from DateUtils strings.
     */
    private int signYear;
    private int signMonth;
    /**
     * Day numbers with a sign record in the loaded month. Every load clears it first, so days from
     * the previously shown month never carry over.
     */
    private List<Integer> signDays = new ArrayList<>();
    /**
     * Set only after a successful signToday. updateSignStatus consumes it, so the success dialog
     * appears once per sign.
     */
    private boolean showSignDialog = false;
    /**
     * Last sign response. Its seriesSign, curAddExp and nextAddExp fill the success dialog.
     */
    private SignRecordInfo signRecord;

    /**
     * 添加签到日期
     */
    private void addSignDays(List<SignInfo.SignListBean> signList) {
        // Each getSignTime must have at least three dash-separated parts, with a plain number as
        // the third. For example, a third part "07" adds 7, because Integer.valueOf drops the
        // leading zero.
        for (int i = 0; i < signList.size(); i++) {
            //取出日期中的日
            String[] days = signList.get(i).getSignTime().split("-");
            signDays.add(Integer.valueOf(days[2]));
        }
    }

    /**
     * Moves signYear and signMonth one month back ("subtract") or forward ("add").
     */
    private void restoreMonth(String direction) {
        // Depends on getAdjacentMonth returning "year-month". Failure handlers use this to move
        // the fields back to the month the calendar still shows.
        String[] dateArray = DateUtils.getAdjacentMonth(signYear, signMonth, direction).split("-");
        signYear = Integer.valueOf(dateArray[0]);
        signMonth = Integer.valueOf(dateArray[1]);
    }

    /**
     * 实现当天签到
     */
    private void signToday() {
        // The loading dialog is shown with the base activity's shared instance as context, and
        // every handler below dismisses it the same way.
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        // The request runs on the io scheduler and results are delivered on the main thread,
        // because the handlers change views.
        disposable.add(signService.loadMyInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody result) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        //解析签到结果
                        signRecord = com.alibaba.fastjson.JSON.parseObject(result.string(), SignRecordInfo.class);
                        // On success the button is locked. initTitle then reloads the current
                        // month, even if another month was being viewed, and the reload's
                        // updateSignStatus shows the dialog.
                        if (signRecord.isOk()) {
                            showSignDialog = true;
                            //记载签到背景
                            signBtnTv.setBackgroundResource(R.drawable.sign_sign_btn_bg_shape_unable);
                            signBtnTv.setEnabled(false);
                            initTitle();
                        } else {
                            // On a refused sign the server message is shown and the button stays
                            // usable for another try.
                            showSignDialog = false;
                            ToastUtil.showToast(MBaseActivity.getInstance(), signRecord.getMsg());
                            //记载签到背景
                            signBtnTv.setBackgroundResource(R.drawable.sign_sign_btn_bg_shape_able);
                            signBtnTv.setEnabled(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());

                        // A network or parse error is shown as its toString text, and the button
                        // is re-enabled.
                        ToastUtil.showToast(StudentSignActivity.this, e.toString());
                        //记载签到背景
                        signBtnTv.setBackgroundResource(R.drawable.sign_sign_btn_bg_shape_able);
                        signBtnTv.setEnabled(true);

                    }
                }));
    }

    /**
     * 初次加载获取签到信息
     */
    private void loadSignInfo(String fistDate, String secondDate) {
        // Clearing before the request means a failed load leaves no days marked in signDays.
        signDays.clear();
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        disposable.add(signService.loadStatDate(fistDate, secondDate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody result) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        //解析第一次获取签到信息
                        SignInfo signInfo = com.alibaba.fastjson.JSON.parseObject(result.string(), SignInfo.class);
                        // Both branches show the month. addSignDays runs only for a non-empty
                        // list, so an empty month shows the calendar with no marks. On failure
                        // signYear/signMonth keep whatever the caller set.
                        if (signInfo.isOk()) {
                            List<SignInfo.SignListBean> signList = signInfo.getSignList();
                            if (signList != null && signList.size() > 0) {
                                //添加显示签到日期
                                addSignDays(signList);
                                showCurrentMonth(signInfo);
                            } else {
                                showCurrentMonth(signInfo);
                            }
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), signInfo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());

                        ToastUtil.showToast(StudentSignActivity.this, e.toString());
                    }
                }));
    }

    /**
     * 上一个月显示
     */
    private void loadPreviousMonth(final String fistDate, final String secondDate) {
        // The caller has already moved signYear/signMonth back one month before this request.
        signDays.clear();
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        disposable.add(signService.loadStatDate(fistDate, secondDate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody result) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        SignInfo signInfo = com.alibaba.fastjson.JSON.parseObject(result.string(), SignInfo.class);
                        if (signInfo.isOk()) {
                            List<SignInfo.SignListBean> signList = signInfo.getSignList();
                            if (signList != null && signList.size() > 0) {
                                //添加显示签到日期
                                addSignDays(signList);
                                // showPreviousMonth moves the calendar itself one month left, in
                                // step with the field change.
                                showPreviousMonth(signInfo);
                            } else {
                                showPreviousMonth(signInfo);
                            }
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), signInfo.getMsg());
                            // The server refused, so the fields are moved forward again to match
                            // the month still on screen.
                            restoreMonth("add");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());

                        ToastUtil.showToast(StudentSignActivity.this, e.toString());
                        // Same undo on a network or parse error, keeping the fields and the
                        // calendar in step.
                        restoreMonth("add");
                    }
                }));
    }

    /**
     * 下一个月显示
     */
    private void loadNextMonth(String fistDate, String secondDate) {
        // The caller has already advanced signYear/signMonth by one month before this request.
        signDays.clear();
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        disposable.add(signService.loadStatDate(fistDate, secondDate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody result) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        SignInfo signInfo = com.alibaba.fastjson.JSON.parseObject(result.string(), SignInfo.class);
                        if (signInfo.isOk()) {
                            List<SignInfo.SignListBean> signList = signInfo.getSignList();
                            if (signList != null && signList.size() > 0) {
                                //添加显示签到日期
                                addSignDays(signList);
                                // Debug log of the day, month and year used for the calendar
                                // string.
                                LogUtils.logError("---:::" + signDay + "-" + signMonth + "-" + signYear);
                                showNextMonth(signInfo);
                            } else {
                                LogUtils.logError("---:::" + signDay + "-" + signMonth + "-" + signYear);
                                showNextMonth(signInfo);
                            }
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), signInfo.getMsg());
                            // A refused load moves the fields back one month, because the calendar
                            // has not moved.
                            restoreMonth("subtract");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());

                        ToastUtil.showToast(StudentSignActivity.this, e.toString());
                        // Errors undo the forward shift in the same way.
                        restoreMonth("subtract");
                    }
                }));
    }

    /**
     * 初次显示当前月份数据
     */
    private void showCurrentMonth(SignInfo signInfo) {
        // The date string is built as day, month, year, joined by dashes. setTodayToView receives
        // signMonth - 1, so signMonth 5 passes 4. This call also serves the date-picker path,
        // placing the calendar on the chosen month with today's day.
        monthTxtMdv.setDayMonthYear(signDay + "-" + signMonth + "-" + signYear);
        monthTxtMdv.setDaysHasThingList(signDays);
        monthTxtMdv.setTodayToView(signYear, signMonth - 1, Integer.parseInt(signDay));
        updateSignStatus(signInfo);
    }

    /**
     * 下个月显示
     */
    private void showNextMonth(SignInfo signInfo) {
        // The calendar is given the new data first, and then onRightClick advances its own month
        // by one. That matches the shift the click handler already made to signMonth.
        monthTxtMdv.setDayMonthYear(signDay + "-" + signMonth + "-" + signYear);
        monthTxtMdv.setDaysHasThingList(signDays);
        monthTxtMdv.onRightClick();
        updateSignStatus(signInfo);
    }

    /**
     * 上个月显示
     */
    private void showPreviousMonth(SignInfo signInfo) {
        // onLeftClick steps the calendar's own month back one, matching the earlier decrement of
        // signMonth.
        monthTxtMdv.setDayMonthYear(signDay + "-" + signMonth + "-" + signYear);
        monthTxtMdv.setDaysHasThingList(signDays);
        monthTxtMdv.onLeftClick();
        updateSignStatus(signInfo);
    }

    /**
     * Applies the fields of one SignInfo response to the header views and shows the pending
     * success dialog if there is one.
     */
    private void updateSignStatus(SignInfo signInfo) {
        //判断是否签到
        if (1 == signInfo.getIsSign()) {
            //记载签到背景
            signBtnTv.setBackgroundResource(R.drawable.sign_sign_btn_bg_shape_unable);
            // An isSign of 1 means today is already signed, so the button is disabled. Any other
            // value enables it.
            signBtnTv.setEnabled(false);
        } else {
            signBtnTv.setEnabled(true);
            //记载签到背景
            signBtnTv.setBackgroundResource(R.drawable.sign_sign_btn_bg_shape_able);
        }

        // The flag is reset before showing, so later month loads do not show the dialog again.
        if (showSignDialog) {
            showSignDialog = false;
            //展示签到成功提示
            new StudentSignDialog(StudentSignActivity.this,
                    signRecord.seriesSign,
                    signRecord.curAddExp,
                    signRecord.nextAddExp).show();
        }

        //经验值
        signExpValueTv.setText(signInfo.getExpValue());

        // Grades 0 to 10 each pick a matching image. Any other value leaves the previous image
        // unchanged.
        if (signInfo.getGrade() == 0) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_0);
        } else if (1 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_1);
        } else if (2 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_2);
        } else if (3 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_3);
        } else if (4 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_4);
        } else if (5 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_5);
        } else if (6 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_6);
        } else if (7 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_7);
        } else if (8 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_8);
        } else if (9 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_9);
        } else if (10 == signInfo.getGrade()) {
            signSignGradeIv.setBackgroundResource(R.mipmap.sign_grade_10);
        }

        // Total and consecutive sign counts are shown with the day unit appended.
        signSumValueTv.setText(signInfo.getTotalSign() + "天");
        signContinueTv.setText(signInfo.getSeriesSign() + "天");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // DateUtils.getCurrentMonthValue is split on dashes, and its first two parts give the year
        // and month.
        signDay = DateUtils.getCurrentDay();
        String dateValue = DateUtils.getCurrentMonthValue();
        String[] dateArray = dateValue.split("-");
        //获取日期年
        signYear = Integer.valueOf(dateArray[0]);
        //获取日期月
        signMonth = Integer.valueOf(dateArray[1]);
        //初始化签到信息
        loadSignInfo(DateUtils.getFirstDayOfMonth(signYear, signMonth), DateUtils.getLastDayOfMonth(signYear, signMonth));
    }

    @Override
    protected void initView() {
        super.initView();
        //添加Activity
        ActivityCollector.addActivity(this);

        //设置签到规则
        rightBtnTv.setOnClickListener(this);

        // Hands the month label to MonthDateView.
        monthTxtMdv.setTextView(dateTxtTv);

        // The left button acts as back and simply finishes the screen.
        leftBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Butter Knife routes these four views here. The right title button goes through onClick
     * instead.
     */
    @OnClick({R.id.sign_sign_btn_tv,
            R.id.sign_sign_txt_tv,
            R.id.sign_next_month_btn_iv,
            R.id.sign_previous_month_btn_iv})
    public void onClickView(View view) {
        switch (view.getId()) {
            //签到
            case R.id.sign_sign_btn_tv:
                signToday();
                break;
            //点击显示月份选择器
            case R.id.sign_sign_txt_tv:
                String currentTime = DateUtils.getNowDateTime();
                DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String exDate) {
                        // The first seven characters of the picked date are taken as a four-digit
                        // year, a dash and a two-digit month, then split into year and month.
                        String dateValue = exDate.substring(0, 7);
                        String[] dateArray = dateValue.split("-");
                        //获取日期年
                        signYear = Integer.valueOf(dateArray[0]);
                        //获取日期月
                        signMonth = Integer.valueOf(dateArray[1]);
                        String fistDate = DateUtils.getFirstDayOfMonth(signYear, signMonth);
                        String secondDate = DateUtils.getLastDayOfMonth(signYear, signMonth);
                        loadSignInfo(fistDate, secondDate);
                    }
                }, PrepareUtils.subtractSeconds(currentTime, 365 * 24 * 60 * 60L), PrepareUtils.addSeconds(currentTime, 365 * 24 * 60 * 60L));
                datePicker.setShowDay(true);
                datePicker.setShowMonth(false);
                datePicker.setDefaultDate(currentTime);
                break;
            //上一月月份
            case R.id.sign_previous_month_btn_iv:
                // The fields move to the previous month before the request. loadPreviousMonth
                // moves them back if the load fails.
                String dateValue = DateUtils.getAdjacentMonth(signYear, signMonth, "subtract");
                String[] dateArray = dateValue.split("-");
                //获取日期年
                signYear = Integer.valueOf(dateArray[0]);
                //获取日期月
                signMonth = Integer.valueOf(dateArray[1]);
                //请求上一个月服务器数据
                loadPreviousMonth(DateUtils.getFirstDayOfMonth(signYear, signMonth),
                        DateUtils.getLastDayOfMonth(signYear, signMonth));
                break;
            //下一月月份
            case R.id.sign_next_month_btn_iv:
                // The fields advance a month before loadNextMonth runs. On failure it moves them
                // back with restoreMonth("subtract").
                String nextDateValue = DateUtils.getAdjacentMonth(signYear, signMonth, "add");
                String[] nextDateArray = nextDateValue.split("-");
                //获取日期年
                signYear = Integer.valueOf(nextDateArray[0]);
                //获取日期月
                signMonth = Integer.valueOf(nextDateArray[1]);
                //请求下一个月服务器数据
                loadNextMonth(DateUtils.getFirstDayOfMonth(signYear, signMonth),
                        DateUtils.getLastDayOfMonth(signYear, signMonth));
                break;
        }
    }

    /**
     * 跳转规则页面
     */
    @Override
    public void onClick(View view) {
        // SignRuleActivity shows its default rule URL and title whenever its intent has no "url"
        // extra.
        startActivity3(SignRuleActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their handlers cannot touch views after
        // destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The shared static dialog is dismissed here, because a cancelled request never reaches
        // its own dismiss call.
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        // The base title bar is hidden. The left and right buttons bound above serve as back and
        // rule buttons.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_sign;
    }
}
