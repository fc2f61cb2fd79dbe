/*
 * Builds a white reset-password form in code: two rows from password_item_layout (new password and
 * confirmation) followed by a save button, stacked in a vertical root layout. Both rows keep the
 * row's constructor default, with the toggle tag set to true. Field behaviour is attached only
 * through each row's bind methods, which report to optional callbacks. The rows sit at child index
 * 0 and 1, and the save button at 2.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.lib.callback.Callback;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

public class PasswordFormHolder extends ItemViewHolder<Object, Object> {
    LinearLayout rootLayout;
    TextView saveButton;


    public PasswordFormHolder(Context context) {
        super(null);
        rootLayout = ItemListHolder.createRootLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);

        buildForm(context);
    }

    private void buildForm(Context context) {

        String labels[] = new String[] {"重置密码", "确认密码"};
        String hints[] = new String[] {"请输入您的新密码", "请确认您的新密码"};

        for (int i = 0; i < labels.length; i++) {
            PasswordFieldHolder row = new PasswordFieldHolder(context);
            View view = row.getItemView();

            //每一项上边距
            View line = view.findViewById(R.id.line);
            // Every row's divider gets a 30 dp top margin. The cast needs the divider's parent in
            // password_item_layout to be a LinearLayout.
            LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) line.getLayoutParams();
            int margin = ScreenUtil.dpToPx(30);
            lineLp.topMargin = margin;

            // Labels and hints share the loop index, so the two arrays must have equal lengths.
            row.titleText.setText(labels[i]);
            row.editText.setHint(hints[i]);

            rootLayout.addView(view);

        }

        // The button has 15 dp padding and side margins and sits 25 dp below the rows. Its click
        // handler is attached by the caller through getSaveButton.
        saveButton = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtil.dpToPx(15);
        lp.setMargins(margin, ScreenUtil.dpToPx(25), margin, margin);
        saveButton.setText("保存");
        saveButton.setPadding(margin, margin, margin, margin);
        saveButton.setClickable(true);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTextColor(ScreenUtil.getColorById(R.color.white));
        saveButton.setLayoutParams(lp);
        saveButton.setBackgroundResource(R.drawable.save_button_bg);

        rootLayout.addView(saveButton);


    }



    @Override
    public View getItemView() {
        return rootLayout;
    }

    public View getSaveButton() {
        return saveButton;
    }


    /**
     * Only indexes 0 and 1 address rows. The holder is taken from the child view's tag, so the row
     * view must carry it.
     */
    public PasswordFieldHolder getRow(int index) {
        View view = rootLayout.getChildAt(index);
        return (PasswordFieldHolder) view.getTag();
    }


    /**
     * This class is inner rather than static, so each row is created with an enclosing
     * PasswordFormHolder. It holds one labelled password input with a clear icon, a mask toggle
     * and a divider coloured by focus.
     */
    public class PasswordFieldHolder extends ItemViewHolder<Object, Object> {

        public ImageView clearIcon;
        public ImageView toggleIcon;
        public EditText editText;
        public TextView titleText;
        public View divider;

        private final int unfocusedColor = Color.parseColor("#cccccc");
        private final int focusedColor = Color.parseColor("#80c900");


        public PasswordFieldHolder(Context context) {
            super(View.inflate(context, R.layout.password_item_layout, null));

            clearIcon = (ImageView) itemView.findViewById(R.id.clear_icon);
            // Stays hidden until the watcher from bindTextWatcher sees text.
            clearIcon.setVisibility(View.INVISIBLE);
            toggleIcon = (ImageView) itemView.findViewById(R.id.toggle_icon);
            // A Boolean tag where true means masked; bindToggle casts and flips it.
            toggleIcon.setTag(true);
            editText = (EditText) itemView.findViewById(R.id.field);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            divider = itemView.findViewById(R.id.line);

        }


        /**
         * Setting empty text first runs any watcher from bindTextWatcher, which hides the clear
         * icon; the callback comes after.
         */
        public void bindClear(final Callback<Void> callback) {
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    if(callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        }

        /**
         * Sets rather than adds the focus listener, so a later call replaces this one. The divider
         * shows focusedColor while the field has focus.
         */
        public void bindFocus(final Callback<Void> callback) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int color = hasFocus ? focusedColor : unfocusedColor;
                    divider.setBackgroundColor(color);

                    if(callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        }



        /**
         * Each call adds one more watcher. afterTextChanged toggles the clear icon: typing one
         * character into an empty field shows it, and deleting the last character hides it.
         */
        public void bindTextWatcher(final Callback<Void> callback) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        clearIcon.setVisibility(View.INVISIBLE);
                    } else {
                        clearIcon.setVisibility(View.VISIBLE);
                    }

                    if(callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        }

        /**
         * Each click flips the tag and switches the transformation method to match. It then puts
         * the cursor after the last character before notifying the callback.
         */
        public void bindToggle(final Callback<Void> callback) {
            toggleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor sets this tag to true, so the unboxing has a value for rows
                    // built here.
                    boolean isInvisible = (Boolean) v.getTag();
                    if (isInvisible) {
                        // 正在设置编辑框为可见状态
                        // 更新标签设置为可见状态
                        v.setTag(false);
                        // 设置显示正常字符（明文）状态
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        // 设置"眼睛"图标为睁开状态
                        toggleIcon.setImageResource(R.drawable.eye_open);
                    } else {
                        // 更新标签设置为不可见状态
                        v.setTag(true);
                        // 设置显示小黑点（暗文）
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // 设置"眼睛"图标为闭合状态
                        toggleIcon.setImageResource(R.drawable.eye_close);

                    }
                    // 刷新编辑框
                    editText.postInvalidate();

                    // 设置光标位置到字符串的末尾
                    Editable etable = editText.getText();
                    if (etable instanceof Spannable) {
                        Spannable spanText = etable;
                        Selection.setSelection(spanText, etable.length());
                    }

                    // The callback runs after the field has switched, so it sees the new masked or
                    // plain state.
                    if(callback != null) {
                        callback.onResult(null);
                    }

                }
            });
        }


    }


}
