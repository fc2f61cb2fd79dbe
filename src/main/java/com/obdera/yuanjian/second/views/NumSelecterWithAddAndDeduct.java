/*
 * Lets the user pick an integer score between 0 and a configured maximum, either with minus/plus
 * buttons or by typing in the inflated text field. Each accepted value is reported to a listener
 * together with a caller-supplied key. The buttons only change markNumber and the text. The
 * TextWatcher's afterTextChanged then parses that text, stores it and fires the callback, so the
 * listener is notified only from the watcher. setConfig should come first: maxNumber starts at 0,
 * which blocks the plus button and trims any typed value above 0.
 */
package com.obdera.yuanjian.second.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.yuanjian.R;

//数字选择器
public class NumSelecterWithAddAndDeduct extends LinearLayout {

    private EditText markInput;
    private ImageView plusButton, minusButton;
    /**
     * Starting value used until setConfig replaces it; it is not written to the field before then.
     */
    private int markNumber = 200;   //当前数字
    private String markKey;     //题目key值，用来辨识多个题目和key值进行匹配
    private int maxNumber;      //最大数字，名称错误，这里是最大的分值
    private OnMarkNumberChangeListener changeListener;     //当数字改变回调

    public interface OnMarkNumberChangeListener {
        void onMarkNumberChanged(String key, int number);
    }

    public NumSelecterWithAddAndDeduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the attached root, so the ids below are looked up among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.num_selecter_with_add_deduct, this, true);

        minusButton = findViewById(R.id.iv_mark_minus);

        markInput = findViewById(R.id.et_mark_input);
        plusButton = findViewById(R.id.iv_mark_plus);

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound is 0: at 0 the tap does nothing. The new text passes through the
                // watcher, which reassigns markNumber and notifies the listener.
                if (markNumber > 0) {
                    markNumber -= 1;
                    setMarkNumber(markNumber);
                }
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound is maxNumber, so while it is still 0 before setConfig the tap does
                // nothing.
                if (markNumber < maxNumber) {
                    markNumber += 1;
                    setMarkNumber(markNumber);
                }
            }
        });

        markInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            int lastStart = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStart = start;
                if (s == null || s.length() <= 0){
                    return;
                }
                String headStr = "";
                if (s.length() == 1) {
                    headStr = s.toString();
                }else {
                    headStr = s.toString().substring(0,1);
                }
                // An edit at position 0 that leaves a leading 0 skips the maximum check here;
                // afterTextChanged still parses and range-checks the whole text.
                if (headStr.equals("0") &&  start == 0){
                    return;
                }
                try {
                    if (s.length() > 0){
                        // When the new value exceeds the maximum, the one character at start is
                        // removed. With maxNumber 10 and text "1", typing 5 gives "15", which is
                        // cut back to "1" with the cursor moved to the end. Setting the text
                        // re-enters this watcher with the shorter value. Text too long for an int
                        // throws NumberFormatException here and is left as typed.
                        if (Integer.parseInt(s.toString()) > maxNumber) {
                            Editable editable = markInput.getText().delete(start, start+1);
                            markInput.setText(editable);
                            markInput.setSelection(editable.length());
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 0){
                        int num = Integer.parseInt(s.toString());
                        // Out-of-range text leaves markNumber and the listener untouched;
                        // onTextChanged has normally trimmed it before this point.
                        if (num > maxNumber) {
                            return;
                        }
                        // Keeps the button counter in step with typed input, so the next tap
                        // starts from the typed value.
                        markNumber = num;
                        markInput.setSelection(markInput.getText().toString().length());
                        if (changeListener != null) {
                            changeListener.onMarkNumberChanged(markKey, num);
                        }
                    }else {
                        if (changeListener != null) {
                            changeListener.onMarkNumberChanged(markKey, 0);
                        }
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a valid int, such as a number beyond int range, is reported
                    // as 0 while markNumber keeps its old value.
                    if (changeListener != null) {
                        changeListener.onMarkNumberChanged(markKey, 0);
                    }
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 更新输入框显示
     * @param number  当前数字
     */
    private void setMarkNumber(int number){
        if (markInput != null) {
            markInput.setText(String.valueOf(number));
        }
    }

    /**
     * 得到当前选择的数字
     * @return  得到当前数据
     */
    public String getMarkNumber(){
        // Returns the raw field text, which may be empty, rather than markNumber; "0" is returned
        // only when markInput is null.
        if (markInput != null) {
            return markInput.getText().toString();
        }
        return "0";
    }

    /**
     * 配置数字，并且显示在界面
     * @param markNumber  当前数字
     * @param maxNumber  最大分值
     * @param markKey   用来标识，暂时没有真实代表含义
     */
    public void setConfig(int markNumber, int maxNumber, String markKey) {
        // The fields are set before the text so the watcher checks against the new maximum and
        // reports the new key. Setting the text then notifies any listener already registered.
        this.markNumber = markNumber;
        this.maxNumber = maxNumber;
        this.markKey = markKey;
        setMarkNumber(markNumber);
    }

    /**
     * 设置数字改变监听器
     * @param changeListener 数字改变监听器，回调key值和新数字
     */
    public  void setOnChangeFromMarkNumberListener(OnMarkNumberChangeListener changeListener){
        this.changeListener = changeListener;
    }

}
