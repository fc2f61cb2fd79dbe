/*
 * Input made only of blanks comes back as an empty string.
 */
package com.obdera.yuanjian.log;

import android.widget.EditText;

/**
 * Reads what the user typed, without surrounding blanks.
 */
public class EditTextUtils {

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
