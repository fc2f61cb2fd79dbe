/*
 * Shows ClassInfo rows as three text lines: the date in the title view, the name in the content
 * view and the id in the extra view. Row views are recycled, and each row keeps its holder in the
 * view tag.
 */
package com.obdera.yuanjian.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.model.ClassInfo;

import java.util.List;

public class ThreeLineAdapter extends BaseAdapter {

    private List<ClassInfo> rows;
    private Context context;

    /**
     * Raw List: elements must be ClassInfo, or getView fails when it reads them; a null list makes
     * getCount throw.
     */
    public ThreeLineAdapter(Context context,List rows){
        this.context = context;
        this.rows =rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;

        // Only a new row inflates and looks up its three text views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yr_three_line_item, null);
            holder = new RowHolder();
            convertView.setTag(holder);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_more_info);
        } else {
            holder = (RowHolder) convertView.getTag();
        }


        // Prefixing "" turns each value into text, so null shows as "null" and a number such as 42
        // as "42". If a getter returned an int, setText would otherwise take it as a resource id.
        holder.nameView.setText("" + rows.get(position).getDate());
        holder.detailView.setText("" + rows.get(position).getName());
        holder.extraView.setText("" + rows.get(position).getId());

        return convertView;
    }


    static class RowHolder {
        TextView nameView;
        TextView detailView;
        TextView extraView;
    }
}
