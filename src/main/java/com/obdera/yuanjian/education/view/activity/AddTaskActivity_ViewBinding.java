/*
 * Looks up each view of the add-task layout by id inside the given root view and stores it in the
 * matching non-private field of an AddTaskActivity. unbind() then clears those fields. Each lookup
 * uses Utils.findRequiredViewAsType, which fails at construction time if an id is absent or its
 * view has a different class, so a layout change surfaces at once and not later as a null field.
 * Construct the binding once after the layout is inflated and call unbind once. A second unbind
 * throws because target is already null.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

/**
 * The bound T lets the same binding fill any AddTaskActivity subclass. Every field it writes must
 * stay non-private on AddTaskActivity, or this class stops compiling.
 */
public class AddTaskActivity_ViewBinding<T extends AddTaskActivity> implements Unbinder {
    /**
     * Holds the activity while bound. unbind() sets it to null, and that null is the only marker
     * that the bindings were cleared.
     */
    protected T target;

    /**
     * view is the root searched for every id. The lookups run in sequence, so the first missing or
     * mistyped view aborts the constructor and leaves the fields after it unset.
     */
    public AddTaskActivity_ViewBinding(T t, View view) {
        this.target = t;
        // The quoted text only names the field in the exception message raised when the id is
        // missing or the view is not an ImageView. Keep it in step with the field name when
        // renaming.
        t.ivLocationOne = Utils.findRequiredViewAsType(view, R.id.iv_location_one, "field 'ivLocationOne'", ImageView.class);
        t.ivLocationTwo = Utils.findRequiredViewAsType(view, R.id.iv_location_two, "field 'ivLocationTwo'", ImageView.class);
        t.ivLocationThree = Utils.findRequiredViewAsType(view, R.id.iv_location_three, "field 'ivLocationThree'", ImageView.class);
        // addTaskOverBtn is bound as a plain field. This binding attaches no click listeners to it
        // or to any other view, so all event wiring has to be done by the activity itself.
        t.addTaskOverBtn = Utils.findRequiredViewAsType(view, R.id.add_task_over_btn, "field 'addTaskOverBtn'", Button.class);
        t.taskChooseNameTv = Utils.findRequiredViewAsType(view, R.id.task_choose_name_tv, "field 'taskChooseNameTv'", TextView.class);
        t.taskChooseRl = Utils.findRequiredViewAsType(view, R.id.task_choose_rl, "field 'taskChooseRl'", RelativeLayout.class);
        // Both radio groups and their radio buttons are bound as separate fields. Which buttons
        // sit in which group is decided by the layout, not here.
        t.taskFirstRg = Utils.findRequiredViewAsType(view, R.id.task_first_rg, "field 'taskFirstRg'", RadioGroup.class);
        t.taskOnceRb = Utils.findRequiredViewAsType(view, R.id.task_once_rb, "field 'taskOnceRb'", RadioButton.class);
        // The four location*Ll containers are bound like any other view. Showing or hiding them is
        // left to the activity.
        t.locationOneLl = Utils.findRequiredViewAsType(view, R.id.location_one_ll, "field 'locationOneLl'", LinearLayout.class);
        t.taskStartTimeRl = Utils.findRequiredViewAsType(view, R.id.task_start_time_rl, "field 'taskStartTimeRl'", RelativeLayout.class);
        t.taskStartTimeTv = Utils.findRequiredViewAsType(view, R.id.task_start_time_tv, "field 'taskStartTimeTv'", TextView.class);
        t.taskEndTimeRl = Utils.findRequiredViewAsType(view, R.id.task_end_time_rl, "field 'taskEndTimeRl'", RelativeLayout.class);
        t.taskEndTimeTv = Utils.findRequiredViewAsType(view, R.id.task_end_time_tv, "field 'taskEndTimeTv'", TextView.class);
        t.taskRepeatRb = Utils.findRequiredViewAsType(view, R.id.task_repeat_rb, "field 'taskRepeatRb'", RadioButton.class);
        t.taskSecondRg = Utils.findRequiredViewAsType(view, R.id.task_second_rg, "field 'taskSecondRg'", RadioGroup.class);
        t.taskExecuteDayRb = Utils.findRequiredViewAsType(view, R.id.task_execute_day_rb, "field 'taskExecuteDayRb'", RadioButton.class);
        t.taskExecuteWeekRb = Utils.findRequiredViewAsType(view, R.id.task_execute_week_rb, "field 'taskExecuteWeekRb'", RadioButton.class);
        t.taskExecuteMonthRb = Utils.findRequiredViewAsType(view, R.id.task_execute_month_rb, "field 'taskExecuteMonthRb'", RadioButton.class);
        t.locationTwoLl = Utils.findRequiredViewAsType(view, R.id.location_two_ll, "field 'locationTwoLl'", LinearLayout.class);
        // The everyday, everyWeek and everyMonth blocks each bind the same six-view pattern. That
        // pattern is two label texts, two RelativeLayout rows and two value texts, so adding a
        // period means adding all six lookups and all six clears.
        t.everydayStartTv = Utils.findRequiredViewAsType(view, R.id.everyday_start_tv, "field 'everydayStartTv'", TextView.class);
        t.everydayEndTv = Utils.findRequiredViewAsType(view, R.id.everyday_end_tv, "field 'everydayEndTv'", TextView.class);
        t.everydayTimeStartRl = Utils.findRequiredViewAsType(view, R.id.everyday_time_start_rl, "field 'everydayTimeStartRl'", RelativeLayout.class);
        t.everydayTimeStart = Utils.findRequiredViewAsType(view, R.id.everyday_time_start, "field 'everydayTimeStart'", TextView.class);
        t.everydayTimeEndRl = Utils.findRequiredViewAsType(view, R.id.everyday_time_end_rl, "field 'everydayTimeEndRl'", RelativeLayout.class);
        t.everydayTimeEnd = Utils.findRequiredViewAsType(view, R.id.everyday_time_end, "field 'everydayTimeEnd'", TextView.class);
        t.locationThreeLl = Utils.findRequiredViewAsType(view, R.id.location_three_ll, "field 'locationThreeLl'", LinearLayout.class);
        t.everyWeekStartTv = Utils.findRequiredViewAsType(view, R.id.every_week_start_tv, "field 'everyWeekStartTv'", TextView.class);
        t.everyWeekEndTv = Utils.findRequiredViewAsType(view, R.id.every_week_end_tv, "field 'everyWeekEndTv'", TextView.class);
        t.everyWeekTimeStartRl = Utils.findRequiredViewAsType(view, R.id.every_week_time_start_rl, "field 'everyWeekTimeStartRl'", RelativeLayout.class);
        t.everyWeekTimeStart = Utils.findRequiredViewAsType(view, R.id.every_week_time_start, "field 'everyWeekTimeStart'", TextView.class);
        t.everyWeekTimeEndRl = Utils.findRequiredViewAsType(view, R.id.every_week_time_end_rl, "field 'everyWeekTimeEndRl'", RelativeLayout.class);
        t.everyWeekTimeEnd = Utils.findRequiredViewAsType(view, R.id.every_week_time_end, "field 'everyWeekTimeEnd'", TextView.class);
        t.locationFourLl = Utils.findRequiredViewAsType(view, R.id.location_four_ll, "field 'locationFourLl'", LinearLayout.class);
        t.everyMonthStartTv = Utils.findRequiredViewAsType(view, R.id.every_month_start_tv, "field 'everyMonthStartTv'", TextView.class);
        t.everyMonthEndTv = Utils.findRequiredViewAsType(view, R.id.every_month_end_tv, "field 'everyMonthEndTv'", TextView.class);
        t.everyMonthTimeStartRl = Utils.findRequiredViewAsType(view, R.id.every_month_time_start_rl, "field 'everyMonthTimeStartRl'", RelativeLayout.class);
        t.everyMonthTimeStart = Utils.findRequiredViewAsType(view, R.id.every_month_time_start, "field 'everyMonthTimeStart'", TextView.class);
        t.everyMonthTimeEndRl = Utils.findRequiredViewAsType(view, R.id.every_month_time_end_rl, "field 'everyMonthTimeEndRl'", RelativeLayout.class);
        t.everyMonthTimeEnd = Utils.findRequiredViewAsType(view, R.id.every_month_time_end, "field 'everyMonthTimeEnd'", TextView.class);
    }

    /**
     * Undoes the constructor so the activity no longer references views after its layout is gone.
     */
    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // Guards against a double unbind. Once target is null, any further call fails fast
            // instead of dereferencing null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor is reset here. A field added there but not here would
        // keep its view alive after unbinding.
        t.ivLocationOne = null;
        t.ivLocationTwo = null;
        t.ivLocationThree = null;
        t.addTaskOverBtn = null;
        t.taskChooseNameTv = null;
        t.taskChooseRl = null;
        t.taskFirstRg = null;
        t.taskOnceRb = null;
        t.locationOneLl = null;
        t.taskStartTimeRl = null;
        t.taskStartTimeTv = null;
        t.taskEndTimeRl = null;
        t.taskEndTimeTv = null;
        t.taskRepeatRb = null;
        t.taskSecondRg = null;
        t.taskExecuteDayRb = null;
        t.taskExecuteWeekRb = null;
        t.taskExecuteMonthRb = null;
        t.locationTwoLl = null;
        t.everydayStartTv = null;
        t.everydayEndTv = null;
        t.everydayTimeStartRl = null;
        t.everydayTimeStart = null;
        t.everydayTimeEndRl = null;
        t.everydayTimeEnd = null;
        t.locationThreeLl = null;
        t.everyWeekStartTv = null;
        t.everyWeekEndTv = null;
        t.everyWeekTimeStartRl = null;
        t.everyWeekTimeStart = null;
        t.everyWeekTimeEndRl = null;
        t.everyWeekTimeEnd = null;
        t.locationFourLl = null;
        t.everyMonthStartTv = null;
        t.everyMonthEndTv = null;
        t.everyMonthTimeStartRl = null;
        t.everyMonthTimeStart = null;
        t.everyMonthTimeEndRl = null;
        t.everyMonthTimeEnd = null;
        // Cleared last, so a failure while nulling fields leaves the binding still marked as
        // bound.
        this.target = null;
    }
}
