/*
 * Inflates empty_layout and binds nothing, giving a list a placeholder row with no data or
 * listeners.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.view.View;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.webcast.R;

public class EmptyHolder extends ItemViewHolder<Object, Object>{
    public EmptyHolder(Context context) {
        super(View.inflate(context, R.layout.empty_layout, null));
    }
}
