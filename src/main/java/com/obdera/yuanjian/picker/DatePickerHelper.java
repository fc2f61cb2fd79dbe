/*
 * Shows two kinds of date pickers and reports the chosen value as a string through
 * DateSelectListener. The wheel picker preselects today using three static fields, which
 * initCurrentDate refreshes from the clock on each call. The dialog variant instead starts from
 * the text already in a TextView and writes the pick back into it.
 */
package com.obdera.yuanjian.picker;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  选择年月日工具类
 */

public class DatePickerHelper {
    public static final DatePickerHelper getInstance() {
        return InstanceHolder.instance;
    }

    private DatePickerHelper(){}
    private static int currentYear = 0;
    private static int currentMonth = 0;
    private static int currentDay = 0;
    /**
     * 系统当前日期初始化
     */
    private static void initCurrentDate() {
        // Formats the current time with comma separators, so split yields the year, month and day
        // strings; parseInt turns a zero-padded month such as 03 into 3.
        SimpleDateFormat format = new SimpleDateFormat("yyyy,MM,dd", Locale.CHINA);
        String date = format.format(new Date(System.currentTimeMillis()));
        String[] dates = date.split(",");
        currentYear = Integer.parseInt(dates[0]);
        currentMonth = Integer.parseInt(dates[1]);
        currentDay = Integer.parseInt(dates[2]);
    }

    public void showDatePicker(Activity activity, final DateSelectListener listener){
        DatePicker picker=new DatePicker(activity);
        // initCurrentDate must run before setSelectedItem, or the static fields would still hold
        // zeros on the first call, or the values from an earlier call later on.
        picker.setRangeStart(2010,1,2);
        picker.setRangeEnd(2030,12,31);
        initCurrentDate();
        picker.setSelectedItem(currentYear,currentMonth,currentDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the picker's year, month and day strings with hyphens in that order,
                // keeping whatever padding the picker gives them.
                String dateStr=year+"-"+month+"-"+day;
                if(listener!=null){
                    listener.onSelect(dateStr);
                }
            }
        });
        picker.show();
    }

    public void showDatePickerForView(final TextView textView, Context content, final DateSelectListener listener){
        // The view's current text becomes the dialog's starting value. A pick is written back into
        // the view before the listener runs, so reopening the dialog starts from the last pick.
        String oldTime = textView.getText().toString();
        String maxTime=DateUtils.getNowDateTime();
        //二十年（秒）
        String minTime= PrepareUtils.addSeconds(DateUtils.getNowDateTime(),630720000L);
        DatePickerDialog dialog=new DatePickerDialog(content, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {
                textView.setText(time);
                if(listener!=null){
                    listener.onSelect(time);
                }
            }
        },maxTime,minTime);
        dialog.setScrollable(true);
        dialog.setShowTime(true);
        dialog.showWithTime(oldTime);
    }

    public interface DateSelectListener{
        void onSelect(String timeStr);
    }

    private static class InstanceHolder{
        private static final DatePickerHelper instance =new DatePickerHelper();
    }
}
