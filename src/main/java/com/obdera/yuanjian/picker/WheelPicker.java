/*
 * Shows modal wheel pickers for fixed option lists, a time of day and a day of month, and passes
 * each pick to one of three listener interfaces. The single instance is created lazily with
 * double-checked locking and keeps no state between calls. Every show method builds a fresh
 * picker, configures it, attaches a listener adapter and shows it. The option pickers preselect
 * the first entry and disable wrap-around, while the time and number pickers allow it.
 */
package com.obdera.yuanjian.picker;

import android.app.Activity;
import android.graphics.Color;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;

import cn.qqtheme.framework.widget.WheelView;

import java.util.Calendar;

/**
 * 选择弹窗帮助类
 */

public class WheelPicker {

    /**
     * volatile makes sure the instance is fully published before another thread can see the
     * non-null reference in the unlocked first check.
     */
    private static volatile WheelPicker instance = null;

    public static WheelPicker getInstance() {
        // The first check skips locking once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (WheelPicker.class) {
                if (instance == null) {
                    instance = new WheelPicker();
                }
            }
        }
        return instance;
    }

    private WheelPicker(){

    }

    public void showLevelPicker(Activity mActivity, final IndexedSelectListener listener){
        // Every OptionPicker below uses the same style calls; only the item array differs.
        String list[]={"1","2","3","4","5"};
        // The picker reports the chosen entry as item, together with its index, and both go to
        // onItemSelected unchanged.
        OptionPicker picker = new OptionPicker(mActivity, list);
        picker.setCanceledOnTouchOutside(true);
        // Index 0 preselects the first entry, here 1. setCycleDisable(true) below stops the wheel
        // from wrapping from the last entry back to the first.
        picker.setSelectedIndex(0);
        picker.setShadowColor(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.DividerConfig basicWheelStyle = new WheelView.DividerConfig();
        basicWheelStyle.setColor(0xFFEE0000);
        basicWheelStyle.setAlpha(140);
        basicWheelStyle.setRatio(0.125f);
        picker.setDividerConfig(basicWheelStyle);
        picker.s(1);
        picker.setCycleDisable(true);
        picker.setTextSize(15);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // A null listener still shows the picker but discards the pick; the same guard
                // appears in every show method.
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.show();
    }

    public void showGradePicker(Activity mActivity, final IndexedSelectListener listener){
        String list[]={"A","B","C","D","E"};
        OptionPicker picker = new OptionPicker(mActivity, list);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setShadowColor(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.DividerConfig basicWheelStyle = new WheelView.DividerConfig();
        basicWheelStyle.setColor(0xFFEE0000);
        basicWheelStyle.setAlpha(140);
        basicWheelStyle.setRatio(0.125f);
        picker.setDividerConfig(basicWheelStyle);
        picker.s(1);
        picker.setCycleDisable(true);
        picker.setTextSize(15);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.show();
    }





    /**
     * 显示选择时间的的pickerView
     */
    public void showTimePicker(Activity mActivity, final TextSelectListener listener){
        TimePicker pickerTwo = new TimePicker(mActivity, 3);
        pickerTwo.setUseWeight(false);
        pickerTwo.setCycleDisable(false);
        pickerTwo.setCanceledOnTouchOutside(true);
        // The range covers every minute of the day from 0:00 to 23:59, and setCycleDisable(false)
        // above lets the hour and minute wheels wrap.
        pickerTwo.setRangeStart(0,0);
        pickerTwo.setRangeEnd(23,59);
        // Preselects the device's current hour and minute in the default time zone.
        pickerTwo.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        pickerTwo.setTopLineVisible(false);
        pickerTwo.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                if(listener!=null){
                    // Joins the picker's hour and minute strings with a colon, keeping whatever
                    // padding the picker applies.
                    listener.onTextSelected(hour+":"+minute);
                }
            }
        });
        pickerTwo.show();
    }

    public void showDayPicker(Activity mActivity, final NumberSelectListener listener){
        NumberPicker numberPicker = new NumberPicker(mActivity);
        numberPicker.setCycleDisable(false);
        numberPicker.setDividerVisible(false);
        numberPicker.setCanceledOnTouchOutside(true);
        numberPicker.setOffset(2);
        // Offers values 1 to 31 in steps of 1, with 1 preselected. No month is consulted, so 29 to
        // 31 are offered even for shorter months.
        numberPicker.setRange(1,31,1);
        numberPicker.setSelectedItem(1);
        numberPicker.setLabel("日");
        numberPicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                if(listener!=null){
                    // The wheel index goes to num1, and the picked value, narrowed to int, goes to
                    // num2.
                    listener.onNumbersSelected(index,item.intValue());
                }
            }
        });
        numberPicker.show();
    }

    //请假类型
    public void showLeaveTypePicker(Activity mActivity ,final IndexedSelectListener listener){
        String[] data={"事假","病假"};
        OptionPicker picker = new OptionPicker(mActivity, data);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setShadowColor(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.DividerConfig basicWheelStyle = new WheelView.DividerConfig();
        basicWheelStyle.setColor(0xFFEE0000);
        basicWheelStyle.setAlpha(140);
        basicWheelStyle.setRatio(0.125f);
        picker.setDividerConfig(basicWheelStyle);
        picker.s(1);
        picker.setCycleDisable(true);
        picker.setTextSize(15);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.show();
    }

    /**
     *  星期选择
     */
    public void showWeekdayPicker(Activity mActivity, final IndexedSelectListener listener){
        // Entries run from Monday to Sunday in array order. These array positions 0 to 6 differ
        // from the Calendar.DAY_OF_WEEK values, where Sunday is 1 and Monday is 2.
        String list[]={"周一","周二","周三","周四","周五","周六","周日"};
        OptionPicker picker = new OptionPicker(mActivity, list);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setShadowColor(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.DividerConfig basicWheelStyle = new WheelView.DividerConfig();
        basicWheelStyle.setColor(0xFFEE0000);
        basicWheelStyle.setAlpha(140);
        basicWheelStyle.setRatio(0.125f);
        picker.setDividerConfig(basicWheelStyle);
        picker.s(1);
        picker.setCycleDisable(true);
        picker.setTextSize(15);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.show();
    }

    public void showEvaluationPicker(Activity mActivity, final IndexedSelectListener listener){
        // Ratings run from the highest label at array position 0 to the lowest at 4, and position
        // 0 is preselected.
        String list[]={"特优","优","良","中","差"};
        OptionPicker picker = new OptionPicker(mActivity, list);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setShadowColor(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.DividerConfig basicWheelStyle = new WheelView.DividerConfig();
        basicWheelStyle.setColor(0xFFEE0000);
        basicWheelStyle.setAlpha(140);
        basicWheelStyle.setRatio(0.125f);
        picker.setDividerConfig(basicWheelStyle);
        picker.s(1);
        picker.setCycleDisable(true);
        picker.setTextSize(15);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.show();
    }


    /**
     * 选择数字
     */
    public interface NumberSelectListener {
        /**
         * num1 receives the wheel index and num2 the picked number, as showDayPicker passes them.
         */
        void onNumbersSelected(int num1, int num2);
    }

    /**
     * 字符串传递和选中的字符串在列表中的位置
     */
    public interface IndexedSelectListener {
        /**
         * Receives both the index and the label of the picked entry from every OptionPicker-based
         * method here.
         */
        void onItemSelected(int index, String item);
    }

    /**
     * 选择时间
     */
    public interface TextSelectListener {
        /**
         * Used by showTimePicker, which passes an hour:minute string.
         */
        void onTextSelected(String item);
    }

}
