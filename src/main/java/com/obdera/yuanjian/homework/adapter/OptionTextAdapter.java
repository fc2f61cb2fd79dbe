/*
 * Lists PaperDetail entries as option rows, each showing its section name, and draws entries whose
 * chapter id is "0" in grey.
 */
package com.obdera.yuanjian.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.homework.entity.PaperDetail;

import java.util.List;

/**
 * 功 能：题目选项适配器Adapter
 */
public class OptionTextAdapter extends BaseAdapter {

    private Context context;
    private List<PaperDetail> items;

    public OptionTextAdapter(List<PaperDetail> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so the grey color
        // never carries over to another entry's row.
        View view = View.inflate(context, R.layout.option_item, null);
        TextView titleView = (TextView) view.findViewById(R.id.option_content);
        PaperDetail paperDetail = items.get(position);
        if ("0".equals(paperDetail.getChapterId())) {
            titleView.setTextColor(0xffb0b0b0);
        }
        titleView.setText(paperDetail.getSectionName());
        return view;
    }

}
