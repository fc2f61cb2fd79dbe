/*
 * Looks up every view CalendarTaskDetailActivity needs from a root view, casts each to its
 * expected widget type and stores it in the activity's fields, using ButterKnife's helper calls.
 * Eight of those views also get a click listener: five location rows and three task buttons. Each
 * listener forwards to the activity's single onClick(View), which must tell them apart by id. The
 * constructor does all binding at once and keeps the clickable views in its own fields. unbind()
 * later nulls every field it set, detaches the listeners and drops the target, and it may run only
 * once.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

/**
 * Holds the binding for one activity instance; the type bound lets any subclass of
 * CalendarTaskDetailActivity use it, since only fields and onClick declared there are touched.
 */
public class CalendarTaskDetailActivity_ViewBinding<T extends CalendarTaskDetailActivity> implements Unbinder {
  /**
   * Activity being bound; it is set in the constructor and nulled by unbind(), which treats null
   * as the sign that bindings were already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener from this row; the typed field on the
   * activity is nulled separately.
   */
  private View attendanceLocationView;

  private View homeworkLocationView;

  private View teacherLocationView;

  private View leaderLocationView;

  private View studentLocationView;

  /**
   * These three hold the task buttons for the same reason as the row fields above: their listeners
   * must be cleared in unbind().
   */
  private View taskEditView;

  private View taskStopView;

  private View taskDeleteView;

  /**
   * The activity's layout must already be in place under source. Each required lookup throws if
   * its id is missing from that hierarchy, and the quoted description names the field, so the
   * failure points at it.
   */
  public CalendarTaskDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. It first holds the raw found view, which is then cast for
    // the activity field and also kept in a binding field for unbind().
    View view;
    target.leaderEvaluateTv = Utils.findRequiredViewAsType(source, R.id.leader_evaluate_tv, "field 'leaderEvaluateTv'", TextView.class);
    target.timeLocationRl = Utils.findRequiredViewAsType(source, R.id.time_location_rl, "field 'timeLocationRl'", RelativeLayout.class);
    // The view is fetched untyped first so the same instance can both be cast for the field and
    // receive the listener; castView throws if the view in the layout is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.attendance_location_ll, "field 'attendanceLocationLl' and method 'onClick'");
    target.attendanceLocationLl = Utils.castView(view, R.id.attendance_location_ll, "field 'attendanceLocationLl'", LinearLayout.class);
    attendanceLocationView = view;
    // The debouncing listener drops a click that comes before the main thread has finished with
    // the previous debounced click. It forwards the tapped view to onClick, so the activity must
    // switch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.homework_location_ll, "field 'homeworkLocationLl' and method 'onClick'");
    target.homeworkLocationLl = Utils.castView(view, R.id.homework_location_ll, "field 'homeworkLocationLl'", LinearLayout.class);
    homeworkLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher_location_ll, "field 'teacherLocationLl' and method 'onClick'");
    target.teacherLocationLl = Utils.castView(view, R.id.teacher_location_ll, "field 'teacherLocationLl'", LinearLayout.class);
    teacherLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_location_ll, "field 'leaderLocationLl' and method 'onClick'");
    target.leaderLocationLl = Utils.castView(view, R.id.leader_location_ll, "field 'leaderLocationLl'", LinearLayout.class);
    leaderLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_location_ll, "field 'studentLocationLl' and method 'onClick'");
    target.studentLocationLl = Utils.castView(view, R.id.student_location_ll, "field 'studentLocationLl'", LinearLayout.class);
    studentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views from here on are bound with findRequiredViewAsType, which does the lookup
    // and the type check in one call and attaches no listener.
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'taskNameTv'", TextView.class);
    target.taskDescribeTv = Utils.findRequiredViewAsType(source, R.id.task_describe_tv, "field 'taskDescribeTv'", TextView.class);
    target.iconOneIv = Utils.findRequiredViewAsType(source, R.id.icon_one_iv, "field 'iconOneIv'", ImageView.class);
    target.attendanceNormalTv = Utils.findRequiredViewAsType(source, R.id.attendance_normal_tv, "field 'attendanceNormalTv'", TextView.class);
    target.attendanceLateTv = Utils.findRequiredViewAsType(source, R.id.attendance_late_tv, "field 'attendanceLateTv'", TextView.class);
    target.attendanceMatterTv = Utils.findRequiredViewAsType(source, R.id.attendance_matter_tv, "field 'attendanceMatterTv'", TextView.class);
    target.attendanceFallTv = Utils.findRequiredViewAsType(source, R.id.attendance_fall_tv, "field 'attendanceFallTv'", TextView.class);
    target.tv_attendance_queqin = Utils.findRequiredViewAsType(source, R.id.tv_attendance_queqin, "field 'tv_attendance_queqin'", TextView.class);
    target.attendanceSetLL = Utils.findRequiredViewAsType(source, R.id.attendance_set_ll, "field 'attendanceSetLL'", LinearLayout.class);
    target.iconTwoIv = Utils.findRequiredViewAsType(source, R.id.icon_two_iv, "field 'iconTwoIv'", ImageView.class);
    target.homeworkTotalTv = Utils.findRequiredViewAsType(source, R.id.homework_total_tv, "field 'homeworkTotalTv'", TextView.class);
    target.homeworkNeedTv = Utils.findRequiredViewAsType(source, R.id.homework_need_tv, "field 'homeworkNeedTv'", TextView.class);
    target.homeworkPictureTv = Utils.findRequiredViewAsType(source, R.id.homework_picture_tv, "field 'homeworkPictureTv'", TextView.class);
    target.homeworkSayTv = Utils.findRequiredViewAsType(source, R.id.homework_say_tv, "field 'homeworkSayTv'", TextView.class);
    target.homeworkSetLl = Utils.findRequiredViewAsType(source, R.id.homework_set_ll, "field 'homeworkSetLl'", LinearLayout.class);
    target.iconThreeIv = Utils.findRequiredViewAsType(source, R.id.icon_three_iv, "field 'iconThreeIv'", ImageView.class);
    target.teacherEvaluateTv = Utils.findRequiredViewAsType(source, R.id.teacher_evaluate_tv, "field 'teacherEvaluateTv'", TextView.class);
    target.teacherLevelTv = Utils.findRequiredViewAsType(source, R.id.teacher_level_tv, "field 'teacherLevelTv'", TextView.class);
    target.teacherSetLL = Utils.findRequiredViewAsType(source, R.id.teacher_set_ll, "field 'teacherSetLL'", LinearLayout.class);
    target.iconFourIv = Utils.findRequiredViewAsType(source, R.id.icon_four_iv, "field 'iconFourIv'", ImageView.class);
    target.leaderLevelTv = Utils.findRequiredViewAsType(source, R.id.leader_level_tv, "field 'leaderLevelTv'", TextView.class);
    target.leaderAwardTv = Utils.findRequiredViewAsType(source, R.id.leader_award_tv, "field 'leaderAwardTv'", TextView.class);
    target.leaderSetLl = Utils.findRequiredViewAsType(source, R.id.leader_set_ll, "field 'leaderSetLl'", LinearLayout.class);
    target.iconFiveIv = Utils.findRequiredViewAsType(source, R.id.icon_five_iv, "field 'iconFiveIv'", ImageView.class);
    target.studentTotalTv = Utils.findRequiredViewAsType(source, R.id.student_total_tv, "field 'studentTotalTv'", TextView.class);
    target.studentTypeTv = Utils.findRequiredViewAsType(source, R.id.student_type_tv, "field 'studentTypeTv'", TextView.class);
    target.studentPeopleTv = Utils.findRequiredViewAsType(source, R.id.student_people_tv, "field 'studentPeopleTv'", TextView.class);
    target.studentAwardTv = Utils.findRequiredViewAsType(source, R.id.student_award_tv, "field 'studentAwardTv'", TextView.class);
    target.studentSetLl = Utils.findRequiredViewAsType(source, R.id.student_set_ll, "field 'studentSetLl'", LinearLayout.class);
    target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.task_type_tv, "field 'taskTypeTv'", TextView.class);
    target.taskRecycleTv = Utils.findRequiredViewAsType(source, R.id.task_recycle_tv, "field 'taskRecycleTv'", TextView.class);
    target.everymonthStartTv = Utils.findRequiredViewAsType(source, R.id.everymonth_start_tv, "field 'everymonthStartTv'", TextView.class);
    target.everymonthEndTv = Utils.findRequiredViewAsType(source, R.id.everymonth_end_tv, "field 'everymonthEndTv'", TextView.class);
    target.everymonthTimeStartTv = Utils.findRequiredViewAsType(source, R.id.everymonth_time_start_tv, "field 'everymonthTimeStartTv'", TextView.class);
    target.everymonthTimeEndTv = Utils.findRequiredViewAsType(source, R.id.everymonth_time_end_tv, "field 'everymonthTimeEndTv'", TextView.class);
    // The task action buttons are cast to Button, unlike the LinearLayout rows, but are wired to
    // the same onClick as the rows.
    view = Utils.findRequiredView(source, R.id.task_edit_btn, "field 'taskEditBtn' and method 'onClick'");
    target.taskEditBtn = Utils.castView(view, R.id.task_edit_btn, "field 'taskEditBtn'", Button.class);
    taskEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_stop_btn, "field 'taskStopBtn' and method 'onClick'");
    target.taskStopBtn = Utils.castView(view, R.id.task_stop_btn, "field 'taskStopBtn'", Button.class);
    taskStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_delete_btn, "field 'taskDeleteBtn' and method 'onClick'");
    target.taskDeleteBtn = Utils.castView(view, R.id.task_delete_btn, "field 'taskDeleteBtn'", Button.class);
    taskDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the activity's views so the activity no longer holds them once its layout is gone; a
   * second call throws because target is already null.
   */
  @Override
  public void unbind() {
    // Copied to a local so the null check and the field clearing use one reference, even though
    // this.target is cleared at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, including the eight clickable ones that
    // also have a binding field; a field added to the constructor needs a matching line here.
    target.leaderEvaluateTv = null;
    target.timeLocationRl = null;
    target.attendanceLocationLl = null;
    target.homeworkLocationLl = null;
    target.teacherLocationLl = null;
    target.leaderLocationLl = null;
    target.studentLocationLl = null;
    target.taskNameTv = null;
    target.taskDescribeTv = null;
    target.iconOneIv = null;
    target.attendanceNormalTv = null;
    target.attendanceLateTv = null;
    target.attendanceMatterTv = null;
    target.attendanceFallTv = null;
    target.tv_attendance_queqin = null;
    target.attendanceSetLL = null;
    target.iconTwoIv = null;
    target.homeworkTotalTv = null;
    target.homeworkNeedTv = null;
    target.homeworkPictureTv = null;
    target.homeworkSayTv = null;
    target.homeworkSetLl = null;
    target.iconThreeIv = null;
    target.teacherEvaluateTv = null;
    target.teacherLevelTv = null;
    target.teacherSetLL = null;
    target.iconFourIv = null;
    target.leaderLevelTv = null;
    target.leaderAwardTv = null;
    target.leaderSetLl = null;
    target.iconFiveIv = null;
    target.studentTotalTv = null;
    target.studentTypeTv = null;
    target.studentPeopleTv = null;
    target.studentAwardTv = null;
    target.studentSetLl = null;
    target.taskTypeTv = null;
    target.taskRecycleTv = null;
    target.everymonthStartTv = null;
    target.everymonthEndTv = null;
    target.everymonthTimeStartTv = null;
    target.everymonthTimeEndTv = null;
    target.taskEditBtn = null;
    target.taskStopBtn = null;
    target.taskDeleteBtn = null;

    // Each listener is an inner class that captures the activity, so it is removed from its view
    // before the view reference is dropped; otherwise the view would keep the activity reachable.
    attendanceLocationView.setOnClickListener(null);
    attendanceLocationView = null;
    homeworkLocationView.setOnClickListener(null);
    homeworkLocationView = null;
    teacherLocationView.setOnClickListener(null);
    teacherLocationView = null;
    leaderLocationView.setOnClickListener(null);
    leaderLocationView = null;
    studentLocationView.setOnClickListener(null);
    studentLocationView = null;
    taskEditView.setOnClickListener(null);
    taskEditView = null;
    taskStopView.setOnClickListener(null);
    taskStopView = null;
    taskDeleteView.setOnClickListener(null);
    taskDeleteView = null;

    // Clearing target last makes any later unbind() call fail at the check above instead of
    // touching stale views.
    this.target = null;
  }
}
