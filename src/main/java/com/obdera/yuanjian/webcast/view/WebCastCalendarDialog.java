/*
 * Bottom dialog that shows a month calendar of live courses and returns a chosen day. Each load
 * requests one month's range from CheckApiRepository on an IO thread and parses the JSON reply on
 * the main thread into WebCastCourseBean. It turns each schedule's date into a day number and
 * hands the bean to WebCastCourseMonthDateView. The `year` and `month` fields track the month
 * being requested with a 1-based month, while the view keeps its own 0-based selection. The arrow
 * buttons move the fields first and a successful load then steps the view, while a failed load
 * steps the fields back. A tap on a day dismisses the dialog and reports the date as year-MM-dd
 * unless the day is 0.
 */
package com.obdera.yuanjian.webcast.view;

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
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.webcast.bean.WebCastCourseBean;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import java.util.List;

/**
 * 时间控件
 */
public class WebCastCalendarDialog extends Dialog {
    /**
     * Assigned in `onCreate` before the first load starts, so every refresh runs after it exists.
     */
    private WebCastCourseMonthDateView calendarView;
    private DateSelectListener dateListener;
    private CheckApiRepository courseClient = new CheckApiRepository();
    /**
     * Last parsed reply. It is replaced on every parse, even when the code is not "1", and passed
     * to the calendar view by reference.
     */
    private WebCastCourseBean courseBean = new WebCastCourseBean();
    private Context context;
    /**
     * Holds the value of `DateUtils.getCurrentDay()`. It is parsed as an int and passed as the day
     * to `setDate`, and it is also the first part of the string given to `setDayMonthYear`.
     */
    private String yearText;
    /**
     * 1-based month paired with `year`; `refreshCurrentMonth` subtracts one before calling the
     * 0-based view.
     */
    private int month;
    private int year;

    public WebCastCalendarDialog(Context ctx, DateSelectListener listener) {
        super(ctx, R.style.panel_dialog);
        context = ctx;
        dateListener = listener;
    }

    /**
     * Initial load. The fields were not moved beforehand, so a failure only shows a toast and
     * nothing needs reverting.
     */
    private void loadCurrentMonth(String start, String end) {
        // The loading dialog is tied to `MBaseActivity.getInstance()` and both subscriber
        // callbacks dismiss it, so it closes whether the request succeeds or fails.
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        courseClient
                .loadSchedule(start, end)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        courseBean = com.alibaba.fastjson.JSON.parseObject(response.string(), WebCastCourseBean.class);
                        if ("1".equals(courseBean.code)) {
                            List<WebCastCourseBean.Schedule> scheduleList = courseBean.scheduleList;
                            // Day numbers are derived only for a non-empty list. An empty or null
                            // list still refreshes, so the month is shown without marks.
                            if (scheduleList != null && scheduleList.size() > 0) {
                                markScheduleDays(scheduleList);
                                refreshCurrentMonth();
                            } else {
                                refreshCurrentMonth();
                            }
                        } else {
                            // A reply whose code is not "1" only shows its message; the calendar
                            // is left on its previous month.
                            ToastUtil.showToast(MBaseActivity.getInstance(), courseBean.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        ToastUtil.showToast(context, throwable.toString());
                    }
                });
    }

    /**
     * Called after the previous-arrow click has already moved `year`/`month` back one month.
     */
    private void loadPrevMonth(String start, String end) {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        courseClient
                .loadSchedule(start, end)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        courseBean = com.alibaba.fastjson.JSON.parseObject(response.string(), WebCastCourseBean.class);
                        if ("1".equals(courseBean.code)) {
                            List<WebCastCourseBean.Schedule> scheduleList = courseBean.scheduleList;
                            if (scheduleList != null && scheduleList.size() > 0) {
                                markScheduleDays(scheduleList);
                                refreshPrevMonth();
                            } else {
                                refreshPrevMonth();
                            }
                        } else {
                            // "add" undoes the click's "subtract", so the fields again name the
                            // month the view still shows.
                            stepMonth("add");
                            ToastUtil.showToast(MBaseActivity.getInstance(), courseBean.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        stepMonth("add");
                        ToastUtil.showToast(context, throwable.toString());
                    }
                });
    }

    /**
     * Mirror of `loadPrevMonth` for the next arrow: success steps the view forward, and failure
     * moves the fields back with "subtract".
     */
    private void loadNextMonth(String start, String end) {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "加载中。。。");
        courseClient
                .loadSchedule(start, end)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        courseBean = com.alibaba.fastjson.JSON.parseObject(response.string(), WebCastCourseBean.class);
                        if ("1".equals(courseBean.code)) {
                            List<WebCastCourseBean.Schedule> scheduleList = courseBean.scheduleList;
                            if (scheduleList != null && scheduleList.size() > 0) {
                                markScheduleDays(scheduleList);
                                refreshNextMonth();
                            } else {
                                refreshNextMonth();
                            }
                        } else {
                            stepMonth("subtract");
                            ToastUtil.showToast(MBaseActivity.getInstance(), courseBean.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        stepMonth("subtract");
                        ToastUtil.showToast(context, throwable.toString());
                    }
                });
    }

    /**
     * 把有课的日期标记出来
     */
    private void markScheduleDays(List<WebCastCourseBean.Schedule> scheduleList) {
        // Each `liveDate` is split on "-" and its third part becomes `liveDay`; for example, a
        // date ending "-05-09" gives 9. The schedules live inside `courseBean`, so the view sees
        // these day numbers through the same objects. A date with fewer than three parts, or a
        // non-numeric day, throws inside the success callback.
        for (int i = 0; i < scheduleList.size(); i++) {
            WebCastCourseBean.Schedule schedule = scheduleList.get(i);
            String date = schedule.liveDate;
            String[] dateArrays = date.split("-");
            schedule.liveDay = Integer.parseInt(dateArrays[2]);

        }
    }

    private void stepMonth(String direction) {
        // `getAdjacentMonth` returns a "year-month" string for the month before ("subtract") or
        // after ("add"). Its two parts overwrite the fields.
        String[] adjDates = DateUtils.getAdjacentMonth(year, month, direction).split("-");
        year = Integer.valueOf(adjDates[0]);
        month = Integer.valueOf(adjDates[1]);
    }

    private void refreshCurrentMonth() {
        // The view splits this three-part string on "-" and compares its parts with today's date
        // to decide where to draw the marker.
        calendarView.setDayMonthYear(yearText + "-" + month + "-" + year);
        calendarView.setDaysHasThingList(courseBean);
        // `month - 1` converts to the view's 0-based month, e.g. 5 becomes 4. The parsed
        // `yearText` is given as the selected day.
        calendarView.setDate(year, month - 1, Integer.parseInt(yearText));
    }

    private void refreshNextMonth() {
        calendarView.setDayMonthYear(yearText + "-" + month + "-" + year);
        calendarView.setDaysHasThingList(courseBean);
        // `nextMonth` steps the view from its own selection, so the view and the fields stay in
        // step only while every load that moved the fields also stepped the view.
        calendarView.nextMonth();
    }

    private void refreshPrevMonth() {
        calendarView.setDayMonthYear(yearText + "-" + month + "-" + year);
        calendarView.setDaysHasThingList(courseBean);
        calendarView.prevMonth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webcast_dialog_date_select);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // -1 and -2 are `MATCH_PARENT` and `WRAP_CONTENT`: full width, content height, pinned to
        // the bottom edge.
        dialogWindow.setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ImageView bt_prev = (ImageView) findViewById(R.id.prevMonth);
        ImageView bt_next = (ImageView) findViewById(R.id.nextMonth);
        TextView textView = (TextView) findViewById(R.id.textView1);
        calendarView = (WebCastCourseMonthDateView) findViewById(R.id.dataMonthView);
        // Must be set before the first load, because every refresh reads it.
        yearText = DateUtils.getCurrentDay();
        // The view writes the selected year and month into this header on each draw.
        calendarView.setTextView(textView);

        // Today's month arrives as a "year-month" string and is split into the two fields, which
        // the first request uses.
        String date = DateUtils.getCurrentMonthValue();
        String[] dates = date.split("-");
        year = Integer.valueOf(dates[0]);
        month = Integer.valueOf(dates[1]);
        //刷新当前月
        String start = DateUtils.getFirstDayOfMonth(year, month);
        String end = DateUtils.getLastDayOfMonth(year, month);
        loadCurrentMonth(start, end);
        bt_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are moved here, and the load callbacks then keep them consistent with
                // the view.
                String adjacentMonth = DateUtils.getAdjacentMonth(year, month, "subtract");
                String[] adjDates = adjacentMonth.split("-");
                // Year and month are updated before the request finishes; a failed load steps
                // them back so they match what the view shows.
                year = Integer.valueOf(adjDates[0]);
                month = Integer.valueOf(adjDates[1]);
                String start = DateUtils.getFirstDayOfMonth(year, month);
                String end = DateUtils.getLastDayOfMonth(year, month);
                loadPrevMonth(start, end);
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String adjacentMonth = DateUtils.getAdjacentMonth(year, month, "add");
                String[] adjDates = adjacentMonth.split("-");
                year = Integer.valueOf(adjDates[0]);
                month = Integer.valueOf(adjDates[1]);
                String start = DateUtils.getFirstDayOfMonth(year, month);
                String end = DateUtils.getLastDayOfMonth(year, month);
                loadNextMonth(start, end);
            }
        });
        calendarView.setDateClick(new WebCastCourseMonthDateView.DateClickListener() {
            @Override
            public void onClickDate() {
                // The dialog is dismissed before the selection is read. The view keeps its fields,
                // so the reads below still work.
                dismiss();
                int selMonth = calendarView.getSelMonth();
                // Pads to two digits, e.g. 3 becomes "03" and 12 stays "12"; the day is padded the
                // same way below.
                String selMonthStr = selMonth < 10 ? "0" + selMonth : selMonth + "";
                int selDay = calendarView.getSelDay();
                String selDayStr = selDay < 10 ? "0" + selDay : selDay + "";
                String dateStr = calendarView.getSelYear() + "-" + selMonthStr + "-" + selDayStr;
                // The view stores 0 for a grid cell with no date, so a tap on an empty cell closes
                // the dialog without a callback.
                if (selDay != 0) {
                    dateListener.onDateSelected(dateStr);
                }
            }
        });
    }


    public interface DateSelectListener {
        void onDateSelected(String selectDate);
    }
}
