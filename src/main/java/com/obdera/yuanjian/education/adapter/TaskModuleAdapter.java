/*
 * Adapts a list of TaskModuleObj to rows that each show a module name and an image. A fresh row is
 * inflated for every position.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.TaskModuleObj;

import java.util.List;

public class TaskModuleAdapter extends BaseAdapter {
    private Context context;
    private List<TaskModuleObj> items;
    private LayoutInflater inflater;

    public TaskModuleAdapter(Context context, List<TaskModuleObj> items) {
        this.items = items;
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }
    @Override
    public int getCount() {
        // A null or empty list both give zero rows.
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TaskModuleObj module = items.get(position);
        // convertView is replaced on every call, so recycled rows are never reused and nothing
        // carries over between them.
        convertView = inflater.inflate(R.layout.task_module_item,null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_task_module);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_module_name);
        textView.setText(module.getName());
        // getImage is passed straight to setImageResource, so it must be a valid drawable resource
        // id.
        imageView.setImageResource(module.getImage());
        return convertView;
    }
}
