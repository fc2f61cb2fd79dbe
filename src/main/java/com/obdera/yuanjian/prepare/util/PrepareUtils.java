/*
 * Static helpers for the prepare screens. They parse and shift "yyyy-MM-dd HH:mm" strings, look up
 * display names by id in parsed resource-type lists, and return Chinese placeholder text when
 * nothing matches. They also find a cached course by id, detect rapid clicks, and split HTML into
 * plain text plus an image grid. The only shared state is lastClickTime, which isFastClick both
 * reads and updates.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;
import com.obdera.yuanjian.prepare.entity.gson.GsonSimpleCourse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预习模块 工具类
 */
public class PrepareUtils {


    /**
     * On a parse failure this returns "" rather than throwing; otherwise Calendar carries across
     * hours and days, so 23:50 plus 15 minutes gives 00:05 on the next day.
     */
    public static String addMinutes(String date, int minutes) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        try {
            dt = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dt == null) {
            return "";
        }
        System.out.println("front:" + formatter.format(dt));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.add(Calendar.MINUTE, minutes);//加上分钟
        Date dt1 = calendar.getTime();
        System.out.println("after:" + formatter.format(dt1));
        return formatter.format(dt1);

    }


    public static String getActivityTypeName(List<GsonResouceType.TypeListEntity> typeList, String typeId) {
        // Scans in list order and returns the first matching name; a null typeId, an empty list or
        // no match all yield the placeholder.
        if (ListUtils.isNotEmpty(typeList)) {
            for (int i = 0; i < typeList.size(); i++) {
                GsonResouceType.TypeListEntity typeListEntity = typeList.get(i);
                if (typeId != null && typeId.equals(typeListEntity.getTypeIdID())) {
                    return typeListEntity.getTypeName();
                }
            }
        }
        return "活动类别（选填）";
    }


    /**
     * 根据 章节id 获取章节名字
     */
    public static String getChapterName(List<GsonResouceType.CourseListEntity.ChapterListEntity> courseList, String chapterId) {
        if (ListUtils.isNotEmpty(courseList)) {
            for (int i = 0; i < courseList.size(); i++) {
                GsonResouceType.CourseListEntity.ChapterListEntity chapterListEntity = courseList.get(i);
                // Unlike getActivityTypeName, chapterId is not null-checked, so a null id with a
                // non-empty list throws NullPointerException.
                if (chapterId.equals(chapterListEntity.getChapterID())) {
                    return chapterListEntity.getChapterName();
                }
            }
        }
        return "章节(选填)";
    }


    /**
     * 根据 eduSubjectID 查询出subjectEntity
     */
    public static GsonSimpleCourse.CourseListEntity findCourseById(String eduSubjectID) {
        // Never returns null: an empty id, no cached data or no match each yield a fresh empty
        // entity.
        if (TextUtils.isEmpty(eduSubjectID)) {
            return new GsonSimpleCourse.CourseListEntity();
        }
        // The course list is read as JSON cached per user id and parsed again on every call.
        String value = AppPreferences.getInstance().getCourseData(PageExtra.getUid());
        if (StringUtil.isNotEmptyOrNull(value)) {
            JsonUtils jsonUtils = new JsonUtils();
            GsonSimpleCourse gson = jsonUtils.fromJson(value, GsonSimpleCourse.class);
            List<GsonSimpleCourse.CourseListEntity> mList = gson.getCourseList();
            for (int i = 0; i < mList.size(); i++) {
                GsonSimpleCourse.CourseListEntity subject = mList.get(i);
                if (eduSubjectID.equals(subject.getCourseID())) {
                    return subject;
                }
            }
        }

        return new GsonSimpleCourse.CourseListEntity();
    }


    /**
     * 得到两个时间相差多少分钟
     */
    public static long minutesBetween(String start, String end) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //获得两个时间的毫秒时间差异
        long diff;
        long minutes = 0;
        try {
            Date parse = simpleDateFormat.parse(start);
            Date parse1 = simpleDateFormat.parse(end);
            // The difference is taken as an absolute value, so argument order does not matter:
            // 09:00 and 10:30 give 90 either way; a ParseException leaves the result at 0.
            if (parse.getTime() < parse1.getTime()) {
                diff = parse1.getTime() - parse.getTime();
            } else {
                diff = parse.getTime() - parse1.getTime();
            }
            // Integer division truncates, but the pattern has no seconds, so parsed times are
            // whole minutes and the result is exact.
            minutes = diff / (1000 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minutes;
    }


    public static String getPointName(List<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity> pointList, String pointId) {
        if (ListUtils.isNotEmpty(pointList)) {
            for (int i = 0; i < pointList.size(); i++) {
                GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity pointListEntity = pointList.get(i);
                if (pointId.equals(pointListEntity.getPointID())) {
                    return pointListEntity.getPointName();
                }
            }
        }
        return "知识点(选填)";
    }


    /**
     * 减几秒钟
     */
    public static String subtractSeconds(String date, long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long currentTimeStamp = 0;
        String format = "";
        try {
            Date dt = formatter.parse(date);
            currentTimeStamp = dt.getTime();
            // The first ten digits of the millisecond value are treated as whole seconds, which
            // holds for 13-digit millisecond timestamps and drops the milliseconds.
            String epochSeconds = String.valueOf(currentTimeStamp).substring(0, 10);
            currentTimeStamp = Long.valueOf(epochSeconds) * 1000 - seconds * 1000;
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The output has minute precision, so subtracting 30 seconds from 10:00 gives 09:59; a
            // parse failure returns "".
            format = formatter.format(currentTimeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format;
    }

    /**
     * 加几秒钟
     */
    public static String addSeconds(String date, long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long currentTimeStamp = 0;
        String format = "";
        try {
            Date dt = formatter.parse(date);
            currentTimeStamp = dt.getTime();
            String epochSeconds = String.valueOf(currentTimeStamp).substring(0, 10);
            // Because output keeps only minutes, adding 30 seconds to 10:00 still prints 10:00,
            // and a shift changes the text only once it crosses a minute.
            currentTimeStamp = Long.valueOf(epochSeconds) * 1000 + seconds * 1000;
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format = formatter.format(currentTimeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format;
    }


    /**
     * Public and static, so every caller in the process shares one timestamp for click detection.
     */
    public static long lastClickTime;

    /**
     * 判断是否为快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Every call records its time, so the 600 ms window runs from the previous click: clicks
        // 500 ms apart keep returning true after the first.
        if (time - lastClickTime < 600) {
            lastClickTime = time;
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }


    public static void setTextWithImages(final Context context, String html, TextView textView, MultiImageView multiImageView) {
        // When the HTML has img tags, the text view gets the string with those tags removed and
        // the grid shows the extracted image sources.
        if (RichContentHelper.containsImgTag(html)) {
            textView.setText(RichContentHelper.removeImgTags(html));
            final ArrayList<String> imagePaths = RichContentHelper.extractImageSrcs(html);
            multiImageView.setList(imagePaths);
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String imagePath = imagePaths.get(position);

                    // A tap opens TouchNewActivity with the full image list and the tapped index,
                    // so the viewer can start at that image.
                    Intent intent = new Intent(context, TouchNewActivity.class);
                    intent.putStringArrayListExtra("pathList", imagePaths);
                    intent.putExtra("position", position);
                    context.startActivity(intent);

                }
            });
        } else {
            textView.setText(html);
            // Without images the grid is hidden and the whole string is set as plain text, not
            // rendered as HTML.
            multiImageView.setVisibility(View.GONE);
        }
    }
}
