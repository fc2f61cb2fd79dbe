/*
 * Bottom dialog that shows one course's monthly lesson calendar and hands the tapped day to a
 * listener as a zero-padded year-month-day string. onCreate reads today's year, month and day,
 * loads that month, and wires the arrow buttons to shift year and month and load the neighbouring
 * month. Each load requests the schedule between the month's first and last day on an IO thread,
 * parses it with fastjson on the main thread, fills each entry's lessonDay and gives the bean to
 * CourseMonthDateView before the view redraws or pages. The click handlers and load callbacks
 * share the year, month, day and schedule fields.
 */
package com.obdera.yuanjian.ts.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.daysign.view.CourseMonthDateView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.ts.bean.CourseGridBean;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import java.util.List;

public class CourseCalendarDialog extends Dialog {
    /**
     * Today's day of month as text; set once in onCreate and reused whenever the view's
     * day-month-year string is rebuilt.
     */
    private String day;
    private String courseId;
    /**
     * One-based month of the page being shown or requested; the arrow handlers change it before
     * the request finishes.
     */
    private int month;
    private int year;
    private Context context;
    private CheckApiRepository lessonService;
    private CourseMonthDateView calendar;
    private DateSelectListener listener;
    /**
     * Starts as an empty bean and is replaced by every parsed response, even one whose code is not
     * "1", though only a "1" response reaches the calendar view.
     */
    private CourseGridBean schedule = new CourseGridBean();

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    public CourseCalendarDialog(Context context, String courseId, DateSelectListener listener) {
        super(context, R.style.CustomDialog);
        this.lessonService = new CheckApiRepository();
        this.context = context;
        this.courseId = courseId;
        this.listener = listener;
    }

    /**
     * Initial load for today's month: a loading dialog is shown on the current activity and
     * dismissed in both result paths before anything else runs.
     */
    private void loadCurrentMonth(String starDay, String endDay) {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        CheckApiRepository checkApiRepository = this.lessonService;
        checkApiRepository.loadCourseSchedule(starDay, endDay, this.courseId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws Exception {
                LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                // Reading the body with string() consumes it, and the parsed bean replaces the
                // shared schedule field.
                CourseCalendarDialog.this.schedule = com.alibaba.fastjson.JSON.parseObject(response.string(), CourseGridBean.class);
                if ("1".equals(CourseCalendarDialog.this.schedule.code)) {
                    List<CourseGridBean.Schedule> scheduleList = CourseCalendarDialog.this.schedule.scheduleList;
                    // Both branches redraw the month; only a non-empty list first needs lessonDay
                    // derived from each entry's date.
                    if (scheduleList != null && scheduleList.size() > 0) {
                        CourseCalendarDialog.this.markLessonDays(scheduleList);
                        CourseCalendarDialog.this.showCurrentMonth();
                    } else {
                        CourseCalendarDialog.this.showCurrentMonth();
                    }
                } else {
                    // A code other than "1" leaves the calendar untouched and shows the server's
                    // msg text as a toast.
                    ToastUtil.show(MBaseActivity.getInstance(), CourseCalendarDialog.this.schedule.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                ToastUtil.show(CourseCalendarDialog.this.context, throwable.toString());
            }
        });
    }

    /**
     * Same request and parsing as the current-month load, but success pages the view back one
     * month.
     */
    private void loadPreviousMonth(String starDay, String endDay) {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        CheckApiRepository checkApiRepository = this.lessonService;
        checkApiRepository.loadCourseSchedule(starDay, endDay, this.courseId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws Exception {
                LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                CourseCalendarDialog.this.schedule = com.alibaba.fastjson.JSON.parseObject(response.string(), CourseGridBean.class);
                if ("1".equals(CourseCalendarDialog.this.schedule.code)) {
                    List<CourseGridBean.Schedule> scheduleList = CourseCalendarDialog.this.schedule.scheduleList;
                    if (scheduleList != null && scheduleList.size() > 0) {
                        CourseCalendarDialog.this.markLessonDays(scheduleList);
                        CourseCalendarDialog.this.showPreviousMonth();
                    } else {
                        CourseCalendarDialog.this.showPreviousMonth();
                    }
                } else {
                    // Stepping forward here cancels the backward step the last-month button made,
                    // so year and month again match the page the view still shows.
                    CourseCalendarDialog.this.stepMonth("add");
                    ToastUtil.show(MBaseActivity.getInstance(), CourseCalendarDialog.this.schedule.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                // A network or parsing error restores year and month the same way before showing
                // the error text.
                CourseCalendarDialog.this.stepMonth("add");
                ToastUtil.show(CourseCalendarDialog.this.context, throwable.toString());
            }
        });
    }

    /**
     * Mirror of the previous-month load: success pages the view forward, and any failure steps
     * year and month back with "subtract".
     */
    private void loadNextMonth(String starDay, String endDay) {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        CheckApiRepository checkApiRepository = this.lessonService;
        checkApiRepository.loadCourseSchedule(starDay, endDay, this.courseId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws Exception {
                LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                CourseCalendarDialog.this.schedule = com.alibaba.fastjson.JSON.parseObject(response.string(), CourseGridBean.class);
                if ("1".equals(CourseCalendarDialog.this.schedule.code)) {
                    List<CourseGridBean.Schedule> scheduleList = CourseCalendarDialog.this.schedule.scheduleList;
                    if (scheduleList != null && scheduleList.size() > 0) {
                        CourseCalendarDialog.this.markLessonDays(scheduleList);
                        CourseCalendarDialog.this.showNextMonth();
                    } else {
                        CourseCalendarDialog.this.showNextMonth();
                    }
                } else {
                    CourseCalendarDialog.this.stepMonth("subtract");
                    ToastUtil.show(MBaseActivity.getInstance(), CourseCalendarDialog.this.schedule.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                CourseCalendarDialog.this.stepMonth("subtract");
                ToastUtil.show(CourseCalendarDialog.this.context, throwable.toString());
            }
        });
    }

    /**
     * Fills lessonDay in place from the third dash-separated part of lessonDate, so "…-09" gives
     * 9; a date with fewer than three parts or a non-numeric day would throw here.
     */
    private void markLessonDays(List<CourseGridBean.Schedule> daysHasThingList) {
        for (int i = 0; i < daysHasThingList.size(); i++) {
            CourseGridBean.Schedule schedule = daysHasThingList.get(i);
            String[] split = schedule.lessonDate.split("-");
            schedule.lessonDay = Integer.parseInt(split[2]);
        }
    }

    /**
     * getAdjacentMonth returns a "year-month" string that is split back into the two fields;
     * direction is the same "add" or "subtract" word the arrow handlers pass.
     */
    private void stepMonth(String direction) {
        String[] load = DateUtils.getAdjacentMonth(this.year, this.month, direction).split("-");
        this.year = Integer.valueOf(load[0]).intValue();
        this.month = Integer.valueOf(load[1]).intValue();
    }

    private void showCurrentMonth() {
        // The view takes the date as day, month, year joined by dashes, in that order.
        this.calendar.setDayMonthYear(this.day + "-" + this.month + "-" + this.year);
        this.calendar.setDaysHasThingList(this.schedule);
        // This call takes a zero-based month, hence month - 1: month 3 is passed as 2.
        this.calendar.setTodayToView(this.year, this.month - 1, Integer.parseInt(this.day));
    }

    private void showNextMonth() {
        this.calendar.setDayMonthYear(this.day + "-" + this.month + "-" + this.year);
        this.calendar.setDaysHasThingList(this.schedule);
        // year and month were already advanced by the click handler, so the view is told to page
        // forward to match.
        this.calendar.onRightClick();
    }

    private void showPreviousMonth() {
        this.calendar.setDayMonthYear(this.day + "-" + this.month + "-" + this.year);
        this.calendar.setDaysHasThingList(this.schedule);
        this.calendar.onLeftClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_dialog_calendar_layout);
        Window window = getWindow();
        // Anchored to the bottom and stretched to full width, and unlike ConfirmDialog it closes
        // on back press or an outside tap.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ImageView btnLastMonth = (ImageView) findViewById(R.id.btn_last_month);
        ImageView btnNextMonth = (ImageView) findViewById(R.id.btn_next_month);
        TextView lastMonthValue = (TextView) findViewById(R.id.last_month_value);
        TextView teaClass = (TextView) findViewById(R.id.tea_class);
        // The tea_class label is shown only to teachers and removed from the layout for everyone
        // else.
        if (PageExtra.isTeacher()) {
            teaClass.setVisibility(View.VISIBLE);
        } else {
            teaClass.setVisibility(View.GONE);
        }
        this.calendar = (CourseMonthDateView) findViewById(R.id.monthDateView);
        this.day = DateUtils.getCurrentDay();
        // The view receives the month label so it can update the heading text itself when it
        // pages.
        this.calendar.setTextView(lastMonthValue);
        // getCurrentMonthValue yields "year-month", split into the two integer fields that every
        // later request and step starts from.
        String[] loadMonth = DateUtils.getCurrentMonthValue().split("-");
        this.year = Integer.valueOf(loadMonth[0]).intValue();
        this.month = Integer.valueOf(loadMonth[1]).intValue();
        // The first and last day of the month bound the schedule request, so each load covers
        // exactly one month.
        String starDay = DateUtils.getFirstDayOfMonth(this.year, this.month);
        String endDay = DateUtils.getLastDayOfMonth(this.year, this.month);
        loadCurrentMonth(starDay, endDay);
        // The year and month fields move before the request and step back if the load fails.
        btnLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] load = DateUtils.getAdjacentMonth(CourseCalendarDialog.this.year, CourseCalendarDialog.this.month, "subtract").split("-");
                CourseCalendarDialog.this.year = Integer.valueOf(load[0]).intValue();
                CourseCalendarDialog.this.month = Integer.valueOf(load[1]).intValue();
                String startDay = DateUtils.getFirstDayOfMonth(CourseCalendarDialog.this.year, CourseCalendarDialog.this.month);
                String endDay2 = DateUtils.getLastDayOfMonth(CourseCalendarDialog.this.year, CourseCalendarDialog.this.month);
                CourseCalendarDialog.this.loadPreviousMonth(startDay, endDay2);
            }
        });
        // Moves forward one month and, on success, pages the view right; the failure path in
        // loadNextMonth undoes this step.
        btnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] load = DateUtils.getAdjacentMonth(CourseCalendarDialog.this.year, CourseCalendarDialog.this.month, "add").split("-");
                CourseCalendarDialog.this.year = Integer.valueOf(load[0]).intValue();
                CourseCalendarDialog.this.month = Integer.valueOf(load[1]).intValue();
                String startDay = DateUtils.getFirstDayOfMonth(CourseCalendarDialog.this.year, CourseCalendarDialog.this.month);
                String endDay2 = DateUtils.getLastDayOfMonth(CourseCalendarDialog.this.year, CourseCalendarDialog.this.month);
                CourseCalendarDialog.this.loadNextMonth(startDay, endDay2);
            }
        });
        this.calendar.setDateClick(new CourseMonthDateView.DateClick() {
            @Override
            public void onClickDate() {
                // The dialog closes on any date tap, before the selection is checked.
                CourseCalendarDialog.this.dismiss();
                String month1 = "";
                String day1 = "";
                int month = CourseCalendarDialog.this.calendar.getSelMonth();
                // Month and day are zero-padded to two digits: month 3 becomes "03" while day 12
                // stays "12".
                if (month < 10) {
                    month1 = "0" + month;
                } else {
                    month1 = "" + month;
                }
                int day = CourseCalendarDialog.this.calendar.getSelDay();
                if (day < 10) {
                    day1 = "0" + day;
                } else {
                    day1 = "" + day;
                }
                String date = CourseCalendarDialog.this.calendar.getSelYear() + "-" + month1 + "-" + day1;
                // When the view reports day 0 the dialog still closes, but the listener is not
                // called.
                if (day != 0) {
                    CourseCalendarDialog.this.listener.onDateSelected(date);
                }
            }
        });
    }
}
