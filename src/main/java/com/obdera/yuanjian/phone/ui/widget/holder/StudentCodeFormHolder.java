/*
 * Builds a student-code entry form in code: a single EditText for the code above a next button,
 * sized from ScreenUtil scale factors. The constructor first makes a white root with
 * createRootLayout. buildLayout then replaces rootLayout with a new padded layout that has its own
 * background, and getItemView returns that second layout. getCode returns the trimmed input.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

public class StudentCodeFormHolder extends ItemViewHolder<Object, Object> {

    private EditText codeInput;
    private TextView nextButton;

    private String codeHint = "学员代码";


    private LinearLayout rootLayout;




    public StudentCodeFormHolder(Context context) {
        super(null);
        rootLayout = ItemListHolder.createRootLayout(context);

        // StudentCodeFormHolder的布局背景
        rootLayout.setBackgroundColor(Color.WHITE);

        buildLayout(context);
    }


    private void buildCodeInput(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeInput = new EditText(context);
        codeInput.setHint(codeHint);
        codeInput.setBackgroundResource(R.drawable.login_input_bg);

        // scaleSize produces the value for setTextSize, which reads its argument as sp by default.
        codeInput.setTextSize(scaleSize(19));
        codeInput.setPadding(25, 25, 25, 25);
        codeInput.setLayoutParams(lp);

        rootLayout.addView(codeInput);

    }

    private void buildNextButton(Context context) {
        nextButton = new TextView(context);
        nextButton.setText("下一步");
        nextButton.setTextSize(scaleSize(19));

        nextButton.setPadding(25, 25, 25, 25);
        nextButton.setTextColor(Color.WHITE);

        nextButton.setBackgroundResource(R.drawable.input_button_background);
        nextButton.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (ScreenUtil.scaleX * 180.0F);
        nextButton.setLayoutParams(lp);

        // The button starts not clickable; the caller reaching it through getNextButton decides
        // when to enable it.
        nextButton.setClickable(false);

        rootLayout.addView(nextButton);

    }

    /**
     * Scales a design size by ScreenUtil.scaleX and divides out density. For example, 19 with
     * scaleX 1.5 and density 3 gives 9.5.
     */
    private float scaleSize(int size) {
        return size * ScreenUtil.scaleX / ScreenUtil.density;
    }




    @Override
    public View getItemView() {
        return rootLayout;
    }

    public TextView getNextButton() {
        return nextButton;
    }

    /**
     * Leading and trailing whitespace is dropped, so input made only of spaces returns an empty
     * string.
     */
    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    /**
     * This must run before buildCodeInput and buildNextButton, because it creates the layout they
     * add into. The input is added first, so it sits above the button.
     */
    protected void buildLayout(Context context) {
        rootLayout = new LinearLayout(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = (int)(ScreenUtil.scaleX * 50.0F);
        rootLayout.setLayoutParams(lp);


        int padding = (int) (ScreenUtil.scaleX * 10.0F);
        rootLayout.setPadding(padding, 0, padding, 0);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#ededed"));

        buildCodeInput(context);
        buildNextButton(context);



    }

    public EditText getCodeInput() {
        return codeInput;
    }
}
