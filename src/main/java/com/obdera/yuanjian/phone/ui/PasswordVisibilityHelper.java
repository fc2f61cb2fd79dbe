/*
 * Switches an EditText between masked and plain display when a paired icon view is clicked,
 * swapping the icon to match and keeping the caret at the end. A focus listener separately
 * recolors an underline view. The click handler reads and flips the shared passwordVisible flag,
 * so one helper instance should drive only one field.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.webcast.R;

public class PasswordVisibilityHelper {
    /**
     * Blue underline while focused, line_eee otherwise; it dereferences underlineView on every
     * focus change.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                PasswordVisibilityHelper.this.underlineView.setBackgroundResource(R.color.blue);
            } else {
                PasswordVisibilityHelper.this.underlineView.setBackgroundResource(R.color.line_eee);
            }
        }
    };
    private Context context;
    /**
     * Despite the name, true means the next click reveals the text: the handler acts on it and
     * then flips it.
     */
    private boolean passwordVisible = true;
    private View underlineView;

    public PasswordVisibilityHelper(Context context) {
        this.context = context;
    }

    /**
     * toggleView is cast to ImageView on every click, so it must be one.
     */
    public void bindPasswordToggle(final View toggleView, final EditText editText) {
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PasswordVisibilityHelper.this.passwordVisible) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((ImageView) toggleView).setImageResource(R.drawable.pwd_cansee);
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((ImageView) toggleView).setImageResource(R.drawable.pwd_unsee);
                }
                PasswordVisibilityHelper passwordVisibilityHelper = PasswordVisibilityHelper.this;
                passwordVisibilityHelper.passwordVisible = !passwordVisibilityHelper.passwordVisible;
                editText.postInvalidate();
                Editable text = editText.getText();
                // Moves the caret after the last character, so switching the transformation does
                // not leave it elsewhere.
                if (text instanceof Spannable) {
                    Selection.setSelection(text, text.length());
                }
            }
        });
    }
}
