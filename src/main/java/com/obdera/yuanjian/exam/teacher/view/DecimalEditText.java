/*
 * A numeric text field that limits input to a decimal number with at most two integer digits and a
 * settable count of decimal places. The check runs in two stages. The input filter installed by
 * initView judges each keystroke: it rejects a second point, extra decimals and any digit after a
 * lone zero. The text watcher then rewrites the whole text after each change: it strips and
 * re-inserts thousands commas, truncates both parts and moves the cursor. The watcher detaches
 * itself around its own setText so that the rewrite does not re-enter it.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义的有小数位数限制的带小数点的EditText
 */
public class DecimalEditText extends AppCompatEditText{
    /**
     * Cap on digits before the point. It is only set here, so the watcher always cuts the integer
     * part to two digits and initView caps the width at two ems.
     */
    private int integerDigits = 2;
    /**
     * Read by the watcher on every change. The filter copies it once, when initView creates it.
     */
    private int decimalDigits = 2;
    /**
     * Kept in a field so onTextChanged can remove and re-add this same instance around its own
     * setText.
     */
    TextWatcher textWatcher;

    public DecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 输入框输入数字的过滤器
     */
    public class DecimalInputFilter implements InputFilter {
        private final int maxDecimalDigits;

        public DecimalInputFilter() {
            // A snapshot taken at construction, so later calls to setPOINT_LENGHT do not reach
            // this filter.
            this.maxDecimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }
            int dotPos = -1;
            if (destText.contains(".")) {
                if (".".equals(source.toString())) {
                    return "";
                }
                len:
                for (int len = destText.length(), i = 0; i < len; i++) {
                    char c = destText.charAt(i);
                    if (c == '.') {
                        dotPos = i;
                        break len;
                    }
                }
                // Counts the characters between the point and the end of the edit. With dest
                // "1.25" and the cursor at the end, dend is 4 and dotPos is 1; 4 - 1 = 3 exceeds
                // 2, so the empty range is returned and the digit is dropped. An edit before the
                // point, such as dend 0, gives -1 and passes.
                if (dend - dotPos > maxDecimalDigits) {
                    return dest.subSequence(dstart, dend);
                }
            } else if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "0.";
            } else if (!(".".equals(source.toString())) && ("0".equals(destText))) {
                return "";
            }
            // For a plain insertion the replaced range is empty, so the source comes back exactly
            // as typed.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textWatcher = new TextWatcher() {
            // First holds the comma count of the incoming text, then the number of commas the
            // rewrite added or removed.
            int countComma = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && Double.parseDouble(s.toString()) < 0) {
                    s = "0";
                }
                countComma = countMatches(s.toString(), ",");
                String text = s.toString();
                String strNo = text.replace(",", "");
                int pos = strNo.indexOf('.');
                String decimalPart = "";
                // Keeps the point plus at most decimalDigits digits, so ".4567" becomes ".45" with
                // the default of 2.
                if (pos != -1) {
                    decimalPart = strNo.substring(pos);
                    if (decimalPart.length() > decimalDigits + 1) {
                        decimalPart = decimalPart.substring(0, decimalDigits + 1);
                    }
                    strNo = strNo.substring(0, pos);
                }
                // When nothing comes before the point, the decimal digits become the integer part
                // and the point is dropped, so ".5" is rewritten as "5".
                if (TextUtils.isEmpty(strNo) && !TextUtils.isEmpty(decimalPart)) {
                    strNo = decimalPart.substring(1, decimalPart.length());
                    decimalPart = "";
                }
                if (strNo.length() > integerDigits) {//如果输入的都 integerDigits位数
                    strNo = strNo.substring(0, integerDigits);
                }
                // Puts a comma every three digits from the right. Each pass appends the short
                // leading group, a comma and the rest of the first three characters, then drops
                // three characters. For "1234567", startNum is 1. Pass one gives "1,23" and leaves
                // "4567", pass two gives "1,234,56" and leaves "7", and the result is "1,234,567".
                // With only two integer digits, no pass runs.
                int groupNum = strNo.length() / 3;
                if (strNo.length() >= 0) {
                    if (strNo.length() % 3 == 0) {
                        groupNum = strNo.length() / 3 - 1;
                        int startNum = 3;
                        int endNum = 3;
                        String firstStr = "";
                        for (int i = 0; i < groupNum; i++) {
                            firstStr += strNo.substring(0, startNum) + "," + strNo.substring(startNum, endNum);
                            strNo = strNo.substring(3, strNo.length());
                        }
                        strNo = firstStr + strNo;
                    } else {
                        int startNum = strNo.length() % 3;//3的余数，余数组团
                        int endNum = 3;
                        String firstStr = "";
                        for (int i = 0; i < groupNum; i++) {
                            firstStr += strNo.substring(0, startNum) + "," + strNo.substring(startNum, endNum);
                            strNo = strNo.substring(3, strNo.length());
                        }
                        strNo = firstStr + strNo;
                    }
                    // Detached so that the setText below does not call this method again.
                    removeTextChangedListener(textWatcher);
                    if (pos != -1) {
                        setText(strNo + decimalPart);
                    } else {
                        setText(strNo);
                    }
                    countComma = countMatches(getText().toString(), ",") - countComma;
                    addTextChangedListener(textWatcher);
                }
                // Places the cursor after the inserted characters plus the comma shift, clamped to
                // the end of the text. A result of 0 or less leaves the selection untouched here.
                int finalSelectionIndex = start + count + countComma;
                if (finalSelectionIndex > getText().length()) {
                    setSelection(getText().length());
                } else if (finalSelectionIndex > 0) {
                    setSelection(finalSelectionIndex);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        this.context = context;
        if (context instanceof Activity) {
            this.context = ((Activity) context);
        }
        this.addTextChangedListener(textWatcher);
        initView();
    }

    //匹配分割符数量
    public static int countMatches(String str, String sub) {
        Pattern p = Pattern.compile(sub);
        Matcher m = p.matcher(str);
        int i = 0;
        while (m.find()) {
            i++;
        }
        return i;
    }

    private void initView() {
        this.setLongClickable(false);
        this.setGravity(Gravity.CENTER);
        this.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Replaces any filters set from XML attributes with this one filter.
        this.setFilters(new InputFilter[]{new DefaultDecimalInputFilter(this)});
        this.setMaxEms(integerDigits);

    }
    /**
     * px转换成dp
     */
    public float pxToDp(Context context, float pxValue) {
        // Divides by the display density, so 42 on a density-3.0 screen gives 14.
        float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focus is turned back on at each touch before normal handling.
        setFocusable(true);
        setFocusableInTouchMode(true);
        return super.onTouchEvent(event);
    }
    /**
     * 设置hint的字体大小
     */
    public void setHintTextSize(float dpTextSize) {
        if (this.getHint() == null) {
            return;
        }
        // The argument is divided by density and then applied as a dip size, so 42 on a
        // density-3.0 screen gives a 14 dip hint covering the whole hint text.
        dpTextSize = pxToDp(context, dpTextSize);
        SpannableString span = new SpannableString(this.getHint());
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan((int) dpTextSize, true);
        span.setSpan(textSize, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setHint(new SpannedString(span));
    }
    public void setPOINT_LENGHT(int point_lenght){
        this.decimalDigits = point_lenght;
    }
    private Context context;
}
