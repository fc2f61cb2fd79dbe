/*
 * Binds Lesson entities to lesson_item rows, reusing recycled rows through a StatusViewHolder kept
 * as the view's tag. getView sets the row text and then reads the lesson's isOver value to choose
 * the card background, text color, swipe state and whether the replay button shows. It then uses
 * isPrepared to choose which clicks are live. Clicks reach the StatusActionListener set by
 * setListener as positions; onActionClicked also carries a type string, "0" from the replay button
 * and "1" from the action button. clearLessons empties the current list in place, while setLessons
 * swaps the reference.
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

public class LessonStatusAdapter extends BaseAdapter {
    Context context;
    /**
     * The list passed in is stored without copying, so clearLessons also empties the caller's list
     * object.
     */
    List<Lesson> lessons = new ArrayList<>();
    LayoutInflater inflater;
    private Resources resources;


    public LessonStatusAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
        inflater = LayoutInflater.from(context);
        resources = this.context.getResources();
    }

    /**
     * Gray is applied only to lessons that are over; starting and upcoming lessons get black. The
     * choice here follows isOver, not isPrepared.
     */
    private void applyGrayColors(Resources resources, StatusViewHolder holder) {
        setTextColorRes(resources, holder.lessonIndexView, R.color.gray);
        setTextColorRes(resources, holder.titleView, R.color.gray);
        setTextColorRes(resources, holder.startTimeView, R.color.gray);
        setTextColorRes(resources, holder.dateView, R.color.gray);
        setTextColorRes(resources, holder.stepsView, R.color.gray);
    }

    private void applyBlackColors(Resources resources, StatusViewHolder holder) {
        setTextColorRes(resources, holder.lessonIndexView, R.color.black);
        setTextColorRes(resources, holder.titleView, R.color.black);
        setTextColorRes(resources, holder.startTimeView, R.color.black);
        setTextColorRes(resources, holder.dateView, R.color.black);
        setTextColorRes(resources, holder.stepsView, R.color.black);
    }

    /**
     * Resolves the color against the context's theme through ResourcesCompat, which works on API
     * levels where Resources.getColor takes no theme.
     */
    private void setTextColorRes(Resources resources, TextView textView, int colorRes) {
        textView.setTextColor(ResourcesCompat.getColor(
                resources,
                colorRes,
                context.getTheme()
        ));
    }

    /**
     * Every click handler calls this directly, so it has to be set before a row can be clicked.
     */
    private StatusActionListener
            listener;

    /**
     * Empties the list object in place when one exists; a null list is skipped.
     */
    public void clearLessons() {
        if (lessons != null) {
            lessons.clear();
        }
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setListener(StatusActionListener listener) {
        this.listener = listener;
    }

    /**
     * The type argument of onActionClicked tells the two action sources apart: "0" for the replay
     * button and "1" for the action button.
     */
    public interface StatusActionListener {

        void onDetailClicked(int position);

        void onActionClicked(int position, String type);

        void onCardClicked(int position);

        void onLockedClicked(int position);
    }


    @Override
    public int getCount() {
        return lessons.size();
    }

    /**
     * Returns the boxed position rather than the Lesson, so getItem(4) yields the Integer 4.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusViewHolder holder = null;
        // With no recycled row, lesson_item is inflated and every child, including the replay
        // button, is looked up once and cached in a holder stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lesson_item, null);
            holder = new StatusViewHolder();
            holder.actionButton = (TextView) convertView
                    .findViewById(R.id.prepare_lesson_main_tv_action_btn);
            holder.replayButton = (TextView) convertView
                    .findViewById(R.id.lesson_status_item_tv_reply_btn);
            holder.detailButton = (TextView) convertView
                    .findViewById(R.id.lesson_item_tv_detail_btn);
            holder.cardLayout = (LinearLayout) convertView
                    .findViewById(R.id.prepare_lesson_item_card_layout);
            holder.swipeMenuView = (SwipeMenuView) convertView
                    .findViewById(R.id.prepare_lesson_item_tv_swipe_menu_space);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.prepare_lesson_iv_status_icon);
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
            holder = (StatusViewHolder) convertView.getTag();
        }
        // Rewritten on each bind, and read by the click handlers only when clicked, so a recycled
        // row reports its current position.
        holder.position = position;
        final StatusViewHolder clickHolder = holder;

        // Example: lessonIndex 2 and 3 steps give "第2节" and "环节：3个"; the date line ends with the
        // week wrapped as "（第N周）".
        Lesson lesson = lessons.get(position);
        if (lesson != null) {
            holder.lessonIndexView.setText("第" + lesson.getLessonIndex() + "节");
            holder.titleView.setText(lesson.getLessonTitle());
            holder.startTimeView.setText("上课时间：" + lesson.getStartTime());
            holder.dateView.setText(lesson.getDate() + "（第" + lesson.getWeek() + "周）");
            holder.stepsView.setText("环节：" + lesson.getStepsNum() + "个");
            // There are three isOver states. Over: replay hidden, swipe off, countdown background,
            // gray text. Starting: replay hidden, swipe off, live background, black text.
            // Otherwise: replay shown, swipe on, countdown background, black text. Every branch
            // sets the background, color and swipe state, so recycled rows are fully reset.
            if (Lesson.isOverLesson(lesson.getIsOver())) {
                holder.replayButton.setVisibility(View.GONE);
                holder.swipeMenuView.setSwipeEnable(false);
                holder.cardLayout.setBackgroundResource(R.drawable.lesson_card_countdown);
                applyGrayColors(resources, holder);
            } else if (Lesson.isStartingLesson(lesson.getIsOver())) {
                holder.replayButton.setVisibility(View.GONE);
                holder.swipeMenuView.setSwipeEnable(false);
                applyBlackColors(resources, holder);
                holder.cardLayout.setBackgroundResource(R.drawable.lesson_card_live);
            } else {
                holder.replayButton.setVisibility(View.VISIBLE);
                holder.cardLayout.setBackgroundResource(R.drawable.lesson_card_countdown);
                applyBlackColors(resources, holder);
                holder.swipeMenuView.setSwipeEnable(true);
                // The replay listener is set only in this branch. In the other two branches the
                // button is GONE, and a GONE view receives no taps.
                holder.replayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onActionClicked(clickHolder.position, "0");
                    }
                });
            }
            // Here isPrepared drives only the status icon and the action button's visibility. The
            // icon follows getIsNowWeek equal to "1" by the same rule in both branches.
            if (Lesson.isPrepared(lesson.getIsPrepare())) {
                holder.statusIcon.setVisibility(
                        lesson.getIsNowWeek().equals("1") ?
                                View.VISIBLE :
                                View.INVISIBLE
                );
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(
                        lesson.getIsNowWeek().equals("1") ?
                                View.VISIBLE :
                                View.INVISIBLE
                );
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
            // Prepared rows wire card, detail and action clicks and disable the lock area.
            // Unprepared rows clear the card and detail listeners and route taps to
            // onLockedClicked. The action button was made INVISIBLE above, and invisible views
            // receive no clicks.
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
                        listener.onActionClicked(clickHolder.position, "1");
                    }
                });
                // A null listener alone leaves the view clickable; setClickable(false) stops the
                // lock area from consuming touches on prepared rows.
                holder.lockArea.setOnClickListener(null);
                holder.lockArea.setClickable(false);
            } else {
                holder.cardLayout.setOnClickListener(null);
                holder.cardLayout.setClickable(false);
                holder.detailButton.setOnClickListener(null);
                // setOnClickListener makes the lock area clickable again, so on unprepared rows
                // taps land here.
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
     * Cached child views of one row, including the replay button, plus the position it was last
     * bound to.
     */
    public static class StatusViewHolder {
        int position;
        ImageView statusIcon;
        LinearLayout cardLayout;
        TextView lessonIndexView;
        TextView titleView;
        TextView dateView;
        TextView startTimeView;
        TextView stepsView;
        TextView actionButton;
        TextView replayButton;
        TextView detailButton;
        SwipeMenuView swipeMenuView;
        FrameLayout lockArea;
    }
}
