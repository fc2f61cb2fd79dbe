/*
 * Inflates input_layout and keeps its edit field, which callers reach through getInputField to
 * read or configure the typed text.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.webcast.R;

public class InputHolder extends ItemViewHolder<Object, Object> {
    EditText inputField;

    public InputHolder(Context context) {
        super(View.inflate(context, R.layout.input_layout, null));

        inputField = (EditText)itemView.findViewById(R.id.input_field);

    }



    public EditText getInputField() {return inputField;}

}
