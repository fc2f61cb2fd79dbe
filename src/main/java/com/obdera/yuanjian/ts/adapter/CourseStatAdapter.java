/*
 * Shows one row of per-course statistics for each entry in items, with a coloured coin badge, a
 * count and one or two percentages. getView reuses recycled rows through CourseStatHolder. It
 * writes "0" into any empty task field on the bean itself. It then picks one of five row styles
 * from the bean's dataType ("rw", "kthd", "cq", "kk", "zt"), and each style reads a different set
 * of getters and sets its own labels and units. The list starts empty, and callers fill the public
 * items field directly.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.CourseInfoBen;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程统计的Adapter
 *
 */
public class CourseStatAdapter extends BaseAdapter {

	/**
	 * Backing list for getCount, getItem and getView; positions passed in by the list view index
	 * straight into it.
	 */
	public List<CourseInfoBen> items;
    Context context;
    public CourseInfoBen courseInfo;

    public CourseStatAdapter(Context context) {
        this.context = context;
        items = new ArrayList<CourseInfoBen>();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }
    
    @Override
    public long getItemId(int pos) {
        // The id is just the position, so ids shift whenever items is reordered or changed.
        return pos;
    }

	/**
	 * Caches the row's views, looked up once when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	public class CourseStatHolder {
		public TextView coinsView;
		public TextView countView;
		public TextView rateView;
		public TextView rightRateView;
		public TextView labelView;
		public TextView rateLabelView;
		public TextView extraLabelView;
		public LinearLayout container; // 容器

		public CourseStatHolder(View view) {
			coinsView = (TextView) view.findViewById(R.id.tv_stat_coins);
			countView = (TextView) view.findViewById(R.id.tv_stat_attend_num);
			rateView = (TextView) view.findViewById(R.id.tv_stat_attend_rate);
			rightRateView = (TextView) view
					.findViewById(R.id.tv_rate_of_rewards);
			labelView = (TextView) view.findViewById(R.id.tv_action_attend);
			rateLabelView = (TextView) view
					.findViewById(R.id.tv_attend_rate_label);
			extraLabelView = (TextView) view
					.findViewById(R.id.tv_rate_of_rewards_label);
			container = (LinearLayout) view
					.findViewById(R.id.view_rate_of_rewards);
		}
	}
	
	@Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = null;
		CourseStatHolder holder = null;
        // A null convertView means a fresh row is inflated and its holder is stored as the tag;
        // otherwise the holder is read back from the tag of a row this method created earlier.
        if (convertView == null) {
            v = View.inflate(context, R.layout.layout_course_stat_item, null);
			holder = new CourseStatHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
			holder = (CourseStatHolder) v.getTag();
        }
		CourseInfoBen course = items.get(pos);

		// Empty task values are overwritten with "0" on the bean in items, so the change persists
		// after the row is drawn; for example an empty task count becomes "0" and shows as "0次".
		if (TextUtils.isEmpty(course.getTaskCnt())) {
			course.setTaskCnt("0");
		}
		if (TextUtils.isEmpty(course.getTaskAttendRate())) {
			course.setTaskAttendRate("0");
		}
		if (TextUtils.isEmpty(course.getTaskCoins())) {
			course.setTaskCoins("0");
		}
		if (TextUtils.isEmpty(course.getTaskCoinsRate())) {
			course.setTaskCoinsRate("0");
		}

		// dataType chooses which getters fill the row; each branch sets the same set of views so
		// that a recycled row shows no leftover values from another style.
		String dataType = course.getDataType();

		// Task row: the badge shows the task coins above a second line, both in white, on the task
		// background, and all three stat columns are shown.
		if ("rw".equals(dataType)) { // 任务
			Spanned coins = Html
					.fromHtml("<font color=\"#FFFFFF\">" + course.getTaskCoins()
							+ "</font><br/><font color=\"#FFFFFF\">任务</font>");
			holder.coinsView.setText(coins);
			holder.coinsView.setBackground(context.getResources().getDrawable(
					R.drawable.half_round_task_background));
			holder.labelView.setText("参与任务");
			holder.rateLabelView.setText("参与度");
			holder.extraLabelView.setText("得豆率");
			// These are set back to VISIBLE because a recycled row may come from a style that hid
			// them.
			holder.extraLabelView.setVisibility(View.VISIBLE);
			holder.rightRateView.setVisibility(View.VISIBLE);
			holder.countView.setText(course.getTaskCnt() + "次");
			holder.rateView.setText(course.getTaskAttendRate() + "%");
			holder.rightRateView.setText(course.getTaskCoinsRate() + "%");

		} else if ("kthd".equals(dataType)) { // 课堂活动
			// Classroom-activity row: coins and coin rate come from the activity fields, while the
			// count uses the same attend number as the attendance row.
			Spanned coins = Html.fromHtml("<font color=\"#FFFFFF\">"
					+ course.getActivityCoins()
					+ "</font><br/><font color=\"#FFFFFF\">课堂活动</font>");
			holder.coinsView.setText(coins);
			holder.coinsView.setBackground(context.getResources().getDrawable(
					R.drawable.half_round_classactivity_background));
			holder.labelView.setText("参与课堂活动");
			holder.rateLabelView.setText("参与度");
			holder.extraLabelView.setText("得豆率");
			holder.extraLabelView.setVisibility(View.VISIBLE);
			holder.rightRateView.setVisibility(View.VISIBLE);
			holder.countView.setText(course.getAttendNumber() + "次");
			holder.rateView.setText(course.getClassAttendRate() + "%");
			holder.rightRateView.setText(course.getActivityCoinsRate() + "%");

		} else if ("cq".equals(dataType)) { // 出勤的
			Spanned coins = Html
					.fromHtml("<font color=\"#FFFFFF\">" + course.getAttendCoins()
							+ "</font><br/><font color=\"#FFFFFF\">出勤</font>");
			holder.coinsView.setText(coins);
			holder.labelView.setText("出勤");
			holder.rateLabelView.setText("出勤率");
			// INVISIBLE rather than GONE keeps the hidden column's space, so the other columns
			// stay in the same place across row styles.
			holder.extraLabelView.setVisibility(View.INVISIBLE);
			holder.rightRateView.setVisibility(View.INVISIBLE);
			holder.countView.setText(course.getAttendNumber() + "次");
			holder.rateView.setText(course.getAttendRate() + "%");
		} else if ("kk".equals(dataType)) {
			Spanned coins = Html
					.fromHtml("<font color=\"#FFFFFF\">" + course.getListenCoins()
							+ "</font><br/><font color=\"#FFFFFF\">看课</font>");
			holder.coinsView.setText(coins);
			holder.coinsView.setBackground(context.getResources().getDrawable(
					R.drawable.half_round_course_background));
			holder.labelView.setText("有效听课");
			holder.rateLabelView.setText("完成率");
			holder.extraLabelView.setVisibility(View.INVISIBLE);
			holder.rightRateView.setVisibility(View.INVISIBLE);
			// Lesson-viewing row: the count is the progress time shown in minutes, and the rate is
			// the course completion rate.
			holder.countView.setText(course.getProgressTime() + "分钟");
			holder.rateView.setText(course.getCourseRate() + "%");
		}

		else if ("zt".equals(dataType)) {
			Spanned coins = Html.fromHtml("<font color=\"#FFFFFF\">"
					+ course.getDoQuesCoins()
					+ "</font><br/><font color=\"#FFFFFF\">做题</font>");
			holder.coinsView.setText(coins);
			holder.coinsView.setBackground(context.getResources().getDrawable(
					R.drawable.half_round_exercise_background));
			holder.labelView.setText("做题");
			holder.rateLabelView.setText("正确率");
			holder.extraLabelView.setVisibility(View.INVISIBLE);
			holder.rightRateView.setVisibility(View.INVISIBLE);
			// Exercise row: the count is the total questions done and the rate is the exam correct
			// rate.
			holder.countView.setText(course.getDoneAllCnt() + "道");
			holder.rateView.setText(course.getExamRightRate() + "%");
        }

        return v;
    }
}
