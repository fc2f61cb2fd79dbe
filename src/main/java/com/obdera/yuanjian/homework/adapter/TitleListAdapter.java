/*
 * Lists PaperSummary entries in homework list rows, showing each paper's title with the time text
 * hidden.
 */
package com.obdera.yuanjian.homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.homework.entity.PaperSummary;

import java.util.List;

/**
 * 功   能：试卷列表Adapter
 */
public class TitleListAdapter extends BaseAdapter {
    private Context context;
    private List<PaperSummary> items;

    public TitleListAdapter(List<PaperSummary> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, and the time view is hidden
        // on every row.
        View view = View.inflate(context, R.layout.module_com_homework_list_item, null);
        TextView title = (TextView) view.findViewById(R.id.title_text);
        TextView time = (TextView) view.findViewById(R.id.time_text);

        PaperSummary store = items.get(position);
        title.setText(store.getPaperTitle());
        time.setVisibility(View.GONE);

        return view;
    }
}
