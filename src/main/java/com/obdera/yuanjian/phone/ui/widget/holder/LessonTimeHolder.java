/*
 * Shows one lesson from a SyllabusInfo: its course, its start and end clock times, and a countdown
 * to the start split into minutes and seconds. All binding happens once in the constructor, so the
 * countdown reflects the time of construction. Computing the countdown also writes
 * ClassStateController.timeDiff. The enter button looks up the current syllabus and then opens the
 * lesson detail list, starts a syllabus fetch, or shows a toast.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.sence.ui.SenceManager;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.ui.widget.ClassStateController;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LessonTimeHolder extends ItemViewHolder<Object, Object> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private SyllabusInfo lessonItem;

    public LessonTimeHolder(Context context, SyllabusInfo lessonItem) {
        super(View.inflate(context, R.layout.lesson_time_layout, null));
        this.context = context;
        this.lessonItem = lessonItem;
        bindViews();
    }


    private void bindViews() {
        TextView course = (TextView) itemView.findViewById(R.id.course);
        TextView lessonTime = (TextView) itemView.findViewById(R.id.lesson_time);
        TextView enter_button = (TextView) itemView.findViewById(R.id.curriculum_enrty);

        TextView minutes = (TextView) itemView.findViewById(R.id.minutes);
        TextView seconds = (TextView) itemView.findViewById(R.id.seconds);


        course.setText(lessonItem.getCourse());

        String strTime1 = lessonItem.getStartTime();
        String strTime2 = lessonItem.getEndTime();
        // Both times must contain a space with the clock part after it, or the [1] index throws.
        // The label joins the two clock parts with a dash.
        String dt1[] = strTime1.split(" ");
        String dt2[] = strTime2.split(" ");
        lessonTime.setText("上课时间：" + dt1[1] + "-" + dt2[1]);

        // Seconds are appended before parsing, so the start time is expected to end at minutes.
        long gap = computeMinutesUntil(DateUtils.parseDateTime(lessonItem.getStartTime() + ":00"));

        // The gap is in seconds: 125 gives 2 minutes and 5 seconds. A start already 30 seconds
        // past gives 0 and -30, since int division truncates toward zero.
        int allMinutes = (int) (gap/60);
        minutes.setText(allMinutes + "");

        int allSeconds = (int) (gap - allMinutes * 60);
        seconds.setText(allSeconds + "");


        enter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyllabusInfo info = SenceDao.getCurrentSyllabus(context);

                boolean isNotEmpty = info != null && StringUtil.isNotEmptyOrNull(info.getSyllabusID());
                if(isNotEmpty) {

                    // A stored prepare id for this syllabus opens the detail list directly.
                    // Without one, a fetch with a loading dialog starts if the network is up;
                    // otherwise a toast asks the user to connect.
                    String prepareId = AppPreferences.getInstance3().getPrepareId(info.getSyllabusID());
                    if (StringUtil.isNotEmptyOrNull(prepareId)) {
                        Intent intent = new Intent(context, LessonsDetailListAct.class);
                        context.startActivity(intent);
                    } else {
                        boolean netOk = NetworkUtil.isNetworkAvailable(context);
                        if (netOk) {
                            LoadingDialog.showMessage(context, "正在加载数据...");
                            SenceManager manager = new SenceManager(context);
                            manager.fetchSyllabus("onClick");
                        } else {
                            ToastUtil.show(context ,"请连接网络");
                        }
                    }
                } else {
                    ToastUtil.show(context ,"未到上课时间");
                }
            }
        });


    }

    /**
     * Returns whole seconds from now until the given date, negative once it has passed. It also
     * stores whole minutes plus one in ClassStateController.timeDiff; for example, 125 seconds
     * stores 3.
     */
    public long computeMinutesUntil(Date data) {
        long timeGap = 0L;
        Date start = data;
        long time1 = start.getTime()/1000;      //除以1000是为了转换成秒
        long time2 = new Date().getTime()/1000;
        timeGap =  time1 - time2;
        ClassStateController.timeDiff = (int)(timeGap/60) + 1;
        return timeGap;
    }


}
