/*
 * Time helpers for lesson countdowns and related screens. They parse "yyyy-MM-dd HH:mm:ss"
 * strings, compute elapsed and remaining seconds, and restart a SupportAntiChronometer from them.
 * resumeCountdown combines calcRemainSeconds with the clock gap that updateServerTimeGap stores in
 * AppPreferences and getServerTimeGap reads back, so the gap should be stored before a countdown
 * resumes. The class also builds AppPreferences keys for per-action values, maps type and status
 * codes to drawables and text, formats millisecond times, and toggles the soft keyboard after a
 * delay.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 倒计时工具
 *
 */
public class TimeUtils {

    /**
     * 恢复作业 或者测试 倒计时
     *
     * @param beginTime          实际开始的时间
     * @param limitMinutes       限制时间（分为单位）
     * @param businessType       业务类型
     * @param countdownChrono    指定计时器
     * @param serverTimeFromHttp 服务器会话信息中返回的时间
     */
    public static void resumeCountdown(String beginTime, String limitMinutes, int businessType, SupportAntiChronometer countdownChrono, String serverTimeFromHttp) {
        //仅显示测验(1)
        if (PageExtra.isTeacher() && businessType == 1) {
            // The chronometer is made visible before any checks, so it stays shown even when the
            // countdown is not started.
            countdownChrono.setVisibility(View.VISIBLE);

            Logger2.info("actionCountTimeResume", "actionCountTimeResume: beginTime : " + beginTime + ", serverTime : " + serverTimeFromHttp);

            try {
                // The stored gap is added to the remaining time. Limit "10", begin 10:00:00 and
                // server time 10:03:20 give 600 - 200 = 400, and a gap of 5 starts the countdown
                // at 405.
                int timeOffset = getServerTimeGap();

                final int countDiffSeconds = calcRemainSeconds(beginTime, limitMinutes, serverTimeFromHttp);

                // An expired or overdue countdown is left unstarted.
                if ((timeOffset + countDiffSeconds) <= 0) {
                    return;
                }

                countdownChrono.setMMSS("mm : ss");
                countdownChrono.startCountDown((timeOffset + countDiffSeconds));
                countdownChrono.resume();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算剩余时间，单位秒
     *
     * @param startTime          起始时间,以此为起点
     * @param limitMinutes       限制分钟数，为空或为"null"时返回0
     * @param serverTimeFromHttp Optional String ServerTime,记为当前时间,若为空,则使用本地time
     * @return 剩余的时间，单位秒；时间差为负时为0，解析失败时为600
     */
    public static int calcRemainSeconds(String startTime, String limitMinutes, String serverTimeFromHttp) {
        // A missing limit returns 0 at once. The 600 seconds below is only the fallback when
        // parsing throws.
        boolean error = TextUtils.isEmpty(limitMinutes) || "null".equals(limitMinutes);
        int leftSeconds = 10 * 60;
        if (error) {
            return 0;
        }
        try {
            // The result can be negative: a limit of 10 with 700 s elapsed gives -100. Since
            // calcSecondsBetween orders its arguments, a start time after the server time also
            // counts as elapsed.
            int totalSecondsInt = Integer.parseInt(limitMinutes) * 60;

            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);

            Date newestTime = TextUtils.isEmpty(serverTimeFromHttp) ? new Date() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTimeFromHttp);

            int diff = calcSecondsBetween(date, newestTime);
            // diff is negative only when calcSecondsBetween received a null.
            if (diff >= 0)
                leftSeconds = totalSecondsInt - diff;
            else
                leftSeconds = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leftSeconds;
    }


    /**
     * 计算剩余时间，单位秒
     *
     * @param startTime    起始时间,以此为起点,与当前本地时间比较
     * @param limitSeconds 限制秒数
     * @return 剩余的时间，单位秒；时间差为负或解析失败时为0
     */
    public static int calcRemainSecondsFromStart(String startTime, int limitSeconds) {
        // Unlike calcRemainSeconds, this always uses the local clock and falls back to 0 on
        // failure.
        int lastSeconds = 0;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
            Date newestTime = new Date();
            int diff = calcSecondsBetween(date, newestTime);

            if (diff >= 0) {
                lastSeconds = limitSeconds - diff;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSeconds;
    }


    /**
     * 延时500毫秒切换软键盘
     *
     * @param view
     */
    public static void showKeyboard(final View view) {
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one. toggleSoftInput closes the keyboard if it is already open.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * 计算两个时间点 相差的秒数（只比较时、分、秒）
     *
     * @param beforeTime 起始时间字符串
     * @param nowTime    结束时间
     * @return nowTime 减 beforeTime 的秒数，无法解析时为 -1
     */
    public static int calcSecondsSince(String beforeTime, final Date nowTime) {


        SimpleDateFormat localTimefor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date lastJoin = null;
        try {
            lastJoin = localTimefor.parse(beforeTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parse failure returns -1, which looks the same as a real gap of minus one second.
        if (lastJoin == null || nowTime == null) {
            return -1;
        }

        Calendar oneCalendar = Calendar.getInstance();
        Calendar twoCalendar = Calendar.getInstance();
        oneCalendar.setTime(lastJoin);
        twoCalendar.setTime(nowTime);

        // Only the time-of-day fields are compared and the dates are ignored: before 23:59:50 and
        // now 00:00:10 give -86380, not 20.
        int hours = twoCalendar.get(Calendar.HOUR_OF_DAY) - oneCalendar.get(Calendar.HOUR_OF_DAY);


        int minutes = twoCalendar.get(Calendar.MINUTE) - oneCalendar.get(Calendar.MINUTE);


        int seconds = twoCalendar.get(Calendar.SECOND) - oneCalendar.get(Calendar.SECOND);

        return hours * 3600 + minutes * 60 + seconds;

    }

    /**
     * 计算两个时间差，返回的是秒s
     *
     * @param oneCalendar 时间一
     * @param twoCalendar 时间二
     * @return 较晚时间减较早时间的秒数，任一为null时为 -1
     */
    public static int calcSecondsBetween(Date oneCalendar, Date twoCalendar) {

        if (oneCalendar == null || twoCalendar == null) {
            return -1;
        }

        Calendar calOne = Calendar.getInstance();
        Calendar calTwo = Calendar.getInstance();

        calOne.setTime(oneCalendar);
        calTwo.setTime(twoCalendar);

        // Ordering by full date before subtracting gives a non-negative difference, also across
        // midnight and over several days.
        if (calOne.after(calTwo)) {
            //swap
            Calendar temp = calTwo;
            calTwo = calOne;
            calOne = temp;
        }

        // The millisecond difference is truncated to whole seconds before the int cast.
        return (int) ((calTwo.getTimeInMillis() - calOne.getTimeInMillis()) / 1000);

    }


    /**
     * 记录某个动作已执行过，键由方法名、页面id、课件id和唯一id组成
     *
     * @param methodName   方法名
     * @param pageId       页面id
     * @param lessonWareId 课件id
     * @param uniqueID     唯一id
     */
    public static void recordAction(String methodName, String pageId, String lessonWareId, String uniqueID) {
        // All three action helpers build the key the same way, so saveActionValue and
        // getActionValue meet on identical parts; a null part appears as "null" in the key.
        AppPreferences.getInstance3().markRecorded(methodName + "_" + pageId + "_" + lessonWareId + "_" + uniqueID);
    }

    /**
     * 获取某个动作保存的值，键由方法名、页面id、课件id和唯一id组成
     *
     * @param methodName   方法名
     * @param pageId       页面id
     * @param lessonWareId 课件id
     * @param uniqueID     唯一id
     */
    public static String getActionValue(String methodName, String pageId, String lessonWareId, String uniqueID) {
        return AppPreferences.getInstance3().getString(methodName + "_" + pageId + "_" + lessonWareId + "_" + uniqueID);
    }

    /**
     * 保存某个动作的值，键由方法名、页面id、课件id和唯一id组成
     *
     * @param methodName   方法名
     * @param pageId       页面id
     * @param lessonWareId 课件id
     * @param uniqueID     唯一id
     * @param value        要保存的值
     */
    public static void saveActionValue(String methodName, String pageId, String lessonWareId, String uniqueID, String value) {
        AppPreferences.getInstance3().setString(methodName + "_" + pageId + "_" + lessonWareId + "_" + uniqueID, value);
    }

    public static int getTypeIconRes(String type) {
        // Any type other than "1", "5" or "8", including null, gets the exercise icon.
        int resId = R.drawable.metting_exercise_icon;
        if ("1".equals(type)) {
            resId = R.drawable.metting_homework_icon;
        } else if ("5".equals(type)) {
            resId = R.drawable.metting_exam_icon;
        } else if ("8".equals(type)) {
            resId = R.drawable.metting_speak_icon;
        }
        return resId;
    }

    public static int getIconRes(String type) {
        // "3" and unknown codes share the default icon.
        int resId = R.drawable.metting_course_default_icon;
        if ("1".equals(type)) {
            resId = R.drawable.metting_classtime_icon;
        } else if ("2".equals(type)) {
            resId = R.drawable.metting_course_icon;
        } else if ("3".equals(type)) {
            // keeps the default icon
        } else if ("4".equals(type)) {
            resId = R.drawable.metting_course_online_icon;
        }
        return resId;
    }

    public static int getStatusIconRes(String auditState) {

        // This drawable is returned for any status other than 0, 1 or 2, including
        // unparsable input.
        int color = R.drawable.ic_action_end;

        int status;
        try {
            // Unparsable input, including null, is treated as status 3.
            status = Integer.parseInt(auditState);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            status = 3;
        }

        if (status == 0) {
            color = R.drawable.metting_no_begin;
        } else if (1 == status) {
            color = R.drawable.metting_ongoing;
        } else if (2 == status) {
            color = R.drawable.metting_scoring;
        }

        return color;
    }

    public static String getStatusText(String auditState) {
        int status;
        try {
            status = Integer.parseInt(auditState);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            status = 3;
        }

        // For unlisted numbers the text and the icon differ: "7" gives 未开始 but the ic_action_end
        // icon. Unparsable input gives 已结束.
        String text = "未开始";
        if (status == 0) {
            text = "未开始";
        } else if (1 == status) {
            text = "进行中";
        } else if (2 == status) {
            text = "评分中";
        } else if (3 == status) {
            text = "已结束";
        }

        return text;
    }

    /**
     * 格式化日期
     *
     * @param date milliseconds
     * @return 返回日期字符串，若时间为0，则返回null
     */
    public static String formatDateTime(long date) {
        // 0 means no time. Other values are formatted in the device's default time zone.
        if (date == 0) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(date));
    }


    public static void updateServerTimeGap(String serverTime) {
        // Stores local minus server time of day in seconds, so the value is positive when the
        // local clock is ahead: server 10:00:00 and local 10:00:30 store 30. A parse failure
        // stores -1.
        int timeOffset = TimeUtils.calcSecondsSince(serverTime, new Date());

        AppPreferences.getInstance3().putInt("gap_time_server_and_local", timeOffset);
    }


    public static int getServerTimeGap() {
        // Returns 0 until updateServerTimeGap has stored a value.
        return AppPreferences.getInstance3().getInt("gap_time_server_and_local", 0);
    }
}
