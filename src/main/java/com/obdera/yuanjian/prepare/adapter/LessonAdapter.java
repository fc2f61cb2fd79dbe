/*
 * Binds a list of Lesson entities to rows of the lesson_item layout, reusing recycled rows through
 * a LessonViewHolder kept as each row's tag. getView fills the text fields and turns swiping off
 * for lessons that Lesson.isOverLesson or Lesson.isStartingLesson accept. Lesson.isPrepared then
 * picks one of two modes. Prepared rows are black, with live card, detail and action clicks.
 * Unprepared rows are gray, and only their lock area reacts. Every click goes as a row position to
 * the LessonActionListener given by setListener, which has to be set before any row can be
 * clicked.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.view.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

public class LessonAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor and setLessons store the caller's list reference without copying it, so
     * getCount and getView always read whichever list was passed last.
     */
    List<Lesson> lessons = new ArrayList<>();
    LayoutInflater inflater;

    /**
     * Fetched once from the context so that each color lookup during getView can reuse it.
     */
    private Resources resources;


    public LessonAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
        inflater = LayoutInflater.from(context);
        resources = this.context.getResources();
    }

    /**
     * Dims every text field of a row for unprepared lessons; applyBlackColors is the counterpart.
     * One of the two runs on every bind, so a recycled row never keeps the previous lesson's
     * color.
     */
    private void applyGrayColors(Resources resources, LessonViewHolder holder) {
        setTextColorRes(resources, holder.lessonIndexView, R.color.gray);
        setTextColorRes(resources, holder.titleView, R.color.gray);
        setTextColorRes(resources, holder.startTimeView, R.color.gray);
        setTextColorRes(resources, holder.dateView, R.color.gray);
        setTextColorRes(resources, holder.stepsView, R.color.gray);
    }
    private void applyBlackColors(Resources resources, LessonViewHolder holder) {
        setTextColorRes(resources, holder.lessonIndexView, R.color.black);
        setTextColorRes(resources, holder.titleView, R.color.black);
        setTextColorRes(resources, holder.startTimeView, R.color.black);
        setTextColorRes(resources, holder.dateView, R.color.black);
        setTextColorRes(resources, holder.stepsView, R.color.black);
    }

    /**
     * ResourcesCompat.getColor resolves the color against the context's theme and also works on
     * API levels where Resources.getColor has no theme argument.
     */
    private void setTextColorRes(Resources resources, TextView textView, int colorRes) {
        textView.setTextColor(ResourcesCompat.getColor(
                resources,
                colorRes,
                context.getTheme()
        ));
    }

    /**
     * Receives every row click; the click handlers call it directly with no null check.
     */
    private LessonActionListener
            listener;

    /**
     * Each callback receives the adapter position of the clicked row, read from the holder at the
     * moment of the click.
     */
    public interface LessonActionListener {

        void onDetailClicked(int position);

        void onActionClicked(int position);

        void onCardClicked(int position);

        void onLockedClicked(int position);
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setListener(LessonActionListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return lessons.size();
    }

    /**
     * Returns the boxed position rather than the Lesson, so getItem(2) yields the Integer 2.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        LessonViewHolder holder = null;
        // With no recycled row, lesson_item is inflated and each child is looked up once and
        // cached in a holder stored as the tag. Passing a null parent means the root's XML layout
        // params are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lesson_item, null);
            holder = new LessonViewHolder();
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.prepare_lesson_iv_status_icon);
            holder.actionButton = (TextView) convertView
                    .findViewById(R.id.prepare_lesson_main_tv_action_btn);
            holder.detailButton = (TextView) convertView
                    .findViewById(R.id.lesson_item_tv_detail_btn);
            holder.cardLayout = (LinearLayout) convertView
                    .findViewById(R.id.prepare_lesson_item_card_layout);
            holder.swipeMenuView = (SwipeMenuView) convertView.findViewById(R.id.prepare_lesson_item_tv_swipe_menu_space);
            holder.lessonIndexView = (TextView) convertView
                    .findViewById(R.id.prepare_lesson_main_tv_index);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.prepare_lesson_main_tv_title);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.prepare_lesson_main_tv_date);
            holder.startTimeView = (TextView) convertView
                    .findViewById(R.id.prepare_lesson_main_tv_start);
            holder.stepsView = (TextView) convertView.findViewById(R.id.prepare_lesson_main_tv_steps);
            holder.lockArea = (FrameLayout) convertView.findViewById(R.id.prepare_lesson_item_fl_lock_guard_area);
            convertView.setTag(holder);
        } else {
            holder = (LessonViewHolder) convertView.getTag();
        }
        // The position is rewritten on every bind, and the handlers below read
        // clickHolder.position only when clicked, so a recycled row reports its current position,
        // not the one it was first built for.
        holder.position = positon;
        final LessonViewHolder clickHolder = holder;
        Lesson lesson = lessons.get(positon);
        if (lesson != null) {
            // Example: lessonIndex 3, week 5 and 4 steps give "第3节", a date followed by "（第5周）",
            // and "环节：4个".
            holder.lessonIndexView.setText("第" + lesson.getLessonIndex() + "节");
            holder.titleView.setText(lesson.getLessonTitle());
            holder.startTimeView.setText("上课时间："+lesson.getStartTime());
            holder.dateView.setText(lesson.getDate()+"（第" + lesson.getWeek() + "周）");
            holder.stepsView.setText("环节：" + lesson.getStepsNum() + "个");
            // Swiping is off for lessons that are over or starting and on otherwise. It is set in
            // every branch because a recycled SwipeMenuView keeps its last setting.
            if (Lesson.isOverLesson(lesson.getIsOver())) {
                holder.swipeMenuView.setSwipeEnable(false);
            } else if (Lesson.isStartingLesson(lesson.getIsOver())) {
                holder.swipeMenuView.setSwipeEnable(false);
            } else {
                holder.swipeMenuView.setSwipeEnable(true);
            }
            if (Lesson.isPrepared(lesson.getIsPrepare())) {
                // The icon depends only on getIsNowWeek being exactly "1", by the same rule in
                // both branches; INVISIBLE keeps its space in the layout.
                holder.statusIcon.setVisibility(
                        lesson.getIsNowWeek().equals("1") ?
                                View.VISIBLE :
                                View.INVISIBLE
                );
                applyBlackColors(resources, holder);
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(
                        lesson.getIsNowWeek().equals("1") ?
                                View.VISIBLE :
                                View.INVISIBLE
                );
                applyGrayColors(resources, holder);
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
            // Both branches reset the listeners the other branch sets, because a recycled view may
            // still carry handlers wired for a different lesson.
            if (Lesson.isPrepared(lesson.getIsPrepare())) {
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCardClicked(clickHolder.position);
                    }
                });
                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDetailClicked(clickHolder.position);
                    }
                });
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onActionClicked(clickHolder.position);
                    }
                });
                // setOnClickListener(null) leaves a view clickable, so setClickable(false) is what
                // stops the lock area from consuming touches on prepared rows.
                holder.lockArea.setOnClickListener(null);
                holder.lockArea.setClickable(false);
            } else {
                holder.cardLayout.setOnClickListener(null);
                holder.cardLayout.setClickable(false);
                holder.detailButton.setOnClickListener(null);
                holder.actionButton.setOnClickListener(null);
                // setOnClickListener makes the lock area clickable again, so on an unprepared row
                // it catches taps and reports them through onLockedClicked.
                holder.lockArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLockedClicked(clickHolder.position);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Cached child views of one row plus the position it was last bound to; only getView writes
     * these fields.
     */
    public static class LessonViewHolder {
        int position;
        ImageView statusIcon;
        LinearLayout cardLayout;
        TextView lessonIndexView;
        TextView titleView;
        TextView dateView;
        TextView startTimeView;
        TextView stepsView;
        TextView actionButton;
        TextView detailButton;
        SwipeMenuView swipeMenuView;
        FrameLayout lockArea;
    }
}
