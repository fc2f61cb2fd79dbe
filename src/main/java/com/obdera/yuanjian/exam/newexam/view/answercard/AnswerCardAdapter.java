/*
 * Base adapter for an answer card grid: subclasses supply the item count, the column count, data
 * for each position and a click handler. getView builds or reuses an AnswerItemView, binds it to
 * this adapter at the given position and sends its clicks to onItemClick.
 */
package com.obdera.yuanjian.exam.newexam.view.answercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AnswerCardAdapter extends BaseAdapter {

    private Context context;

    public AnswerCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerItemView itemView = (AnswerItemView) convertView;
        if (itemView == null) {
            itemView = new AnswerItemView(context);
        }
        // A new click listener replaces any earlier one, so a reused view reports its current
        // position.
        itemView.bindItemAt(this, position);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return itemView;
    }

    public abstract int getColumnCount();

    public abstract AnswerItemView.AnswerItemBase getItemData(int position);

    public abstract void onItemClick(int position);
}
