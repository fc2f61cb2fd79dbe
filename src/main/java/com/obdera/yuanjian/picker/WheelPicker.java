package com.obdera.yuanjian.picker;

import android.app.Activity;
import android.graphics.Color;

import c.a.a.a.c_2;
import c.a.a.a.d_2;
import c.a.a.a.f_2;

import cn.qqtheme.framework.widget.WheelView;

import java.util.Calendar;

/**
 * 选择弹窗帮助类
 */

public class WheelPicker {

    /**
     * volatile is needed so double-checked locking publishes a fully built instance.
     */
    private static volatile WheelPicker instance = null;

    public static WheelPicker getInstance() {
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
        // Every d_2 picker below uses the same style calls; only the item array differs.
        String list[]={"1","2","3","4","5"};
        d_2 picker = new d_2(mActivity, list);
        picker.f(true);
        picker.y(0);
        picker.B(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.c_2 basicWheelStyle = new WheelView.c_2();
        // ARGB value with full alpha.
        basicWheelStyle.b(0xFFEE0000);
        basicWheelStyle.a(140);
        basicWheelStyle.c(0.125f);
        picker.x(basicWheelStyle);
        picker.s(1);
        picker.w(true);
        picker.C(15);
        picker.P(new d_2.a_2() {
            @Override
            public void c(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.k();
    }

    public void showGradePicker(Activity mActivity, final IndexedSelectListener listener){
        String list[]={"A","B","C","D","E"};
        d_2 picker = new d_2(mActivity, list);
        picker.f(true);
        picker.y(0);
        picker.B(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.c_2 basicWheelStyle = new WheelView.c_2();
        basicWheelStyle.b(0xFFEE0000);
        basicWheelStyle.a(140);
        basicWheelStyle.c(0.125f);
        picker.x(basicWheelStyle);
        picker.s(1);
        picker.w(true);
        picker.C(15);
        picker.P(new d_2.a_2() {
            @Override
            public void c(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.k();
    }





    /**
     * 显示选择时间的的pickerView
     */
    public void showTimePicker(Activity mActivity, final TextSelectListener listener){
        // Hour and minute range from 0:00 to 23:59; the default is the current time.
        f_2 pickerTwo = new f_2(mActivity, 3);
        pickerTwo.q0(false);
        pickerTwo.w(false);
        pickerTwo.f(true);
        pickerTwo.t0(0,0);
        pickerTwo.s0(23,59);
        // Calendar.getInstance() is called twice, so across a minute boundary the hour and minute
        // could come from different moments.
        pickerTwo.u0(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        pickerTwo.t(false);
        pickerTwo.r0(new f_2.b_2() {
            @Override
            public void a(String hour, String minute) {
                if(listener!=null){
                    // The hour and minute strings are joined with ":" as given.
                    listener.onTextSelected(hour+":"+minute);
                }
            }
        });
        pickerTwo.k();
    }

    public void showDayPicker(Activity mActivity, final NumberSelectListener listener){
        c_2 numberPicker = new c_2(mActivity);
        numberPicker.w(false);
        numberPicker.z(false);
        numberPicker.f(true);
        numberPicker.A(2);
        // Values 1 to 31 in steps of 1, defaulting to 1. These are not checked against the month's
        // length.
        numberPicker.Q(1,31,1);
        numberPicker.R(1);
        numberPicker.L("日");
        numberPicker.P(new c_2.a_2() {
            @Override
            public void c(int index, Number item) {
                if(listener!=null){
                    // The listener receives the wheel index and the selected value, for example 0
                    // and 1 when the first entry is chosen.
                    listener.onNumbersSelected(index,item.intValue());
                }
            }
        });
        numberPicker.k();
    }

    //请假类型
    public void showLeaveTypePicker(Activity mActivity ,final IndexedSelectListener listener){
        String[] data={"事假","病假"};
        d_2 picker = new d_2(mActivity, data);
        picker.f(true);
        picker.y(0);
        picker.B(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.c_2 basicWheelStyle = new WheelView.c_2();
        basicWheelStyle.b(0xFFEE0000);
        basicWheelStyle.a(140);
        basicWheelStyle.c(0.125f);
        picker.x(basicWheelStyle);
        picker.s(1);
        picker.w(true);
        picker.C(15);
        picker.P(new d_2.a_2() {
            @Override
            public void c(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.k();
    }

    /**
     *  星期选择
     */
    public void showWeekdayPicker(Activity mActivity, final IndexedSelectListener listener){
        String list[]={"周一","周二","周三","周四","周五","周六","周日"};
        d_2 picker = new d_2(mActivity, list);
        picker.f(true);
        picker.y(0);
        picker.B(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.c_2 basicWheelStyle = new WheelView.c_2();
        basicWheelStyle.b(0xFFEE0000);
        basicWheelStyle.a(140);
        basicWheelStyle.c(0.125f);
        picker.x(basicWheelStyle);
        picker.s(1);
        picker.w(true);
        picker.C(15);
        picker.P(new d_2.a_2() {
            @Override
            public void c(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.k();
    }

    public void showEvaluationPicker(Activity mActivity, final IndexedSelectListener listener){
        String list[]={"特优","优","良","中","差"};
        d_2 picker = new d_2(mActivity, list);
        picker.f(true);
        picker.y(0);
        picker.B(Color.BLUE, 40);
        picker.r(120, 8);
        WheelView.c_2 basicWheelStyle = new WheelView.c_2();
        basicWheelStyle.b(0xFFEE0000);
        basicWheelStyle.a(140);
        basicWheelStyle.c(0.125f);
        picker.x(basicWheelStyle);
        picker.s(1);
        picker.w(true);
        picker.C(15);
        picker.P(new d_2.a_2() {
            @Override
            public void c(int index, String item) {
                if(listener!=null){
                    listener.onItemSelected(index,item);
                }
            }
        });
        picker.k();
    }


    /**
     * 选择数字
     */
    public interface NumberSelectListener {
        void onNumbersSelected(int num1, int num2);
    }

    /**
     * 字符串传递和选中的字符串在列表中的位置
     */
    public interface IndexedSelectListener {
        void onItemSelected(int index, String item);
    }

    /**
     * 选择时间
     */
    public interface TextSelectListener {
        void onTextSelected(String item);
    }

}
